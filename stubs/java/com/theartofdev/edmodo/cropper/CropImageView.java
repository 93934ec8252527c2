// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), which is not
// served here: an ImageView holding a bitmap and a crop rectangle (the whole image unless
// setCropRect asks for another). o(degrees) = rotateImage; b_2 = CropResult.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, b_2 result);
    }

    /** CropResult: the cropped bitmap, or the saved file's uri, or the error. */
    public static class b_2 {
        final Bitmap bitmap;
        final Uri uri;
        final Exception error;
        final Rect cropRect;

        b_2(Bitmap bitmap, Uri uri, Exception error, Rect cropRect) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.cropRect = cropRect;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        @Override
        public String toString() {
            return "CropResult{rect=" + cropRect + ", uri=" + uri + ", error=" + error + "}";
        }
    }

    private Bitmap bitmap;
    private final Rect cropRect = new Rect();
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) cropRect.set(0, 0, bm.getWidth(), bm.getHeight());
        super.setImageBitmap(bm);
    }

    /** Sets the crop rectangle in image pixels; it is kept within the image. */
    public void setCropRect(Rect rect) {
        cropRect.set(rect);
        if (bitmap != null && !cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    /** rotateImage: turns the image by the degrees given; the crop rectangle becomes the whole image. */
    public void o(int degrees) {
        if (bitmap == null) return;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect.isEmpty()) return null;
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /** Crops and hands the result to the listener on the main thread. */
    public void getCroppedImageAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap cropped = getCroppedImage();
            if (listener != null) listener.onCropImageComplete(this, new b_2(cropped, null, null, new Rect(cropRect)));
        });
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }
}
