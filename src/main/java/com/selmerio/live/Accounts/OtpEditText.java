/*
 * Draws a six-slot code entry field: the default background is removed and onDraw paints one
 * underline per slot, with each typed character centred above its line. Box width comes from the
 * padded width and a density-scaled spacing. Whenever the text is exactly six characters long, it
 * is handed to an OtpHelper's setOtp. Each tap moves the cursor to the end before any listener set
 * through setOnClickListener runs, and custom selection action modes are refused.
 */
package com.selmerio.live.Accounts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import creators.OtpHelper;

public class OtpEditText extends AppCompatEditText {
    private Paint paint;
    private OnClickListener clickListener;
    OtpHelper otpHelper;
    private float boxSpacing = 12; // 12dp by default, gap between the boxes.
    /**
     * Overwritten with maxLength in init, so the number of slots follows maxLength.
     */
    private float boxCount = 6;
    private float textOffset = 10; // 10dp by default
    private int maxLength = 6;
    /**
     * In dp until init multiplies it by the screen density.
     */
    private float strokeWidth = 2;


    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // At density 3.0, strokeWidth becomes 6px, boxSpacing 36px and textOffset 30px.
        final float densityMultiplier = context.getResources().getDisplayMetrics().density;
        // update the dp
        strokeWidth *= densityMultiplier;
        // initialize the paint
        paint = new Paint(getPaint());
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.parseColor("#000000"));

        // remove the background under the text entry line
        setBackgroundResource(0);
        // Update the multiplier according to the density of the device, textOffset, boxSpacing
        boxSpacing *= densityMultiplier;
        textOffset *= densityMultiplier;
        boxCount = maxLength;

        // When tapped, move cursor to end of text.
        super.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setSelection(getText().length());
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Storing the listener instead of replacing the internal one keeps the move-to-end
        // behaviour on every tap.
        clickListener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float boxWidth;
        // calculate box width
        if (boxSpacing < 0) {
            // A negative spacing makes each gap as wide as a box: 330px of width gives 330 / 11 =
            // 30px boxes.
            boxWidth = availableWidth / (boxCount * 2 - 1);
        } else {
            // 300px of width with 36px spacing gives (300 - 5 * 36) / 6 = 20px per box.
            boxWidth = (availableWidth - (boxSpacing * (boxCount - 1))) / boxCount;
        }

        // horizontal positioning helpers;
        int left = getPaddingLeft();
        final int bottom = getHeight() - getPaddingBottom();

        // Draw the line under each box and the entered characters
        final CharSequence text = getText();
        final int textLength = text.length();
        final float[] textWidth = new float[textLength];
        // Widths are measured with the view's own paint so each character can be centred in its
        // box.
        getPaint().getTextWidths(getText(), 0, textLength, textWidth);
        for (int i = 0; i < boxCount; i++) {
            canvas.drawLine(left, bottom, left + boxWidth, bottom, paint);
            // Only the first boxCount characters are drawn; any beyond that have no slot.
            if (getText().length() > i) {
                canvas.drawText(
                        text,
                        i,
                        i + 1,
                        left + boxWidth / 2 - textWidth[i] / 2,
                        bottom - textOffset,
                        paint);
                // An OtpHelper is created for each drawn character, and it receives the text only
                // when it is exactly six characters long.
                otpHelper = new OtpHelper(getContext());
                if (text.length() == 6)
                    otpHelper.setOtp(text.toString());
            }
            // Move to the next box
            left += (boxSpacing < 0) ? boxWidth * 2 : boxWidth + boxSpacing;
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        // Rejects every custom selection callback by throwing, so none can be installed on this
        // field.
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }
}
