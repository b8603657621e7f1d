// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service that loads no ads.
// Every load answers that no ad was found.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad for " + adUnitId + ": the ads stand-in loads none"));
    }

    public abstract void show(Activity activity);
}
