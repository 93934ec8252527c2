/*
 * Stacks a waveform drawing and a selection window into one trimming view and connects both to a
 * presenter made by TrimmerFactory. Touches on the window go to the presenter, which is the
 * window's listener. The overridden listener methods, handed to the presenter through attachView,
 * take values in ms and turn them into fractions of totalLength for the window. Callers supply the
 * file, the samples and the duration through the public setters. Drag events reach the
 * AudioTrimmerListener that callers register with the presenter.
 */
package com.selmerio.live.Audio_Recording.aacCutter.audiotrimer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selmerio.live.Audio_Recording.aacCutter.audiotrimer.slidingwindow.SlidingWindowView;

import java.io.File;

import app.audio.trim.AlleVexListener;
import app.audio.trim.TrimmerFactory;

/**
 * The trimmer of the sound sheet: the waveform with a selection window over it. The presenter
 * turns the window's drags into times (ms) for the listener; times and lengths here are in ms.
 */
public class AudioTrimmerView extends FrameLayout implements AlleVexListener {
    public interface AudioTrimmerListener {
        void onDragStarted();

        void onDragStopped();

        void onRangeChanged(long start, long end);

        void onProgressDragged(long progress);

        void onRangeCommitted(long start, long end);

        void onProgressChanged(long progress);
    }

    /**
     * Created with the view and attached in the constructor, before the window can deliver any
     * touches to it.
     */
    final AudioTrimmerPresenter presenter = TrimmerFactory.create();
    final WaveformSeekBar waveform;
    final SlidingWindowView window;
    /**
     * All in ms. start and end are the selection; totalLength is the divisor that turns them into
     * fractions.
     */
    long totalLength, start, end;

    public AudioTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waveform = new WaveformSeekBar(context);
        window = new SlidingWindowView(context);
        // The window is added second, so it draws over the waveform and gets touches first.
        addView(waveform, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(window, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        presenter.attachView(this);
        window.setListener(presenter);
    }

    public void setAudioFile(File audio) {
        presenter.setAudioFile(audio);
    }

    public void setAudioSamples(short[] samples) {
        // New samples are not drawn until refreshSamples invalidates the waveform.
        waveform.setSamples(samples);
    }

    public void refreshSamples() {
        waveform.invalidate();
    }

    public void setScale(int scale) {
        waveform.setScale(scale);
    }

    /** The longest selection, which is also the visible length. */
    public void setDuration(long duration) {
        // totalLength is also set here, so setAudioProgress(long) can convert positions before any
        // length comes back from the presenter.
        totalLength = duration;
        presenter.setMaxDuration(duration);
    }

    /** Reads the sound's length again and shows the range. */
    public void refreshRange() {
        presenter.load();
        showRange();
    }

    public void setTrimmerListener(AudioTrimmerListener listener) {
        presenter.setListener(listener);
    }

    /** Playback position in ms. */
    public void setAudioProgress(long positionMs) {
        // Divides by totalLength; e.g. 3000 ms of 12000 ms gives 0.25. With no length yet, the
        // marker goes to 0.
        setAudioProgress(totalLength > 0 ? (float) positionMs / totalLength : 0f);
    }

    @Override
    public void setAudioProgress(float fraction) {
        window.setProgress(fraction);
    }

    @Override
    public void setRange(long start, long end) {
        this.start = start;
        this.end = end;
        showRange();
    }

    @Override
    public void setTotalAudioLength(long length) {
        totalLength = length;
        showRange();
    }

    @Override
    public void reset() {
        start = 0;
        // Selects the whole length and moves the marker back to the start.
        end = totalLength;
        window.setProgress(0);
        showRange();
    }

    @Override
    public int getSlidingWindowWidth() {
        return window.getWidth();
    }

    private void showRange() {
        // Skipped while the length is 0 or less. Otherwise, e.g. 2000 to 8000 of 10000 becomes 0.2
        // to 0.8.
        if (totalLength > 0) window.setSelection((float) start / totalLength, (float) end / totalLength);
    }
}
