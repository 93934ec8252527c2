/*
 * Wraps ViewPager so swiping can be switched off. While pagingEnabled is false, both touch hooks
 * return false, so the pager neither intercepts nor handles touches and its children receive them
 * instead.
 */
package com.selmerio.live.Main_Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class Custom_ViewPager extends ViewPager {

    /**
     * Starts true, which gives normal ViewPager behaviour until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public Custom_ViewPager(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public  void  setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
