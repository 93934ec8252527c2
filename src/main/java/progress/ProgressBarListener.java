package progress;

/** Told the recorded time each time the segmented progress bar moves on. */
public interface ProgressBarListener {
    void onProgress(long progressDurationMillis);
}
