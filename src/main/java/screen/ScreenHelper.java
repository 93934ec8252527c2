/*
 * Reports the soft keyboard's height by comparing the decor view's full height with the visible
 * window frame on each global layout. start registers the listener once, onGlobalLayout computes
 * the height and skips repeats, and close unregisters the listener and drops the observer.
 */
package screen;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible frame and tells its observer the soft keyboard's height
 * whenever it changes. start() once the content view is attached, close() when the screen goes.
 */
public class ScreenHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private ScreenObserver observer;
    private View root;
    /**
     * Starts at -1, which no computed height can equal, so the first layout always reports.
     */
    private int lastHeight = -1;

    public ScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // A non-null root marks the listener as registered, so repeat calls add no second
        // listener.
        if (root == null && !activity.isFinishing()) {
            root = activity.getWindow().getDecorView();
            root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setObserver(ScreenObserver observer) {
        this.observer = observer;
    }

    public void close() {
        observer = null;
        if (root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            root = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: root height 2400 px and visible bottom 1500 give 900; a negative difference
        // becomes 0.
        int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
        if (height != lastHeight) {
            lastHeight = height;
            if (observer != null) {
                observer.onChanged(height, activity.getResources().getConfiguration().orientation);
            }
        }
    }
}
