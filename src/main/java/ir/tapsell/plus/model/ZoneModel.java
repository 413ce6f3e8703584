/*
 * One waterfall step as read by Gson: network name, zone id, gap time, options and extra
 * parameters; most getters replace missing values with defaults.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ZoneModel {
    @SerializedName("extraParams")
    private Map<String, String> extraParams;

    @SerializedName("gapTime")
    private long gapTime;

    @SerializedName("name")
    private AdNetworkEnum name;

    @SerializedName("options")
    private OptionModel options;

    @SerializedName("zoneId")
    private String zoneId;

    /**
     * Unlike the other getters, this returns null when extraParams is absent.
     */
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public long getGapTime() {
        return gapTime;
    }

    public AdNetworkEnum getName() {
        return name == null ? AdNetworkEnum.UNKNOWN : name;
    }

    /**
     * A missing options object yields a new OptionModel carrying its field defaults.
     */
    public OptionModel getOptions() {
        return options == null ? new OptionModel() : options;
    }

    public String getZoneId() {
        return zoneId == null ? "" : zoneId;
    }
}
