/*
 * Ad result for a native ad that keeps the ad network's own zone id alongside the response and
 * zone ids from its parent.
 */
package ir.tapsell.plus.model;

public class AdMobNativeAdModel extends TapsellPlusAdModel {
    private final String adNetworkZoneId;

    public AdMobNativeAdModel(final String responseId, final String zoneId, final String adNetworkZoneId) {
        super(responseId, zoneId);
        this.adNetworkZoneId = adNetworkZoneId;
    }

    public String getAdNetworkZoneId() {
        return adNetworkZoneId;
    }
}
