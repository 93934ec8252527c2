// Stand-in for Google Mobile Ads' AdRequest (play-services-ads can't serve ads here). a() is the
// request in the form the internal loaders take (obfuscated zza()).
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest a() {
        return this;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
