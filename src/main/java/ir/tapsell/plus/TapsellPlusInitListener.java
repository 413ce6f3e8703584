/*
 * Receives the outcome of SDK setup: success with the network involved, or failure with the
 * network and an error.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

public interface TapsellPlusInitListener extends NoProguard {

    void onInitializeSuccess(AdNetworks adNetworks);

    void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError);
}
