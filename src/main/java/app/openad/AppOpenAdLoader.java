/*
 * Stores the context, ad unit id, request, orientation and load callback so that run() can later
 * start an app open ad load with them.
 */
package app.openad;

import android.content.Context;

import com.google.android.gms.internal.ads.gu;
import com.google.android.gms.internal.ads.sg0;

import com.google.android.gms.ads.AdRequest;

/**
 * A runnable that loads an app open ad.
 */
public final class AppOpenAdLoader implements Runnable {
    public final String adUnitId;
    public final Context context;
    public final int orientation;
    public final AdRequest requestFactory;
    public final AppOpenAd.AppOpenAdLoadCallback callback;

    public AppOpenAdLoader(Context context, String adUnitId, AdRequest adRequest, int orientation, AppOpenAd.AppOpenAdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = adRequest;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // An IllegalStateException thrown while building or starting the load is caught and passed
        // on with the context and the label "AppOpenAd.load". It therefore never escapes run().
        try {
            new gu(this.context, this.adUnitId, this.requestFactory.a(), this.orientation, this.callback).a();
        } catch (IllegalStateException e) {
            sg0.c(this.context).a(e, "AppOpenAd.load");
        }
    }
}
