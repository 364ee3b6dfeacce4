/*
 * Plots each channel's interference as a hump over a gridded area and lets the user pick one by
 * tapping the icon row below it. onSizeChanged fixes the plot bounds, and setChannelList stores
 * the data and selection. Once both have happened, in either order, initData builds the outline
 * and one curve per channel. onDraw and onTouchEvent share the spacing fields that initData
 * computes: onDraw paints the grid, labels, curves, channel numbers and yes/no icons, and
 * onTouchEvent maps a release below the plot to a channel and notifies the listener.
 */
package com.hy.syma.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.syma.R;
import com.hy.syma.model.ChannelModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BandChartView extends View {
    private final String TAG = "BandChartView";

    public BandChartView(Context context) {
        super(context);
        init();
    }

    public BandChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BandChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Takes the spec sizes whatever their mode, so the view fills what the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private int width;
    private int height;
    private int left;
    private int top;
    private int right;
    private int bottom;

    private Paint paint;
    private Paint selectPaint;
    private Paint textPaint;
    private Paint maxTextPaint;
    private Paint bgPaint;
    private Path bgPath;
    private Rect drawRect;
    private Bitmap selectBitmap;
    private Bitmap defBitmap;
    private Rect selectRect;
    private float min = 0.000f;
    private float max = 0.1f;
    private float minTextSize = 20f;
    private float maxTextSize = 30f;

    private List<ChannelModel> channelList;

    private List<Path> channelPaths;

    private int size;
    private int radius;
    private int nextPosition;
    private int startPosition;
    private int select = 0;
    private int plaidSize;

    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(int select,int channel);
    }

    public OnSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        // The left margin fits a three-decimal label in the small text plus 10 pixels, so the axis
        // labels sit beside the plot.
        left = (int) (textPaint.measureText("0.001") + 10);
        top = (int) minTextSize;
        right = width;
        // The bottom fifth is left for the channel numbers and icons.
        bottom = (int) (height * 0.8f);
        // One tenth of the plot height is the grid step in both directions: height 500 gives top
        // 20, bottom 400 and a step of 38.
        plaidSize = getCenterHeight() / 10;
        if (width != 0 && height != 0 && channelList != null)
            initData();
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public List<ChannelModel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<ChannelModel> channelList,int select) {
        this.channelList = channelList;
        this.select = select;
        if (width != 0 && height != 0)
            initData();
    }


    public int getSelect() {
        return select;
    }

    /**
     * Only stores the index; the highlight moves on the next redraw.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    private int getCenterWidth() {
        return right - left;
    }

    private int getCenterHeight() {
        return bottom - top;
    }

    private void initData() {
        bgPath = new Path();
        bgPath.moveTo(left, top);
        bgPath.lineTo(right, top);
        bgPath.lineTo(right, bottom);
        bgPath.lineTo(left, bottom);
        bgPath.lineTo(left, top);
        // At least three slots are assumed, so one or two channels get humps no wider than a third
        // of the plot.
        int p = channelList.size();
        if (p < 3) {
            p = 3;
        }
        // Humps are 10% wider than an even share and overlap: width 600 with 6 channels gives size
        // 110, centres 98 apart, the first at left+55 and the last ending at right.
        size = (int) (getCenterWidth() * 1.1f / p);
        radius = size / 2;
        startPosition = left + size / 2;
        nextPosition = (getCenterWidth() - size) / (p - 1);
        channelPaths = new ArrayList<>();
        for (int i = 0; i < channelList.size(); i++) {
            ChannelModel channelModel = channelList.get(i);
            Path path1 = new Path();
            Point point1 = new Point(startPosition + nextPosition * i - radius, bottom);
            // Diagnostic log only; it does not affect the path.
            Log.i(TAG, "onDraw " + (height - (int)(height * channelModel.getInterfere() / max)) + " " + height + " " + height * channelModel.getInterfere() + " " + height * channelModel.getInterfere() / max);
            // A quadratic curve peaks halfway to its control point, so doubling puts the apex at
            // the scaled value: 0.05 between 0 and 0.1 over 380 pixels reaches the 0.050 grid row.
            Point point2 = new Point(startPosition + nextPosition * i, bottom - (int) (getCenterHeight() * (channelModel.getInterfere() - min) / (max - min)) * 2);
            Point point3 = new Point(startPosition + nextPosition * i + radius, bottom);
            path1.moveTo(point1.x, point1.y);
            path1.quadTo(point2.x, point2.y, point3.x, point3.y);
            channelPaths.add(path1);
        }
        invalidate();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);

        selectPaint = new Paint();
        selectPaint.setColor(Color.GREEN);
        selectPaint.setAntiAlias(true);
        selectPaint.setStrokeWidth(3);
        selectPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(minTextSize);
        textPaint.setStyle(Paint.Style.FILL);

        maxTextPaint = new Paint();
        maxTextPaint.setColor(Color.WHITE);
        maxTextPaint.setAntiAlias(true);
        maxTextPaint.setTextSize(maxTextSize);
        maxTextPaint.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setColor(Color.GRAY);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(1);
        bgPaint.setStyle(Paint.Style.STROKE);

        selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yes);
        defBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.no);
        selectRect = new Rect(0, 0, selectBitmap.getWidth(), selectBitmap.getHeight());
        drawRect = new Rect();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgPath == null)
            return;
        canvas.drawPath(bgPath, bgPaint);
        // Vertical grid lines start one step right of the left edge and repeat every plaidSize.
        for (int j = left + plaidSize; j < right; j+=plaidSize) {
            canvas.drawLine(j,top,j,bottom,bgPaint);
        }
        DecimalFormat df = new DecimalFormat("0.000");
        df.setRoundingMode(RoundingMode.HALF_UP);
        // Offsetting the baseline by half the text size roughly centres each label on its line.
        canvas.drawText("" + df.format(max), 0, top + minTextSize / 2, textPaint);
        canvas.drawText("" + df.format(min), 0, bottom + minTextSize / 2, textPaint);
        int count = 0;
        // Every second row is labelled max minus a tenth of the range per row counted; with max 0.1
        // and min 0, row 2 reads 0.080.
        for (int i = top + plaidSize; i < bottom; i += plaidSize) {
            canvas.drawLine(left, i, right, i, bgPaint);
            count++;
            if (count % 2 == 0) {
                canvas.drawText("" + df.format(max - (max - min) / 10 * count), 0, i + minTextSize / 2, textPaint);
            }
        }
        // Paths and channelList are read by the same index, so the list should change only through
        // setChannelList, which rebuilds the paths.
        for (int i = 0; i < channelPaths.size(); i++) {
            canvas.drawPath(channelPaths.get(i), select == i ? selectPaint : paint);
            ChannelModel channelModel = channelList.get(i);
            float w = maxTextPaint.measureText("" + channelModel.getChannel());
            canvas.drawText("" + channelModel.getChannel(), startPosition + nextPosition * i - w / 2, bottom + maxTextSize * 1.5f, maxTextPaint);
            // The icon is centred under its hump, below the channel number drawn at 1.5 text
            // heights.
            drawRect.left = startPosition + nextPosition * i - selectBitmap.getWidth() / 2;
            drawRect.right = startPosition + nextPosition * i + selectBitmap.getWidth() / 2;
            drawRect.top = (int) (bottom + maxTextSize * 2);
            drawRect.bottom = (int) (bottom + maxTextSize * 2) + selectBitmap.getHeight();
            // Both icons are scaled into a rectangle sized from the selected icon.
            canvas.drawBitmap(select == i ? selectBitmap : defBitmap, selectRect, drawRect, maxTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 尚未设置数据时没有可选的频道
        if (channelPaths == null) {
            return true;
        }
        // Only a finger release selects, and only below the plot area.
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(event.getY() > bottom){
                float x = event.getX();
                for (int i = 0; i < channelPaths.size(); i++) {
                    int start = startPosition + nextPosition * i;
                    // Each hit window spans one icon width either side of the centre: a 40 pixel
                    // icon centred at 200 accepts x from 160 to 240. Where windows overlap, the
                    // lower index wins because the loop returns on the first match.
                    if(x > start - selectBitmap.getWidth() && x < start +selectBitmap.getWidth()){
                        select = i;
                        invalidate();
                        if(onSelectListener != null)
                            onSelectListener.onSelect(select,channelList.get(select).getChannel());
                        return true;
                    }
                }
            }
        }
        // Every event is consumed so that, after ACTION_DOWN is accepted, the matching ACTION_UP
        // is delivered here.
        return true;
    }
}
