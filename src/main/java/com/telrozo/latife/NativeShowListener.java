/*
 * Receives show events for the native banner started by NativeRequestCallback. Both overrides only
 * call the AdShowListener base method, so no app state changes here.
 */
package com.telrozo.latife;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

class NativeShowListener extends AdShowListener {
    final NativeRequestCallback owner;

    public NativeShowListener(NativeRequestCallback owner) {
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
