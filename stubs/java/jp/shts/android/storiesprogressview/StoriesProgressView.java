// Stand-in for storiesprogressview's StoriesProgressView (jp.shts.android.storiesprogressview),
// which is not served here: a row of one horizontal bar per story, filled over the story duration
// on the main thread. A full bar moves to the next story (onNext) or ends (onComplete); skip()
// fills the current bar, reverse() goes back one story (onPrev).
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final int MAX = 1000;
    private static final long TICK_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ProgressBar> bars = new ArrayList<>();
    private long storyDuration = 2000;
    private StoriesListener listener;
    private int current = -1;
    private long elapsed;
    private boolean running;
    private boolean complete;
    /**
     * Progress here moves in 50 ms steps on the main thread, each setting the bar to elapsed over
     * duration of MAX (500 ms of a 2000 ms story gives 250 of 1000), while the library animates
     * each bar instead.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            elapsed += TICK_MS;
            if (elapsed >= storyDuration) {
                next();
            } else {
                bars.get(current).setProgress((int) (elapsed * MAX / storyDuration));
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int count) {
        removeAllViews();
        bars.clear();
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            bars.add(bar);
            addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setStoryDuration(long duration) {
        storyDuration = duration;
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    /** Starts at the given story; the ones before it show as seen. */
    public void startStories(int from) {
        if (bars.isEmpty()) return;
        for (int i = 0; i < bars.size(); i++) bars.get(i).setProgress(i < from ? MAX : 0);
        complete = false;
        show(from);
    }

    public void skip() {
        if (current < 0 || complete) return;
        next();
    }

    public void reverse() {
        if (current < 0 || complete) return;
        if (listener != null) listener.onPrev();
        bars.get(current).setProgress(0);
        if (current > 0) bars.get(current - 1).setProgress(0);
        show(Math.max(current - 1, 0));
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (current < 0 || complete || running) return;
        running = true;
        handler.postDelayed(tick, TICK_MS);
    }

    public void destroy() {
        pause();
        current = -1;
    }

    private void next() {
        pause();
        bars.get(current).setProgress(MAX);
        if (current + 1 < bars.size()) {
            if (listener != null) listener.onNext();
            show(current + 1);
        } else {
            complete = true;
            if (listener != null) listener.onComplete();
        }
    }

    private void show(int index) {
        pause();
        current = index;
        elapsed = 0;
        resume();
    }
}
