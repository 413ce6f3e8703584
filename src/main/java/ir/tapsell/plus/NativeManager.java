/*
 * Builds native-ad views and drives them. Builder takes a parent view and a layout resource, and
 * packs fixed resource ids into a ViewIds. The ids cover the title, description, images, logo,
 * call-to-action, sponsored label, rating and clickable area. Builder hands all of this to a new
 * NativeBannerController to inflate. The static helpers then forward a loaded ad to that
 * controller through an AdHolder, so inflateTemplate must have run first.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAd;

import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

public abstract class NativeManager {

    /**
     * Plain id bundle passed to NativeBannerController.inflate. Its fields are package-private and
     * stay 0 until makeIds fills them.
     */
    static class ViewIds {
        int titleId;
        int descriptionId;
        int bannerId;
        int mediaId;
        int logoId;
        int ctaButtonId;
        int sponsoredId;
        int rateBarId;
        int clickableId;
    }

    public static class Builder implements NoProguard {
        private ViewGroup parentView;
        /**
         * Layout resource to inflate. It stays 0 if setContentViewTemplate is never called.
         */
        private int contentViewTemplate;
        private final int titleId = R.id.tapsell_nativead_title;
        private final int descriptionId = R.id.tapsell_nativead_description;
        private final int bannerId = R.id.tapsell_nativead_banner;
        private final int mediaId = R.id.tapsell_nativead_banner_admob;
        private final int logoId = R.id.tapsell_nativead_logo;
        private final int ctaButtonId = R.id.tapsell_nativead_cta;
        private final int sponsoredId = R.id.tapsell_nativead_sponsored;
        private final int rateBarId = R.id.tapsell_nativead_rating;
        private final int clickableId = R.id.tapsell_nativead_cta_view;

        /**
         * Copies the fixed ids into a fresh ViewIds on each call, so callers never share one
         * instance.
         */
        private ViewIds makeIds() {
            ViewIds viewIds = new ViewIds();
            viewIds.logoId = logoId;
            viewIds.bannerId = bannerId;
            viewIds.mediaId = mediaId;
            viewIds.titleId = titleId;
            viewIds.descriptionId = descriptionId;
            viewIds.ctaButtonId = ctaButtonId;
            viewIds.sponsoredId = sponsoredId;
            viewIds.rateBarId = rateBarId;
            viewIds.clickableId = clickableId;
            return viewIds;
        }

        /**
         * Reads parentView and contentViewTemplate as they stand, so call the setters first. If
         * they were never set, null and 0 go to inflate.
         */
        public NativeBannerController inflateTemplate(Context context) {
            return new NativeBannerController(context)
                    .inflate(
                            LayoutInflater.from(context),
                            parentView,
                            contentViewTemplate,
                            makeIds()
                    );
        }

        public Builder setContentViewTemplate(int contentViewTemplate) {
            this.contentViewTemplate = contentViewTemplate;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }
    }

    /**
     * Needs a holder made from a NativeBannerController. A holder made from a banner view manager
     * has a null nativeManager here.
     */
    public static void bindNativeAd(AdHolder adHolder, NativeAd nativeAd) {
        adHolder.nativeManager.bind(nativeAd);
    }

    public static void showNativeBanner(Activity activity, AdHolder adHolder, String adId, TapsellNativeBanner tapsellNativeBanner) {
        adHolder.nativeManager.show(activity, tapsellNativeBanner, adHolder, adId);
    }

}
