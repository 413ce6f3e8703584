package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import ir.tapsell.plus.GdprExtra;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;

public class MintegralGdprManager extends GeneralGdprManager {
    private static final String TAG = "MintegralGdprManager";

    /**
     * @return no extra is needed, always null
     */
    @Override
    public GdprExtra getExtra() {
        return null;
    }

    /**
     * check the state of gdpr
     * @return true if the gdpr is approved
     * false if the gdpr is not approved
     */
    @Override
    public boolean isGDPRApproved() {
        return super.isGDPRApproved();
    }

    /**
     * @param context - the activity or application context
     * @param consent - the consent state
     */
    @Override
    public void setConsent(@Nullable Context context, boolean consent) {
        // Consent reaches Mintegral as 1 for granted and 0 for declined, when a context is given;
        // the local status is stored only when the SDK class exists.
        if (SdkUtils.isClassAvailable("com.mbridge.msdk.MBridgeSDK")) {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            // The application context is passed to the SDK rather than the given context.
            if (context != null) sdk.setConsentStatus(context.getApplicationContext(), consent ? 1 : 0);
            super.setGdprStatus(consent);
        } else {
            Logger.logError(TAG, "mintegral imp error");
        }
    }
}
