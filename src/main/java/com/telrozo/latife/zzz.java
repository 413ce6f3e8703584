/*
 * Activity that lets a user trigger six kinds of Tapsell Plus ads and one Tapsell SDK rewarded
 * video from buttons. Each button handler requests an ad for a zone. When the SDK responds, it
 * stores the returned response id in a field and at once shows the ad with that id, either in a
 * container or full screen. The two rewarded flows share the isRewardGranted flag: opening an ad
 * clears it and a reward callback sets it. onDestroy uses the stored banner ids to release the
 * standard and native banners that were shown.
 */
package com.telrozo.latife;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import ir.tapsell.plus.AdHolder;
import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.TapsellPlusVideoAdHolder;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellShowOptions;

public class zzz extends Activity {

    /**
     * Binds native banner ads to nativeBannerContainer; it is created once in onCreate and reused
     * by every native banner request.
     */
    private AdHolder adHolder;
    /**
     * Response ids are set only when the matching request succeeds, so they stay null until then,
     * and each new response overwrites the previous id. onDestroy checks the two banner ids for
     * null before releasing those banners.
     */
    String standardBannerResponseId;
    String interstitialBannerResponseId;
    FrameLayout nativeBannerContainer;
    FrameLayout nativeVideoContainer;
    String nativeBannerResponseId;
    String nativeVideoResponseId;
    String rewardedResponseId;
    String interstitialVideoResponseId;
    /**
     * Shared by both rewarded flows: cleared when either ad opens, set only by a reward callback,
     * and read by the Tapsell Plus onClosed handler to decide whether to show its early-exit
     * toast.
     */
    private boolean isRewardGranted = false; // برای ذخیره وضعیت جایزه

    /**
     * Shows a confirmation dialog. The positive button only dismisses it and the negative one also
     * shows a short toast. setCancelable(false) means only these buttons can close it.
     */
    private void showExitConfirmationDialog() {
        new AlertDialog.Builder(this)
                .setTitle("هشدار!")
                .setMessage("آیا مطمئنید می‌خواهید خارج شوید؟ با این کار جایزه دریافت نمی‌کنید.")
                .setPositiveButton("بله", (dialog, which) -> {
                    // فقط به کاربر هشدار می‌دهد و چیزی ذخیره نمی‌شود

                })
                .setNegativeButton("خیر", (dialog, which) -> {
                    // کاربر در صفحه می‌ماند
                    Toast.makeText(this, "ویدئو قبلاً بسته شده", Toast.LENGTH_SHORT).show();
                })
                .setCancelable(false) // جلوگیری از بستن دیالوگ با کلیک بیرون
                .show();
    }


    /**
     * Each ad type sends its own zone id with its request; ZONE_ID_REWARDED_VIDEO is used by both
     * the Tapsell Plus and the Tapsell SDK rewarded flows.
     */
    String ZONE_ID_STANDARD_BANNER = "YOUR_STANDARD_BANNER_ZONE_ID";
    String ZONE_ID_INTERSTITIAL_BANNER = "YOUR_INTERSTITIAL_BANNER_ZONE_ID";
    String ZONE_ID_REWARDED_VIDEO = "YOUR_REWARDED_VIDEO_ZONE_ID";
    String ZONE_ID_INTERSTITIAL_VIDEO = "YOUR_INTERSTITIAL_VIDEO_ZONE_ID";
    String ZONE_ID_NATIVE = "YOUR_NATIVE_ZONE_ID";
    String ZONE_ID_NATIVE_VIDEO = "YOUR_NATIVE_VIDEO_ZONE_ID";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // جابجا کردن صفحه هنگام ظاهر شدن کیبورد مجازی
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // requestWindowFeature has to come before setContentView; Android throws an
        // AndroidRuntimeException if it is called after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zzz);

        nativeBannerContainer = findViewById(R.id.nativeBannerContainer);
        nativeVideoContainer = findViewById(R.id.nativeVideoContainer);
        // Built after the container lookup, so native banners later render into
        // nativeBannerContainer using the SDK's native_banner layout.
        adHolder = TapsellPlus.createAdHolder(this, nativeBannerContainer, ir.tapsell.plus.R.layout.native_banner);

        // Each button only starts a request; the ad is shown later in the asynchronous response
        // callback, so repeated taps issue repeated requests.
        findViewById(R.id.btnShowBannerAd).setOnClickListener(v -> requestBannerAd());

        findViewById(R.id.btnShowInterstitialBanner).setOnClickListener(v -> requestInterstitialBannerAd());

        findViewById(R.id.btnShowRewardedVideo).setOnClickListener(v -> requestRewardAd());

        findViewById(R.id.btnShowInterstitialVideo).setOnClickListener(v -> requestInterstitialAd());

