/*
 * Lists the standard banner sizes a caller can request, each named as width x height.
 */
package ir.tapsell.plus;

public enum TapsellPlusBannerType implements NoProguard {
    BANNER_320x50,
    BANNER_320x90,
    BANNER_320x100,
    BANNER_250x250,
    BANNER_300x250,
    BANNER_468x60,
    BANNER_728x90,
    BANNER_160x600
}
