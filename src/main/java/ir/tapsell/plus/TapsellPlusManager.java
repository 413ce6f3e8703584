/*
 * Central coordinator behind the public static API. A lazily created singleton runs the one-time
 * store and config setup. initialize checks its input, then on a background thread stores the app
 * id, loads or reuses the SDK config and starts the SDK. It sets the shared initialized flag
 * before posting success to the UI thread. Each request or show call builds a parameter object,
 * checks it off the UI thread and hands it to a new AdDispatcher. Requests also pass through a
 * debouncer keyed by zone id, which exists only once a config has been applied.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.media3.ui.PlayerView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import ir.tapsell.plus.adNetworks.tapsell.TapsellVastAd;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.ParameterResult;
import ir.tapsell.plus.model.SdkConfigurationModel;
import ir.tapsell.plus.model.SdkPlatform;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParameters;
import ir.tapsell.plus.model.show.NativeAdShowParameter;
import ir.tapsell.plus.model.show.NativeVideoShowParameter;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.model.show.StandardBannerShowParameter;
import ir.tapsell.plus.network.ErrorReporter;
import ir.tapsell.plus.network.ResponseWithErrorHandling;
import ir.tapsell.sdk.preroll.TapsellPrerollAd;

import java.util.HashMap;

import okhttp3.Call;

public class TapsellPlusManager {

    /**
     * Process-wide singleton. It is created on the first getInstance call and never reset.
     */
    private static TapsellPlusManager instance;
    /**
     * Set true only after the background setup in initialize finishes, and never set back to
     * false. Until then, request and show paths report that the SDK is not initialized.
     */
    private static boolean initialized = false;
    private static AdCache cache;
    /**
     * Stays null until a config is applied from the cache or the network. requestWithParameters
     * treats null as not initialized even when the initialized flag is true.
     */
    private static Debouncer<String> adRequestDebouncer;

    /**
     * Creates the shared ad cache lazily on first access.
     */
    public static AdCache getCache() {
        if (cache == null) {
            cache = new AdCache();
        }
        return cache;
    }

    /**
     * Runs only through the first getInstance call, so the context from that first call is the one
     * used for these inits.
     */
    private TapsellPlusManager(Context context) {
        AppSetup.getInstance().init(context);
        ConfigStore.getInstance().init(context);
        ConfigManager.getInstance().init(context);
        // Records, through SdkOptionsProvider, the stack of the thread that first creates the
        // manager.
        Thread t = Thread.currentThread();
        StackTraceElement[] sts = t.getStackTrace();
        logStackTrace(sts);
    }

    /**
     * Once the instance exists, the context argument is ignored.
     */
    public static TapsellPlusManager getInstance(Context context) {
        if (instance == null) {
            instance = new TapsellPlusManager(context);
        }
        return instance;
    }

    /**
     * The four requestVastAd overloads forward straight to TapsellVastAd and need neither the
     * singleton nor initialize. The VideoView variants take a zone id and the PlayerView variants
     * do not. Each pair differs only in whether a companion container is passed.
     */
    public static TapsellPrerollAd requestVastAd(Activity activity, String zoneId, VideoView videoView, String vastTag, ViewGroup adContainer, ViewGroup companionAdContainer, VastRequestListener vastRequestListener) {
        return TapsellVastAd.requestVideoAdWithCompanion(activity, zoneId, videoView, vastTag, adContainer, companionAdContainer, vastRequestListener);
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, String zoneId, VideoView videoView, String vastTag, ViewGroup adContainer, VastRequestListener vastRequestListener) {
        return TapsellVastAd.requestVideoAd(activity, zoneId, videoView, vastTag, adContainer, vastRequestListener);
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, PlayerView videoView, String vastTag, ViewGroup adContainer, ViewGroup companionAdContainer, VastRequestListener vastRequestListener) {
        return TapsellVastAd.createPlayerPrerollAdWithCompanion(activity, videoView, vastTag, adContainer, companionAdContainer, vastRequestListener);
    }

    public static TapsellPrerollAd requestVastAd(Activity activity, PlayerView videoView, String vastTag, ViewGroup adContainer, VastRequestListener vastRequestListener) {
        return TapsellVastAd.createPlayerPrerollAd(activity, videoView, vastTag, adContainer, vastRequestListener);
    }

    public static String buildVastTag(String zoneId, HashMap<String, String> parameters) {
        return TapsellVastAd.getVastTagWithParams(zoneId, parameters);
    }

    public static String getVastTag(String zoneId) {
        return TapsellVastAd.getVastTag(zoneId);
    }

    /**
     * Logger holds the debug level, so it takes effect whether or not the singleton exists.
     */
    public static void setDebugMode(int level) {
        Logger.setDebugLevel(level);
    }

    public static void setGdprConsent(Context context, boolean value) {
        GdprManager.getInstance().setConsent(context, value);
    }

    /**
     * Each destroy call uses a fresh AdDispatcher, so whatever locates the ad by adId lives
     * outside the dispatcher instance.
     */
    public void destroyNativeBanner(String adId) {
        AdDispatcher dispatcher = new AdDispatcher();
        dispatcher.destroyNativeBanner(adId);
    }

    public void destroyStandardBanner(String adId, ViewGroup adContainer) {
        AdDispatcher dispatcher = new AdDispatcher();
        dispatcher.destroyStandardBanner(adId, adContainer);
    }

    /**
     * Input failures are reported at once on the calling thread. Success is posted to the UI
     * thread after the background work.
     */
    public void initialize(final Context context, String appId, TapsellPlusInitListener tapsellPlusInitListener) {
        Log.e("GDSoverall", "in init time: " + GdprManager.getInstance().getSummary());
        // Tries to update the security provider through Google Play Services first. Its exceptions
        // are only logged, so initialization goes on.
        installProvider(context);
        // A null listener re-enters this method through initializeDefault with an empty listener.
        // The dead-activity and app id checks then run on that second pass, and installProvider
        // and the log line run twice.
        if (tapsellPlusInitListener == null) {
            initializeDefault(context, appId);
            return;
        }
        if (ActivityChecker.isDead(context)) {
            tapsellPlusInitListener.onInitializeFailed(AdNetworks.TAPSELLPLUS, new AdNetworkError("Activity is Dead!", "ir.tapsell.plus.TapsellPlusManager"));
            return;
        }
        // An invalid app id fails fast, without touching the config or the initialized flag.
        if (StringValidator.isInvalid(appId)) {
            tapsellPlusInitListener.onInitializeFailed(AdNetworks.TAPSELLPLUS, new AdNetworkError("App Id is not Valid!", "ir.tapsell.plus.TapsellPlusManager"));
            return;
        }
        // Order is kept: the app id is stored before the config is loaded and the SDK is started.
        // initialized turns true only after both calls return, just before success is posted.
        UiThreadRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                ConfigManager.getInstance().setAppId(appId);
                loadSdkConfig(context);
                SdkStarter.start(context, appId);
                // Shows check only this flag, but requests also need adRequestDebouncer. So after
                // success, a request can still be rejected if no config has been applied yet.
                initialized = true;
                UiThreadRunner.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        tapsellPlusInitListener.onInitializeSuccess(AdNetworks.TAPSELLPLUS);
                    }
                });
            }
        });
    }

    /**
     * With a cached config, builds the debouncer from its debounce time at once and skips the
     * network fetch. Without one, it fetches from the config URL, and the debouncer exists only
     * once that response arrives.
     */
    private void loadSdkConfig(Context context) {
        SdkConfigurationModel lastModel = ClassChecker.getCachedConfig();
        if (lastModel == null) {
            loadConfig(context, ConfigManager.getInstance().getConfigUrl());
        } else {
            adRequestDebouncer = new Debouncer<>(lastModel.getAdRequestDebounceTime());
        }
    }


    /**
     * Supplies an empty listener, so the full checks and setup in initialize still run when the
     * caller gave none.
     */
    public void initializeDefault(Context context, String appId) {
        initialize(context, appId, new TapsellPlusInitListener() {
            @Override
            public void onInitializeSuccess(AdNetworks adNetworks) {
            }

            @Override
            public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {
            }
        });
    }


    /**
     * Each request wrapper only tags the parameters with its ad type and platform. All checks
     * happen in requestWithParameters.
     */
    public void requestInterstitialAd(Activity activity, String zoneId, AdRequestCallback tapsellPlusAdRequestCallback, SdkPlatform sdkPlatform) {
        AdRequestParameters tapsellPlusAdRequestParameters = new AdRequestParameters(tapsellPlusAdRequestCallback, zoneId, AdTypeEnum.INTERSTITIAL, sdkPlatform);
        requestWithParameters(activity, tapsellPlusAdRequestParameters);
    }

    public void requestNativeAd(Activity activity, final String zoneId, AdRequestCallback tapsellPlusAdRequestCallback, SdkPlatform sdkPlatform) {
        AdRequestParameters tapsellPlusAdRequestParameters = new AdRequestParameters(tapsellPlusAdRequestCallback, zoneId, AdTypeEnum.NATIVE_BANNER, sdkPlatform);
        requestWithParameters(activity, tapsellPlusAdRequestParameters);
    }

    public void requestNativeVideo(Activity activity, final String zoneId, AdRequestCallback tapsellPlusAdRequestCallback, SdkPlatform sdkPlatform) {
        AdRequestParameters tapsellPlusAdRequestParameters = new AdRequestParameters(tapsellPlusAdRequestCallback, zoneId, AdTypeEnum.NATIVE_VIDEO, sdkPlatform);
        requestWithParameters(activity, tapsellPlusAdRequestParameters);
    }

    public void requestRewardedVideoAd(Activity activity, String zoneId, AdRequestCallback tapsellPlusAdRequestCallback, SdkPlatform sdkPlatform) {
        AdRequestParameters tapsellPlusAdRequestParameters = new AdRequestParameters(tapsellPlusAdRequestCallback, zoneId, AdTypeEnum.REWARDED_VIDEO, sdkPlatform);
        requestWithParameters(activity, tapsellPlusAdRequestParameters);
    }

    /**
     * Uses the banner parameter subclass so the chosen size travels with the request.
     */
    public void requestStandardBannerAd(Activity activity, String zoneId, AdRequestCallback tapsellPlusAdRequestCallback, SdkPlatform sdkPlatform, TapsellPlusBannerType tapsellPlusBannerType) {
        StandardBannerAdRequestParameters tapsellPlusBannerAdRequestParameters = new StandardBannerAdRequestParameters(tapsellPlusAdRequestCallback, zoneId, AdTypeEnum.STANDARD_BANNER, sdkPlatform, tapsellPlusBannerType);
        requestWithParameters(activity, tapsellPlusBannerAdRequestParameters);
    }

    /**
     * Runs the checks on a background thread and posts every error to the UI thread. The checks go
     * in order: the initialized flag, then the parameters, then whether the debouncer exists. A
     * parameter error message wins over the not-initialized one. A valid request goes to the
     * debouncer keyed by its zone id, and dispatch happens only from the debouncer callback.
     */
    private void requestWithParameters(final Activity activity, final AdRequestParameters tapsellPlusAdRequestParameters) {
        UiThreadRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    final ParameterResult parameterCheckResult = tapsellPlusAdRequestParameters.checkRequestParameter();
                    if (parameterCheckResult.hasError() || adRequestDebouncer == null) {
                        UiThreadRunner.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                tapsellPlusAdRequestParameters.getAdRequestCallback().error(parameterCheckResult.hasError() ? parameterCheckResult.getErrorMessage() : "Tapsell Plus is not Initialized!");
                            }
                        });
                        return;
                    }
                    adRequestDebouncer.debounce(tapsellPlusAdRequestParameters.getZoneId(), new Debouncer.CallBack() {
                        @Override
                        public void call() {
                            AdDispatcher dispatcher = new AdDispatcher();
                            dispatcher.dispatch(activity, tapsellPlusAdRequestParameters);
                        }
                    });
                } else {
                    UiThreadRunner.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            tapsellPlusAdRequestParameters.getAdRequestCallback().error("Tapsell Plus is not Initialized!");
                        }
                    });
                }
            }
        });
    }

    /**
     * Each show wrapper picks the parameter subclass that carries the extra holder or container
     * its ad type needs. Interstitial and rewarded ads need none.
     */
    public void showInterstitialAd(Activity activity, String zoneId, AdShowListener tapsellPlusShowListener, SdkPlatform sdkPlatform) {
        ShowParameter tapsellPlusShowParameter = new ShowParameter(tapsellPlusShowListener, zoneId, AdTypeEnum.INTERSTITIAL, sdkPlatform);
        showWithParameter(activity, tapsellPlusShowParameter);
    }

    public void showNativeAd(Activity activity, String zoneId, AdHolder adHolder, AdShowListener tapsellPlusShowListener, SdkPlatform sdkPlatform) {
        ShowParameter tapsellPlusShowParameter = new NativeAdShowParameter(tapsellPlusShowListener, zoneId, AdTypeEnum.NATIVE_BANNER, sdkPlatform, adHolder);
        showWithParameter(activity, tapsellPlusShowParameter);
    }

    public void showRewardedVideoAd(Activity activity, String zoneId, AdShowListener tapsellPlusShowListener, SdkPlatform sdkPlatform) {
        ShowParameter tapsellPlusShowParameter = new ShowParameter(tapsellPlusShowListener, zoneId, AdTypeEnum.REWARDED_VIDEO, sdkPlatform);
        showWithParameter(activity, tapsellPlusShowParameter);
    }

    public void showNativeVideo(Activity activity, String zoneId, TapsellPlusVideoAdHolder adHolder, AdShowListener tapsellPlusShowListener, SdkPlatform sdkPlatform) {
        ShowParameter tapsellPlusShowParameter = new NativeVideoShowParameter(tapsellPlusShowListener, zoneId, AdTypeEnum.NATIVE_VIDEO, sdkPlatform, adHolder);
        showWithParameter(activity, tapsellPlusShowParameter);
    }

    public void showStandardBannerAd(Activity activity, String zoneId, ViewGroup adContainer, AdShowListener tapsellPlusStandardBannerListener, SdkPlatform sdkPlatform) {
        StandardBannerShowParameter tapsellPlusStandardBannerShowParameter = new StandardBannerShowParameter(tapsellPlusStandardBannerListener, zoneId, AdTypeEnum.STANDARD_BANNER, sdkPlatform, adContainer);
        showWithParameter(activity, tapsellPlusStandardBannerShowParameter);
    }

    /**
     * Uses the same thread hand-off as requestWithParameters, but shows skip the debouncer. Once
     * initialized and the parameters pass, the ad is dispatched directly on the background thread.
     * Errors are wrapped in a TapsellPlusErrorModel with the zone's local id.
     */
    private void showWithParameter(final Activity activity, final ShowParameter tapsellPlusShowParameter) {
        UiThreadRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (initialized) {
                    final ParameterResult parameterCheckResult = tapsellPlusShowParameter.checkShowParameters();
                    if (parameterCheckResult.hasError()) {
                        UiThreadRunner.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                tapsellPlusShowParameter.getAdShowListener().onError(new TapsellPlusErrorModel(tapsellPlusShowParameter.getZoneLocalId(), "Unknown Zone Id", parameterCheckResult.getErrorMessage()));
                            }
                        });
                        return;
                    }
                    AdDispatcher dispatcher = new AdDispatcher();
                    dispatcher.dispatch(activity, tapsellPlusShowParameter);
                } else {
                    UiThreadRunner.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            tapsellPlusShowParameter.getAdShowListener().onError(new TapsellPlusErrorModel(tapsellPlusShowParameter.getZoneLocalId(), "Unknown Zone Id", "Tapsell Plus is not Initialized!"));
                        }
                    });
                }
            }
        });
    }

    /**
     * Throws RuntimeException for a null parent view before anything is inflated. The returned
     * holder wraps a NativeBannerController, so its nativeManager is set and its banner view
     * manager is null.
     */
    public AdHolder createAdHolder(
            Activity activity,
            ViewGroup parentView,
            int contentViewTemplate) {
        Logger.print(false, "TapsellPlusManager", "create ad holder");
        if (parentView == null) throw new RuntimeException("adContainer should not be null");
        return new AdHolder(
                new NativeManager.Builder()
                        .setParentView(parentView)
                        .setContentViewTemplate(contentViewTemplate)
                        .inflateTemplate(activity)
        );
    }

    /**
     * Only a successful response has an effect: it creates the debouncer from the returned
     * debounce time, then updates and refreshes the stored config. The error and failure callbacks
     * do nothing, so adRequestDebouncer keeps its previous value, null unless set before.
     */
    private void loadConfig(Context context, String configUrl) {
        ErrorReporter.report(context, configUrl, new ResponseWithErrorHandling<SdkConfigurationModel, DefaultErrorModel>() {
            @Override
            public void onResponseRequest(Call call, SdkConfigurationModel response) {
                adRequestDebouncer = new Debouncer<>(response.getAdRequestDebounceTime());
                ConfigStore.getInstance().update(response);
                ConfigStore.getInstance().refresh();
            }

            @Override
            public void onErrorRequest(Call call, DefaultErrorModel error) {
            }

            @Override
            public void onFailureRequest(Call call, Throwable t) {
            }
        });
    }

    private void logStackTrace(StackTraceElement[] elements) {
        SdkOptionsProvider.getInstance().record(elements);
    }

    /**
     * Catches both Google Play Services exceptions and only logs them, so initialize goes on.
     */
    private void installProvider(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            Logger.logError("Google play");
        } catch (GooglePlayServicesNotAvailableException e) {
            Logger.logError("Google Play Services not available.");
        }
    }
}
