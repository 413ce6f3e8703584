/*
 * Wraps one native-ad view controller so callers can pass a single object to the show methods.
 * Each constructor fills only its own field and leaves the other null, and the setter can later
 * replace the banner view manager.
 */
package ir.tapsell.plus;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;

public class AdHolder implements NoProguard {
    public NativeBannerController nativeManager;
    private TapsellNativeBannerViewManager tapsellNativeBannerViewManager;

    /**
     * NativeManager.bindNativeAd and showNativeBanner read nativeManager directly, so a holder
     * built with the other constructor has it null there.
     */
    public AdHolder(NativeBannerController nativeManager) {
        this.nativeManager = nativeManager;
    }

    public AdHolder(TapsellNativeBannerViewManager tapsellNativeBannerViewManager) {
        this.tapsellNativeBannerViewManager = tapsellNativeBannerViewManager;
    }

    public TapsellNativeBannerViewManager getTapsellNativeBannerViewManager() {
        return tapsellNativeBannerViewManager;
    }

    public void setTapsellNativeBannerViewManager(TapsellNativeBannerViewManager tapsellNativeBannerViewManager) {
        this.tapsellNativeBannerViewManager = tapsellNativeBannerViewManager;
    }
}
