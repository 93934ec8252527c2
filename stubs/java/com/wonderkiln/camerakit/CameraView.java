// Stand-in for CameraKit's CameraView (com.wonderkiln.camerakit), which is not served here. There is
// no camera: o() = start, p() = stop, r() = toggleFacing, j(callback) = captureImage, which hands
// back a generated bitmap of the view's size, one solid colour per facing; a video is an MP4 without tracks.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0, FACING_FRONT = 1;

    private int facing = FACING_BACK;
    private int flash;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** start: no device to open. */
    public void o() {
    }

    /** stop */
    public void p() {
    }

    /** toggleFacing */
    public int r() {
        facing = facing == FACING_BACK ? FACING_FRONT : FACING_BACK;
        return facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public CameraProperties getCameraProperties() {
        return new CameraProperties(60f, 45f);
    }

    /** captureVideo: starts a recording into the file (no frames here, see stopVideo). */
    public void captureVideo(java.io.File file) {
        videoFile = file;
    }

    /** stopVideo: writes the recording as an MP4 holding no tracks (its file-type box only). */
    public void stopVideo() {
        if (videoFile == null) return;
        videoFile.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(videoFile)) {
            out.write(new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'});
        } catch (java.io.IOException e) {
            videoFile.delete();
        }
        videoFile = null;
    }

    private java.io.File videoFile;

    /** captureImage: the image reaches the callback on the main thread. */
    public void j(g_2<i_2> callback) {
        int width = getWidth() > 0 ? getWidth() : 480;
        int height = getHeight() > 0 ? getHeight() : 640;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(facing == FACING_BACK ? Color.DKGRAY : Color.LTGRAY);
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new i_2(bitmap)));
    }
}
