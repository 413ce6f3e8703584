package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.media3.ui.PlayerView;

import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.sdk.preroll.TapsellPrerollAd;

import java.util.HashMap;

/**
 * Static entry points. Request and show methods check the activity first and report a dead one
 * through the given callback, so that callback must not be null.
 */
public class TapsellPlus implements NoProguard {


    /**
     * This method is called for initialize tapsell plus sdk.
     *
     * @param context           context
     * @param appId             please pass your application id
     * @param tapsellPlusInitListener receives the result of the initialization
     */
    public static void initialize(Context context, String appId, TapsellPlusInitListener tapsellPlusInitListener) {
        // The first getInstance call builds the manager with this context. Later calls reuse that
        // manager and do not rebuild it with their context.
        TapsellPlusManager.getInstance(context).initialize(context, appId, tapsellPlusInitListener);
    }

    /**
     * Sets the debug level of the sdk.
     *
     * @param level debug level
     */
    public static void setDebugMode(int level) {
        // Static and independent of the manager instance, so it can be called before initialize.
        TapsellPlusManager.setDebugMode(level);
    }


    /**
     * this method changes tag parameters to vastTag
     *
     * @param vastTag    vastTag of ad
     * @param parameters parameters
     * @return corrected vastTag
     */
    public static String getVastTag(String vastTag, HashMap<String, String> parameters) {
        return TapsellPlusManager.buildVastTag(vastTag, parameters);
    }

    /**
     * this method changes tag parameters to vastTag
     *
     * @param vastTag vastTag of ad
     * @return corrected vastTag
     */
    public static String getVastTag(String vastTag) {
        return TapsellPlusManager.getVastTag(vastTag);
    }

    /**
     * call this method to set gdpr consent
     *
     * @param context context
     * @param value   gdpr consent value
     */
    public static void setGDPRConsent(Context context, boolean value) {
        // Does nothing, without any signal, when ClassChecker reports unavailability.
        if (!ClassChecker.isAvailable(context)) {
            return;
        }
        TapsellPlusManager.setGdprConsent(context, value);
    }

    /**
     * This method is called when you need to request interstitial ad.
     *
     * @param activity          please pass current showing activity
     * @param zoneId            please pass your zone id that is from tapsell panel
     * @param tapsellPlusAdRequestCallback pass the request callback you want to receive the response
     */
    public static void requestInterstitialAd(Activity activity, String zoneId, AdRequestCallback tapsellPlusAdRequestCallback) {
        // Reported synchronously on the calling thread; no manager instance is created or touched
        // on this path.
        if (ActivityChecker.isDead(activity)) {
            tapsellPlusAdRequestCallback.error("Activity is Dead!");
            return;
        }
        TapsellPlusManager.getInstance(activity)
                .requestInterstitialAd(activity, zoneId, tapsellPlusAdRequestCallback, SdkPlatform.Android);
    }

    /**
     * This method is called when you need to request native ad.
     *
     * @param activity          please pass current showing activity
     * @param zoneId            please pass your zone id that is from tapsell panel
     * @param tapsellPlusAdRequestCallback pass the request callback you want to receive the response
     */
    public static void requestNativeAd(Activity activity, String zoneId, AdRequestCallback tapsellPlusAdRequestCallback) {
        if (ActivityChecker.isDead(activity)) {
            tapsellPlusAdRequestCallback.error("Activity is Dead!");
            return;
        }
        TapsellPlusManager.getInstance(activity).requestNativeAd(activity, zoneId, tapsellPlusAdRequestCallback, SdkPlatform.Android);
    }


    /**
     * This method is called when you need to request rewarded video ad.
     *
     * @param activity          please pass current showing activity
     * @param zoneId            please pass your zone id that is from tapsell panel
     * @param tapsellPlusAdRequestCallback pass the request callback you want to receive the response
     */
    public static void requestRewardedVideoAd(Activity activity, String zoneId, AdRequestCallback tapsellPlusAdRequestCallback) {
        if (ActivityChecker.isDead(activity)) {
            tapsellPlusAdRequestCallback.error("Activity is Dead!");
            return;
        }
        TapsellPlusManager.getInstance(activity).requestRewardedVideoAd(activity, zoneId, tapsellPlusAdRequestCallback, SdkPlatform.Android);
    }


    /**
     * Uses the same dead-activity check as the other request methods; the banner type is only
     * forwarded.
     */
    public static void requestStandardBannerAd(Activity activity, String zoneId, TapsellPlusBannerType tapsellPlusBannerType, AdRequestCallback tapsellPlusAdRequestCallback) {
        if (ActivityChecker.isDead(activity)) {
            tapsellPlusAdRequestCallback.error("Activity is Dead!");
            return;
        }
        TapsellPlusManager.getInstance(activity).requestStandardBannerAd(activity, zoneId, tapsellPlusAdRequestCallback, SdkPlatform.Android, tapsellPlusBannerType);
    }

    public static void requestNativeVideo(Activity activity, String zoneId, AdRequestCallback tapsellPlusAdRequestCallback) {
        if (ActivityChecker.isDead(activity)) {
            tapsellPlusAdRequestCallback.error("Activity is Dead!");
            return;
        }
        TapsellPlusManager.getInstance(activity).requestNativeVideo(activity, zoneId, tapsellPlusAdRequestCallback, SdkPlatform.Android);
    }

