/*
 * Holds the item, player, layout, list position and owning fragment of one video cell. Every touch
 * goes through a GestureDetector, and its ContestGestureListener reads these fields back.
 */
package app.contest;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import x9.z0_2;

class ContestTouchListener implements View.OnTouchListener {


    final VideoItem item;
    final z0_2 player;
    final RelativeLayout layout;
    final int position;
    private GestureDetector gestureDetector;
    final HomeFragment fragment;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true claims the whole stream, including ACTION_DOWN, which the detector needs
        // before it can report taps, flings or long presses.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    ContestTouchListener(HomeFragment fragment, VideoItem item, z0_2 player, RelativeLayout layout, int position) {
        this.fragment = fragment;
        this.item = item;
        this.player = player;
        this.layout = layout;
        this.position = position;
        gestureDetector = new GestureDetector(fragment.appContext, new ContestGestureListener(this));
    }
}
