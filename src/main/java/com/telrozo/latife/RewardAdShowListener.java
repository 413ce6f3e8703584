/*
 * Follows one Tapsell SDK rewarded ad shown by AdRequestListener and reaches the activity through
 * owner.owner. It clears the shared rewarded flag when the ad opens and shows a toast on error.
 * Once a video finishes, it sets the flag, shows a success toast and queues the object built from
 * zcoinUpUrl.
 */
package com.telrozo.latife;

import android.widget.Toast;

import ir.tapsell.plus.df;
import ir.tapsell.plus.kn;
import ir.tapsell.plus.yn;
import ir.tapsell.sdk.TapsellAdShowListener;

class RewardAdShowListener extends TapsellAdShowListener {
    final AdRequestListener owner;

    public RewardAdShowListener(AdRequestListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened() {
        // Clearing the flag here means a reward from an earlier ad cannot carry over into this
        // one.
        owner.owner.activity.rewarded = false;
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onError(String errorMessage) {
        // The toast only reports the failure; the rewarded flag is left as it is.
        Toast.makeText(owner.owner.activity, "خطا", Toast.LENGTH_LONG).show(); // پیغام خطا!
    }

    @Override
    public void onRewarded(boolean completed) {
        // Runs only for a completed video; zcoinUpUrl is empty if the startup database read
        // failed.
        if (!completed) return;
        // The flag is set before the request is queued, so it reads true even if the server
        // request later fails.
        owner.owner.activity.rewarded = true;
        Toast.makeText(owner.owner.activity, "زد کوین دریافت شد!", Toast.LENGTH_LONG).show(); // پیغام موفقیت!

        // ارسال درخواست افزایش سکه
        yn request = new yn(owner.owner.activity,
                owner.owner.activity.zcoinUpUrl,
                new df(owner.owner.activity, 11 ),
                new kn(7),
                4
                );
        // requestQueue is created in xxx.onCreate; this call depends on that setup having
        // finished.
        owner.owner.activity.requestQueue.a(request);
    }
}
