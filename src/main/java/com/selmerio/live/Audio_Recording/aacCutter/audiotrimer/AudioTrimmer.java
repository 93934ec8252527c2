/*
 * Operations an audio trimmer offers: setting the file, maximum duration and listener, loading,
 * progress updates, time formatting and release.
 */
package com.selmerio.live.Audio_Recording.aacCutter.audiotrimer;

import java.io.File;

public interface AudioTrimmer {

  void load();

  String formatTime(long milliseconds);

  void setMaxDuration(long duration);

  void release();

  void setListener(AudioTrimmerView.AudioTrimmerListener listener);

  void setProgress(long progress);

  void setAudioFile(File audio);
}
