package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.unity3d.ads.metadata.MetaData;

import ir.tapsell.plus.GdprExtra;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;

public class UnityAdGdprManager extends GeneralGdprManager {
    private static final String TAG = "UnityAdGdprManager";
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
        // Presence is checked through the initialization listener interface; without it nothing is
        // written and the status is unchanged.
        if(!SdkUtils.isClassAvailable("com.unity3d.ads.IUnityAdsInitializationListener")) {
            Logger.logError(TAG, "unity ads imp error");
            return;
        }
        // The "gdpr.consent" value is only written to Unity metadata by commit().
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", consent);
        gdprMetaData.commit();
        // Stored locally only after the metadata commit.
        super.setGdprStatus(consent);
    }
}
