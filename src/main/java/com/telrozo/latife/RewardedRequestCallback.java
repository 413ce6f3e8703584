/*
 * Handles a Tapsell Plus rewarded video request. On success it saves the id in rewardedAdId and
 * shows the ad at once through a RewardedShowListener; request errors are ignored.
 */
package com.telrozo.latife;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;

class RewardedRequestCallback extends AdRequestCallback {
    final xxx activity;

    public RewardedRequestCallback(xxx activity) {
        this.activity = activity;
    }

    @Override
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
        super.response(tapsellPlusAdModel);
        activity.rewardedAdId = tapsellPlusAdModel.getResponseId();
        TapsellPlus.showRewardedVideoAd(activity, activity.rewardedAdId, new RewardedShowListener(this));
    }

    @Override
    public void error(String s) {
    }
}
