package ir.tapsell.plus.gdprPackage.adGdprManagers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ir.tapsell.plus.NoProguard;

/**
 * The Abstract manager class for managing the gdpr consent
 */
public abstract class GeneralGdprManager<T> implements NoProguard {

    protected final String APPROVED_STATUS = "1";
    protected final String DECLINE_STATUS = "0";
    /**
     * Starts as declined, so isGDPRApproved() stays false until setGdprStatus(true) runs.
     */
    protected String gdprStatus = DECLINE_STATUS;

    public String getGDPR_STATUS() {
        return gdprStatus;
    }

    /**
     * Used to set extra params of the gdpr consent
     *
     * @return extra params in the consent form
     */
    public abstract T getExtra();

    /**
     * checks whether the gdpr is approved or not
     *
     * @return whether or not the gdpr is approved
     */
    public boolean isGDPRApproved() {
        // TextUtils.equals accepts null, so a null status counts as not approved.
        return TextUtils.equals(getGDPR_STATUS(), APPROVED_STATUS);
    }

    /**
     * setter of the gdpr consent status
     *
     * @param consent            the gdpr consent status
     */
    public abstract void setConsent(@Nullable Context context, boolean consent);

    /**
     * update the consent status
     *
     * @param status whether the user approved the gdpr consent
     */
    public void setGdprStatus(boolean status) {
        // Only "1" or "0" is ever stored here.
        gdprStatus = status ? APPROVED_STATUS : DECLINE_STATUS;
    }
}
