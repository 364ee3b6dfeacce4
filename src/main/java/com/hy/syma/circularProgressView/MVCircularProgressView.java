/*
 * Adds a percentage label in the centre of the base ring, in the ring's colour. It is drawn only
 * in determinate mode with a positive maximum.
 */
package com.hy.syma.circularProgressView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Progress ring that also writes the percentage in its centre while it is determinate.
 */
public class MVCircularProgressView extends CircularProgressView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MVCircularProgressView(Context context) {
        this(context, null);
    }

    public MVCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isIndeterminate() || getMaxProgress() <= 0) return;
        textPaint.setColor(getColor());
        textPaint.setTextSize(getHeight() / 4f);
        // Text size is a quarter of the height. Shifting the baseline by half of ascent plus
        // descent centres the glyphs vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Uses getProgress, the target, so the label shows the final value while the arc is still
        // moving. For example, 37.5 of 100 prints 38%.
        canvas.drawText(Math.round(100f * getProgress() / getMaxProgress()) + "%", getWidth() / 2f, y, textPaint);
    }
}
