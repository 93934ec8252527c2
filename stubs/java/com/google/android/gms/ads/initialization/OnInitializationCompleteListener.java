// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (play-services-ads can't serve
// ads here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
