/*
 * Lets a swipe-to-refresh container pass horizontal drags through to its child views. The press
 * position is remembered on ACTION_DOWN, and any later move that has travelled sideways past the
 * system touch slop is not intercepted.
 */
package com.selmerio.live.Home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
    private int touchSlop;
    private float downX;
    public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled slop is in pixels for this device's density, so the threshold matches
        // ordinary drag detection.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the x coordinate is kept, because vertical travel is still judged by the
                // parent's own logic.
                downX = MotionEvent.obtain(ev).getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Horizontal drags beyond the touch slop are left to the children.
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
