/*
 * Receives the lifecycle events of a shown ad. Every hook is an empty default, so a subclass
 * overrides only the events it handles, such as onRewarded.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

public abstract class AdShowListener implements NoProguard {

    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel){}

    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel){}

    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel){}

    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel){}

}
