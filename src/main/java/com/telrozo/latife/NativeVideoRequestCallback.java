/*
 * Handles a native video request. On success it saves the response id and builds a video ad holder
 * from two SDK layout templates. It places that holder in the activity's nativeVideoContainer view
 * and shows the video there. Unlike the sibling callbacks, response does not call the base method
 * first. Request errors are ignored.
 */
package com.telrozo.latife;

import android.view.ViewGroup;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusVideoAdHolder;
import ir.tapsell.plus.model.TapsellPlusAdModel;

class NativeVideoRequestCallback extends AdRequestCallback {
    final xxx activity;

    public NativeVideoRequestCallback(xxx activity) {
        this.activity = activity;
    }

    @Override
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
        activity.nativeVideoAdId = tapsellPlusAdModel.getResponseId();
        TapsellPlusVideoAdHolder nativeAdHolder = new TapsellPlusVideoAdHolder.Builder()
                .setContentViewTemplate(ir.tapsell.sdk.R.layout.tapsell_content_video_ad_template)
                .setAppInstallationViewTemplate(ir.tapsell.sdk.R.layout.tapsell_app_installation_video_ad_template)
                .setAdContainer((ViewGroup) activity.findViewById(R.id.nativeVideoContainer)).build();
        TapsellPlus.showNativeVideo(activity, activity.nativeVideoAdId, nativeAdHolder, new NativeVideoShowListener(this));
    }

    @Override
    public void error(String s) {
    }
}
