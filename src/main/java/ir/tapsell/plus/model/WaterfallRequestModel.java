/*
 * Body of a waterfall request: the stack trace, carrier, network type, identifiers and privacy
 * settings are fixed by the constructor, while size alone stays mutable and is set afterward with
 * setSize.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public class WaterfallRequestModel {

    @SerializedName("stackTrace")
    private final String stackTrace;

    @SerializedName("carrier")
    private final String carrier;

    @SerializedName("networkType")
    private final int networkType;

    /**
     * Not final and not in the constructor, so it is null until setSize is called.
     */
    @SerializedName("size")
    private String size;

    @SerializedName("gaid")
    private final String gaid;

    /**
     * These identifier keys use snake_case while the rest use camelCase; renaming a Java field
     * leaves the JSON key unchanged.
     */
    @SerializedName("app_set_id")
    private final String appSetId;

    @SerializedName("app_set_scope")
    private final String appSetScope;

    @SerializedName("privacySettings")
    private final WaterfallPrivacySettings privacySettings;

    public WaterfallRequestModel(
            final String stackTrace,
            final String carrier,
            final int networkType,
            final String gaid,
            final String appSetId,
            final String appSetScope,
            WaterfallPrivacySettings privacySettings) {
        this.stackTrace = stackTrace;
        this.carrier = carrier;
        this.networkType = networkType;
        this.gaid = gaid;
        this.appSetId = appSetId;
        this.appSetScope = appSetScope;
        this.privacySettings = privacySettings;
    }

    public void setSize(final String size) {
        this.size = size;
    }
}
