/*
 * Ad result that wraps a GeneralNativeAdModel alongside the inherited response and zone ids; the
 * wrapped model is set only through the constructor.
 */
package ir.tapsell.plus.model;

import ir.tapsell.plus.adNetworks.general.nativeAdType.GeneralNativeAdModel;

public class TapsellPlusNativeAdModel extends TapsellPlusAdModel {
    private GeneralNativeAdModel generalNativeAdModel;

    public TapsellPlusNativeAdModel(final String responseId, final String zoneId, GeneralNativeAdModel generalNativeAdModel) {
        super(responseId, zoneId);
        this.generalNativeAdModel = generalNativeAdModel;
    }

    public GeneralNativeAdModel getGeneralNativeAdModel() {
        return generalNativeAdModel;
    }
}
