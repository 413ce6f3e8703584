package ir.tapsell.plus.model;

import ir.tapsell.plus.zf;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.models.CacheTypeEnum;

/**
 * Every field has a default, so the instance ZoneModel creates for missing options is usable as it
 * is.
 */
public class OptionModel {

    @zf("cache")
    public CacheTypeEnum cache = TapsellAdRequestOptions.CACHE_TYPE_STREAMED;

    @zf("backDisabled")
    public boolean backDisabled = false;

    @zf("immersive")
    public boolean immersive = false;

    @zf("rotationMode")
    public int rotationMode = 3;

    @zf("showDialog")
    public boolean showDialog = false;

    @zf("videoBannerDeviceBackButton")
    public boolean videoBannerDeviceBackButton = false;

    /**
     * Zero by default, and its companion flag videoBannerDeviceBackButton is off by default.
     */
    @zf("videoBannerDeviceBackButtonStartDuration")
    public long videoBannerDeviceBackButtonStartDuration = 0;

    @zf("backDialogTitle")
    public String backDialogTitle = "";

    @zf("backDialogMessage")
    public String backDialogMessage = "";

    @zf("backDialogPositiveButtonText")
    public String backDialogPositiveButtonText = "";

    @zf("backDialogNegativeButtonText")
    public String backDialogNegativeButtonText = "";
}
