/*
 * Gson-read SDK settings: a sentry URL, a stack-trace flag and an ad request debounce time; the
 * first two can also be set after loading.
 */
package ir.tapsell.plus.model;

import com.google.gson.annotations.SerializedName;

public class SdkConfigurationModel {

    @SerializedName("sentryUrl")
    private String sentryURL;

    @SerializedName("stackTraceEnable")
    private boolean stackTraceEnabled;

    /**
     * Stays 200 when the key is absent, since Gson keeps the initializer through the implicit
     * no-arg constructor.
     */
    @SerializedName("adRequestDebounceTime")
    private long adRequestDebounceTime = 200;

    public long getAdRequestDebounceTime() {
        return adRequestDebounceTime;
    }

    public String getSentryURL() {
        return sentryURL;
    }

    public boolean isStackTraceEnabled() {
        return stackTraceEnabled;
    }

    public void setSentryURL(final String sentryURL) {
        this.sentryURL = sentryURL;
    }

    public void setStackTraceEnabled(final boolean stackTraceEnabled) {
        this.stackTraceEnabled = stackTraceEnabled;
    }
}
