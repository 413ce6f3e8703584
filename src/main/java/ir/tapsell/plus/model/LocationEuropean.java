package ir.tapsell.plus.model;

import ir.tapsell.plus.zf;

public class LocationEuropean {
    /**
     * Primitive field, so a missing value reads as false.
     */
    @zf("result")
    public boolean result;
}
