/*
 * Handles the reply to a Tapsell SDK ad request made for a RewardAdClickListener. When an ad is
 * ready, it shows the ad straight away with fixed display options and passes itself to a
 * RewardAdShowListener. Request errors are ignored, so in that case no ad appears and the user is
 * told nothing.
 */
package com.telrozo.latife;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellShowOptions;

class AdRequestListener extends TapsellAdRequestListener {
    final RewardAdClickListener owner;

    public AdRequestListener(RewardAdClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onAdAvailable(String adId) {
        // The options apply only to this one show call; a new object is built for each available
        // ad.
        TapsellShowOptions showOptions = new TapsellShowOptions();
        showOptions.setBackDisabled(true);
        showOptions.setShowDialog(true);
        showOptions.setImmersiveMode(false);
        showOptions.setBackDisabledToastMessage("یه کم دیگه صبر کن😊\nتا جایزت رو دریافت کنی!💖");
        showOptions.setVideoBannerDeviceBackButton(true);
        showOptions.setRotationMode(1);

        // نمایش تبلیغ
        Tapsell.showAd(owner.activity, owner.activity.appKey, adId, showOptions, new RewardAdShowListener(this));
    }
}
