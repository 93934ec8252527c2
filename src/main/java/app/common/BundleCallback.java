package app.common;

import android.os.Bundle;

/** Hands a screen's result back to the one that opened it. */
public interface BundleCallback {
    void onResult(Bundle bundle);
}
