/*
 * Stand-in for the plain Tapsell ad SDK (not served; an ad service is not rebuilt): a request is
 * answered on the main thread with a new ad id; a show of a known id calls opened, rewarded, then
 * closed (the app shows these ads as rewarded videos). No initialize is needed.
 */
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Tapsell {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<String> ads = new HashSet<>();

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options, TapsellAdRequestListener listener) {
        String adId = UUID.randomUUID().toString();
        ads.add(adId);
        main.post(() -> listener.onAdAvailable(adId));
    }

    public static void showAd(Context context, String zoneId, String adId, TapsellShowOptions options, TapsellAdShowListener listener) {
        main.post(() -> {
            if (!ads.remove(adId)) {
                listener.onError("No ad for this id");
                return;
            }
            listener.onOpened();
            // Always true, as no video plays; the Tapsell SDK reports whether the video was
            // watched to the end.
            listener.onRewarded(true);
            listener.onClosed();
        });
    }
}
