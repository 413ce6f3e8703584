/*
 * Holds one Tapsell ad result for a zone. Each constructor fills exactly one of the banner view,
 * native banner, video suggestion or payload and leaves the others null, so a reader must know
 * which kind of ad it requested. The zone model starts null and is attached later, before a show.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import ir.tapsell.plus.AdResponse;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.models.suggestions.NativeVideoAdSuggestion;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

public class TapsellAdResponse extends AdResponse {

    private TapsellBannerView bannerView;
    private TapsellNativeBanner nativeBanner;
    private NativeVideoAdSuggestion videoSuggestion;
    private String payload;
    private ZoneModel zoneModel;

    protected TapsellAdResponse(String zoneId, TapsellBannerView bannerView) {
        super(zoneId);
        this.bannerView = bannerView;
    }

    protected TapsellAdResponse(String zoneId, NativeVideoAdSuggestion videoSuggestion) {
        super(zoneId);
        this.videoSuggestion = videoSuggestion;
    }

    protected TapsellAdResponse(String zoneId, TapsellNativeBanner tapsellNativeBanner) {
        super(zoneId);
        this.nativeBanner = tapsellNativeBanner;
    }

    /**
     * All four constructors take a String first, so a bare null second argument is ambiguous at
     * compile time and must be cast.
     */
    protected TapsellAdResponse(String zoneId, String payload) {
        super(zoneId);
        this.payload = payload;
    }

    /**
     * TapsellAdNetwork.prepareShowAd sets this only for rewarded video and interstitial shows, so
     * it stays null for other ad types.
     */
    protected void setZoneModel(ZoneModel zoneModel) {
        this.zoneModel = zoneModel;
    }

    public String getPayload() {
        return payload;
    }

    protected TapsellBannerView getBannerView() {
        return bannerView;
    }

    protected TapsellNativeBanner getNativeBanner() {
        return nativeBanner;
    }

    public NativeVideoAdSuggestion getVideoSuggestion() {
        return videoSuggestion;
    }


    protected ZoneModel getZoneModel() {
        return zoneModel;
    }
}
