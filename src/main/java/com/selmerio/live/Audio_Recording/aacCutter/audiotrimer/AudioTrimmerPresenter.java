/*
 * Turns fractional positions from a SlidingWindowView into millisecond selection and progress
 * values and passes them to an AudioTrimmerView listener and an AlleVexListener view. load needs a
 * file set first. It measures the file with AudioUtils and fixes visibleLength as the shorter of
 * the audio length and maxDuration. It then resets the selection to the whole visible span. Every
 * later fraction is scaled by visibleLength, so the milliseconds reported depend on the last load.
 * A commit that would select less than minDuration is refused.
 */
package com.selmerio.live.Audio_Recording.aacCutter.audiotrimer;

import android.util.Log;

import com.selmerio.live.Audio_Recording.aacCutter.audiotrimer.slidingwindow.SlidingWindowView;

import app.audio.trim.AlleVexListener;
import app.audio.trim.AudioUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

public final class AudioTrimmerPresenter implements AudioTrimmer, SlidingWindowView.SlidingWindowListener {

  private AudioTrimmerView.AudioTrimmerListener listener;

  private AlleVexListener view;

  private File audioFile;
  private long audioLength;
  private long visibleLength;
  /**
   * Defaults to 30 s. isValidState requires it to be at least minDuration, so setMaxDuration below
   * 3000 makes load return at once.
   */
  private long maxDuration = 30 * 1000L;
  private long minDuration = 3 * 1000L;

  private long selectionStart;
  private long selectionEnd;
  private long progress;

  /**
   * Scales a fraction to ms; with visibleLength 30000, a fraction of 0.25 gives 7500.
   */
  private void updateProgress(float progress) {
    this.progress = kotlin.math.MathKt.roundToLong(visibleLength * progress);
  }

  /**
   * Over a visibleLength of 20000, range0 0.1 and value 0.5 give a selection from 2000 to 10000.
   */
  private void updateSelection(float range0, float value) {
    this.selectionStart = kotlin.math.MathKt.roundToLong(visibleLength * range0);
    this.selectionEnd = kotlin.math.MathKt.roundToLong(visibleLength * value);
  }

  public void attachView(AlleVexListener view) {
    this.view = view;
  }

  public boolean isValidState() {
    Log.d("isValidState", "isValidState: "+audioFile);
    return audioFile != null && maxDuration > 0 && minDuration > 0 && maxDuration >= minDuration;
  }

  @Override
  public void load() {
    if (!isValidState()) return;
    if (audioFile == null) return;


    String path = audioFile.getPath();
      audioLength = AudioUtils.getAudioDurationMs(path);
    Log.d("audioLength", "show: "+audioLength);
    // A file shorter than minDuration stops here, after audioLength has been updated but before
    // visibleLength, the view or the listener change.
    if (audioLength < minDuration) return;

    if (view != null) {
      view.setRange(0, audioLength);
    }

    // A 45000 ms file with the default maximum gives 30000, so the selection starts as 0 to 30000.
    visibleLength = Math.min(audioLength, maxDuration);

    // Selection, progress and listener notices reset only when a view is attached; without one,
    // the earlier selection values stay.
    if (view != null) {
      view.getSlidingWindowWidth();
      selectionStart = 0;
      selectionEnd = visibleLength;
      this.progress = 0;

      if (view != null) {
        view.reset();
      }
      if (view != null) {
        view.setTotalAudioLength(visibleLength);
      }

      if (this.listener != null) {
        this.listener.onRangeChanged(selectionStart, selectionEnd);
      }
      if (this.listener != null) {
        this.listener.onProgressChanged(progress);
      }
    }
  }

  @Override
  public void notifyDragStart() {
    if (this.listener != null) {
      this.listener.onDragStarted();
    }
  }

  @Override
  public void notifyDragEnd() {
    if (this.listener != null) {
      this.listener.onDragStopped();
    }
  }

  @Override
  public String formatTime(long duration) {
    // rounded to the nearest second
    long _duration = (duration + 500) / 1000;

    long hours = (_duration / 3600);
    long mins = (_duration / 60 % 60);
    long secs = (_duration % 60);

    String time;
    // 3725000 ms becomes 3725 s, which splits into 1 hour, 2 minutes and 5 seconds and is shown as
    // 1:02:05.
    if (hours > 0) {
      time = String.format(Locale.ENGLISH, "%d:%02d:%02d", Arrays.copyOf(new Object[]{hours, mins, secs}, 3));

    }
    else {
      time = String.format(Locale.ENGLISH, "%02d:%02d", Arrays.copyOf(new Object[]{mins, secs}, 2));

    }
    return time;
  }

  @Override
  public void setMaxDuration(long duration) {
    maxDuration = duration;
  }

  @Override
  public boolean onSelectionCommitted(float range0, float value) {
    updateSelection(range0, value);
    // Both ends are already in ms, so the 3000 ms minimum is checked against the visibleLength
    // from the last load.
    long windowLength = selectionEnd - selectionStart;

    // Ensure selection length is valid
    if (windowLength < minDuration) {
      // A refused commit leaves selectionStart and selectionEnd at the rejected values, and
      // neither the view nor the listener is told.
      return false;
    }

    if (view != null) {
      view.setRange(selectionStart, selectionEnd);
    }

    if (listener != null) {
      listener.onRangeCommitted(selectionStart, selectionEnd);
    }
    return true;
  }

  @Override
  public void release() {
    // Drops only the view and keeps the listener and file, so a later load notifies the listener
    // only if a view is attached again.
    view = null;
  }

  @Override
  public void onSelectionMoved(float range0, float value) {
    updateSelection(range0, value);
    if (listener != null) {
      listener.onRangeChanged(selectionStart, selectionEnd);
    }
  }

  @Override
  public boolean onProgressDragStart(float range0) {
    updateProgress(range0);
    if (listener != null) {
      listener.onProgressDragged(progress);
    }
    return true;
  }

  @Override
  public void onProgressDragEnd(float range0) {
    updateProgress(range0);
    if (listener != null) {
      listener.onProgressChanged(progress);
    }
  }

  @Override
  public void setListener(AudioTrimmerView.AudioTrimmerListener listener) {
    this.listener = listener;
  }

  @Override
  public void setProgress(long progress) {
    // This is the inverse of updateProgress: 7500 over a visibleLength of 30000 sends 0.25 to the
    // view.
    float progressFraction = (float) progress / visibleLength;
    if (view != null) {
      view.setAudioProgress(progressFraction);
    }
  }

  @Override
  public void setAudioFile(File audio) {
    this.audioFile = audio;
  }
}
