/*
 * Turns gestures found by VideoTouchListener's GestureDetector into actions on the activity it
 * reaches through touchListener. A double tap toggles the like with a heart animation, a long
 * press opens the options dialog, and a single tap switches the player between w(true) and
 * w(false) based on h(). Every action reads touchListener.activity's player and currentVideo, so
 * onCreate and setupPlayer must have set them.
 */
package com.selmerio.live.Clips;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.creators.ToastUtils;
import app.common.Constants;

// Gesture handling for the player view
class WatchVideos_F_clips_Old$VideoTouchListener$VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WatchVideos_F_clips_Old$VideoTouchListener touchListener;

    WatchVideos_F_clips_Old$VideoTouchListener$VideoGestureListener(WatchVideos_F_clips_Old$VideoTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // This is the same h() test as onSingleTapUp: when it is false the player gets w(true)
        // before the like is handled, whether or not the user is logged in.
        if (!touchListener.activity.player.h()) {
            touchListener.activity.player.w(true);
        }
        if (Constants.prefs.getBoolean("is_login", false)) {
            // The animation runs before toggleLike, so showLikeAnimation picks its icon from the
            // state before the toggle.
            touchListener.activity.showLikeAnimation(touchListener.activity.currentVideo, touchListener.layout, e);
            touchListener.activity.toggleLike(touchListener.activity.currentVideo);
        } else {
            ToastUtils.makeText(touchListener.activity.context, "Please Login into ", 0).show();
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        // The fling is always reported as handled, and no other action is taken.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // The static accessor is used because showVideoOptions is private; the clip's owner gets
        // the four-item dialog.
        WatchVideos_F_clips_Old.accessShowVideoOptions(touchListener.activity, touchListener.activity.currentVideo);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        // A single tap alternates: when h() is false the player gets w(true), when it is true it
        // gets w(false), and both paths consume the event.
        if (!touchListener.activity.player.h()) {
            touchListener.activity.player.w(true);
            return true;
        } else {
            touchListener.activity.player.w(false);
            return true;
        }
    }

}
