/*
 * Stand-in for the ad SDK's native banner view manager type that AdHolder names; the stand-in
 * manager shows native ads through NativeBannerController instead.
 */
package ir.tapsell.sdk.nativeads;

public class TapsellNativeBannerViewManager {
}
