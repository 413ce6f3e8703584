/*
 * Stand-in for the plain Tapsell SDK's request listener (a class, as the app extends it).
 */
package ir.tapsell.sdk;

public class TapsellAdRequestListener {
    public void onAdAvailable(String adId) {
    }

    public void onError(String message) {
    }
}
