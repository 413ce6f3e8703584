package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.facebook.FacebookSdk;

import ir.tapsell.plus.AdNetworksManager;
import ir.tapsell.plus.GdprExtra;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.plus.model.AdNetworksInfo;

public class FacebookGdprManager extends GeneralGdprManager {
    private static final String TAG = "FacebookGdprManager";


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

        // Both the Audience Network and core Facebook SDK classes must be present; otherwise only
        // an error is logged and the status is unchanged.
        if (!SdkUtils.isClassAvailable("com.facebook.ads.AudienceNetworkAds") || !SdkUtils.isClassAvailable("com.facebook.FacebookSdk")) {
            Logger.logError(TAG, "facebook imp error");
            return;
        }
        String facebookId = ((AdNetworksInfo) AdNetworksManager.getInstance().info).facebookId;
        // An empty Facebook id returns without logging and without storing the status.
        if (SdkUtils.isEmpty(facebookId)) return;
        // Order kept: the id is set, the SDK initialized, then consent applied.
        FacebookSdk.setApplicationId(facebookId);
        FacebookSdk.sdkInitialize(context);
        // Consent here only switches automatic app event logging.
        FacebookSdk.setAutoLogAppEventsEnabled(consent);
        super.setGdprStatus(consent);
    }
}
