/*
 * Names the development platforms the SDK distinguishes.
 */
package ir.tapsell.plus.model;

import ir.tapsell.plus.NoProguard;

public enum SdkPlatform implements NoProguard {
    Android,
    Unity,
    ReactNative,
    Flutter,
    B4a
}
