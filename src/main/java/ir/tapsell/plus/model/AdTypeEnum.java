package ir.tapsell.plus.model;

/**
 * this class is a list of all ad types that supported
 * now by tapsell plus.
 **/
public enum AdTypeEnum {
    REWARDED_VIDEO,
    INTERSTITIAL,
    NATIVE_BANNER,
    NATIVE_VIDEO,
    STANDARD_BANNER,
    /**
     * UNKNOWN is the catch-all entry beside the five listed ad types.
     */
    UNKNOWN
}
