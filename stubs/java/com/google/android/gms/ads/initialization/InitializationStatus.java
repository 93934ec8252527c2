// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads can't serve ads here):
// no ad network adapter is ready.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
