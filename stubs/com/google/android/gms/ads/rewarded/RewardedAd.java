/*
 * Stand-in for Google Mobile Ads' rewarded ad (no ad network here). A load fails with "No fill"
 * unless a test's own call to makeAvailable(reward) has put one ad in stock; showing that ad tells
 * the callback it was shown, hands the reward over and dismisses it.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static RewardItem available;

    private final RewardItem reward;
    private FullScreenContentCallback callback;

    private RewardedAd(RewardItem reward) {
        this.reward = reward;
    }

    /** For tests only: the next load fills with this reward. */
    public static void makeAvailable(RewardItem reward) {
        available = reward;
    }

    /**
     * The context, ad unit id and request are ignored here; only a reward stocked by makeAvailable
     * decides whether the load fills.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
        final RewardItem reward = available;
        available = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (reward == null) {
                    callback.onAdFailedToLoad(new LoadAdError("No fill."));
                } else {
                    callback.onAdLoaded(new RewardedAd(reward));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is ignored here; the real ad is shown full-screen over it.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdShowedFullScreenContent();
                listener.onUserEarnedReward(reward);
                if (callback != null) callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
