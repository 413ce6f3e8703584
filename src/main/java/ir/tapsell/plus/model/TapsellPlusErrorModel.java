/*
 * Ad result that also carries an error message, marked @NonNull and fixed at construction.
 */
package ir.tapsell.plus.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class TapsellPlusErrorModel extends TapsellPlusAdModel {
    @SerializedName("errorMessage")
    @NonNull
    private final String errorMessage;

    public TapsellPlusErrorModel(final String responseId, final String zoneId, @NonNull final String errorMessage) {
        super(responseId, zoneId);
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Reads the ids through getters because the parent keeps its fields private; output lists
     * responseId, zoneId and errorMessage in that order.
     */
    @Override
    public String toString() {
        return "TapsellPlusErrorModel{" +
                "responseId='" + getResponseId() + '\'' +
                ", zoneId='" + getZoneId() + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
