/*
 * Stand-in for the ad SDK's activity check that TapsellPlus makes before a request or a show.
 */
package ir.tapsell.plus;

import android.app.Activity;

class ActivityChecker {
    static boolean isDead(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
