package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinPrivacySettings;

import ir.tapsell.plus.GdprExtra;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;

/**
 * Passes consent to AppLovin's privacy settings; no request extras are needed.
 */
public class AppLovinGdprManager extends GeneralGdprManager {

    private static final String TAG = "AppLovinGdprManager";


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
        // The local status is stored only after AppLovin has been given the consent; without the
        // SDK class only an error is logged and the status keeps its previous value.
        if (SdkUtils.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            AppLovinPrivacySettings.setHasUserConsent(consent, context);
            super.setGdprStatus(consent);
        } else {
            Logger.logError(TAG, "applovin imp error");
        }
    }
}
