/*
 * Stand-in for the plain Tapsell SDK's show listener (a class, as the app extends it).
 */
package ir.tapsell.sdk;

public class TapsellAdShowListener {
    public void onOpened() {
    }

    public void onClosed() {
    }

    public void onError(String message) {
    }

    public void onRewarded(boolean completed) {
    }
}
