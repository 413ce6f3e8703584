package ir.tapsell.plus.model;

import ir.tapsell.plus.zf;

/**
 * this class is a list of all ad networks that supported
 * now by tapsell plus.
 **/
public enum AdNetworkEnum {
    @zf("tapsell")
    TAPSELL,
    @zf("unityads")
    UNITY_ADS,
    @zf("admob")
    AD_MOB,
    @zf("chartboost")
    CHARTBOOST,
    @zf("ad-colony")
    AD_COLONY,
    @zf("facebook")
    FACEBOOK,
    @zf("app-lovin")
    APPLOVIN,
    @zf("mintegral")
    MINTEGRAL,
    /**
     * UNKNOWN carries no annotation, and model getters return it when the network is null.
     */
    UNKNOWN
}
