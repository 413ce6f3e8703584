package ir.tapsell.plus.model;

import ir.tapsell.plus.zf;

/**
 * Device and app details. All fields are public and stay unset until filled.
 */
public class UserInfoBody {
    @zf("packageName")
    public String packageName;

    @zf("advertisingId")
    public String advertisingId;

    @zf("androidId")
    public String androidId;

    @zf("appVersionCode")
    public int appVersionCode;

    @zf("appVersionName")
    public String appVersionName;

    @zf("deviceBrand")
    public String deviceBrand;

    @zf("deviceLanguage")
    public String deviceLanguage;

    @zf("deviceManufacturer")
    public String deviceManufacturer;

    @zf("deviceModel")
    public String deviceModel;

    @zf("deviceOs")
    public String deviceOs;

    @zf("deviceOsVersion")
    public int deviceOsVersion;

    @zf("developmentPlatform")
    public String developmentPlatform;

    /**
     * Boxed Boolean so an unknown tracking setting can stay null rather than false.
     */
    @zf("limitAdTrackingEnabled")
    public Boolean limitAdTrackingEnabled;
}
