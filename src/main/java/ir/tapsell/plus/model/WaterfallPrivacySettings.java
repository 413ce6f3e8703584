/*
 * Privacy values written through setters and held by a waterfall request; there are no getters, so
 * only Gson reflection reads them.
 */
package ir.tapsell.plus.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.plus.hm;

public class WaterfallPrivacySettings {

    @SerializedName("userConsentStatus")
    private hm userConsentStatus;

    @SerializedName("sdkConsentStatus")
    private boolean sdkConsentStatus;

    /**
     * May be null, and the setter accepts null as well.
     */
    @SerializedName("installationSource")
    @Nullable
    private String installationSource;

    public void setInstallationSource(@Nullable final String installationSource) {
        this.installationSource = installationSource;
    }

    public void setSdkConsentStatus(final boolean sdkConsentStatus) {
        this.sdkConsentStatus = sdkConsentStatus;
    }

    public void setUserConsentStatus(final hm userConsentStatus) {
        this.userConsentStatus = userConsentStatus;
    }
}
