/*
 * Draws a horizontal progress bar for a list of clips and lets a finger drag the position.
 * setDurationPlayer stores each clip's duration, and setMax then lays the clips out as separate
 * segments with gaps between them, each as wide as its share of the total duration. setProgress
 * maps a play position inside one clip to an x position on the bar, and getPlayProgress maps it
 * back. Touch events move that position and report it through PreviewSeekBarListener. onDraw and
 * delete both lock on the durations list while they use or rebuild the layout lists.
 */
package com.hy.syma.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.hy.syma.R;
import com.hy.syma.model.GalleryInfo;

import java.util.ArrayList;
import java.util.List;

public class PreviewSeekBar extends View {
    private static final int MSG_INVALIDATE = 0;
    /**
     * Message code for the self-advancing demo loop in handleMessage.
     */
    private static final int MSG_TEST_PREGRESS = 1;//测试
    private PreviewSeekBarListener previewSeekBarListener;
    private Paint passPaint;
    private Paint normalPaint;
    private Paint noPasslPaint;
    private RectF controlRectF;
    private Bitmap touchBitmap, normalBitmap;
    private Rect touchRect, normalRect;
    /**
     * Current x position of the thumb in view pixels, not a play time.
     */
    private float physicalProgress;//实际进度
    /**
     * Pixel width left for all segments once the outer margins and the gaps are taken off, despite
     * the name.
     */
    private float maxDuration = 0;//实际长度
    private int width, height, top, bottom;
    private int startWidth, endWidth, spaceWidth;
    private ArrayList<Float> durationPlayer;//真实长度
    /**
     * Pixel widths of the segments, parallel to durationPlayer, as are durationStart and
     * durationEnd.
     */
    private ArrayList<Float> durationLength;//占用长度
    private ArrayList<Float> durationStart;//p每段视频开始位置
    private ArrayList<Float> durationEnd;//每段视频结束位置
    /**
     * Index of the segment that holds the thumb; the other segments are drawn plain.
     */
    private int indexCurrent;
    private boolean isTouch = false;
    private float moveStart, moveEnd;
    private float testProgress = 0;

