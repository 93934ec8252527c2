/*
 * Turns gestures on one feed page's PlayerView into actions on WatchVideos_F. It reads the page's
 * video, player, position and layout from the VideoTouchListener that created it. A tap calls w on
 * the activity's player, and a double tap does the same and also likes the video. A long press
 * opens the options dialog, and a leftward fling opens the uploader's profile.
 */
package com.selmerio.live.WatchVideos;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import app.common.Constants;
import app.creators.ToastUtils;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final VideoTouchListener touchListener;

    VideoGestureListener(VideoTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        // h() is asked of the player bound to this page, while w is called on owner.player, the
        // one set by the latest setupPlayer. If h() is false, w(true) is called; if true,
        // w(false).
        if (!touchListener.player.h()) {
            touchListener.owner.player.w(true);

        } else {
            touchListener.owner.player.w(false);
        }
        // Returns true so the tap counts as handled.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        touchListener.owner.showVideoOptions(touchListener.video);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Calls w(true) only when h() is false; it never calls w(false), unlike the single tap.
        if (!touchListener.player.h()) {
            touchListener.owner.player.w(true);
        }
        // Only a logged-in user can like. The animation runs before toggleLike, so its icon
        // reflects the liked value from before the flip.
        if (Constants.prefs.getBoolean("is_login", false)) {
            Log.d("Like_Video", "onDoubleTap: " + touchListener.video.liked + " pos:" + touchListener.position + " video_id:" + touchListener.video.videoId);
            Log.d("Like_Video", "onDoubleTap: " + touchListener.owner.videos.get(touchListener.position).liked + " pos:" + touchListener.position + " video_id:" + touchListener.owner.videos.get(touchListener.position).videoId);
            touchListener.owner.showLikeAnimation(touchListener.video, touchListener.layout, e);
            touchListener.owner.toggleLike(touchListener.position, touchListener.video);
        } else {
            ToastUtils.makeText(touchListener.owner.context, "Please Login into ", Toast.LENGTH_SHORT).show();
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        // deltaX is start x minus end x, so it is positive when the finger moved left. A fling
        // from x=600 to x=200 gives 400 and opens the profile. From 200 to 600 gives -400 and is
        // ignored, as is any distance of 1000 or more.
        float deltaX = e1.getX() - e2.getX();
        if (Math.abs(deltaX) > 100 && (Math.abs(deltaX) < 1000)) {
            if (deltaX > 0.0f) {
                // Calls the activity's onPause body directly. That calls w(false) on the player
                // and clears the keyboard observer before the profile fragment replaces the feed.
                touchListener.owner.onPause();
                touchListener.owner.openUserProfile(touchListener.video, true);
            }
        }
        return true;
    }
}
