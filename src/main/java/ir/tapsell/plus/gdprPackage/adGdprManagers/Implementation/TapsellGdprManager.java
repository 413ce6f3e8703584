package ir.tapsell.plus.gdprPackage.adGdprManagers.Implementation;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import ir.tapsell.plus.GdprExtra;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkUtils;
import ir.tapsell.plus.gdprPackage.adGdprManagers.GeneralGdprManager;
import ir.tapsell.sdk.Tapsell;

public class TapsellGdprManager extends GeneralGdprManager {

    private static final String TAG = "TapselGdprManager";
    /**
     * @return no extra is needed, always null
     */
    @Override
    public GdprExtra getExtra() {
        return null;
    }

    /**
     * check the state of gdpr
     *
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
        // Forwards consent to the Tapsell SDK and mirrors it locally; if the class is missing,
        // only an error is logged under TAG and the status keeps its previous value.
        if (SdkUtils.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            Tapsell.setGDPRConsent(consent);
            super.setGdprStatus(consent);
        } else {
            Logger.setTag(TAG);
            Logger.log(Log.ERROR, "tapsell imp error");
        }
    }
}
