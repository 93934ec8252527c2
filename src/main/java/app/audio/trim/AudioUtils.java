/*
 * Static helpers that read an audio file's duration in milliseconds through MediaMetadataRetriever
 * and convert dp to pixels using the display density.
 */
package app.audio.trim;

import android.content.Context;
import android.media.MediaMetadataRetriever;

public final class AudioUtils {
    public static final long getAudioDurationMs(String audioPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(audioPath);
        } catch (IllegalArgumentException e2) {
            try { retriever.release(); } catch (java.io.IOException ignored) { }
            // A path the retriever rejects returns 0 instead of throwing, and the retriever is
            // released on this path too.
            return 0L;
        }
        // 9 = METADATA_KEY_DURATION
        String getDataSource = retriever.extractMetadata(9);
        try { retriever.release(); } catch (java.io.IOException ignored) { }
        // Missing duration metadata also returns 0, and a non-numeric value would throw
        // NumberFormatException.
        return getDataSource == null ? 0L : Long.parseLong(getDataSource);
    }
    public static final float dpToPx(Context context, float dp) {
        // For example, 10 dp on a screen with density 2.0 gives 20 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
