/*
 * Connects the Tapsell SDK to the plus ad-network layer. The constructor tags the instance as
 * TAPSELL and initializes the SDK with the configured Tapsell id, but only when the Tapsell SDK
 * class can be found at runtime. canRequestAd and canShowAd repeat that same check before every
 * request and show. Each zone registration runs the base registration and then attaches a Tapsell
 * handler for that zone type. Rewarded and interstitial shows get their zone model attached to the
 * stored response before the base show runs.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.AdNetwork;
import ir.tapsell.plus.ConfigManager;
import ir.tapsell.plus.ClassChecker;
import ir.tapsell.plus.AdRequestListener;
import ir.tapsell.plus.ShowListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.request.AdRequestParameters;
import ir.tapsell.plus.model.show.ShowParameter;
import ir.tapsell.plus.SdkOptionsProvider;
import ir.tapsell.plus.network.ErrorReporter;
import ir.tapsell.sdk.Tapsell;

public class TapsellAdNetwork extends AdNetwork {

    public TapsellAdNetwork(Context context) {
        // This runs before the availability check, so the instance is tagged TAPSELL even when the
        // SDK is missing and initialization is skipped.
        super.setAdNetwork(AdNetworkEnum.TAPSELL);

        // The early return leaves the SDK uninitialized. Requests are still refused later, because
        // canRequestAd performs the same class check.
        if (!ClassChecker.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            Logger.logError("TapsellImp", "tapsell imp error");
            return;
        }

        initializeSdk(context, ConfigManager.getInstance().config.tapsellId);
    }

    private void initializeSdk(Context context, String tapsellId) {
        Logger.log(false, "TapsellImp", "initialize");
        // Consent is set before initialization begins.
        Tapsell.setGDPRConsent(true);
        // The application context is cast to Application, and the cast throws ClassCastException
        // if it is any other kind of Context.
        Tapsell.initializeWithStackTrace((Application) context.getApplicationContext(), tapsellId, SdkOptionsProvider.getInstance().getOptions());
    }

    @Override
    public boolean canRequestAd(Activity activity, AdRequestParameters adRequestParameters, AdRequestListener adRequestListener) {
        if (!ClassChecker.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            Logger.logError("TapsellImp", "tapsell imp error");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean canShowAd(Activity activity, ShowParameter showParameter) {
        if (!ClassChecker.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            String error = "tapsell imp error";
            Logger.logError("TapsellImp", error);
            // Unlike canRequestAd, a refused show is also reported through ErrorReporter under the
            // PLUS_SHOW_ERROR tag.
            ErrorReporter.reportError(activity, error, "PLUS_SHOW_ERROR");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void prepareShowAd(Activity activity, ShowParameter showParameter, String zoneKey, AdTypeEnum adType, ShowListener showListener) {

        // Only rewarded video and interstitial responses are looked up, keyed by the show's local
        // zone id. The cast assumes anything stored under that id is a TapsellAdResponse.
        if (adType.equals(AdTypeEnum.REWARDED_VIDEO) || adType.equals(AdTypeEnum.INTERSTITIAL)) {
            TapsellAdResponse adResponse = (TapsellAdResponse) getAdResponses().get(showParameter.getZoneLocalId());

            // A missing response is not treated as an error here, and the base show still runs.
            if (adResponse != null) {
                adResponse.setZoneModel(showParameter.zoneModel);
            }
        }

        super.prepareShowAd(activity, showParameter, zoneKey, adType, showListener);
    }

    @Override
    public void registerRewardedVideoZone(String localTagZoneId) {
        super.registerRewardedVideoZone(localTagZoneId);
        // registerRewardedVideoAdZone below installs the same handler type, so both rewarded entry
        // points behave alike after registration.
        addZoneHandler(localTagZoneId, new TapsellRewardedVideoAd());
    }

    @Override
    public void registerNativeAdZone(String localTagZoneId) {
        super.registerNativeAdZone(localTagZoneId);
        addZoneHandler(localTagZoneId, new TapsellNativeAd());
    }

    @Override
    public void registerNativeVideoZone(final String localTagZoneId) {
        super.registerNativeVideoZone(localTagZoneId);
        addZoneHandler(localTagZoneId, new TapsellNativeVideo());
    }

    @Override
    public void registerRewardedVideoAdZone(String localTagZoneId) {
        super.registerRewardedVideoAdZone(localTagZoneId);
        addZoneHandler(localTagZoneId, new TapsellRewardedVideoAd());
    }

    @Override
    public void registerStandardBannerZone(String localTagZoneId) {
        super.registerStandardBannerZone(localTagZoneId);
        addZoneHandler(localTagZoneId, new TapsellStandardBanner());
    }
}
