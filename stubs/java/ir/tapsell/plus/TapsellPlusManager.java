/*
 * Stand-in for the ad SDK's TapsellPlusManager (the SDK and its ad networks are not served and an
 * ad service is not rebuilt): the members that TapsellPlus calls, with no ad network behind them.
 * A request is answered on the main thread with a new response id; a show of a known id puts a
 * plain labelled placeholder into the banner or native container, or for a full-screen ad calls
 * opened, then rewarded (rewarded ads only), then closed. No initialize is needed. VAST is not
 * served: its calls answer null.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.media3.ui.PlayerView;

import ir.tapsell.plus.model.AdNetworks;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.sdk.preroll.TapsellPrerollAd;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TapsellPlusManager {

    private static TapsellPlusManager instance;
    private static final Handler main = new Handler(Looper.getMainLooper());
    /** Zone of each response id; rewarded ones are kept apart. */
    private final Map<String, String> zones = new HashMap<>();
    private final Map<String, Boolean> rewarded = new HashMap<>();
    /** The container each shown banner or native ad was put in. */
    private final Map<String, ViewGroup> shown = new HashMap<>();

    public static TapsellPlusManager getInstance(Context context) {
        if (instance == null) {
            instance = new TapsellPlusManager();
        }
        return instance;
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, String zoneId, VideoView videoView, String vastTag, ViewGroup adContainer, ViewGroup companionAdContainer, VastRequestListener vastRequestListener) {
        return null;
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, String zoneId, VideoView videoView, String vastTag, ViewGroup adContainer, VastRequestListener vastRequestListener) {
        return null;
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, PlayerView videoView, String vastTag, ViewGroup adContainer, ViewGroup companionAdContainer, VastRequestListener vastRequestListener) {
        return null;
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, PlayerView videoView, String vastTag, ViewGroup adContainer, VastRequestListener vastRequestListener) {
        return null;
    }

    public static String buildVastTag(String zoneId, HashMap<String, String> parameters) {
        return null;
    }

    public static String getVastTag(String zoneId) {
        return null;
    }

    /**
     * Ignored here; the SDK uses this level to set its logging.
     */
    public static void setDebugMode(int level) {
    }

    public static void setGdprConsent(Context context, boolean value) {
    }

    public void initialize(Context context, String appId, TapsellPlusInitListener listener) {
        // Always reports success here, with no ad network contacted; the SDK calls
        // onInitializeFailed when its setup fails.
        main.post(() -> listener.onInitializeSuccess(AdNetworks.TAPSELLPLUS));
    }

    public void requestInterstitialAd(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform) {
        request(zoneId, false, callback);
    }

    public void requestNativeAd(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform) {
        request(zoneId, false, callback);
    }

    public void requestNativeVideo(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform) {
        request(zoneId, false, callback);
    }

    public void requestRewardedVideoAd(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform) {
        request(zoneId, true, callback);
    }

    public void requestStandardBannerAd(Activity activity, String zoneId, AdRequestCallback callback, SdkPlatform sdkPlatform, TapsellPlusBannerType bannerType) {
        request(zoneId, false, callback);
    }

    public void showInterstitialAd(Activity activity, String responseId, AdShowListener listener, SdkPlatform sdkPlatform) {
        showFullScreen(responseId, listener);
    }

    public void showRewardedVideoAd(Activity activity, String responseId, AdShowListener listener, SdkPlatform sdkPlatform) {
        showFullScreen(responseId, listener);
    }

    public void showNativeAd(Activity activity, String responseId, AdHolder adHolder, AdShowListener listener, SdkPlatform sdkPlatform) {
        showIn(responseId, adHolder.nativeManager.parent, adHolder.nativeManager.template, listener);
    }

    public void showNativeVideo(Activity activity, String responseId, TapsellPlusVideoAdHolder adHolder, AdShowListener listener, SdkPlatform sdkPlatform) {
        showIn(responseId, adHolder.adContainer, adHolder.contentViewTemplate, listener);
    }

    public void showStandardBannerAd(Activity activity, String responseId, ViewGroup adContainer, AdShowListener listener, SdkPlatform sdkPlatform) {
        showIn(responseId, adContainer, R.layout.native_banner, listener);
    }

    public AdHolder createAdHolder(Activity activity, ViewGroup parentView, int contentViewTemplate) {
        if (parentView == null) throw new RuntimeException("adContainer should not be null");
        return new AdHolder(new NativeBannerController(parentView, contentViewTemplate));
    }

    public void destroyNativeBanner(String adId) {
        ViewGroup container = shown.remove(adId);
        if (container != null) container.removeAllViews();
    }

    public void destroyStandardBanner(String adId, ViewGroup adContainer) {
        shown.remove(adId);
        adContainer.removeAllViews();
    }

    /**
     * Every request is filled here; the SDK answers with an error when a zone has no ad to serve.
     */
    private void request(String zoneId, boolean reward, AdRequestCallback callback) {
        String responseId = UUID.randomUUID().toString();
        zones.put(responseId, zoneId);
        rewarded.put(responseId, reward);
        main.post(() -> callback.response(new TapsellPlusAdModel(responseId, zoneId)));
    }

    private void showFullScreen(String responseId, AdShowListener listener) {
        TapsellPlusAdModel ad = new TapsellPlusAdModel(responseId, zones.get(responseId));
        // No ad is displayed. Opened, rewarded and closed all arrive in one posted task, whereas
        // the SDK keeps its full-screen ad up until the user closes it.
        main.post(() -> {
            if (!zones.containsKey(responseId)) {
                listener.onError(new TapsellPlusErrorModel(responseId, null, "No ad for this response id"));
                return;
            }
            listener.onOpened(ad);
            if (rewarded.get(responseId)) listener.onRewarded(ad);
            listener.onClosed(ad);
        });
    }

    /** Puts the template (a plain labelled placeholder) into the container. */
    private void showIn(String responseId, ViewGroup container, int template, AdShowListener listener) {
        main.post(() -> {
            if (!zones.containsKey(responseId)) {
                listener.onError(new TapsellPlusErrorModel(responseId, null, "No ad for this response id"));
                return;
            }
            container.removeAllViews();
            LayoutInflater.from(container.getContext()).inflate(template, container, true);
            shown.put(responseId, container);
            listener.onOpened(new TapsellPlusAdModel(responseId, zones.get(responseId)));
        });
    }
}
