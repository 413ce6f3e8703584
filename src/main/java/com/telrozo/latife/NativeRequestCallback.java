/*
 * Handles a native banner request. On success it saves the response id in nativeAdId and shows the
 * banner in the activity's prepared ad holder; request errors are ignored.
 */
package com.telrozo.latife;

import androidx.annotation.NonNull;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;

class NativeRequestCallback extends AdRequestCallback {
    final xxx activity;

    public NativeRequestCallback(xxx activity) {
        this.activity = activity;
    }

    @Override
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
        super.response(tapsellPlusAdModel);
        activity.nativeAdId = tapsellPlusAdModel.getResponseId();
        // nativeBannerHolder must already exist. xxx.onCreate builds it before wiring the load
        // button, and onDestroy later uses nativeAdId to destroy this banner.
        TapsellPlus.showNativeAd(activity, activity.nativeAdId, activity.nativeBannerHolder, new NativeShowListener(this));
    }

    @Override
    public void error(@NonNull String error) {
    }

}
