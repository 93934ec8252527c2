/*
 * Smooth-scrolls a RecyclerView along a direction set by the caller. Once the target view is
 * found, it scrolls horizontally far enough to show it and vertically by a fixed velocity step,
 * with speedFactor scaling the duration and a decelerating interpolator easing it.
 */
package recycler;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FlingSmoothScroller extends LinearSmoothScroller {

    private float speedFactor = 1.0f;
    private int velocity = 100;
    private boolean useFixedDistance = false;
    private boolean reversed = false;
    private int fixedDistance = 0;
    private int offset = 0;
    private PointF direction = new PointF();

    public FlingSmoothScroller(Context context) {
        super(context);
    }

    /**
     * The result is passed on as a snap preference, not a pixel count; when useFixedDistance is
     * off, it follows the horizontal sign of the scroll vector.
     */
    private int resolveDistance() {
        if (useFixedDistance)
            return fixedDistance;
        return getHorizontalSnapPreference();
    }

    public void setVelocity(int velocity) {
        this.velocity = velocity;
    }

    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    public void setDirection(PointF direction) {
        this.direction = direction;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return this.direction;
    }

    /**
     * Time grows linearly with pixels: a speedFactor of 2.0 turns 300 px into 150 ms.
     */
    @Override
    protected int calculateTimeForScrolling(int dt) {
        // This should give a constant speed scroll  ( regardless of view dimensions )
        return (int) Math.ceil(Math.abs(dt) / speedFactor);
    }

    /**
     * A direction.y above zero yields a vertical scroll of +velocity, and anything else yields
     * -velocity. The duration uses the diagonal length, so a dt of 30 and a velocity of 40 give 50
     * px, and a time of zero leaves the action unchanged.
     */
    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        final int dt = calculateDxToMakeVisible(targetView, resolveDistance());
        final int dy = this.direction.y > 0.0f ? -velocity : velocity;
        final int time = calculateTimeForDeceleration((int) Math.sqrt((dt * dt) + (dy * dy)));
        if (time > 0)
            action.update(-dt, -dy, time, new DecelerateInterpolator(2.0f));
    }
}
