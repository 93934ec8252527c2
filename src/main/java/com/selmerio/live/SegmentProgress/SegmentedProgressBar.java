/*
 * Tracks recorded time as a millisecond count against totalDuration and draws it as a filled bar.
 * resume() stamps a start time and posts the tick, while each tick and pause() add the time since
 * that stamp to progress. reset() clears both progress and dividers. runningSince also serves as
 * the running flag: -1 means paused.
 */
package com.selmerio.live.SegmentProgress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import progress.ProgressBarListener;

/**
 * The recorder's progress bar: it fills while running (resume) and stops on pause, a divider marks
 * the end of each recorded clip, and the listener is told the recorded time every tick.
 */
public class SegmentedProgressBar extends View {
    private static final long TICK_MS = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> dividers = new ArrayList<>();
    /**
     * totalDuration starts at 1 so the divisions in onDraw never divide by zero before it is set.
     */
    private long totalDuration = 1, progress, runningSince = -1;
    private int dividerColor, dividerWidth = 1;
    private boolean dividerEnabled;
    private int[] shader;
    private ProgressBarListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after pause or reset changes nothing.
            if (runningSince < 0) return;
            long now = SystemClock.uptimeMillis();
            // Clamping keeps the bar from overrunning: with total 15000, progress 14950 and 100 ms
            // since the stamp, progress becomes 15000.
            progress = Math.min(totalDuration, progress + now - runningSince);
            runningSince = now;
            invalidate();
            if (listener != null) listener.onProgress(progress);
            // This is checked after the listener because the listener may call pause(). The tick
            // also stops posting once progress reaches totalDuration.
            if (runningSince >= 0 && progress < totalDuration) postDelayed(this, TICK_MS);
        }
    };

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = Math.max(1, totalDuration);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    public void setShader(int[] colors) {
        shader = colors;
    }

    public void setListener(ProgressBarListener listener) {
        this.listener = listener;
    }

    public void resume() {
        // A second call while running neither moves the stamp nor posts a second tick.
        if (runningSince >= 0) return;
        runningSince = SystemClock.uptimeMillis();
        postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (runningSince < 0) return;
        removeCallbacks(tick);
        progress = Math.min(totalDuration, progress + SystemClock.uptimeMillis() - runningSince);
        runningSince = -1;
        invalidate();
    }

    public void addDivider() {
        dividers.add(progress);
        invalidate();
    }

    public void reset() {
        removeCallbacks(tick);
        runningSince = -1;
        progress = 0;
        dividers.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With width 1000 and progress 7500 of 15000, the fill ends at x = 500.
        float end = getWidth() * (float) progress / totalDuration;
        if (shader != null && shader.length > 1)
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, shader, null, Shader.TileMode.CLAMP));
        else
            paint.setColor(shader != null && shader.length == 1 ? shader[0] : 0xFF00FFFF);
        canvas.drawRect(0, 0, end, getHeight(), paint);
        // The gradient is cleared so that the divider colour set below takes effect.
        paint.setShader(null);
        if (!dividerEnabled) return;
        paint.setColor(dividerColor);
        for (long d : dividers) {
            float x = getWidth() * (float) d / totalDuration;
            // Each divider is dividerWidth pixels wide and ends at its mark, so it sits just left
            // of the clip's end.
            canvas.drawRect(x - dividerWidth, 0, x, getHeight(), paint);
        }
    }
}
