/*
 * Receives show events for the standard banner started by StandardBannerRequestCallback. Both
 * overrides only call the AdShowListener base method, so no app state changes here.
 */
package com.telrozo.latife;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

class StandardBannerShowListener extends AdShowListener {
    final StandardBannerRequestCallback owner;

    public StandardBannerShowListener(StandardBannerRequestCallback owner) {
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
}
