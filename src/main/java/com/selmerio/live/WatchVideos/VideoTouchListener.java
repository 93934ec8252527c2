/*
 * setupPlayer builds one of these for each page it sets up. It feeds every touch on that page's
 * PlayerView to a GestureDetector driven by VideoGestureListener, and holds the owner, video,
 * player, position and layout that the listener reads.
 */
package com.selmerio.live.WatchVideos;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.contest.VideoItem;

import x9.z0_2;

class VideoTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;
    final WatchVideos_F owner;
    final VideoItem video;
    final z0_2 player;
    final int position;
    final RelativeLayout layout;

    VideoTouchListener(WatchVideos_F owner, VideoItem video, z0_2 player, int position, RelativeLayout mainlayout) {
        this.owner = owner;
        this.video = video;
        this.player = player;
        this.position = position;
        this.layout = mainlayout;
        // One detector per page listener. It tracks taps across events, so it must see the page's
        // whole stream of touch events.
        gestureDetector = new GestureDetector(owner.context, new VideoGestureListener(this));
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        // Always returns true, so every touch is consumed and the gesture detector alone decides
        // what happens.
        return true;
    }
}
