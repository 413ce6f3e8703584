/*
 * Lists ad network identifiers with their JSON names; unlike AdNetworkEnum it adds TAPSELLPLUS,
 * gives UNKNOWN the explicit name "unknown", and has no MINTEGRAL.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.plus.NoProguard;

public enum AdNetworks implements NoProguard {
    @SerializedName("tapsellPlus")
    TAPSELLPLUS,
    @SerializedName("tapsell")
    TAPSELL,
    @SerializedName("unityads")
    UNITY_ADS,
    @SerializedName("admob")
    AD_MOB,
    @SerializedName("chartboost")
    CHART_BOOST,
    @SerializedName("ad-colony")
    AD_COLONY,
    @SerializedName("facebook")
    FACEBOOK,
    @SerializedName("app-lovin")
    APPLOVIN,
    @SerializedName("unknown")
    UNKNOWN
}
