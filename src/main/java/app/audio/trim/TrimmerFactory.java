/*
 * Static factory that returns a new AudioTrimmerPresenter on every call, so no instance is shared.
 */
package app.audio.trim;

import com.selmerio.live.Audio_Recording.aacCutter.audiotrimer.AudioTrimmerPresenter;

public final class TrimmerFactory {

    public static final AudioTrimmerPresenter create() {
        return new AudioTrimmerPresenter();
    }

}
