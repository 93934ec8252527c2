package com.selmerio.live.Video_Recording;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame the preview screen adds its filter player view to. */
public class MovieWrapperView extends FrameLayout {
    public MovieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
