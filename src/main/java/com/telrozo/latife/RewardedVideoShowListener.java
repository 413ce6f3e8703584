/*
 * Receives show events for the rewarded video started by RewardedVideoRequestCallback. Each
 * override only calls the AdShowListener base method, so no reward flag is set and no toast is
 * shown.
 */
package com.telrozo.latife;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

class RewardedVideoShowListener extends AdShowListener {
    final RewardedVideoRequestCallback owner;

    public RewardedVideoShowListener(RewardedVideoRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
        super.onOpened(tapsellPlusAdModel);
    }

    @Override
    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
        super.onError(tapsellPlusErrorModel);
    }

    @Override
    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
        super.onClosed(tapsellPlusAdModel);
    }
}
