// Stand-in for CameraKit's CameraKitImage (obfuscated com.wonderkiln.camerakit.i_2), not served here.
package com.wonderkiln.camerakit;

import android.graphics.Bitmap;

public class i_2 {
    private final Bitmap bitmap;

    public i_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** getBitmap */
    public Bitmap e() {
        return bitmap;
    }
}
