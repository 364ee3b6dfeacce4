/*
 * Draws a translucent dark pie sector over the whole view, whose cleared part grows clockwise from
 * the top as download progress rises, plus a centred percentage label. setProgress stores the
 * value and redraws, and onSizeChanged must run first to supply the centre and radius.
 */
package com.hy.syma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hy.syma.R;

public class ArcView extends View {

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 宽、高以及扇形半径
     */
    private int w, h, r;

    /**
     * 正方形 用在扇形上
     */
    private RectF rectF;

    /**
     * 画文字的画笔
     */
    private Paint textPaint;

    /**
     * 控制进度数据
     */
    private int progress;

    public ArcView(Context context) {
        super(context);
        initPaint();
    }

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#88000000"));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(30);
        rectF = new RectF();
        //设置文字
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(45);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
        // The radius is half the diagonal, so the circle reaches the corners and the sector covers
        // the view: a 300 by 400 view gives 250.
        r = (int) (Math.sqrt(w * w + h * h) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(w / 2, h / 2);
        rectF.set(-r, -r, r, r);
        // Sweeps counterclockwise from twelve o'clock over the unfinished share: progress 25 gives
        // -270 degrees and leaves the top-right quarter clear, while progress 100 draws nothing.
        canvas.drawArc(rectF, -90, (100 - progress) * -3.6f, true, paint);
        //百分比
        String text = getContext().getString(R.string.in_download_file) + "..." + progress + "%";
        // Shifting left by half the text width centres the label; its baseline lies on the centre
        // line, so the text sits just above it.
        float dx = -textPaint.measureText(text) / 2;
        canvas.drawText(text, dx, 0, textPaint);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 设置进度并重绘
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
