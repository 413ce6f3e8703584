/*
 * Receives show events for the interstitial started by InterstitialRequestCallback. Each override
 * only passes the event on to the AdShowListener base method, so opening, closing or a show error
 * changes no state in the app.
 */
package com.telrozo.latife;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

class InterstitialShowListener extends AdShowListener {
    final InterstitialRequestCallback owner;

    public InterstitialShowListener(InterstitialRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
        super.onOpened(tapsellPlusAdModel);
    }

    @Override
    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
        super.onClosed(tapsellPlusAdModel);
    }

    @Override
    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
        super.onError(tapsellPlusErrorModel);
    }
}
