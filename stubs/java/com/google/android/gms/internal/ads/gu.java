// Stand-in for Google Mobile Ads' internal app-open ad request (obfuscated gu; play-services-ads
// can't serve ads here): a() ends, on the main thread, in "no fill" for its callback.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.openad.AppOpenAd;

public class gu {
    private final AppOpenAd.AppOpenAdLoadCallback callback;

    public gu(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAd.AppOpenAdLoadCallback callback) {
        this.callback = callback;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
    }
}
