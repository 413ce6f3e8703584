/*
 * Stand-in for the ad SDK's native video holder: the templates and the container that
 * TapsellPlusManager's stand-in shows a native video ad in.
 */
package ir.tapsell.plus;

import android.view.ViewGroup;

public class TapsellPlusVideoAdHolder {
    final int contentViewTemplate;
    final ViewGroup adContainer;

    private TapsellPlusVideoAdHolder(int contentViewTemplate, ViewGroup adContainer) {
        this.contentViewTemplate = contentViewTemplate;
        this.adContainer = adContainer;
    }

    public static class Builder {
        private int contentViewTemplate;
        private ViewGroup adContainer;

        public Builder setContentViewTemplate(int template) {
            contentViewTemplate = template;
            return this;
        }

        /** The app-install template is not shown: the stand-in has no app-install ads. */
        public Builder setAppInstallationViewTemplate(int template) {
            return this;
        }

        public Builder setAdContainer(ViewGroup container) {
            adContainer = container;
            return this;
        }

        public TapsellPlusVideoAdHolder build() {
            return new TapsellPlusVideoAdHolder(contentViewTemplate, adContainer);
        }
    }
}
