// Stand-in for SimpleRatingBar's BaseRatingBar (obfuscated com.willy.ratingbar.b_2), which is not
// served here: the platform RatingBar, reporting rating changes to an OnRatingChangeListener.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class b_2 extends RatingBar {

    public interface OnRatingChangeListener {
        void onRatingChange(b_2 ratingBar, float rating, boolean fromUser);
    }

    public b_2(Context context) {
        super(context);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        setOnRatingBarChangeListener((bar, rating, fromUser) -> listener.onRatingChange(this, rating, fromUser));
    }
}
