/*
 * Requests, shows and releases Tapsell standard banners through the plus banner base class.
 * requestAd maps the plus banner type to a Tapsell type. On the UI thread it then builds a
 * TapsellBannerView whose listener turns SDK events into request success, refresh or error
 * notifications, and the view itself travels to the caller inside a TapsellAdResponse. showAd adds
 * that view to an empty container and marks the ad as shown. Once the ad is shown, later fills
 * become refresh notices and error callbacks no longer destroy the view. releaseAd destroys the
 * view held by a Tapsell response.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import android.view.ViewGroup;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.UiThreadRunner;
import ir.tapsell.plus.AdNetworkError2;
import ir.tapsell.plus.AdRequestFilled;
import ir.tapsell.plus.AdResponse;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.request.StandardBannerAdRequestParams;
import ir.tapsell.plus.model.show.AdNetworkStandardShowParams;
import ir.tapsell.plus.StandardBannerCallback;
import ir.tapsell.plus.BannerTypeMapper;
import ir.tapsell.plus.StandardBannerAdNetwork;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;
import ir.tapsell.sdk.models.SdkPlatformEnum;

public class TapsellStandardBanner extends StandardBannerAdNetwork {
    @Override
    public void releaseAd(AdResponse previouslyRequestedAdResponse, ViewGroup adContainer) {
        super.releaseAd(previouslyRequestedAdResponse, adContainer);
        // Responses from other networks only get the base release.
        if (previouslyRequestedAdResponse instanceof TapsellAdResponse) {
            TapsellAdResponse tapsellAdResponse = (TapsellAdResponse) previouslyRequestedAdResponse;
            tapsellAdResponse.getBannerView().destroy();
        }
    }

    @Override
    public void requestAd(final StandardBannerAdRequestParams standardBannerAdRequestParams, final StandardBannerCallback callback) {
        super.requestAd(standardBannerAdRequestParams, callback);
        Logger.log(false, "TapsellStandardBanner", "requestStandardBannerAd() Called.");
        final TapsellBannerType type = BannerTypeMapper.toTapsellBannerType(standardBannerAdRequestParams.getTapsellPlusBannerType());

        // A null mapping means the requested size has no Tapsell counterpart. The request then
        // fails at once, before any view is created.
        if (type == null) {
            String message = "This Banner Size is not Valid for Tapsell!";
            Logger.logError("TapsellStandardBanner", message);
            notifyRequestError(new AdNetworkError2(standardBannerAdRequestParams.getAdNetworkZoneId(), AdNetworkEnum.TAPSELL, message));
            return;
        }
        // Creation, listener wiring and loadAd all run inside one UI-thread task, so the listener
        // is attached before loading starts.
        UiThreadRunner.runOnUiThread(() -> {
            final TapsellBannerView tapsellBannerView = new TapsellBannerView(standardBannerAdRequestParams.getActivity(), type, standardBannerAdRequestParams.getAdNetworkZoneId());

            tapsellBannerView.setEventListener(new TapsellBannerViewEventListener() {
                @Override
                public void onAdClicked() {
                    Logger.log(false, "TapsellStandardBanner", "onAdClicked");
                }

                @Override
                public void onError(String error) {
                    Logger.logError("TapsellStandardBanner", "onError " + error);
                    notifyRequestError(new AdNetworkError2(standardBannerAdRequestParams.getAdNetworkZoneId(), AdNetworkEnum.TAPSELL, error));
                    // destroyBanner does nothing once the ad is shown, so an error after a refresh
                    // leaves the visible banner in place.
                    destroyBanner(tapsellBannerView);
                }

                @Override
                public void onHideBannerView() {
                    Logger.log(false, "TapsellStandardBanner", "onHideBannerView");
                }

                @Override
                public void onNoAdAvailable() {
                    Logger.logError("TapsellStandardBanner", "onNoAdAvailable");
                    notifyRequestError(new AdNetworkError2(standardBannerAdRequestParams.getAdNetworkZoneId(), AdNetworkEnum.TAPSELL, "NoAdAvailable"));
                    destroyBanner(tapsellBannerView);
                }

                @Override
                public void onNoNetwork() {
                    Logger.logError("TapsellStandardBanner", "onNoNetwork");
                    notifyRequestError(new AdNetworkError2(standardBannerAdRequestParams.getAdNetworkZoneId(), AdNetworkEnum.TAPSELL, "NoNetwork"));
                    destroyBanner(tapsellBannerView);
                }

                @Override
                public void onRequestFilled() {
                    Logger.log(false, "TapsellStandardBanner", "onRequestFilled");
                    // once the banner is shown, later fills come from the banner view refreshing itself
                    if (isAdShown()) {
                        notifyRefreshed(new AdRequestFilled(standardBannerAdRequestParams.getAdNetworkZoneId()));
                    } else {
                        // On the first fill the caller gets the view wrapped in a response. It is
                        // not yet attached to any container.
                        notifyRequestSuccess(new TapsellAdResponse(standardBannerAdRequestParams.getAdNetworkZoneId(), tapsellBannerView));
                    }
                }
            });
            tapsellBannerView.loadAd(standardBannerAdRequestParams.getActivity(), standardBannerAdRequestParams.getAdNetworkZoneId(), SdkPlatformEnum.TAPSELL_PLUS, type);
        });
    }

    @Override
    public void showAd(final AdNetworkStandardShowParams standardAdShowParams) {
        super.showAd(standardAdShowParams);
        Logger.log(false, "TapsellStandardBanner", "showStandardBannerAd() Called.");
        // A response built by another network fails the show with a message naming TAPSELL.
        if (!(standardAdShowParams.getAdResponse() instanceof TapsellAdResponse)) {
            AdNetworkEnum adNetworkEnum = AdNetworkEnum.TAPSELL;
            String message = "The Ad Response Is Not Instance of " + adNetworkEnum.name();
            Logger.log(false, "TapsellStandardBanner", message);
            notifyShowError(new AdNetworkError2(standardAdShowParams.getAdNetworkZoneId(), adNetworkEnum, message));
            return;
        }
        final TapsellAdResponse tapsellAdResponse = (TapsellAdResponse) standardAdShowParams.getAdResponse();

        // A response created by a non-banner constructor has a null view and is rejected here,
        // before any UI work is posted.
        if (tapsellAdResponse.getBannerView() == null) {
            Logger.log(false, "TapsellStandardBanner", "The Ad Is Null to Show!");
            notifyShowError(new AdNetworkError2(standardAdShowParams.getAdNetworkZoneId(), AdNetworkEnum.TAPSELL, "The Ad Is Null to Show!"));
            return;
        }
        UiThreadRunner.runOnUiThread(() -> {
            if (tapsellAdResponse.getBannerView() == null) {
                notifyShowError(new AdNetworkError2(standardAdShowParams.getAdNetworkZoneId(), AdNetworkEnum.TAPSELL, "Banner is not Ready!"));
                return;
            }
            // A non-empty container fails the show instead of being cleared, so the view is added
            // only to an empty container.
            if (standardAdShowParams.getAdContainer().getChildCount() != 0) {
                notifyShowError(new AdNetworkError2(standardAdShowParams.getAdNetworkZoneId(), AdNetworkEnum.TAPSELL, "adContainer should not have child!"));
                return;
            }
            standardAdShowParams.getAdContainer().addView(tapsellAdResponse.getBannerView());
            notifyShowSuccess(new AdRequestFilled(standardAdShowParams.getAdNetworkZoneId()));
            // Set after the success notification. From here on, onRequestFilled reports refreshes
            // and the error callbacks keep the view alive.
            setAdShown(true);
        });
    }

    private void destroyBanner(TapsellBannerView tapsellBannerView) {
        if (!isAdShown()) {
            // The destroy call is queued on the UI thread rather than run inside the listener
            // callback that triggered it.
            UiThreadRunner.postToUiThread(tapsellBannerView::destroy);
        }
    }
}
