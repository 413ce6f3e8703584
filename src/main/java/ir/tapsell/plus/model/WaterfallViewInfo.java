/*
 * One report entry for a waterfall step: response time, ad network, status, and an optional
 * message and error code; the class has no getters, so only Gson reads it.
 */
package ir.tapsell.plus.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class WaterfallViewInfo {
    @SerializedName("responseTime")
    private long responseTime;
    @SerializedName("adnet")
    private AdNetworkEnum adnet;
    @SerializedName("message")
    private String message;
    @SerializedName("errorCode")
    private Integer errorCode;
    @SerializedName("status")
    private WaterfallItemStatus status;

    /**
     * Setters are private, so only the nested builder can fill an instance.
     */
    private void setAdnet(AdNetworkEnum adnet) {
        this.adnet = adnet;
    }

    private void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    private void setStatus(WaterfallItemStatus status) {
        this.status = status;
    }

    /**
     * Requires response time, network and status through aWaterfallViewInfo; message and errorCode
     * are optional and stay null unless set. For example, aWaterfallViewInfo(350,
     * AdNetworkEnum.AD_MOB, WaterfallItemStatus.RequestError).withErrorCode(3).build() yields an
     * entry with message null and errorCode 3.
     */
    public static final class WaterfallViewInfoBuilder {
        private final long responseTime;
        private final AdNetworkEnum adnet;
        private final WaterfallItemStatus status;
        private String message;
        private Integer errorCode;

        /**
         * Private, so builders come only from the static factory.
         */
        private WaterfallViewInfoBuilder(long responseTime, AdNetworkEnum adnet, WaterfallItemStatus status) {
            this.responseTime = responseTime;
            this.adnet = adnet;
            this.status = status;
        }

        public static WaterfallViewInfoBuilder aWaterfallViewInfo(long responseTime, AdNetworkEnum adnet, WaterfallItemStatus status) {
            return new WaterfallViewInfoBuilder(responseTime, adnet, status);
        }

        /**
         * Each with-method returns the builder itself, so calls chain; calling one twice keeps the
         * last value.
         */
        public WaterfallViewInfoBuilder withErrorCode(@Nullable Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public WaterfallViewInfoBuilder withMessage(@Nullable String message) {
            this.message = message;
            return this;
        }

        @NonNull
        public WaterfallViewInfo build() {
            // Each build call makes a new entry, so one builder can produce several entries that
            // share the same required values.
            WaterfallViewInfo waterfallViewInfo = new WaterfallViewInfo();
            waterfallViewInfo.setResponseTime(responseTime);
            waterfallViewInfo.setAdnet(adnet);
            waterfallViewInfo.setMessage(message);
            waterfallViewInfo.setErrorCode(errorCode);
            waterfallViewInfo.setStatus(status);
            return waterfallViewInfo;
        }
    }
}
