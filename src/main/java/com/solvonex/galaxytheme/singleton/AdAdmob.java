/*
 * Loads one interstitial ad for the ad unit in Config.ADMOB_INTERNAL_ID and shows it as soon as it
 * has loaded. A failed load is only logged, and nothing retries it.
 */
package com.solvonex.galaxytheme.singleton;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvonex.galaxytheme.utils.Config;

public class AdAdmob {
    /**
     * Used only as the context for loading; where the ad is shown comes from FullscreenAd's
     * argument.
     */
    private final Activity activity;

    public AdAdmob(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads an interstitial and shows it over the given activity once it has loaded.
     */
    public void FullscreenAd(Activity activity) {
        InterstitialAd.load(this.activity, Config.ADMOB_INTERNAL_ID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // This is the method's parameter, not the field, so the ad appears over
                        // whatever activity was passed in.
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.w("AdAdmob", error.getMessage());
                    }
                });
    }
}
