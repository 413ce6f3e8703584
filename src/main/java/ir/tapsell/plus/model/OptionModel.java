/*
 * Display and cache options for a zone, read by Gson; each field's initializer stays as the
 * default when its key is missing, and ZoneModel builds one with these defaults when options are
 * absent.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.models.CacheTypeEnum;

public class OptionModel {

    /**
     * Defaults to the streamed cache type from TapsellAdRequestOptions.
     */
    @SerializedName("cache")
    public CacheTypeEnum cache = TapsellAdRequestOptions.CACHE_TYPE_STREAMED;

    @SerializedName("backDisabled")
    public boolean backDisabled = false;

    @SerializedName("immersive")
    public boolean immersive = false;

    @SerializedName("rotationMode")
    public int rotationMode = 3;

    @SerializedName("showDialog")
    public boolean showDialog = false;

    @SerializedName("videoBannerDeviceBackButton")
    public boolean videoBannerDeviceBackButton = false;

    @SerializedName("videoBannerDeviceBackButtonStartDuration")
    public long videoBannerDeviceBackButtonStartDuration = 0;

    /**
     * The four back-dialog texts default to empty strings, not null.
     */
    @SerializedName("backDialogTitle")
    public String backDialogTitle = "";

    @SerializedName("backDialogMessage")
    public String backDialogMessage = "";

    @SerializedName("backDialogPositiveButtonText")
    public String backDialogPositiveButtonText = "";

    @SerializedName("backDialogNegativeButtonText")
    public String backDialogNegativeButtonText = "";
}
