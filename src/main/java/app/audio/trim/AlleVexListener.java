/*
 * Callbacks that receive progress, a start–end range and total length, and report a window width.
 */
package app.audio.trim;

public interface AlleVexListener {
    void reset();

    void setAudioProgress(float progress);

    void setRange(long start, long end);

    int getSlidingWindowWidth();

    void setTotalAudioLength(long length);

}
