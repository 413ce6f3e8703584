/*
 * Base for ad request callbacks. Both hooks are empty defaults, so a subclass overrides only the
 * outcome it needs.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

public abstract class AdRequestCallback implements NoProguard {

    public void response(TapsellPlusAdModel tapsellPlusAdModel){}

    public void error(String message){}
}
