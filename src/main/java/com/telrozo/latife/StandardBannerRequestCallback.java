/*
 * Handles a standard banner request. On success it saves the response id and shows the banner
 * inside the bannerContainer view; request errors are ignored.
 */
package com.telrozo.latife;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;

class StandardBannerRequestCallback extends AdRequestCallback {
    final xxx activity;

    public StandardBannerRequestCallback(xxx activity) {
        this.activity = activity;
    }

    @Override
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
        super.response(tapsellPlusAdModel);
        // onDestroy reads standardBannerId to destroy this banner, and it looks up the same
        // bannerContainer view to do so.
        activity.standardBannerId = tapsellPlusAdModel.getResponseId();
        // If the layout has no bannerContainer view, the cast still passes and a null container is
        // given to the SDK.
        TapsellPlus.showStandardBannerAd(activity, activity.standardBannerId, (ViewGroup) activity.findViewById(R.id.bannerContainer), new StandardBannerShowListener(this));
    }

    @Override
    public void error(@NonNull String error) {
    }
}
