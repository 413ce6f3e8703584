/*
 * Status of a single waterfall entry; each JSON name matches its constant, and the annotations
 * keep the JSON stable if a constant is renamed.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public enum WaterfallItemStatus {
    @SerializedName("Created")
    Created,
    @SerializedName("Requested")
    Requested,
    @SerializedName("Canceled")
    Canceled,
    @SerializedName("RequestError")
    RequestError,
    @SerializedName("Filled")
    Filled,
    @SerializedName("Timeout")
    Timeout,
    @SerializedName("Show")
    Show,
    @SerializedName("ShowError")
    ShowError
}
