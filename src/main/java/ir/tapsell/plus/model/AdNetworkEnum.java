package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

/**
 * this class is a list of all ad networks that supported
 * now by tapsell plus.
 **/
public enum AdNetworkEnum {
    @SerializedName("tapsell")
    TAPSELL,
    @SerializedName("unityads")
    UNITY_ADS,
    @SerializedName("admob")
    AD_MOB,
    @SerializedName("chartboost")
    CHARTBOOST,
    @SerializedName("ad-colony")
    AD_COLONY,
    @SerializedName("facebook")
    FACEBOOK,
    @SerializedName("app-lovin")
    APPLOVIN,
    @SerializedName("mintegral")
    MINTEGRAL,
    /**
     * UNKNOWN carries no annotation, and model getters return it when the network is null.
     */
    UNKNOWN
}
