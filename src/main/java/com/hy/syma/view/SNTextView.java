/*
 * Draws one line of serial-number text in black, centred on a white background, with its text size
 * taken from a dimension resource.
 */
package com.hy.syma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.hy.syma.R;

public class SNTextView extends View {

    /**
     * Default text, drawn until setSn replaces it.
     */
    private String sn = "SN:1865C000001004208208";
    private Paint paint;
    private Rect bounds;//文本边界矩形
    private Rect rect;//背景矩形

    public SNTextView(Context context) {
        super(context);
        init();
    }

    public SNTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SNTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SNTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(R.dimen.s60));
        paint.setColor(0XFF000000);
        bounds = new Rect();
        rect = new Rect();

    }

    /**
     * Only stores the text; the view shows it at its next redraw.
     */
    public void setSn(String sn){
        this.sn = sn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);

        //计算文本draw时base线位置
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int fontHeight = fontMetrics.bottom - fontMetrics.top;//字体高度

        paint.getTextBounds(sn, 0, sn.length(), bounds);
        int textWidth = bounds.right - bounds.left;//文本宽度

        //计算文本draw时位置
        int x = (getWidth() - textWidth) / 2;
        // Vertical centring uses the full font height from top to bottom, not the glyph bounds, so
        // any string sits at the same height.
        int y = (getHeight() - fontHeight) / 2;
        // top is negative, so subtracting it puts the baseline that far below y; with height 100,
        // top -50 and bottom 12, fontHeight is 62, y is 19 and the baseline is 69.
        int baseY = y -fontMetrics.top;
        paint.setColor(Color.WHITE);
        rect.left = x;
        rect.right = rect.left + textWidth;
        rect.top = y;
        rect.bottom = rect.top + fontHeight;
        paint.setColor(Color.BLACK);
        canvas.drawText(sn, x, baseY, paint);
    }
}