    /**
     * While a finger is down, MSG_INVALIDATE redraws and re-posts itself every 100 ms. ACTION_UP,
     * ACTION_CANCEL and detaching the view remove it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:

                    invalidate();
                    handler.sendEmptyMessageDelayed(MSG_INVALIDATE, 100);

                    break;
                // Adds 5 to testProgress every 500 ms; when it reaches the current clip's duration
                // it moves to the next clip, and it goes back to clip 0 after the last one.
                case MSG_TEST_PREGRESS://测试
                    testProgress = testProgress + 5;
                    if (testProgress >= durationPlayer.get(indexCurrent)) {
                        testProgress = 0;
                        indexCurrent++;
                        if (indexCurrent == durationPlayer.size()) {
                            indexCurrent = 0;
                        }
                    }
                    setProgress(indexCurrent, testProgress);
                    invalidate();
                    handler.sendEmptyMessageDelayed(MSG_TEST_PREGRESS, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Call this before the view is first sized, because onSizeChanged calls setMax, which reads
     * this list and the start and end lists created here.
     */
    public void setDurationPlayer(List<GalleryInfo> data) {
        durationPlayer = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            durationPlayer.add(Float.valueOf(data.get(i).getDuration()));
            Log.w("onSizeChanged", "setDurationPlayer:" + durationPlayer.get(i) + "");
        }
        durationStart = new ArrayList<>();
        durationEnd = new ArrayList<>();
    }

    public interface PreviewSeekBarListener {
        void onSeekBarStart(int index, float progress);

        void onSeekBarStop(int index, float progress);
    }

    public void setPreviewSeekBarListener(PreviewSeekBarListener previewSeekBarListener) {
        this.previewSeekBarListener = previewSeekBarListener;
    }

    public PreviewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        passPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        passPaint.setColor(getResources().getColor(R.color.preview_touch));
        passPaint.setStyle(Paint.Style.FILL);
        passPaint.setAntiAlias(true);

        noPasslPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        noPasslPaint.setColor(getResources().getColor(R.color.preview_no_pass));
        noPasslPaint.setStyle(Paint.Style.FILL);
        noPasslPaint.setAntiAlias(true);

        normalPaint = new Paint();
        normalPaint.setColor(getResources().getColor(R.color.preview_normal));
        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.FILL);

        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jindutiao_normal);
        normalRect = new Rect(0, 0, normalBitmap.getWidth(), normalBitmap.getHeight());
        touchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jindutiao_touch);
        touchRect = new Rect(0, 0, touchBitmap.getWidth(), touchBitmap.getHeight());
        controlRectF = new RectF();
    }

    /**
     * The bar lies between 3/7 and 4/7 of the view height, with a margin of one twentieth of the
     * width at each side, and the layout is rebuilt for each new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = this.getWidth();
        height = this.getHeight();
        //矩形上下边位置固定
        top = height * 3 / 7;
        bottom = height * 4 / 7;
        startWidth = width / 20;
        endWidth = width - endWidth;
        spaceWidth = (int) getResources().getDimension(R.dimen.x4);
        Log.i("onSizeChanged", "width:" + width + " " + height);
        setMax();
    }

    /**
     * Lays out the segments. Example: width 400, margin 20, gap 4, durations 10 and 30 give
     * maxDuration 400-40-4=356; segment 0 runs from 20 to 109 (89 px) and segment 1 from 113 to
     * 380 (267 px), so the last end is width minus the margin. An empty list leaves all three
     * layout lists empty.
     */
    public void setMax() {
        float allDuration = 0;//正常总长度
        for (int i = 0; i < durationPlayer.size(); i++) {
            allDuration = allDuration + durationPlayer.get(i);
        }
        maxDuration = width - startWidth * 2 - spaceWidth * (durationPlayer.size() - 1);
        // Cloning first means the clear below empties a separate list and leaves durationPlayer
        // intact.
        durationLength = (ArrayList<Float>) durationPlayer.clone();
        durationStart.clear();
        durationEnd.clear();
        durationLength.clear();
        for (int i = 0; i < durationPlayer.size(); i++) {
            if (i == 0) {
                // Resets the thumb to the left edge of the first segment on every layout.
                physicalProgress = startWidth;
                durationStart.add((float) startWidth);
                durationEnd.add(durationPlayer.get(i) * maxDuration / allDuration + startWidth);
                durationLength.add(durationPlayer.get(i) * maxDuration / allDuration);
            } else {
                durationStart.add(durationEnd.get(i - 1) + spaceWidth);
                //每段的结束位置=每段的开始位置+需要占用的长度
                durationEnd.add(durationPlayer.get(i) * maxDuration / allDuration + durationStart.get(i));
                durationLength.add(durationEnd.get(i) - durationStart.get(i));
            }
            Log.i("onSizeChanged", "width:" + width + " " + height + " start:" + durationStart.get(i) + " end:" + durationEnd.get(i));
        }
    }

    /*
     * 根据序列播放进度
     * */
    public void setProgress(int index, float progress) {
        this.indexCurrent = index;
        // Scales progress by the segment's pixel-per-time ratio. With the layout above, progress 5
        // in segment 1 gives 5/30*267+113 = 157.5.
        physicalProgress = (progress / durationPlayer.get(index) * durationLength.get(index) + durationStart.get(index));
        Log.i("onSizeChanged", "setProgress:" + progress + " progress:" + physicalProgress + " " + durationLength.get(indexCurrent));
        invalidate();
    }

    /*
      把实际位置换算成当前段的播放进度
     * */
    public float getPlayProgress(float progress) {
        // Inverse of setProgress for the current segment: (157.5-113)*30/267 = 5 in the same
        // example.
        return ((progress - durationStart.get(indexCurrent)) * durationPlayer.get(indexCurrent)) / durationLength.get(indexCurrent);
    }

    public boolean isTouch() {
        return isTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("onSizeChanged", "onTouchEvent :" + event.getAction() + " end:" + event.getX() + " " + event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts the repeating 100 ms redraw unless it is already running.
                if (!handler.hasMessages(MSG_INVALIDATE)) {
                    handler.sendEmptyMessage(MSG_INVALIDATE);
                }
                moveStart = event.getX();
                isTouch = true;
                setIndexByTouch(moveStart);//移动
                if (previewSeekBarListener != null) {
                    // Reports the position under the finger, or the old position if the finger
                    // landed outside every segment.
                    previewSeekBarListener.onSeekBarStart(indexCurrent, getPlayProgress(physicalProgress));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveEnd = event.getX();
                isTouch = true;
                setIndexByTouch(moveEnd);//移动
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                //执行完成移动后回调
                if (previewSeekBarListener != null) {
                    previewSeekBarListener.onSeekBarStop(indexCurrent, getPlayProgress(physicalProgress));
                }
                handler.removeMessages(MSG_INVALIDATE);
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }


    /**
     * Removes one clip, sends the thumb back to segment 0 and lays out the bar again under the
     * same lock as onDraw, so a draw never sees lists that are partly rebuilt.
     */
    public void delete(int index) {
        synchronized (durationPlayer) {
            durationPlayer.remove(index);
            indexCurrent = 0;
            setMax();
        }
        invalidate();
    }

    /**
     * Uses strict bounds, so a touch in a gap, on a segment edge or in a margin changes neither
     * the index nor the thumb position.
     */
    private void setIndexByTouch(float move) {
        for (int i = 0; i < durationEnd.size(); i++) {
            if (move > durationStart.get(i) && move < durationEnd.get(i)) {
                indexCurrent = i;
                physicalProgress = move;
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (durationPlayer) {
            for (int i = 0; i < durationStart.size(); i++) {
                controlRectF.top = top;
                controlRectF.bottom = bottom;
                // The current segment is split at the thumb: passPaint on its left and
                // noPasslPaint on its right.
                if (indexCurrent == i) {
                    controlRectF.left = durationStart.get(i);
                    controlRectF.right = physicalProgress;
                    canvas.drawRect(controlRectF, passPaint);

                    controlRectF.left = physicalProgress;
                    controlRectF.right = durationEnd.get(i);
                    canvas.drawRect(controlRectF, noPasslPaint);

                    if (isTouch) {
                        // While touched, the thumb is drawn as a square as tall as the view and
                        // centred on the position; otherwise as a square one third of the height,
                        // centred vertically.
                        controlRectF.left = physicalProgress - height / 2;
                        controlRectF.right = physicalProgress + height / 2;
                        controlRectF.top = 0;
                        controlRectF.bottom = height;
                        canvas.drawBitmap(touchBitmap, touchRect, controlRectF, passPaint);
                    } else {
                        controlRectF.left = physicalProgress - height / 6;
                        controlRectF.right = physicalProgress + height / 6;
                        controlRectF.top = height / 3;
                        controlRectF.bottom = height * 2 / 3;
                        canvas.drawBitmap(normalBitmap, normalRect, controlRectF, passPaint);
                    }
                } else {
                    controlRectF.left = durationStart.get(i);
                    controlRectF.right = durationEnd.get(i);
                    canvas.drawRect(controlRectF, normalPaint);
                }
            }
        }
    }

    public int getIndexCurrent() {
        return indexCurrent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decodes the bitmaps again if onDetachedFromWindow recycled them, so a view that is
        // reattached can draw again.
        if (normalBitmap == null) {
            normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jindutiao_normal);
        }
        if (touchBitmap == null) {
            touchBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jindutiao_touch);
        }
    }

    @Override
    // 当视图从窗口上移除时调用
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (touchBitmap != null && !touchBitmap.isRecycled()) {
            touchBitmap.recycle();
            touchBitmap = null;
        }
        if (normalBitmap != null && !normalBitmap.isRecycled()) {
            normalBitmap.recycle();
            normalBitmap = null;
        }
        // Passing null removes every pending message, which stops both the redraw and the demo
        // loop.
        handler.removeCallbacksAndMessages(null);
    }

}
