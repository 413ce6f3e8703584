/*
 * Stand-in for the ad SDK's preroll (VAST) ad type that TapsellPlus names; VAST ads are not
 * served, so none is made.
 */
package ir.tapsell.sdk.preroll;

public class TapsellPrerollAd {
}
