package x9;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import hb.c_2;
import mb.w_2;
import sa.h_2;

/**
 * Stand-in for ExoPlayer 2.9's SimpleExoPlayer (obfuscated x9.z0_2). There are no decoders and
 * no screen here, so nothing is decoded or drawn: the player keeps the real state machine
 * (idle, buffering, ready, ended), play/pause, repeat, seek and release, and reports the changes
 * to its listeners on the main thread. The position advances on the main looper clock while it
 * plays; the duration is what the platform's MediaMetadataRetriever reports for the source (unset
 * when it reports nothing), and a source naming a local file that does not exist fails with
 * onPlayerError.
 */
public class z0_2 implements s0_2 {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final c_2 trackSelector;
    private final k_2 loadControl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<s0_2.a_2> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = this::onEndOfMedia;
    private h_2 source;
    private w_2 priorityTaskManager;
    private int state = 1;
    private boolean playWhenReady;
    private int repeatMode;
    private int videoScalingMode = 1;
    private long duration = TIME_UNSET;
    private long basePosition;
    private long baseTime;
    private boolean released;

    z0_2(Context context, c_2 trackSelector, k_2 loadControl) {
        this.context = context;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
    }

    /** prepare(MediaSource): buffering at once, then ready (or an error) on the main thread. */
    public void C0(h_2 mediaSource) {
        source = mediaSource;
        duration = TIME_UNSET;
        basePosition = 0;
        setState(2);
        handler.post(() -> {
            if (released || source != mediaSource) return;
            Uri uri = mediaSource.uri;
            String scheme = uri.getScheme();
            if ((scheme == null || "file".equals(scheme)) && !new File(uri.getPath()).isFile()) {
                n_2 error = new n_2("Source error: " + uri + " not found");
                for (s0_2.a_2 listener : listeners) listener.O(error);
                setState(1);
                return;
            }
            duration = probeDuration(uri);
            setState(3);
        });
    }

    private static long probeDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.toString(), new HashMap<>());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? TIME_UNSET : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** setPlayWhenReady */
    public void w(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        basePosition = U();
        baseTime = SystemClock.uptimeMillis();
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    /** getPlayWhenReady */
    public boolean h() {
        return playWhenReady;
    }

    /** setRepeatMode: 0 off, 1 one, 2 all */
    public void G(int repeatMode) {
        if (this.repeatMode == repeatMode) return;
        this.repeatMode = repeatMode;
        post(listener -> listener.D0(repeatMode));
    }

    /** seekTo(positionMs) */
    public void Y(long positionMs) {
        basePosition = duration == TIME_UNSET ? Math.max(0, positionMs) : Math.max(0, Math.min(positionMs, duration));
        baseTime = SystemClock.uptimeMillis();
        if (state == 4) setState(3);
        else scheduleEnd();
        post(listener -> listener.u(1));
        post(s0_2.a_2::B);
    }

    /** getCurrentPosition */
    public long U() {
        long position = basePosition;
        if (state == 3 && playWhenReady) position += SystemClock.uptimeMillis() - baseTime;
        return duration == TIME_UNSET ? position : Math.min(position, duration);
    }

    /** getDuration */
    public long getDuration() {
        return duration;
    }

    /** getContentDuration */
    public long N() {
        return duration;
    }

    /** getPlaybackState */
    public int getPlaybackState() {
        return state;
    }

    /** setVideoScalingMode */
    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }

    /** setPriorityTaskManager */
    public void H0(w_2 priorityTaskManager) {
        this.priorityTaskManager = priorityTaskManager;
    }

    /** addListener */
    public void s(s0_2.a_2 listener) {
        listeners.addIfAbsent(listener);
    }

    /** removeListener */
    public void v(s0_2.a_2 listener) {
        listeners.remove(listener);
    }

    /** stop(): back to idle; prepare again to play. */
    public void Z() {
        source = null;
        basePosition = 0;
        setState(1);
    }

    /** release(): no more callbacks. */
    public void E0() {
        released = true;
        source = null;
        state = 1;
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private void setState(int newState) {
        if (released || state == newState) return;
        basePosition = U();
        baseTime = SystemClock.uptimeMillis();
        state = newState;
        notifyState();
    }

    private void notifyState() {
        boolean pwr = playWhenReady;
        int st = state;
        post(listener -> listener.L(pwr, st));
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (state == 3 && playWhenReady && duration != TIME_UNSET) {
            handler.postDelayed(endOfMedia, Math.max(0, duration - U()));
        }
    }

    private void onEndOfMedia() {
        if (repeatMode == 0) {
            setState(4);
            return;
        }
        basePosition = 0;
        baseTime = SystemClock.uptimeMillis();
        post(listener -> listener.u(0));
        scheduleEnd();
    }

    private interface Event {
        void send(s0_2.a_2 listener);
    }

    private void post(Event event) {
        handler.post(() -> {
            if (released) return;
            for (s0_2.a_2 listener : listeners) event.send(listener);
        });
    }
}
