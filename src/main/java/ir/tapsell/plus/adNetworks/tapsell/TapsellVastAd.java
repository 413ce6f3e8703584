/*
 * Static helpers that build Tapsell preroll (VAST) ads around an app's video player and fetch VAST
 * tags for a zone. The two PlayerView helpers pass the VAST tag as the builder's video path and
 * only build the ad. The two VideoView helpers build with the content video path and then call
 * requestAd with the VAST tag themselves. Every helper forwards ad events, errors and ads-loader
 * creation to one VastRequestListener. The companion variants also give the SDK a container for
 * companion creatives.
 */
package ir.tapsell.plus.adNetworks.tapsell;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.media3.ui.PlayerView;

import com.google.ads.interactivemedia.v3.api.AdsLoader;

import ir.tapsell.plus.VastRequestListener;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.preroll.TapsellPrerollAd;
import ir.tapsell.sdk.preroll.TapsellPrerollAdsLoaderListener;
import ir.tapsell.sdk.preroll.ima.ImaAdsLoader;

import java.util.HashMap;

/**
 * It has only static members, and being abstract keeps it from being instantiated directly.
 */
public abstract class TapsellVastAd {

    /**
     * @param activity       activity
     * @param playerView     view that media is playing on
     * @param companionsView layout to put companion view into it
     * @param vastTag        vast tag
     */
    public static TapsellPrerollAd createPlayerPrerollAdWithCompanion(final Activity activity,
                                                                      final PlayerView playerView,
                                                                      String vastTag,
                                                                      ViewGroup imaAdContainer,
                                                                      ViewGroup companionsView,
                                                                      VastRequestListener listener) {
        // Unlike the VideoView helpers, the VAST tag goes into setVideoPath, and requestAd is not
        // called on the built ad.
        return new TapsellPrerollAd.Builder(activity)
                .setVideoPlayer(playerView)
                .setVideoPath(vastTag)
                .setAdContainer(imaAdContainer)
                .setCompanionContainer(companionsView)
                .addEventListener(listener::onAdEvent)
                .addErrorListener(listener::onAdError)
                .addAdsLoaderListener(new TapsellPrerollAdsLoaderListener() {
                    @Override
                    public void onAdsLoaderCreated(ImaAdsLoader prerollAdsLoader) {
                        listener.onAdsLoaderCreated(prerollAdsLoader);
                    }
                })
                .build();
    }

    /**
     * @param activity activity
     * @param playerView view that media is playing on
     * @param vastTag vast tag
     */
    public static TapsellPrerollAd createPlayerPrerollAd(final Activity activity,
                                                         final PlayerView playerView,
                                                         String vastTag,
                                                         ViewGroup imaAdContainer, VastRequestListener listener) {
        // This is the same as createPlayerPrerollAdWithCompanion, except that no companion
        // container is set.
        return new TapsellPrerollAd.Builder(activity)
                .setVideoPlayer(playerView)
                .setVideoPath(vastTag)
                .setAdContainer(imaAdContainer)
                .addEventListener(listener::onAdEvent)
                .addErrorListener(listener::onAdError)
                .addAdsLoaderListener(new TapsellPrerollAdsLoaderListener() {
                    @Override
                    public void onAdsLoaderCreated(ImaAdsLoader prerollAdsLoader) {
                        listener.onAdsLoaderCreated(prerollAdsLoader);
                    }
                })
                .build();
    }


    /**
     * The content video and the ad are separate here: the builder is given videoPath, and
     * requestAd(vastTag) is called on the built ad before it is returned.
     */
    public static TapsellPrerollAd requestVideoAdWithCompanion(final Activity activity,
                                                               String vastTag,
                                                               final VideoView videoPlayer,
                                                               String videoPath,
                                                               ViewGroup imaAdContainer,
                                                               ViewGroup companionsView,
                                                               VastRequestListener listener) {
        TapsellPrerollAd tapsellPrerollAd = new TapsellPrerollAd.Builder(activity)
                .setVideoPlayer(videoPlayer)
                .setVideoPath(videoPath)
                .setAdContainer(imaAdContainer)
                .setCompanionContainer(companionsView)
                .addEventListener(listener::onAdEvent)
                .addErrorListener(listener::onAdError)
                .addAdsLoaderListener(new TapsellPrerollAdsLoaderListener() {
                    // This callback is typed on the IMA AdsLoader, whereas the PlayerView helpers
                    // override the ImaAdsLoader-typed one. Either way the loader goes straight to
                    // the listener.
                    @Override
                    public void onAdsLoaderCreated(AdsLoader prerollAdsLoader) {
                        listener.onAdsLoaderCreated(prerollAdsLoader);
                    }
                })
                .build();
        // The request starts only after build() has attached the event, error and loader
        // listeners, so callbacks from the request reach the caller.
        tapsellPrerollAd.requestAd(vastTag);
        return tapsellPrerollAd;
    }

    /**
     * This is the same as requestVideoAdWithCompanion, except that no companion container is set.
     */
    public static TapsellPrerollAd requestVideoAd(final Activity activity, String vastTag, final VideoView videoPlayer, String videoPath, ViewGroup imaAdContainer, VastRequestListener listener) {
        TapsellPrerollAd tapsellPrerollAd = new TapsellPrerollAd.Builder(activity)
                .setVideoPlayer(videoPlayer)
                .setVideoPath(videoPath)
                .setAdContainer(imaAdContainer)
                .addEventListener(listener::onAdEvent)
                .addErrorListener(listener::onAdError)
                .addAdsLoaderListener(new TapsellPrerollAdsLoaderListener() {
                    @Override
                    public void onAdsLoaderCreated(AdsLoader prerollAdsLoader) {
                        listener.onAdsLoaderCreated(prerollAdsLoader);
                    }
                })
                .build();
        tapsellPrerollAd.requestAd(vastTag);
        return tapsellPrerollAd;
    }


    public static String getVastTag(String tagZoneId) {
        // The SDK builds the tag for the zone under the TAPSELL_PLUS platform. The result is the
        // kind of value the helpers above take as vastTag.
        return Tapsell.getVastTag(tagZoneId, SdkPlatformEnum.TAPSELL_PLUS);
    }

    public static String getVastTagWithParams(String tagZoneId, HashMap<String, String> customParams) {
        // Like getVastTag, but the caller's key/value pairs are also passed to the SDK when it
        // builds the tag.
        return Tapsell.getVastTag(tagZoneId, SdkPlatformEnum.TAPSELL_PLUS, customParams);
    }
}
