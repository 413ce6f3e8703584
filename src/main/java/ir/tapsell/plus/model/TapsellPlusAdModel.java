/*
 * Base result of an ad request, carrying a response id and a zone id, both final and set once in
 * the constructor; subclasses in this package add their own data.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.plus.NoProguard;

public class TapsellPlusAdModel implements NoProguard {
    @SerializedName("responseId")
    private final String responseId;

    @SerializedName("zoneId")
    private final String zoneId;

    public TapsellPlusAdModel(final String responseId, final String zoneId) {
        this.responseId = responseId;
        this.zoneId = zoneId;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Prints both ids in quotes; a null id appears as null.
     */
    @Override
    public String toString() {
        return "TapsellPlusAdModel{" +
                "responseId='" + responseId + '\'' +
                ", zoneId='" + zoneId + '\'' +
                '}';
    }
}
