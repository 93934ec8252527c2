// Stand-in for CameraKit's CameraProperties (com.wonderkiln.camerakit), which is not served here.
package com.wonderkiln.camerakit;

public class CameraProperties {
    /** verticalViewingAngle */
    public final float a;
    /** horizontalViewingAngle */
    public final float b;

    public CameraProperties(float verticalViewingAngle, float horizontalViewingAngle) {
        a = verticalViewingAngle;
        b = horizontalViewingAngle;
    }
}
