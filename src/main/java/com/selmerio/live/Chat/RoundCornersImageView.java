/*
 * An ImageView that clips its drawing to a rounded rectangle covering the whole view, with a fixed
 * corner radius.
 */
package com.selmerio.live.Chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class RoundCornersImageView extends ImageView {

    /**
     * This is the only constructor and it needs an AttributeSet, so the view is meant to be
     * inflated from XML.
     */
    public RoundCornersImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current width and height, so the clip follows
        // size changes. The 15.0f radius is in canvas pixels and is not scaled by screen density.
        Path path = new Path();
        float radius = 15.0f; // Adjust the corner radius as needed
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw paints the image. Clipping afterwards would
        // leave the corners square.
        canvas.clipPath(path);
        super.onDraw(canvas);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        return super.setFrame(l, t, r, b);
    }
}
