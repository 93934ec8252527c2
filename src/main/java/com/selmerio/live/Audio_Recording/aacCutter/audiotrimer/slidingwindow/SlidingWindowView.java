/*
 * Draws a selection between two fractions of the width, shaded outside, plus a red playback
 * marker, and turns touches into edge drags or marker drags for a listener. Each gesture is
 * classified once at ACTION_DOWN and kept in dragging until it ends. Edge drags report every move
 * and ask the listener to accept the result at the end. Marker drags report only their start and
 * their end. Touches are not handled when no listener is set or the view has no width yet.
 */
package com.selmerio.live.Audio_Recording.aacCutter.audiotrimer.slidingwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The selection window over the waveform. Positions are fractions (0..1) of the visible length:
 * dragging near an edge moves that edge, dragging elsewhere moves the playback marker.
 */
public class SlidingWindowView extends View {
    public interface SlidingWindowListener {
        void notifyDragStart();

        void notifyDragEnd();

        boolean onSelectionCommitted(float start, float end);

        void onSelectionMoved(float start, float end);

        boolean onProgressDragStart(float progress);

        void onProgressDragEnd(float progress);
    }

    /**
     * The reach, as a fraction of the width, within which a press grabs an edge; 0.05 of a 400 px
     * view is 20 px.
     */
    private static final float EDGE_SLOP = 0.05f;
    private final Paint paint = new Paint();
    private SlidingWindowListener listener;
    /**
     * startAtDown and endAtDown keep the selection as it was at the press, so a refused commit can
     * restore it.
     */
    private float start = 0, end = 1, progress = 0, startAtDown, endAtDown;
    /** What the current drag moves: 0 the start edge, 1 the end edge, 2 the marker. */
    private int dragging = -1;

    public SlidingWindowView(Context context) {
        super(context);
    }

    public void setListener(SlidingWindowListener listener) {
        this.listener = listener;
    }

    public void setSelection(float start, float end) {
        this.start = clamp(start);
        // end is kept at or after start; e.g. setSelection(0.6, 0.4) gives 0.6 to 0.6.
        this.end = Math.max(this.start, clamp(end));
        invalidate();
    }

    public void setProgress(float progress) {
        // NaN or infinite values are dropped, leaving the marker where it was.
        if (Float.isNaN(progress) || Float.isInfinite(progress)) return;
        this.progress = clamp(progress);
        invalidate();
    }

    private static float clamp(float f) {
        return Math.max(0, Math.min(1, f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || listener == null) return false;
        // Touches beyond either side are clamped to 0 or 1.
        float f = clamp(event.getX() / getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startAtDown = start;
                endAtDown = end;
                // The start edge wins when both edges are within reach, e.g. an empty selection at
                // 0.5. A press farther than 0.05 from both edges moves the marker.
                dragging = Math.abs(f - start) <= EDGE_SLOP ? 0 : Math.abs(f - end) <= EDGE_SLOP ? 1 : 2;
                if (dragging == 2) {
                    setProgress(f);
                    // The listener's answer decides the gesture: if it returns false, the rest of
                    // this gesture's events are not delivered to this view.
                    return listener.onProgressDragStart(f);
                }
                listener.notifyDragStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 2) {
                    setProgress(f);
                } else if (dragging >= 0) {
                    // The dragged edge follows the finger but cannot pass the other edge: the
                    // start is capped at end and the end is floored at start.
                    setSelection(dragging == 0 ? Math.min(f, end) : start, dragging == 1 ? Math.max(f, start) : end);
                    // Reports the clamped values, not the raw touch position.
                    listener.onSelectionMoved(start, end);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 2) {
                    listener.onProgressDragEnd(progress);
                } else if (dragging >= 0) {
                    // a selection the trimmer refuses (too short) snaps back
                    if (!listener.onSelectionCommitted(start, end)) setSelection(startAtDown, endAtDown);
                    // Called after the commit, so any restore is already done when the drag-end
                    // notice goes out.
                    listener.notifyDragEnd();
                }
                // Reset so that a stray ACTION_MOVE without a new press changes nothing.
                dragging = -1;
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Half-transparent black over the parts outside the selection.
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, start * w, h, paint);
        canvas.drawRect(end * w, 0, w, h, paint);
        paint.setColor(Color.YELLOW);
        // Yellow 6 px handles, drawn just inside the selection at each edge.
        canvas.drawRect(start * w, 0, start * w + 6, h, paint);
        canvas.drawRect(end * w - 6, 0, end * w, h, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(progress * w - 2, 0, progress * w + 2, h, paint);
    }
}
