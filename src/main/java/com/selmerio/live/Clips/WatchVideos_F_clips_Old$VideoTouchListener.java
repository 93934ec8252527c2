/*
 * Feeds every touch on the player view into one GestureDetector, built in the constructor and
 * reused for all events, whose VideoGestureListener acts on the activity. The layout kept here is
 * the container where double-tap heart images are added.
 */
package com.selmerio.live.Clips;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

// Touch listener for handling video gestures
class WatchVideos_F_clips_Old$VideoTouchListener implements View.OnTouchListener {
    final WatchVideos_F_clips_Old activity;
    final RelativeLayout layout;
    private GestureDetector gestureDetector;

    WatchVideos_F_clips_Old$VideoTouchListener(WatchVideos_F_clips_Old activity, RelativeLayout relativeLayout) {
        this.activity = activity;
        layout = relativeLayout;
        gestureDetector = new GestureDetector(activity.context, new WatchVideos_F_clips_Old$VideoTouchListener$VideoGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view. Returning false on the down event would stop later events, and the
        // detector could not recognize taps, flings or long presses.
        return true;
    }
}
