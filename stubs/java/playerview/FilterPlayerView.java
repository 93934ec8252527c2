package playerview;

import android.content.Context;
import android.widget.FrameLayout;

import glfilter.GlFilter;
import x9.z0_2;

/**
 * Stand-in for ExoPlayerFilter's EPlayerView (renamed playerview.FilterPlayerView), a GL view
 * that draws the player's video through a filter. Nothing is drawn here: a plain FrameLayout
 * holding the player and the filter it is given.
 */
public class FilterPlayerView extends FrameLayout {
    private z0_2 player;
    private GlFilter glFilter;

    public FilterPlayerView(Context context) {
        super(context);
    }

    public FilterPlayerView setPlayer(z0_2 player) {
        this.player = player;
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    /** GLSurfaceView.onResume: no render thread to resume here. */
    public void onResume() {
    }

    /** GLSurfaceView.onPause: no render thread to pause here. */
    public void onPause() {
    }
}
