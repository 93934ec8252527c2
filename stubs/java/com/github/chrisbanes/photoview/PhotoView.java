// Stand-in for PhotoView (com.github.chrisbanes.photoview), which is not served here: a plain
// ImageView (no pinch zoom) that layouts inflate and image loaders draw into.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
