/*
 * Handles a Tapsell Plus interstitial request. On success it saves the response id on the activity
 * and shows the interstitial at once; request errors are ignored.
 */
package com.telrozo.latife;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;

class InterstitialRequestCallback extends AdRequestCallback {
    final xxx activity;

    public InterstitialRequestCallback(xxx activity) {
        this.activity = activity;
    }

    @Override
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
        super.response(tapsellPlusAdModel);
        // The id is stored before the show call, so the activity keeps it whether or not the show
        // succeeds.
        activity.interstitialAdId = tapsellPlusAdModel.getResponseId();
        TapsellPlus.showInterstitialAd(activity, activity.interstitialAdId, new InterstitialShowListener(this));
    }

    @Override
    public void error(String s) {
    }
}
