/*
 * Gson-read waterfall reply with a request id, timing values and a list of zones; missing numbers
 * read as 0, and the getters replace a missing id or list with empty values.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WaterfallModel {
    @SerializedName("primaryGapTime")
    private long primaryGapTime;

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("ttl")
    private long ttl;

    @SerializedName("timeout")
    private long timeout;

    @SerializedName("waterfall")
    private List<ZoneModel> waterfall;

    public long getPrimaryGapTime() {
        return primaryGapTime;
    }

    public String getRequestId() {
        return requestId == null ? "" : requestId;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getTtl() {
        return ttl;
    }

    /**
     * Builds a new empty list on each call when waterfall is null, so changes to that list are
     * lost.
     */
    public List<ZoneModel> getWaterfall() {
        return waterfall == null ? new ArrayList<>() : waterfall;
    }
}
