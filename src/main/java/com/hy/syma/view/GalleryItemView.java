package com.hy.syma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GalleryItemView extends AppCompatImageView {
    private Paint paint;
    private Rect rect1;
    private int width, height;
    private LinearGradient shader;
    private int[] colorsTop = new int[2];
    private int[] colorsLeft = new int[2];
    private float[] positions = new float[2];

    public GalleryItemView(Context context) {
        super(context);
        init();
    }

    public GalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        rect1 = null;
        shader = null;

    }

    private void init(){
        paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        colorsTop[0] = 0xFF0C5B94;
        colorsTop[1] = 0xFF0E95D5;
        positions[0] = 0.0f;
        positions[1] = 1.0f;

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clip bounds are cached on the first draw after each size change.
        if (rect1 == null){
            rect1 = getRect(canvas);
        }
        // The gradient spans 0..height as known when it was built and mirrors beyond it; once the
        // shader is set, the paint's gray no longer sets the line color.
        if (shader == null){
            shader = new LinearGradient(0,0, 0, height,
                    colorsTop, positions, Shader.TileMode.MIRROR);
            paint.setShader(shader);
        }
        // These lines sit 1 to 3 px inside the clip rectangle's bottom and right edges.
        canvas.drawLine(0,0,2,height, paint);
        canvas.drawLine(rect1.left + 2, rect1.bottom - 1,
                rect1.right - 2, rect1.bottom - 1, paint);
        canvas.drawLine(rect1.right - 2, rect1.top + 3,
                rect1.right - 2, rect1.bottom - 3, paint);
        canvas.drawLine(rect1.left + 3, rect1.bottom - 2,
                rect1.right - 3, rect1.bottom - 2, paint);

    }
    Rect getRect(Canvas canvas){
        return canvas.getClipBounds();
    }
}
