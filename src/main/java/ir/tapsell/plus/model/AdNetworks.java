package ir.tapsell.plus.model;

import ir.tapsell.plus.NoProguard;
import ir.tapsell.plus.zf;

public enum AdNetworks implements NoProguard {
    @zf("tapsellPlus")
    TAPSELLPLUS,
    @zf("tapsell")
    TAPSELL,
    @zf("unityads")
    UNITY_ADS,
    @zf("admob")
    AD_MOB,
    @zf("chartboost")
    CHART_BOOST,
    @zf("ad-colony")
    AD_COLONY,
    @zf("facebook")
    FACEBOOK,
    @zf("app-lovin")
    APPLOVIN,
    /**
     * Unlike AdNetworkEnum, UNKNOWN here has an annotation, and TAPSELLPLUS is an extra entry.
     */
    @zf("unknown")
    UNKNOWN
}
