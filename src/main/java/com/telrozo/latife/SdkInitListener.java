/*
 * Listens for the result of Tapsell Plus SDK setup. Both callbacks only read the network name and
 * the error message and then discard them, so success and failure alike leave every piece of app
 * state as it was.
 */
package com.telrozo.latife;

import ir.tapsell.plus.TapsellPlusInitListener;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

class SdkInitListener implements TapsellPlusInitListener {

    /**
     * The CoinCheckListener owner is stored but not read in either callback.
     */
    final CoinCheckListener owner;

    public SdkInitListener(CoinCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onInitializeSuccess(AdNetworks adNetworks) {
        adNetworks.name();
    }

    @Override
    public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {
        adNetworks.name();
        adNetworkError.getErrorMessage();
    }
}
