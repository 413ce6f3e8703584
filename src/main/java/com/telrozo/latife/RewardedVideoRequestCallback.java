/*
 * Handles a second rewarded video request path. It saves the id in rewardedVideoAdId and shows the
 * ad through a RewardedVideoShowListener; request errors are ignored.
 */
package com.telrozo.latife;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;

class RewardedVideoRequestCallback extends AdRequestCallback {
    final xxx activity;

    public RewardedVideoRequestCallback(xxx activity) {
        this.activity = activity;
    }

    @Override
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
        super.response(tapsellPlusAdModel);
        activity.rewardedVideoAdId = tapsellPlusAdModel.getResponseId();
        // Unlike RewardedRequestCallback, the listener used here does not read or change the
        // rewarded flag.
        TapsellPlus.showRewardedVideoAd(activity, activity.rewardedVideoAdId, new RewardedVideoShowListener(this));
    }

    @Override
    public void error(String s) {
    }
}
