/*
 * Callback that receives a WaveformSeekBar's new position and whether the user caused the change.
 */
package app.audio.trim;

import com.selmerio.live.Audio_Recording.aacCutter.audiotrimer.WaveformSeekBar;

public interface SeekBarListener {
    void onSeekChanged(WaveformSeekBar waveformSeekBar, int seekPosition, boolean fromUser);
}
