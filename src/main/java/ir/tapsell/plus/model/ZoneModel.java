package ir.tapsell.plus.model;

import ir.tapsell.plus.zf;

import java.util.Map;

public class ZoneModel {
    @zf("extraParams")
    private Map<String, String> extraParams;

    @zf("gapTime")
    private long gapTime;

    @zf("name")
    private AdNetworkEnum name;

    @zf("options")
    private OptionModel options;

    @zf("zoneId")
    private String zoneId;

    /**
     * May return null, because unlike the other getters it has no fallback.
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

    public OptionModel getOptions() {
        // Null options give a fresh default OptionModel on each call, so edits to it are not kept.
        return options == null ? new OptionModel() : options;
    }

    public String getZoneId() {
        return zoneId == null ? "" : zoneId;
    }
}
