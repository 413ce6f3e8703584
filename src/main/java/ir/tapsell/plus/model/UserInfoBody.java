/*
 * Device and app details serialized by Gson under the listed keys; all fields are public and are
 * filled one by one by callers.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public class UserInfoBody {
    @SerializedName("packageName")
    public String packageName;

    @SerializedName("advertisingId")
    public String advertisingId;

    @SerializedName("androidId")
    public String androidId;

    /**
     * Numeric fields default to 0 when unset.
     */
    @SerializedName("appVersionCode")
    public int appVersionCode;

    @SerializedName("appVersionName")
    public String appVersionName;

    @SerializedName("deviceBrand")
    public String deviceBrand;

    @SerializedName("deviceLanguage")
    public String deviceLanguage;

    @SerializedName("deviceManufacturer")
    public String deviceManufacturer;

    @SerializedName("deviceModel")
    public String deviceModel;

    @SerializedName("deviceOs")
    public String deviceOs;

    @SerializedName("deviceOsVersion")
    public int deviceOsVersion;

    @SerializedName("developmentPlatform")
    public String developmentPlatform;

    /**
     * Boxed Boolean, so unlike the int fields it can hold null rather than a default value.
     */
    @SerializedName("limitAdTrackingEnabled")
    public Boolean limitAdTrackingEnabled;
}
