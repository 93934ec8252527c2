/*
 * Gives focus to an edit text and asks the input method service to show the soft keyboard for it.
 */
package app.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Soft keyboard for the search boxes. */
public class KeyboardUtil {

    public static void showKeyboard(Context context, EditText editText) {
        // Focus comes first because showSoftInput acts on the focused view. SHOW_IMPLICIT makes
        // this a request the system may decline.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
