/*
 * Draws optional translucent white guides over its area: rule-of-thirds bands, the two
 * corner-to-corner diagonals and a small centre cross. Each setter stores its flag and calls
 * invalidate, so onDraw repaints with the current set, and isShow reports whether any guide is on.
 * The thirds positions and the cross size come from the size given to onSizeChanged.
 */
package com.hy.syma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hy.syma.R;

public class HelperGridsView extends View {
    /**
     * paint fills the thirds bands; paint1 strokes the diagonals and the cross at the full x1
     * width.
     */
    private Paint paint, paint1;
    private boolean showGrids = false; //显示垂直、水平 辅助线
    private boolean showX = false;//是否显示X辅助线
    private boolean showStar = false;//是否显示四象线辅助线

    public boolean isShow(){
        return showGrids||showX||showStar;
    }

    /**
     * Null until the first onSizeChanged, so the thirds bands can only be drawn after layout.
     */
    private float[] verticals;
    private float[] horizontals;
    /**
     * Half of the x1 dimension; each band reaches this far on either side of a third, so a band is
     * x1 wide.
     */
    private float line;

    public HelperGridsView(Context context) {
        super(context);
        init();
    }

    public HelperGridsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelperGridsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Third lines are recomputed whenever the size changes;
        // starSize is refreshed on every resize.
        if (horizontals == null || w != oldw || h != oldh) {
            verticals = new float[]{
                    (w) * 1.0f / 3, (w) * 2.0f / 3
            };
            horizontals = new float[]{
                    (h) * 1.0f / 3, (h) * 2.0f / 3
            };
        }
        // Cross arms are 80% of a third of the height, with the third truncated first: height 1000
        // gives 333 * 0.8 = 266.4.
        starSize = (h/3)*0.8f;
    }

    private void init() {
        paint = new Paint();
        float size = getResources().getDimension(R.dimen.x1);
        line = size / 2;
        paint.setStrokeWidth(line);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Alpha 125 out of 255 leaves the guides about half transparent.
        paint.setAlpha(125);


        paint1 = new Paint();
        size = getResources().getDimension(R.dimen.x1);
        paint1.setStrokeWidth(size);
        paint1.setAntiAlias(true);
        paint1.setColor(Color.WHITE);
        paint1.setAlpha(125);
    }

    private float starSize;
        @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bands are filled rectangles, so their thickness comes from line; the stroke width set on
        // paint does not change them.
        if (showGrids) {
            //垂直
            canvas.drawRect(verticals[0] - line, 0, verticals[0] + line, getHeight(), paint);
            canvas.drawRect(verticals[1] - line, 0, verticals[1] + line, getHeight(), paint);
            //水平
            canvas.drawRect(0, horizontals[0] - line, getWidth(), horizontals[0] + line, paint);
            canvas.drawRect(0, horizontals[1] - line, getWidth(), horizontals[1] + line, paint);

        }
        if (showX) {
            //x辅助线
            canvas.drawLine(0, 0, getWidth(), getHeight(), paint1);
            canvas.drawLine(0, getHeight(), getWidth(), 0, paint1);
        }
        // The cross is centred in the view, each arm spanning starSize.
        if (showStar) {
            //四象限辅助线
            canvas.drawLine(getWidth()/2, getHeight()/2-starSize/2,
                            getWidth()/2, getHeight()/2+starSize/2,
                            paint1);
            canvas.drawLine(getWidth()/2-starSize/2, getHeight()/2,
                    getWidth()/2+starSize/2, getHeight()/2,
                    paint1);
        }
    }

    public boolean isShowGrids() {
        return showGrids;
    }

    public void setShowGrids(boolean showGrids) {
        this.showGrids = showGrids;
        invalidate();
    }

    public boolean isShowX() {
        return showX;
    }

    public void setShowX(boolean showX) {
        this.showX = showX;
        invalidate();
    }

    public boolean isShowStar() {
        return showStar;
    }

    public void setShowStar(boolean showStar) {
        this.showStar = showStar;
        invalidate();
    }
}
