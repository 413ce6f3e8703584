/*
 * Receives show events for the native video started by NativeVideoRequestCallback. Both overrides
 * are empty and, unlike the sibling listeners, do not call the base methods.
 */
package com.telrozo.latife;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

class NativeVideoShowListener extends AdShowListener {
    final NativeVideoRequestCallback owner;

    public NativeVideoShowListener(NativeVideoRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened(TapsellPlusAdModel adModel) {
    }

    @Override
    public void onError(TapsellPlusErrorModel errorModel) {
    }
}
