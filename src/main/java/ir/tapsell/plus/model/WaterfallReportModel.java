/*
 * Wraps a list of WaterfallViewInfo entries under the "waterfall" key; the list is stored as
 * given.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaterfallReportModel {

    @SerializedName("waterfall")
    public List<WaterfallViewInfo> waterfall;

    public WaterfallReportModel(final List<WaterfallViewInfo> waterfall) {
        this.waterfall = waterfall;
    }
}
