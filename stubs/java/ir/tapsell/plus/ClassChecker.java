/*
 * Stand-in for the ad SDK's check that its ad classes are present; the stand-in's always are.
 */
package ir.tapsell.plus;

import android.content.Context;

class ClassChecker {
    static boolean isAvailable(Context context) {
        return true;
    }
}
