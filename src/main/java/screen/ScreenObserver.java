package screen;

/** Told the soft keyboard's height (0 when hidden) and the screen orientation. */
public interface ScreenObserver {
    void onChanged(int keyboardHeight, int orientation);
}