        findViewById(R.id.btnLoadNativeBanner).setOnClickListener(v -> requestNativeAd());

        findViewById(R.id.btnLoadNativeVideo).setOnClickListener(v -> requestNativeVideoAd());
        // This flow uses the Tapsell SDK directly instead of Tapsell Plus. It receives an ad id
        // rather than a response id and stores nothing in a field, so onDestroy has nothing to
        // release for it.
        findViewById(R.id.btnShowRewardedVideoTapsell).setOnClickListener(v -> {
            // درخواست نمایش ویدئو از تپسل
            Tapsell.requestAd(this, ZONE_ID_REWARDED_VIDEO, new TapsellAdRequestOptions(), new TapsellAdRequestListener() {
                @Override
                public void onAdAvailable(String adId) {
                    // Back is disabled, and the given toast text appears if the user presses back.
                    // The show dialog is on and immersive mode is off. The rotation mode value is
                    // passed through as is.
                    TapsellShowOptions options = new TapsellShowOptions();
                    options.setBackDisabled(true);
                    options.setShowDialog(true);
                    options.setImmersiveMode(false);
                    options.setBackDisabledToastMessage("سلام");
                    options.setVideoBannerDeviceBackButton(true);
                    options.setRotationMode(1);
                    Tapsell.showAd(zzz.this, ZONE_ID_REWARDED_VIDEO, adId, options, new TapsellAdShowListener() {
                        @Override
                        public void onOpened() {
                            // Reset when the video opens, so a reward from an earlier view cannot
                            // carry over into this one.
                            isRewardGranted = false;
                        }
                        public void onClosed() {
                            Toast.makeText(zzz.this, "خارج شدی", Toast.LENGTH_LONG).show();
                        }
                        public void onError(String error) {
                            Toast.makeText(zzz.this, "خطا", Toast.LENGTH_LONG).show();
                        }
                        @Override

                        public void onRewarded(boolean completed) {
                            // An incomplete view returns here, leaving the flag false and showing
                            // no reward toast.
                            if (!completed) return;
                            // وقتی جایزه داده شد، متغیر جهانی true شود
                            isRewardGranted = true;

                            Toast.makeText(zzz.this, "جایزه قدیمی", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                // Request failures are ignored, so the user sees nothing and must tap the button
                // again.
                @Override
                public void onError(String error) {
                    // در صورت بروز مشکل
                }
            });
        });

    }



    /**
     * Requests a 320x50 banner and shows it inside bannerContainer. The id saved here is what
     * onDestroy later passes, with that same container, to destroy the banner.
     */
    private void requestBannerAd() {
        TapsellPlus.requestStandardBannerAd(this, ZONE_ID_STANDARD_BANNER, TapsellPlusBannerType.BANNER_320x50, new AdRequestCallback() {
@Override
public void response(TapsellPlusAdModel adModel) {
    super.response(adModel);
    standardBannerResponseId = adModel.getResponseId();
    TapsellPlus.showStandardBannerAd(zzz.this, standardBannerResponseId, findViewById(R.id.bannerContainer), new AdShowListener() {
        @Override
        public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
            super.onOpened(tapsellPlusAdModel);
        }

        @Override
        public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
            super.onError(tapsellPlusErrorModel);
        }
    });
}

    // Request errors are swallowed, so standardBannerResponseId keeps its previous value, which is
    // null if no banner has loaded.
    @Override
    public void error(String message) {
    }
        });
    }

    /**
     * The interstitial banner and the interstitial video use the same request and show calls; only
     * the zone id and the field that holds the response id differ.
     */
    private void requestInterstitialBannerAd() {
        TapsellPlus.requestInterstitialAd(this, ZONE_ID_INTERSTITIAL_BANNER, new AdRequestCallback() {
@Override
public void response(TapsellPlusAdModel adModel) {
    super.response(adModel);
    interstitialBannerResponseId = adModel.getResponseId();
    TapsellPlus.showInterstitialAd(zzz.this, interstitialBannerResponseId, new AdShowListener() {
        @Override
        public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
            super.onOpened(tapsellPlusAdModel);
        }

        @Override
        public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
            super.onClosed(tapsellPlusAdModel);
        }

        @Override
        public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
            super.onError(tapsellPlusErrorModel);
        }
    });
}

    @Override
    public void error(String message) {
    }
        });

    }

    /**
     * Tapsell Plus rewarded flow: request, store the id, show, and track the reward through
     * isRewardGranted.
     */
    private void requestRewardAd() {
        TapsellPlus.requestRewardedVideoAd(this, ZONE_ID_REWARDED_VIDEO, new AdRequestCallback() {
@Override
public void response(TapsellPlusAdModel adModel) {
    super.response(adModel);

    rewardedResponseId = adModel.getResponseId();
    TapsellPlus.showRewardedVideoAd(zzz.this, rewardedResponseId, new AdShowListener() {
        @Override
        public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
            isRewardGranted = false; // جایزه داده نشده
            super.onOpened(tapsellPlusAdModel);

        }


        @Override
        public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
            // نمایش پیام اگر جایزه داده نشده
            if (!isRewardGranted) {
                Toast.makeText(zzz.this, " وسط تبلیغ خارج شدید", Toast.LENGTH_LONG).show();
            }
            super.onClosed(tapsellPlusAdModel);
        }

        @Override
        public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
            isRewardGranted = true; // جایزه داده شده
            Toast.makeText(zzz.this, "جایزه2", Toast.LENGTH_LONG).show();
            super.onRewarded(tapsellPlusAdModel);

        }


        @Override
        public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
            super.onError(tapsellPlusErrorModel);
        }
    });

}

    @Override
    public void error(String message) {
    }
        });

    }

    private void requestInterstitialAd() {
        TapsellPlus.requestInterstitialAd(this, ZONE_ID_INTERSTITIAL_VIDEO, new AdRequestCallback() {
@Override
public void response(TapsellPlusAdModel adModel) {
    super.response(adModel);
    interstitialVideoResponseId = adModel.getResponseId();
    TapsellPlus.showInterstitialAd(zzz.this, interstitialVideoResponseId, new AdShowListener() {
        @Override
        public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
            super.onOpened(tapsellPlusAdModel);
        }

        @Override
        public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
            super.onClosed(tapsellPlusAdModel);
        }

        @Override
        public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
            super.onError(tapsellPlusErrorModel);
        }
    });
}

    @Override
    public void error(String message) {
    }
        });

    }


    /**
     * Shows the ad through adHolder, so it appears in nativeBannerContainer. Its id is kept so
     * that onDestroy can destroy the native banner.
     */
    private void requestNativeAd() {
        TapsellPlus.requestNativeAd(this, ZONE_ID_NATIVE, new AdRequestCallback() {
@Override
public void response(TapsellPlusAdModel adModel) {
    super.response(adModel);
    nativeBannerResponseId = adModel.getResponseId();
    TapsellPlus.showNativeAd(zzz.this, nativeBannerResponseId, adHolder, new AdShowListener() {
        @Override
        public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
            super.onOpened(tapsellPlusAdModel);
        }

        @Override
        public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
            super.onError(tapsellPlusErrorModel);
        }
    });
}

    @Override
    public void error(String message) {
    }
        });
    }

    private void requestNativeVideoAd() {
        // A new video holder is built on every response, using the SDK's content and app-install
        // templates and targeting nativeVideoContainer. The only code here that empties that
        // container is removeAd.
        TapsellPlus.requestNativeVideo(this, ZONE_ID_NATIVE_VIDEO, new AdRequestCallback() {
@Override
public void response(TapsellPlusAdModel adModel) {
    nativeVideoResponseId = adModel.getResponseId();
    TapsellPlusVideoAdHolder videoAdHolder = new TapsellPlusVideoAdHolder.Builder()
            .setContentViewTemplate(ir.tapsell.sdk.R.layout.tapsell_content_video_ad_template)
            .setAppInstallationViewTemplate(ir.tapsell.sdk.R.layout.tapsell_app_installation_video_ad_template)
            .setAdContainer((ViewGroup) findViewById(R.id.nativeVideoContainer)).build();
    TapsellPlus.showNativeVideo(zzz.this, nativeVideoResponseId, videoAdHolder, new AdShowListener() {
        @Override
        public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {

        }

        @Override
        public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {

        }
    });

}

    @Override
    public void error(String message) {
    }
        });
    }

    /**
     * Removes every child view from nativeVideoContainer. The toast branch runs only if the
     * current layout has no view with that id.
     */
    private void removeAd() {
        ViewGroup adContainer = findViewById(R.id.nativeVideoContainer);
        if (adContainer != null) {
            adContainer.removeAllViews();
        } else {
            Toast.makeText(this, "View does not exist", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases only the banners whose request succeeded, using the stored ids. Both calls run
     * before super.onDestroy, while bannerContainer can still be found.
     */
    @Override
    protected void onDestroy() {
        if (standardBannerResponseId != null) {
            destroyStandardBannerAdd();
        }
        if (nativeBannerResponseId != null) {
            destroyNativeBanner();
        }
        super.onDestroy();
    }

    private void destroyStandardBannerAdd() {
        // Looks bannerContainer up again instead of caching it; it has to be the same container
        // the banner was shown in.
        TapsellPlus.destroyStandardBanner(zzz.this, standardBannerResponseId, findViewById(R.id.bannerContainer));
    }

    private void destroyNativeBanner() {
        TapsellPlus.destroyNativeBanner(zzz.this, nativeBannerResponseId);
    }
}
