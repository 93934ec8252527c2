/*
 * Builds a dialog in code. The constructor puts icon, title, message, a hidden input and a button
 * in a vertical LinearLayout and sets it as the content. Each styling method changes one view and
 * returns this, so calls chain before show(). The button has no action of its own: onButtonClick
 * decides what a click does, including calling dismiss.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A coloured message dialog with an icon, an optional one-line input and one button. */
public class ThemedDialog {

    private final Dialog dialog;
    private final LinearLayout root;
    private final ImageView iconView;
    private final TextView titleView, messageView;
    private final EditText input;
    private final Button button;

    public ThemedDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, so the gap looks smaller on denser screens.
        root.setPadding(40, 40, 40, 40);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        messageView = new TextView(context);
        input = new EditText(context);
        // The input stays GONE, taking no space, until showInput(true).
        input.setVisibility(View.GONE);
        button = new Button(context);
        root.addView(iconView);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(input);
        root.addView(button);
        // Views are added in display order; adding or reordering them here changes the on-screen
        // layout.
        dialog.setContentView(root);
    }

    public ThemedDialog icon(int drawable) {
        iconView.setImageResource(drawable);
        return this;
    }

    public ThemedDialog title(String text) {
        titleView.setText(text);
        return this;
    }

    public ThemedDialog titleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public ThemedDialog message(String text) {
        messageView.setText(text);
        return this;
    }

    public ThemedDialog messageColor(int color) {
        messageView.setTextColor(color);
        return this;
    }

    public ThemedDialog backgroundColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public ThemedDialog inputTextColor(int color) {
        input.setTextColor(color);
        return this;
    }

    public ThemedDialog inputLineColor(int color) {
        // Tinting the background recolours the input's underline, not its text.
        input.setBackgroundTintList(ColorStateList.valueOf(color));
        return this;
    }

    public ThemedDialog inputHintColor(int color) {
        input.setHintTextColor(color);
        return this;
    }

    /**
     * Takes InputType flags, for example InputType.TYPE_CLASS_NUMBER for digits only.
     */
    public ThemedDialog inputType(int type) {
        input.setInputType(type);
        return this;
    }

    public ThemedDialog inputHint(String hint) {
        input.setHint(hint);
        return this;
    }

    public ThemedDialog buttonColor(int color) {
        button.setBackgroundColor(color);
        return this;
    }

    public ThemedDialog buttonTextColor(int color) {
        button.setTextColor(color);
        return this;
    }

    public ThemedDialog buttonText(String text) {
        button.setText(text);
        return this;
    }

    public ThemedDialog showInput(boolean show) {
        input.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public ThemedDialog onButtonClick(View.OnClickListener listener) {
        button.setOnClickListener(listener);
        return this;
    }

    /**
     * Trimmed, so "  42 " gives "42"; an empty input gives "".
     */
    public String getInputText() {
        return input.getText().toString().trim();
    }

    /**
     * Setters called after show still act on the same view instances, so they update the visible
     * dialog.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
