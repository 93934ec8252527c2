package x9;

import hb.g_2;
import sa.e0_2;

/**
 * Stand-in for ExoPlayer 2.9's Player interface (obfuscated x9.s0_2); playback cannot run here.
 * Only its nested event listener is used by the app.
 */
public interface s0_2 {

    /** Player.EventListener: every callback has an empty default, as in ExoPlayer 2.9. */
    interface a_2 {
        /** onTimelineChanged(Timeline, manifest, reason) */
        default void U(a1_2 timeline, Object manifest, int reason) { }

        /** onTracksChanged(TrackGroupArray, TrackSelectionArray) */
        default void v(e0_2 trackGroups, g_2 trackSelections) { }

        /** onLoadingChanged(isLoading) */
        default void r(boolean isLoading) { }

        /** onPlayerStateChanged(playWhenReady, state): 1 idle, 2 buffering, 3 ready, 4 ended */
        default void L(boolean playWhenReady, int playbackState) { }

        /** onRepeatModeChanged(mode) */
        default void D0(int repeatMode) { }

        /** onShuffleModeEnabledChanged(enabled) */
        default void H(boolean shuffleModeEnabled) { }

        /** onPlayerError(ExoPlaybackException) */
        default void O(n_2 error) { }

        /** onPositionDiscontinuity(reason): 0 period transition, 1 seek */
        default void u(int reason) { }

        /** onPlaybackParametersChanged(PlaybackParameters) */
        default void d(q0_2 playbackParameters) { }

        /** onSeekProcessed() */
        default void B() { }
    }
}
