// Stand-in for CameraKit's CameraKitEventCallback (obfuscated com.wonderkiln.camerakit.g_2), not served here.
package com.wonderkiln.camerakit;

public interface g_2<T> {
    /** callback */
    void a(T event);
}
