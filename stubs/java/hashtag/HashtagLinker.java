// Stand-in for a hashtag helper library (HashTagHelper-style; not served here), under the name the
// code uses: attachTo(textView) turns each #tag in the text into a clickable span in the given
// colour, again whenever the text changes, and a tap reports the tag (without '#') to the listener.
package hashtag;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashtagLinker {

    public interface OnHashtagClickListener {
        void onHashtagClick(String hashtag);
    }

    public static final class HashtagLinkerBuilder {
        private HashtagLinkerBuilder() {
        }

        public static HashtagLinker create(int color, OnHashtagClickListener listener) {
            return new HashtagLinker(color, listener);
        }
    }

    private static final Pattern TAG = Pattern.compile("#(\\w+)");

    private final int color;
    private final OnHashtagClickListener listener;

    HashtagLinker(int color, OnHashtagClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    public void attachTo(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // A spannable buffer stays spannable on later setText calls, so spans go on the text itself.
        textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                link(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        link(textView.getText());
    }

    private void link(CharSequence s) {
        if (!(s instanceof Spannable)) return;
        Spannable text = (Spannable) s;
        for (ClickableSpan old : text.getSpans(0, text.length(), ClickableSpan.class)) text.removeSpan(old);
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            String tag = m.group(1);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onHashtagClick(tag);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                }
            }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
