// Stand-in for Google Mobile Ads' AppOpenAd (play-services-ads can't serve ads here; the app keeps
// its loader beside it in app.openad). No app-open ad is ever loaded.
package app.openad;

import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
