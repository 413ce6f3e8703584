/*
 * Uses the activity's rewarded flag to tell whether the user watched long enough. The flag is
 * cleared on open and set on reward, and it is checked on close. Example: open then close gives a
 * toast; open, reward, close gives no toast. RewardAdShowListener uses the same flag on the same
 * activity.
 */
package com.telrozo.latife;

import android.widget.Toast;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

class RewardedShowListener extends AdShowListener {
    final RewardedRequestCallback owner;

    public RewardedShowListener(RewardedRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
        // The flag is reset before the base call so that each new ad starts out unrewarded.
        owner.activity.rewarded = false;
        super.onOpened(tapsellPlusAdModel);
    }

    @Override
    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
        owner.activity.rewarded = true;
        // Every reward event shows this toast.
        Toast.makeText(owner.activity,
                "جایزه2",
                Toast.LENGTH_LONG).show();
        super.onRewarded(tapsellPlusAdModel);
    }

    @Override
    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
        super.onError(tapsellPlusErrorModel);
    }

    @Override
    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
        // The check reads the flag as it stands when the ad closes, so a reward event that arrives
        // after the close does not stop this toast.
        if (!owner.activity.rewarded) {
            Toast.makeText(owner.activity,
                    " وسط تبلیغ خارج شدید",
                    Toast.LENGTH_LONG).show();
        }
        super.onClosed(tapsellPlusAdModel);
    }
}
