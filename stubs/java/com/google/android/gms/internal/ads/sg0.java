// Stand-in for Google Mobile Ads' internal error reporter (obfuscated sg0; play-services-ads is
// not used here): a(error, tag) logs the error instead of reporting it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class sg0 {
    public static sg0 c(Context context) {
        return new sg0();
    }

    public void a(Throwable error, String tag) {
        Log.w("Ads", tag, error);
    }
}
