/*
 * Maps gestures on one video item to actions on its HomeFragment. A double tap likes the item, a
 * leftward fling opens its user profile, a long press opens more options, and a single tap
 * switches playback. Every handler reads the item, layout, position, player and fragment through
 * the ContestTouchListener passed in. Playback changes are also recorded in fragment.playerPaused.
 */
package app.contest;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import app.common.Constants;
import app.creators.ToastUtils;

class ContestGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * All state is read through this shared touch listener; none is copied here.
     */
    final ContestTouchListener touchListener;

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // When h() is false, this takes the same branch as a single tap: it clears playerPaused
        // and calls w(true). A double tap never takes the other branch.
        if (!touchListener.player.h()) {
            touchListener.fragment.playerPaused = false;
            touchListener.fragment.player.w(true);
        }
        // Liking needs the stored is_login flag; a missing key counts as logged out, so only the
        // toast is shown.
        if (Constants.prefs.getBoolean("is_login", false)) {
            touchListener.fragment.showLikeAnimation(touchListener.item, touchListener.layout, e);
            touchListener.fragment.toggleShotLike(touchListener.position, touchListener.item);
        } else {
            ToastUtils.makeText(touchListener.fragment.appContext, "Please Login into app", Toast.LENGTH_SHORT).show();

        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        // A positive d means the finger moved left. Example: x going from 500 to 300 gives d =
        // 200, which lies inside the open range 100 to 1000, so the profile opens; 500 to 700
        // gives -200 and nothing happens.
        float d = e1.getX() - e2.getX();
        float abs = Math.abs(d);
        if (abs > 100 && abs < 1000) {
            if (d > 0) {
                touchListener.fragment.openUserProfile(touchListener.item, true);
            }
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

        super.onLongPress(e);
        touchListener.fragment.showMoreOptions(touchListener.item, true);


    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        if (!touchListener.player.h()) {
            touchListener.fragment.playerPaused = false;
            touchListener.fragment.player.w(true);
        } else {
            touchListener.fragment.playerPaused = true;
            touchListener.fragment.player.w(false);
        }
        return true;
    }

    ContestGestureListener(ContestTouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
