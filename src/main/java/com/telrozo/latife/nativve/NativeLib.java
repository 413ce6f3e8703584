/*
 * Loads native-lib when the class initializes so native getApiKey can run.
 */
package com.telrozo.latife.nativve;

public class NativeLib {

    static {
        System.loadLibrary("native-lib");
    }

    public native String getApiKey();
}
