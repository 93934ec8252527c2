/*
 * Draws an array of audio samples as vertical bars, one per sample, spread across the width and
 * centred on the vertical middle. setSamples and setScale only store values; each onDraw computes
 * the bars afresh.
 */
package com.selmerio.live.Audio_Recording.aacCutter.audiotrimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** Draws the sound's samples as bars, scaled so the loudest sample fills the height at scale 100. */
public class WaveformSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null, because setSamples turns null into an empty array.
     */
    private short[] samples = new short[0];
    private int scale = 100;

    public WaveformSeekBar(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public void setSamples(short[] samples) {
        this.samples = samples == null ? new short[0] : samples;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at 1 avoids dividing by zero when all samples are 0.
        int max = 1;
        for (short s : samples) max = Math.max(max, Math.abs(s));
        float barWidth = samples.length == 0 ? 0 : (float) getWidth() / samples.length;
        for (int i = 0; i < samples.length; i++) {
            // A bar's height is the sample's share of the loudest sample, times the height, times
            // scale percent. E.g. sample 500, max 1000, height 200 px and scale 100 give a 100 px
            // bar. A scale above 100 can exceed the view.
            float h = getHeight() * Math.abs(samples[i]) / (float) max * scale / 100f;
            float top = (getHeight() - h) / 2;
            // Each bar is inset 1 px on both sides, leaving a gap between neighbours.
            canvas.drawRect(i * barWidth + 1, top, (i + 1) * barWidth - 1, top + h, paint);
        }
    }
}