    /**
     * This method is called when you need to show your ad.
     *
     * @param activity        please pass current showing activity
     * @param zoneId          please pass your zone id that is from tapsell panel
     * @param adShowListener  receives the events of the ad:
     *                        onOpened, onClosed, onRewarded and onError
     */
    public static void showInterstitialAd(Activity activity, String zoneId, AdShowListener adShowListener) {
        if (ActivityChecker.isDead(activity)) {
            // The zone id is passed through, while the second field is always "Unknown Zone Id".
            adShowListener.onError(new TapsellPlusErrorModel(zoneId, "Unknown Zone Id", "Activity is Dead!"));
            return;
        }
        TapsellPlusManager.getInstance(activity)
                .showInterstitialAd(activity, zoneId, adShowListener, SdkPlatform.Android);
    }

    /**
     * This method is called when you need to show your ad.
     *
     * @param activity        please pass current showing activity
     * @param zoneId          please pass your zone id that is from tapsell panel
     * @param adHolder        holder the native ad is shown in
     * @param adShowListener  receives the events of the ad:
     *                        onOpened, onClosed, onRewarded and onError
     */
    public static void showNativeAd(Activity activity, String zoneId, AdHolder adHolder, AdShowListener adShowListener) {
        if (ActivityChecker.isDead(activity)) {
            adShowListener.onError(new TapsellPlusErrorModel(zoneId, "Unknown Zone Id", "Activity is Dead!"));
            return;
        }
        TapsellPlusManager.getInstance(activity).showNativeAd(activity, zoneId, adHolder, adShowListener, SdkPlatform.Android);
    }

    public static void showNativeVideo(Activity activity, String zoneId, TapsellPlusVideoAdHolder adHolder, AdShowListener adShowListener) {
        if (ActivityChecker.isDead(activity)) {
            adShowListener.onError(new TapsellPlusErrorModel(zoneId, "Unknown Zone Id", "Activity is Dead!"));
            return;
        }
        TapsellPlusManager.getInstance(activity).showNativeVideo(activity, zoneId, adHolder, adShowListener, SdkPlatform.Android);
    }

    /**
     * This method is called when you need to show your ad.
     *
     * @param activity        please pass current showing activity
     * @param zoneId          please pass your zone id that is from tapsell panel
     * @param adShowListener  receives the events of the ad:
     *                        onOpened, onClosed, onRewarded and onError
     */
    public static void showRewardedVideoAd(Activity activity, String zoneId, AdShowListener adShowListener) {
        if (ActivityChecker.isDead(activity)) {
            adShowListener.onError(new TapsellPlusErrorModel(zoneId, "Unknown Zone Id", "Activity is Dead!"));
            return;
        }
        TapsellPlusManager.getInstance(activity).showRewardedVideoAd(activity, zoneId, adShowListener, SdkPlatform.Android);
    }

    /**
     * call this method to show standard banner.
     * you can receive events from adShowListener
     *
     * @param activity                   pass your current living activity
     * @param zoneId                     zone id of the ad
     * @param adContainer                the view to contain your ad
     * @param tapsellPlusStandardBannerListener listener to receive events
     */
    public static void showStandardBannerAd(Activity activity, String zoneId, ViewGroup adContainer, AdShowListener tapsellPlusStandardBannerListener) {
        if (ActivityChecker.isDead(activity)) {
            tapsellPlusStandardBannerListener.onError(new TapsellPlusErrorModel(zoneId, "Unknown Zone Id", "Activity is Dead!"));
            return;
        }
        TapsellPlusManager.getInstance(activity)
                .showStandardBannerAd(
                        activity, zoneId, adContainer,
                        tapsellPlusStandardBannerListener, SdkPlatform.Android);
    }


    public static AdHolder createAdHolder(
            Activity activity,
            ViewGroup parentView,
            int contentViewTemplate) {
        // Returns null in this case, so callers must handle a null holder. Otherwise, a null
        // parentView throws a RuntimeException in the manager.
        if (!ClassChecker.isAvailable(activity)) {
            return null;
        }
        return TapsellPlusManager.getInstance(activity)
                .createAdHolder(activity, parentView, contentViewTemplate);
    }

    /**
     * No dead-activity check here; the activity serves only to reach the manager.
     */
    public static void destroyNativeBanner(Activity activity, String adId) {
        TapsellPlusManager.getInstance(activity).destroyNativeBanner(adId);
    }

    public static void destroyStandardBanner(Activity activity, String adId, ViewGroup adContainer) {
        TapsellPlusManager.getInstance(activity).destroyStandardBanner(adId, adContainer);
    }

    //vast

    public static TapsellPrerollAd requestVastAd(Activity activity, String zoneId, VideoView videoView, String vastTag, ViewGroup adContainer, ViewGroup companionAdContainer, VastRequestListener vastRequestListener) {
        // The VAST overloads go to static manager methods. They neither check the activity nor
        // require initialize to have finished.
        return TapsellPlusManager.requestVastAd(activity, zoneId, videoView, vastTag, adContainer, companionAdContainer, vastRequestListener);
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, String zoneId, VideoView videoView, String vastTag, ViewGroup adContainer, VastRequestListener vastRequestListener) {
        return TapsellPlusManager.requestVastAd(activity, zoneId, videoView, vastTag, adContainer, vastRequestListener);
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, PlayerView videoView, String vastTag, ViewGroup adContainer, ViewGroup companionAdContainer, VastRequestListener vastRequestListener) {
        return TapsellPlusManager.requestVastAd(activity, videoView, vastTag, adContainer, companionAdContainer, vastRequestListener);
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, PlayerView videoView, String vastTag, ViewGroup adContainer, VastRequestListener vastRequestListener) {
        return TapsellPlusManager.requestVastAd(activity, videoView, vastTag, adContainer, vastRequestListener);
    }
}
