/*
 * Stand-in for the ad SDK's native banner controller: holds the container and the template that
 * TapsellPlusManager's stand-in shows a native ad with.
 */
package ir.tapsell.plus;

import android.view.ViewGroup;

public class NativeBannerController {
    final ViewGroup parent;
    final int template;

    NativeBannerController(ViewGroup parent, int template) {
        this.parent = parent;
        this.template = template;
    }
}
