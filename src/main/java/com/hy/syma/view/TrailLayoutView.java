/*
 * Lets the user drag a finger to draw a trail, then animates a drone icon along that trail and
 * clears it. Touch events build a smoothed Path on an offscreen bitmap and collect sampled Points
 * in allPoint. On finger-up the stroke is recorded for undo/redo, and the points go to the
 * main-thread Handler, which packs them into JSON for the TrailListener and calls start(). start()
 * runs a worker thread that writes each segment into the shared MoveData, posts STARTMOVE so the
 * Handler animates the icon across it, sleeps for that segment's share of the planned time, and
 * finally posts ENDMOVE to clear the drawing. The inRun flag and the thread field let a new touch,
 * clear() or detaching stop a running worker, and helper methods turn point pairs or triples into
 * TrailInfo segments and schedule delayed MSG_TRAIL_MOVE messages.
 */
package com.hy.syma.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.model.TrailInfo;
import com.hy.syma.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 轨迹绘制view
 */
public class TrailLayoutView extends View {
    private static final String TAG = "TrailLayoutView";
    /**
     * Offscreen ARGB bitmap that holds every finished and in-progress stroke; onDraw copies it to
     * the screen. It stays null until the first touch-down, so every method that uses it checks
     * for null first.
     */
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    /**
     * Current tool; setMode swaps mPaint's transfer mode and width to match it.
     */
    private Mode mMode = Mode.DRAW;
    private float mLastX;
    private float mLastY;
    /**
     * Recorded strokes in drawing order, replayed by reDraw; undo pops from the end of this list
     * into mRemovedList.
     */
    private List<DrawingInfo> mDrawingList;
    /**
     * Strokes taken off by undo, in undo order, so redo restores the most recent one first.
     */
    private List<DrawingInfo> mRemovedList;
    /**
     * True while at least one stroke is recorded; eraser strokes are drawn and saved only when
     * this is set, so erasing an empty canvas does nothing.
     */
    private boolean mCanEraser;
    private Paint mPaint;
    private Callback mCallback;
    /**
     * CLEAR transfer mode used by the eraser, which makes the pixels under the stroke transparent
     * in the buffer.
     */
    private Xfermode mClearMode;
    private float mDrawSize;
    private float mEraserSize;
    /**
     * Cached view size from onSizeChanged, used for the touch debounce distance, edge clamping and
     * the bounds check in addAllPoint.
     */
    private int width;
    private int height;

    public enum Mode {
        DRAW, ERASER
    }
    /**
     * Gates the extra logging in sendTanDelayedTime.
     */
    private static final boolean debug = true;

    /**
     * Upper bound on recorded strokes; saveDrawingPath drops the oldest once 20 are held.
     */
    private static final int MAX_CACHE_STEP = 20;

    public TrailLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
        init();
    }
    public TrailLayoutView(Context context) {
        this(context, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the cached size is updated here; the buffer bitmap keeps the size it had when
        // initBuffer ran.
        width = getWidth();
        height = getHeight();
        Log.i(TAG, "onSizeChanged:" + width + "/" + height);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private Path mPath;
    private Paint mPointPaint;

    /**
     * Sets up two paints: mPaint strokes the trail with round joins and caps, and mPointPaint is
     * used in onDraw when drawing the drone icon.
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFilterBitmap(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setFilterBitmap(true);
        mPointPaint.setStrokeJoin(Paint.Join.ROUND);
        mPointPaint.setStrokeCap(Paint.Cap.ROUND);
        // Default pen width 16 px and eraser width 36 px; setMode switches mPaint between the two.
        mDrawSize = 16;
        mEraserSize = 36;
        mPaint.setStrokeWidth(16);
        mPaint.setColor(getResources().getColor(R.color.yellow));

        mPointPaint.setStrokeWidth(mDrawSize);
        mPointPaint.setColor(getResources().getColor(R.color.colorAccent));

        mClearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // One MoveData instance is reused for every segment of every flight; the worker thread
        // overwrites its fields before each STARTMOVE.
        data = new MoveData();

    }
    private Bitmap dromeBitmap;
    /**
     * Called lazily on the first touch-down because the view has a real size by then; the bitmap
     * matches getWidth() by getHeight() at that moment.
     */
    private void initBuffer() {
        dromeBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.map_drone);
        mBufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);

    }

    public Mode getMode() {
        return mMode;
    }

    /**
     * Only acts when the mode really changes. DRAW clears the transfer mode and restores the pen
     * width; ERASER installs CLEAR and the eraser width.
     */
    public void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            if (mode == Mode.DRAW) {
                mPaint.setXfermode(null);
                mPaint.setStrokeWidth(mDrawSize);

            } else {
                mPaint.setXfermode(mClearMode);
                mPaint.setStrokeWidth(mEraserSize);
            }
        }
    }

    public void setEraserSize(float eraserSize) {
        mEraserSize = eraserSize;
    }

    /**
     * In eraser mode only mDrawSize is stored, and setMode applies it when the tool switches back
     * to DRAW.
     */
    public void setPenRawSize(float penSize) {
        mDrawSize = penSize ;
        if (mMode == Mode.DRAW) {
            mPaint.setStrokeWidth(mDrawSize);
        }
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    public void setPenAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    /**
     * Wipes the buffer to transparent and replays each recorded stroke with its own saved paint.
     * Undo and redo use this to rebuild the picture.
     */
    private void reDraw() {
        if (mDrawingList != null) {
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
            for (DrawingInfo drawingInfo : mDrawingList) {
                drawingInfo.draw(mBufferCanvas);
            }
            invalidate();
        }
    }

    /**
     * Redo is possible while mRemovedList holds at least one stroke.
     */
    public boolean canRedo() {
        return mRemovedList != null && mRemovedList.size() > 0;
    }

    /**
     * Undo is possible while mDrawingList holds at least one stroke.
     */
    public boolean canUndo() {
        return mDrawingList != null && mDrawingList.size() > 0;
    }

    /**
     * Moves the newest undone stroke back onto the drawing list, re-enables the eraser, repaints,
     * and tells the callback the undo/redo state changed.
     */
    public void redo() {
        int removedListSize = mRemovedList == null ? 0 : mRemovedList.size();
        if (removedListSize > 0) {
            DrawingInfo info = mRemovedList.remove(removedListSize - 1);
            mDrawingList.add(info);
            mCanEraser = true;
            reDraw();
            if (mCallback != null) {
                mCallback.onUndoRedoStatusChanged();
            }
        }
    }

    /**
     * Moves the newest stroke to mRemovedList and repaints without it. The removed list is created
     * on first use.
     */
    public void undo() {
        int drawingListSize = mDrawingList == null ? 0 : mDrawingList.size();
        if (drawingListSize > 0) {
            DrawingInfo info = mDrawingList.remove(drawingListSize - 1);
            if (mRemovedList == null) {
                mRemovedList = new ArrayList<>(MAX_CACHE_STEP);
            }
            // A size of 1 before removal means the canvas is now empty, so eraser strokes are
            // switched off.
            if (drawingListSize == 1) {
                mCanEraser = false;
            }
            mRemovedList.add(info);
            reDraw();
            if (mCallback != null) {
                mCallback.onUndoRedoStatusChanged();
            }
        }
    }
    /**
     * Empties both stroke lists and the buffer when a buffer exists, and notifies the callback.
     */
    public void clear() {
        if (mBufferBitmap != null) {
            if (mDrawingList != null) {
                mDrawingList.clear();
            }
            if (mRemovedList != null) {
                mRemovedList.clear();
            }
            mCanEraser = false;
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
            if (mCallback != null) {
                mCallback.onUndoRedoStatusChanged();
            }
        }
        // Runs even without a buffer, so calling clear() always makes a running worker loop and
        // onDraw's icon drawing stop.
        inRun = false;

    }


    /**
     * Records the current mPath with a snapshot of mPaint, so resetting the path or changing the
     * pen later leaves the stored stroke unchanged. Each touch-down calls clear(), so the list is
     * emptied at the start of every new stroke.
     */
    private void saveDrawingPath() {
        if (mDrawingList == null) {
            mDrawingList = new ArrayList<>(MAX_CACHE_STEP);
        } else if (mDrawingList.size() == MAX_CACHE_STEP) {
            mDrawingList.remove(0);
        }
        Path path = new Path(mPath);
        Paint paint = new Paint(mPaint);
        PathDrawingInfo info = new PathDrawingInfo();
        info.path = path;
        info.paint = paint;
        mDrawingList.add(info);
        mCanEraser = true;
        if (mCallback != null) {
            mCallback.onUndoRedoStatusChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the stroke buffer first, then, while a flight runs, the drone bitmap on top of it.
        if (mBufferBitmap != null) {
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
        if (inRun){
            Log.i(TAG, "droneX:"+droneX +"; droneY:"+droneY);
            // Subtracting half the bitmap's width and height centres the icon on the animated
            // point.
            canvas.drawBitmap(dromeBitmap,droneX- dromeBitmap.getWidth()/2,droneY-dromeBitmap.getHeight()/2,mPointPaint );
        }
    }
    /**
     * Screen scale factor set by the scheduling methods; getDistanceTime divides by it so times
     * depend on the distance relative to the view size.
     */
    private double multiple ;
    private static final int XYMAX = 0x23;
    /**
     * Each gesture starts a new trail. Down resets all state, move appends smoothed path pieces
     * and sampled points, and up records the stroke and hands the points to the Handler. It always
     * returns true so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        boolean isEnableAdd = false;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Clears the previous drawing and sets inRun false, so a worker that is still
                // running leaves its loop.
                clear();
                stringBuffer = new StringBuffer();

                allPoint.clear();
                mLastX = x;
                mLastY = y;
                if (mPath == null) {
                    mPath = new Path();
                }
                mPath.moveTo(x, y);
                // Drops pending STARTMOVE/ENDMOVE messages and detaches the old worker; because
                // thread no longer equals that worker, it exits without posting ENDMOVE.
                handler.removeCallbacksAndMessages(null);
                thread = null;
                Point point = new Point();
                point.set((int) x, (int) y);//坐标设置
                allPoint.add(point);
                // The buffer is created here so mBufferCanvas exists before the first ACTION_MOVE
                // draws into it.
                if (mBufferBitmap == null) {
                    initBuffer();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves shorter than width/30 px are ignored, using integer division; for example
                // a 1080 px wide view needs more than 36 px of travel before the path grows.
                if (getDistance(mLastX, mLastY, x, y) > (width/30)) {// 防抖

                    // Clamps the point so a round stroke of width mDrawSize stays fully inside the
                    // view; with width 16 the x value stays within 8 and width-8.
                    if (x<mDrawSize/2){
                        x=mDrawSize/2;
                    }else  if (x>width -(mDrawSize/2)){
                        x=width -(mDrawSize/2);
                    }
                    if (y<mDrawSize/2){
                        y=mDrawSize/2;
                    }else  if (y>height -(mDrawSize/2)){
                        y=height -(mDrawSize/2);
                    }

                    // Uses the last accepted point as the control point and the midpoint to the
                    // new point as the end, which gives smooth curves through the samples.
                    mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                    // In eraser mode with nothing drawn, the move is skipped and mLastX/mLastY are
                    // not updated.
                    if (mMode != Mode.ERASER || mCanEraser) {
                        // The point is sampled only when the draw happens, so allPoint follows the
                        // drawn path.
                        isEnableAdd=addAllPoint(x,y);
                        mBufferCanvas.drawPath(mPath, mPaint);
                        invalidate();
                        mLastX = x;
                        mLastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Extends the path to the lift-off point and paints it so the stroke ends at the
                // finger.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mBufferCanvas.drawPath(mPath, mPaint);
                invalidate();
                // Eraser strokes are also recorded, with the CLEAR paint, so undo and redo replay
                // them.
                if (mMode == Mode.DRAW || mCanEraser) {
                    saveDrawingPath();
                }
                // Builds a log string of x-y pairs; a newline follows indices 0, 8, 16 and so on,
                // and a tab follows the rest.
                for (int i = 0; i < allPoint.size(); i++) {
                    stringBuffer.append(allPoint.get(i).x);
                    stringBuffer.append("-");
                    stringBuffer.append(allPoint.get(i).y);
                    stringBuffer.append(i%8==0? "\n":"\t");
                }
                Log.i(TAG, "stringBuffer:"+stringBuffer.toString());
                Log.w(TAG, "i_angle:"+allPoint.size());
                List<TrailInfo> tanTrailInfos = new ArrayList<>();
                for (int i = 0; i < allPoint.size()-1; i++) {
                    TrailInfo tanTrailInfo = getTanTrailInfo(allPoint.get(i), allPoint.get(i+1));
                    tanTrailInfos.add(tanTrailInfo);
                }

                // The message carries the live allPoint list and is handled after this touch event
                // returns, on the Handler's looper.
                handler.sendMessage(handler.obtainMessage(MSG_TRAIL_START, allPoint));

                // The path is reset only after saveDrawingPath has copied it.
                mPath.reset();
                break;
        }
        Log.i(TAG, "onTouchEvent:" + x + "'" + y+" isEnableAdd:"+isEnableAdd+" "+width+" "+height);

        return true;
    }

    /**
     * Appends a sampled point only if it lies inside the view and differs from the last sampled
     * point by more than 1 px on both axes. For example, with the last point at (100,200),
     * (150,201) is rejected because y changed by only 1. It relies on ACTION_DOWN having added the
     * first point.
     */
    private boolean addAllPoint(float x, float y) {
        Point point=allPoint.get(allPoint.size()-1);
        if (x>=0&&y>=0&&x<width&&y<height&&Math.abs(point.x-x)>1&&Math.abs(point.y-y)>1) {
            allPoint.add(new Point((int) x, (int) y));
            return true;
        }
        return false;
    }


    /**
     * Stops everything the view started: pending messages, the worker loop (through inRun and
     * thread), and the running animator.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        inRun = false;
        Thread t = thread;
        thread = null;
        if (t != null) {
            // Interrupting wakes the worker from Thread.sleep; the exception is caught and the
            // loop then exits because inRun is false.
            t.interrupt();
        }
        if (oa != null) {
            oa.cancel();
            oa = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.w(TAG, "createJson:" + getLeft() + " \t" + getTop() + " \t" + getRight() + " \t" + getBottom());
    }

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * view. Animation, clearing and listener calls all happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TRAIL_START://发送飞行点位坐标
                    //发送jsonobj
                    List<Point> list = (List<Point>) msg.obj;
                    // Flattens the points into one array alternating x and y, with x multiplied by
                    // 1.5 and y left as is.
                    JSONArray ja = new JSONArray();
                    // At most 95 points are sent, giving up to 190 values.
                    for (int i = 0; i < list.size() && i < 95; i++) {
                        try {
                            // JSONArray.put(double) declares JSONException because it rejects NaN
                            // and infinite values; put(int) for y does not.
                            ja.put(list.get(i).x*1.5);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ja.put(list.get(i).y);
                    }
                    String json = JsonUtil.createJson(Config.TRAIL, ja);
                    Log.w(TAG, "createJson:" + json + "\n "+ja);
                    if (trailListener!=null)
                        trailListener.onPointListener(json);
                    // start() copies allPoint itself and returns early if a flight is already
                    // running.
                    start();
                    break;
                case STARTMOVE://飞行器图标沿当前两点移动
                    mQuadTypeEvaluator = new QuadTypeEvaluator();
                    mLinearInterpolator = new LinearInterpolator();
                    // Cancels any animator still running before the new segment starts, so only
                    // one animates the icon at a time.
                    if (oa != null) {
                        oa.cancel();
                        oa = null;
                    }
                    // Each animation frame calls QuadTypeEvaluator.evaluate, which moves the drone
                    // position through setTrack, so the icon follows the segment from point1 to
                    // point2.
                    oa = ObjectAnimator.ofObject(data, "move", mQuadTypeEvaluator, data.point1, data.point2);
                    oa.setInterpolator(mLinearInterpolator);
                    // The duration is the segment time the worker computed; the worker sleeps the
                    // same time before posting the next segment.
                    oa.setDuration(data.duration);
                    oa.start();
                    break;
                case ENDMOVE://飞行结束后清除轨迹
                    // Runs when the worker finishes on its own; clear() erases the trail and sets
                    // inRun false so the icon is no longer drawn.
                    clear();
                    break;
                case MSG_TRAIL_MOVE://模拟信息点移动
                    // The per-segment values scheduled by the send*DelayedTime methods arrive here
                    // as arg1, arg2 and obj, and are only logged.
                    Log.i(TAG, "TrailThread:MSG_TRAIL_MOVE "+msg.arg1+" "+msg.arg2+" angle:"+msg.obj);
                    break;

            }
        }
    };

    public void setTrailListener(TrailListener trailListener) {
        this.trailListener = trailListener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE clears pending messages; GONE leaves them queued.
        if (visibility == View.INVISIBLE){
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            Log.w(TAG, "createJson:" + getLeft() + " \t" + getTop() + " \t" + getRight() + " \t" + getBottom());
        }
    }

    private TrailListener trailListener;

    /**
     * Receives the JSON built from the trail points each time a stroke ends.
     */
    public interface TrailListener {
        /**
         * 发送点的json
         * @param json
         */
        void onPointListener(String json);
    }

    /**
     * The same value is used as both pitch and roll offset from the neutral 128 in the tan-based
     * scheduling methods.
     */
    public void setSpeed(int speed) {
        pitch = speed;
        roll = pitch;
    }

    /**
     * Interpolates linearly between the segment endpoints and truncates to int; at fraction 0.5
     * from (0,0) to (100,50) it yields (50,25).
     */
    class QuadTypeEvaluator implements TypeEvaluator<Point> {
        @Override     //point2点是结束点
        public Point evaluate(float fraction, Point point1, Point point2) {
            Point point = new Point();
            point.x = (int) (point1.x + (point2.x - point1.x) * fraction);
            point.y = (int) (point1.y + fraction * (point2.y - point1.y));

            // Updating the drone position here is what moves the icon, since evaluate runs on
            // every animation frame.
            setTrack(point);
            return point;
        }
    }

    /**
     * Message codes handled by the Handler: scheduled move values, trail finished drawing, animate
     * one segment, and flight finished.
     */
    private static final int MSG_TRAIL_MOVE = 0;
    private static final int MSG_TRAIL_START = 1;
    private static final int STARTMOVE = 2;
    private static final int ENDMOVE = 3;

    /**
     * Sampled trail points of the current stroke, shared by touch handling, the JSON message,
     * start() and geAllPointLenght.
     */
    private List<Point> allPoint = new ArrayList<>();
    private StringBuffer stringBuffer =new StringBuffer();
    /**
     * The worker that owns the current flight; a worker keeps looping only while this still refers
     * to itself.
     */
    private volatile Thread thread;
    /**
     * Value sent as the second argument of every move message in sendDelayedTime.
     */
    private int speed = 38;
    private int pitch = 38;
    private int roll = 38;
    /**
     * True from start() until the flight ends or is stopped; onDraw draws the icon only while it
     * is set.
     */
    private volatile boolean inRun = false;//线程运行状态

    /**
     * Hand-off from the worker thread to the Handler: the worker writes point1, point2 and
     * duration, then posts STARTMOVE.
     */
    private MoveData data;
    private LinearInterpolator mLinearInterpolator;
    private ObjectAnimator oa = null;
    private QuadTypeEvaluator mQuadTypeEvaluator;
    private AnimatorListenerAdapter mAnimatorListenerAdapter;
    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener;
    /**
     * Centre of the drone icon, written by setTrack during animation and read in onDraw.
     */
    private float droneX;
    private float droneY;

    /**
     * Starts one flight over a snapshot of the current points unless there are none or one is
     * already running.
     */
    public void start() {
        if (allPoint.size() <= 0) {
            return;
        }
        if (inRun) {
            return;
        }
        inRun = true;
        // The copy keeps the worker's segments fixed even if the next touch clears allPoint.
        final List<Point> points = new ArrayList<>(allPoint);
        final float allLength=geAllPointLenght();
        thread = new Thread() {
            @Override
            public void run() {
                Log.e(TAG, "轨迹飞行总长度：" + allLength);
                // Planned flight time is coefficient (8) ms per pixel of total length; a 200 px
                // trail plans 1600 ms.
                int plannedTime = (int) (coefficient * allLength);
                long t=System.currentTimeMillis();
                // Index 0 has no earlier point, so segments run from i-1 to i. Each check of inRun
                // and thread stops the loop as soon as the flight is cancelled.
                for (int i = 0; i < points.size()&&inRun&&thread == this; i++) {
                    if (i>0){
                        Point t1 = new Point(points.get(i - 1).x, points.get(i - 1).y);
                        Point t2 = new Point(points.get(i).x, points.get(i).y);
                        int x = t1.x;
                        int y = t1.y;
                        int x2 = t2.x;
                        int y2 = t2.y;
                        getDistance(x, y, x2, y2);
                        // 按该段占总长度的比例分配时间
                        int i3=(int) (((int)getDistance(x, y, x2, y2)/allLength)*plannedTime);
                        sleepTime=i3;
                         // These fields are written before the message is sent, and the Handler
                         // reads them when it processes STARTMOVE.
                         data.point1 = t1;
                         data.point2 = t2;
                         data.duration = i3;
                        Message message = handler.obtainMessage();
                        message.what = STARTMOVE;
                        handler.sendMessage(message);
                        try {
                            // Waiting for the segment's own duration keeps the next STARTMOVE from
                            // arriving before this animation ends.
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.e(TAG, "计划程序时间：" + plannedTime+",实际总时间："+(System.currentTimeMillis()-t));
                // Only a worker that was not replaced marks the flight finished and asks the
                // Handler to clear the trail.
                if (thread == this) {
                    inRun = false;
                    handler.sendEmptyMessage(ENDMOVE);
                }
            }
        };
        thread.start();
    }
    /**
     * Stores the point as the icon centre and requests a redraw so onDraw shows it.
     */
    private void setTrack(Point point){
        droneX=point.x;
        droneY=point.y;
        invalidate();
    }

    /**
     * Milliseconds of planned flight per pixel of trail length.
     */
    private int coefficient=8;
    private final int aveSleepTime = 600;
    /**
     * Starts at 600 ms and is overwritten with each segment's time before the worker sleeps.
     */
    private int sleepTime = aveSleepTime;


    /**
     * For each segment it picks pitch and roll values around 128 from the segment's direction and
     * posts them as delayed MSG_TRAIL_MOVE messages, one after another, each at the sum of the
     * earlier segments' times. A final neutral 128/128 follows 200 ms after the last segment.
     */
    private void sendTanDelayedTime2(List<TrailInfo> trailInfoList) {
        // Integer arithmetic runs left to right; for a 1080×1920 view it gives 1080/5=216,
        // ×1920=414720, /5=82944, and the square root is 288.
        multiple = Math.sqrt(getWidth()/5 * getHeight()/5);
        if (trailInfoList.size() < 2) {
            Log.w(TAG, "不能太少点");
            return;
        }
        long scheduleTime = 0;
        for (int i = 0; i < trailInfoList.size(); i++) {
            // 128 is the neutral value; branches that only set roll leave pitch neutral.
            int tanPitch_motor=128;
            int tanRoll_motor;
            TrailInfo info = trailInfoList.get(i);
            long scheduleTime2 = getDistanceTime(info);
            // Slope angle of the segment in degrees, from 0 for horizontal to 90 for vertical,
            // ignoring the sign of the slope.
            double turnAngle = Math.atan(Math.abs(info.getTan())) / Math.PI * 180;//转向的角度
            // A NaN slope marks a vertical segment; positive y means the finger moved toward the
            // top of the view, since screen y grows downward.
            if (Float.isNaN(info.getTan())) {
                //俯仰 90 下
                if (info.getY() > 0) {
                    tanPitch_motor = 128+pitch;
                } else {
                    tanPitch_motor = 128-pitch;
                }
                tanRoll_motor=128;
            } else if (info.getTan() == 0) {
                //向x方向移动
                if (info.getX()<0){
                    tanRoll_motor=128+roll;
                }else {
                    tanRoll_motor=128-roll;
                }
            } else if (turnAngle<10){
                //跟随x方向
                if (info.getX()<0){
                    tanRoll_motor=128+roll;
                }else {
                    tanRoll_motor=128-roll;
                }
            } else if (turnAngle >=80){
                //接近竖直方向，只有俯仰
                if (info.getY()>0){
                    tanPitch_motor=128+pitch;
                }else {
                    tanPitch_motor=128-pitch;
                }
                tanRoll_motor=128;
            } else if (turnAngle>=10&&turnAngle<=45){
                turnAngle-=10;
                if (info.getY()>0){
                    tanPitch_motor=128+pitch;
                }else {
                    tanPitch_motor=128-pitch;
                }
                if (info.getTan()>0){
                    if (info.getY()>0){
                        tanRoll_motor=128-roll;
                    }else {
                        tanRoll_motor=128+roll;
                    }
                }else {
                    if (info.getY()>0){
                        tanRoll_motor=128+roll;
                    }else {
                        tanRoll_motor=128-roll;
                    }
                }
                //按角度比例的时间后只保留横滚
                long trailTime = (long) (scheduleTime2 * turnAngle / 35);
                // A roll-only message is posted part way into the segment, after scheduleTime2 ×
                // (turnAngle−10)/35; at 30° that is 20/35 ≈ 57% of the segment time.
                if (trailTime<scheduleTime2)
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, 128,tanRoll_motor, turnAngle), trailTime+scheduleTime);
            } else {
                // The remaining range, between 45° and 80°, also sets both axes; turnAngle is
                // shifted down by 45 here.
                turnAngle-=45;
                if (info.getY()>0){
                    tanPitch_motor=128+pitch;
                }else {
                    tanPitch_motor=128-pitch;
                }
                if (info.getTan()>0){
                    if (info.getY()>0){
                        tanRoll_motor=128-roll;
                    }else {
                        tanRoll_motor=128+roll;
                    }
                }else {
                    if (info.getY()>0){
                        tanRoll_motor=128+roll;
                    }else {
                        tanRoll_motor=128-roll;
                    }
                }
                //按角度比例的时间后只保留俯仰
                long trailTime = (long) (scheduleTime2 * (1 - turnAngle / 35));
                // Here a pitch-only message is posted after scheduleTime2 × (1 −
                // (turnAngle−45)/35), so steeper segments drop roll earlier.
                if (trailTime<scheduleTime2)
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, tanPitch_motor,128, turnAngle), scheduleTime+trailTime);
            }
            //发送移动点位
            Log.i(TAG, "TrailThread_MSG_TRAIL_MOVE : "+Math.atan(Math.abs(info.getTan())) / Math.PI * 180+" "+tanPitch_motor+" - "+tanRoll_motor);
            // This message for the segment's start is posted for every branch; the partial-time
            // messages above only add a later change within the segment.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, tanPitch_motor,tanRoll_motor, turnAngle), scheduleTime);
            scheduleTime += scheduleTime2;
        }
        // Returns both axes to neutral 200 ms after the last segment ends.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, 128,128, 0), scheduleTime + 200);
        Log.w(TAG, "TrailThread_MSG_TRAIL_MOVE: tan end");
    }

    /**
     * Works like sendTanDelayedTime2, but between 10° and 80° it scales one axis with the angle
     * instead of switching at a time point. It also delays everything by an extra second whenever
     * pitch or roll flips sides of 128.
     */
    private void sendTanDelayedTime(List<TrailInfo> trailInfoList) {
        multiple = Math.sqrt(getWidth()/5 * getHeight()/5 );
        if (trailInfoList.size() < 2) {
            Log.w(TAG, "不能太少点");
            return;
        }
        long scheduleTime = 0;
        // Values sent for the previous segment, used to detect a direction reversal; they start
        // neutral, so the first segment never counts as one.
        int pitch_motor=128;
        int roll_motor=128;
        boolean firstPitch=false;
        boolean firstRoll=false;
        for (int i = 0; i < trailInfoList.size(); i++) {
            int tanPitch_motor=0;
            int tanRoll_motor=0;
            TrailInfo info = trailInfoList.get(i);
            long scheduleTime2 = getDistanceTime(info);
            double turnAngle = Math.atan(Math.abs(info.getTan())) / Math.PI * 180;
            if (Float.isNaN(info.getTan())) {
                if (info.getY() > 0) {
                    tanPitch_motor = 128+pitch;
                } else {
                    tanPitch_motor = 128-pitch;
                }
                tanRoll_motor=128;
            } else {
                if (info.getTan() == 0) {
                    if (info.getX()<0){
                        tanRoll_motor=128+roll;
                    }else {
                        tanRoll_motor=128-roll;
                    }
                    tanPitch_motor=128;
                } else if(info.getTan()>0){
                    if (turnAngle<10){
                        //跟随x方向
                        if (info.getX() < 0) {
                            tanRoll_motor=128+roll;
                        }else {
                            tanRoll_motor=128-roll;
                        }
                        tanPitch_motor =128;
                    }else if (turnAngle>=10&&turnAngle<=45){
                        //俯仰:随turnAngle增大逐步到max 横滚度：保持最大
                        turnAngle-=10;
                        if (info.getY()>0){
                            // Pitch grows with the angle while roll stays at full; with pitch 38
                            // at 30°, (30−10)/35×38 ≈ 21.7 gives 128+21 = 149.
                            tanPitch_motor=(int) (128+(pitch*turnAngle/35));
                        }else {
                            tanPitch_motor=(int) (128-(pitch*turnAngle/35));
                        }
                        if (info.getY()>0){
                            tanRoll_motor=128-roll;
                        }else {
                            tanRoll_motor=128+roll;
                        }
                    }else if (turnAngle>45&&turnAngle<=80){
                        //俯仰:最大 横滚度：随turnAngle增大逐步减小到0（横：128）
                        turnAngle-=45;
                        if (info.getY()>0){
                            tanPitch_motor=(int) (128+pitch);
                        }else {
                            tanPitch_motor=(int) (128-pitch);
                        }

                        if (info.getY()>0){
                            // Pitch stays at full while roll shrinks toward neutral; with roll 38
                            // at 62°, 38×(1−17/35) ≈ 19.5 gives 128−19 = 109 when y > 0.
                            tanRoll_motor=(int) (128-(roll*(1-turnAngle/35)));
                        }else {
                            tanRoll_motor=(int) (128+(roll*(1-turnAngle/35)));
                        }
                    }else {
                        //接近竖直方向，只有俯仰
                        if (info.getY()>0){
                            tanPitch_motor=128+pitch;
                        }else {
                            tanPitch_motor=128-pitch;
                        }
                        tanRoll_motor=128;
                    }
                }else {
                    if (turnAngle<10){
                        //跟随x方向
                        if (info.getX() < 0) {
                            tanRoll_motor=128+roll;
                        }else {
                            tanRoll_motor=128-roll;
                        }
                        tanPitch_motor =128;
                    }else if (turnAngle>=10&&turnAngle<=45){
                        //俯仰:随turnAngle增大逐步到max 横滚度：保持最大
                        turnAngle-=10;
                        if (info.getY()>0){
                            tanPitch_motor=(int) (128+(pitch*turnAngle/35));
                        }else {
                            tanPitch_motor=(int) (128-(pitch*turnAngle/35));
                        }
                        if (info.getY()>0){
                            tanRoll_motor=128+roll;
                        }else {
                            tanRoll_motor=128-roll;
                        }
                    }else if (turnAngle>45&&turnAngle<=80){
                        //俯仰:最大 横滚度：随turnAngle增大逐步减小到0（横：128）
                        turnAngle-=45;
                        if (info.getY() > 0) {
                            tanPitch_motor = (int) (128 + pitch);
                        } else {
                            tanPitch_motor = (int) (128 - pitch);
                        }

                        if (info.getY() > 0) {
                            tanRoll_motor =(int)( 128 + (roll * (1 - turnAngle / 35)));
                        } else {
                            tanRoll_motor =(int) (128 - (roll * (1 - turnAngle / 35)));
                        }
                    }else {
                        //接近竖直方向，只有俯仰
                        if (info.getY()>0){
                            tanPitch_motor=128+pitch;
                        }else {
                            tanPitch_motor=128-pitch;
                        }
                        tanRoll_motor=128;
                    }
                }
            }

            //方向反转时多留1秒
            if ((pitch_motor>128&&tanPitch_motor<128)||(pitch_motor<128&&tanPitch_motor>128)){
                firstPitch=true;
            }
            if ((roll_motor>128&&tanRoll_motor<128)||(roll_motor<128&&tanRoll_motor>128)){
                firstRoll=true;
            }
            // A reversal on either axis pushes this segment and all later ones 1000 ms later. The
            // flags are reset so each reversal adds the delay only once.
            if (firstPitch||firstRoll){
                scheduleTime+=1000;
                if (debug)
                Log.w(TAG, "TrailThread_MSG_TRAIL_MOVE: "+firstPitch+" "+firstRoll);
                firstPitch=false;
                firstRoll=false;
            }
            //发送移动点位
            if (debug)
            Log.i(TAG, "TrailThread_MSG_TRAIL_MOVE: tan "+ info.getTan()+" pitch: "+tanPitch_motor+" roll:"+tanRoll_motor+"  / "+scheduleTime +" "+Math.atan(Math.abs(info.getTan())) / Math.PI * 180);
            // Posted at the running schedule time, which includes every earlier segment's travel
            // time and any reversal delays.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, tanPitch_motor,tanRoll_motor, turnAngle), scheduleTime);
            // Remembered so the next segment's values can be compared for reversal.
            pitch_motor=tanPitch_motor;
            roll_motor=tanRoll_motor;
            scheduleTime += scheduleTime2;
        }

        handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, 128,128, 0), scheduleTime + 200);
        Log.w(TAG, "TrailThread_MSG_TRAIL_MOVE: tan end");
    }

    /**
     * 音频方式
     * @param trailInfoList
     */
    private void sendDelayedTime(List<TrailInfo> trailInfoList) {
        // Schedules turn values (0 left, 128 middle, 255 right) for segments built by
        // getTrailInfo, with tavg as the second argument. A turn is held for a time based on its
        // rounded angle and may borrow time from the next segment. Note that it can shorten the
        // next segment's distance in the list passed in.
        int tavg = this.speed;
        Log.w(TAG, "TrailThread_MSG_TRAIL_MOVE: init " + trailInfoList.size());
        multiple = Math.sqrt(getWidth()/5 * getHeight()/5 );

        long scheduleTimeCurrent = 0;//开始读取的时间
        long scheduleTimeLoadTime2 = -1;
        int jvcMe = 128;//默认中位值
        for (int i = 0; i < trailInfoList.size(); i++) {
            TrailInfo info = trailInfoList.get(i);
            //角度
            int angle = getDistanceAngle(info);
            // Travel time of the segment's first leg, from getDistanceTime.
            long scheduleTime2 = getDistanceTime(info);
            long scheduleTime3;

            TrailInfo.TrailDirection direction = info.getDirection();
            // The rounded angle is in tens of degrees, so only turns of 15° or more, which round
            // to 2 or above, get a turn value.
            if (angle > 1) {
                // Turn time is 100 ms per ten degrees plus 100 ms; a 30° turn rounds to 3 and gets
                // 400 ms.
                scheduleTime3 = (angle + 1) * 100;//留整多100毫秒转角准备
                //被调制的时间
                long waitTime = scheduleTime3 - scheduleTime2;
                // waitTime is how much longer the turn needs than this segment's travel time; when
                // the travel time is enough, scheduleTime3 keeps the full turn time.
                if (waitTime > 0) {
                    if (i + 1 < trailInfoList.size()) {
                        TrailInfo nextTrail = trailInfoList.get(i + 1);
                        // Time can be borrowed from a following MIDDLE segment in full, from one
                        // turning the same way after subtracting its own turn time, and from any
                        // other segment not at all (-1).
                        if (nextTrail.getDirection() == TrailInfo.TrailDirection.MIDDLE) {
                            //和中时间叠加
                            scheduleTimeLoadTime2 = getDistanceTime(nextTrail);
                        } else if (nextTrail.getDirection() == direction) {
                            //加载前个水平减掉变速延时
                            scheduleTimeLoadTime2 = getDistanceTime(nextTrail) - (getDistanceAngle(nextTrail) + 1) * 100;
                        } else {
                            scheduleTimeLoadTime2 = -1;
                        }
                        if (scheduleTimeLoadTime2 > 0) {
                            if (scheduleTimeLoadTime2 > waitTime) {//下一个时间消耗能调整部分
                                // Converts waitTime back into distance by reversing
                                // getDistanceTime (time × multiple / 10000 × 6) and shortens the
                                // next segment by it, clamped at 0.
                                double afterDistance = nextTrail.getDistance() - ((waitTime * multiple / 10000) * 6);
                                trailInfoList.get(i + 1).setDistance(afterDistance < 0 ? 0 : afterDistance);
                            } else {
                                // When the next segment cannot cover the whole wait, the turn
                                // lasts this segment's time plus everything the next one can give.
                                scheduleTime3 = scheduleTime2 + scheduleTimeLoadTime2;
                            }
                        } else {
                            // With nothing to borrow, the turn is cut to this segment's travel
                            // time.
                            scheduleTime3 = scheduleTime2;
                        }
                    } else {//最后一个不改变
                        // For the last segment, 0 means no extra return-to-centre time is added
                        // after it.
                        scheduleTime3 = 0;
                    }
                }
                // Directions other than LEFT, MIDDLE and RIGHT leave jvcMe at its previous value.
                switch (direction) {
                    case LEFT:
                        jvcMe = 0;
                        break;
                    case MIDDLE:
                        jvcMe = 128;
                        break;
                    case RIGHT:
                        jvcMe = 255;
                        break;
                    default:
                        break;
                }
                //发送移动点位
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, jvcMe,tavg, scheduleTimeCurrent), scheduleTimeCurrent);
                // The return-to-centre message is skipped only when scheduleTime3 and
                // scheduleTime2 are both 0.
                if (scheduleTime3 > 0 || scheduleTime3 != scheduleTime2) {
                    //发送移动点位回中
                    long startTime = scheduleTimeCurrent + scheduleTime3;
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, 128, tavg ,startTime), startTime);
                }
            } else {
                //不调制直接到中间
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, 128,tavg, scheduleTimeCurrent), scheduleTimeCurrent);
                // Segments with small turns are not held, so the next loop pass starts from
                // neutral.
                scheduleTime3 = 0;
                jvcMe = 128;
            }

            Log.i(TAG, "TrailThread: " + scheduleTimeCurrent + " " + scheduleTime2 + "--" + scheduleTime3 + "|| " + scheduleTimeLoadTime2+" // "+angle+"  "+jvcMe);
            // Each segment starts when the previous one's travel time has elapsed, whatever its
            // turn time.
            scheduleTimeCurrent += scheduleTime2;

        }
        // A final neutral 128/128 is posted 200 ms after the last segment.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_TRAIL_MOVE, 128, 128, 500), scheduleTimeCurrent + 200);
        Log.w(TAG, "TrailThread_MSG_TRAIL_MOVE: end");

    }

    /**
     * 角度按10度为单位四舍五入
     *
     * @param info
     * @return
     */
    private int getDistanceAngle(TrailInfo info) {
        // Rounds to the nearest ten degrees, counted in tens: 34° gives 3 and 35° gives 4.
        return (int) ((info.getAngle() + 5) / 10);
    }

    /**
     * 距离时间
     *
     * @param info
     * @return
     */
    private long getDistanceTime(TrailInfo info) {
        // Converts pixel distance to milliseconds relative to the view scale; with multiple 288,
        // 100 px gives 100/288×10000/6 ≈ 578 ms.
        return (long) (((info.getDistance() / multiple) * 10000) / 6);
    }

    /**
     * 分段取得角度和向量
     *
     * @param point1
     * @param point2
     * @param point3
     * @return
     */
    public TrailInfo getTrailInfo(Point point1, Point point2, Point point3) {

        // Describes the corner at point2: the turn angle from getAngle, the turn side from
        // getDirection, and the length of the leg from point1 to point2.
        TrailInfo trailInfo = new TrailInfo();
        double v = getAngle(point1, point2, point3);
        TrailInfo.TrailDirection direction = getDirection(point1, point2, point3);
        trailInfo.setAngle(v);
        trailInfo.setDirection(direction);
        // A zero-length leg leaves the distance unset on the TrailInfo.
        double v1 = Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2);
        if (v1 != 0) {
            trailInfo.setDistance(Math.sqrt(v1));
        }
        return trailInfo;
    }

    /**
     * 分段取得tan
     **/
    private TrailInfo getTanTrailInfo(Point point1, Point point2) {
        // Measures from point2 back to point1, so x < 0 means movement to the right and y > 0
        // means movement toward the top of the view.
        TrailInfo trailInfo = new TrailInfo();
        float x = point1.x - point2.x;
        float y = point1.y - point2.y;

        double v1 = Math.pow(x, 2) + Math.pow(y, 2);
        if (v1 != 0) {
            trailInfo.setDistance(Math.sqrt(v1));
        }
        // A vertical segment has no finite slope and is marked with NaN, which the tan-based
        // schedulers test with Float.isNaN.
        float tan = x == 0 ? Float.NaN : y / x;
        trailInfo.setTan(tan);

        // y equal to 0 counts as DOWN.
        trailInfo.setDirection(y > 0 ? TrailInfo.TrailDirection.UP : TrailInfo.TrailDirection.DOWN);
        trailInfo.setX(x);
        trailInfo.setY(y);
        return trailInfo;
    }
    /**
     * 获取两根直线的夹角
     *
     * @param point1
     * @param point2
     * @param point3
     * @return 两直线夹角(max 180) 角度数
     */
    public double getAngle(Point point1, Point point2, Point point3) {
        // Returns how far the path turns at point2, in degrees: 0 for straight on, 90 for a right
        // angle and 180 for a full reversal.
        double angle;

        // 余弦定理求顶点处的夹角
        double d1 = Math.pow(point1.x - point2.x, 2) + Math.pow(point1.y - point2.y, 2);
        double d2 = Math.pow(point3.x - point2.x, 2) + Math.pow(point3.y - point2.y, 2);
        double d3 = Math.pow(point1.x - point3.x, 2) + Math.pow(point1.y - point3.y, 2);

        // Law of cosines at point2. A zero-length side is replaced by 1 so the division stays
        // finite, which makes the result meaningless only for coincident points.
        double cos = (d1 + d2 - d3) / (d1 == 0 ? 1 : Math.sqrt(d1)) / (d2 == 0 ? 1 : Math.sqrt(d2)) / 2;
        // Rounding can push the ratio slightly outside -1..1, where Math.acos would return NaN, so
        // it is clamped.
        if (cos < -1) {
            cos = -1;
        } else {
            if (cos > 1) {
                cos = 1;
            }
        }
        // Straight-line example: (0,0),(10,0),(20,0) gives cos −1, interior 180°, result 0.
        // Right-angle example: (0,0),(10,0),(10,10) gives cos 0 and result 90.
        angle = 180 - Math.acos(cos) * 180 / Math.PI;
        return angle;
    }

    /**
     * 获取顶部点是左转还是右转
     *
     * @param point1 起始点
     * @param point2 顶点
     * @param point3 末点
     * @return 左右还是中间
     */
    public TrailInfo.TrailDirection getDirection(Point point1, Point point2, Point point3) {
        // Decides whether point3 lies on the RIGHT or LEFT of the line through point1 and point2,
        // or on it (MIDDLE), in screen coordinates where y grows downward. The answer is mirrored
        // when travelling toward smaller x.
        TrailInfo.TrailDirection direction;
        double direc = 0;//斜率
        // Moving toward smaller x reverses which side counts as a right turn, so the result is
        // swapped at the end.
        boolean reverse = point1.x > point2.x;//是-x转直线
        if (point1.x != point2.x) {
            // Slope of the first leg; vertical legs take the else branch below.
            direc = (double) (point1.y - point2.y) / (point1.x - point2.x);
            double intercept = point1.y - point1.x * direc;
            if (direc == 0) {
                if (point3.y > point1.y) {
                    direction = TrailInfo.TrailDirection.RIGHT;
                } else {
                    if (point3.y == point1.y) {
                        direction = TrailInfo.TrailDirection.MIDDLE;
                    } else {
                        direction = TrailInfo.TrailDirection.LEFT;
                    }
                }
            } else {
                // The line's y at point3.x is truncated to int, so MIDDLE means point3.y equals
                // that truncated value. For example, (0,0),(10,0),(20,5) is RIGHT because 5 > 0.
                int lineY = (int) (point3.x * direc + intercept);
                if (point3.y > lineY) {
                    direction = TrailInfo.TrailDirection.RIGHT;
                } else {
                    if (point3.y == lineY) {
                        direction = TrailInfo.TrailDirection.MIDDLE;
                    } else {
                        direction = TrailInfo.TrailDirection.LEFT;
                    }
                }
            }
        } else {
            // For a vertical first leg the side is decided by x alone, and reverse stays false.
            if (point3.x > point1.x) {
                direction = TrailInfo.TrailDirection.RIGHT;
            } else {
                if (point3.x == point1.x) {
                    direction = TrailInfo.TrailDirection.MIDDLE;
                } else {
                    direction = TrailInfo.TrailDirection.LEFT;
                }
            }
        }
        // MIDDLE is unchanged by the swap.
        if (reverse) {
            if (direction == TrailInfo.TrailDirection.LEFT) {
                direction = TrailInfo.TrailDirection.RIGHT;
            } else {
                if (direction == TrailInfo.TrailDirection.RIGHT) {
                    direction = TrailInfo.TrailDirection.LEFT;
                }
            }
        }
        Log.w(TAG, "direction:" + direc + " || " + reverse + " -- " + point3.y + " " + direction);
        return direction;
    }

    /**
     * Plain Euclidean distance between two points.
     */
    private double getDistance(float x, float y, float x2, float y2) {
        double x_x = Math.abs(x - x2);
        double y_y = Math.abs(y - y2);
        return Math.sqrt(x_x * x_x + y_y * y_y);
    }

    /**
     * 获得总长度
     * @return
     */
    public int geAllPointLenght(){
        // Each step truncates the running sum to int, so two segments of 10.9 px total 20. Fewer
        // than two points give 0.
        int lenght = 0;
        if (allPoint.size() > 0) {
            for (int i = 1; i < allPoint.size(); i++) {
                Point point1 = allPoint.get(i - 1);
                Point point2 = allPoint.get(i);
                lenght = (int) (lenght + getDistance(point1.x,point1.y,point2.x,point2.y));
            }
        }
        return lenght;
    }

    /**
     * Mutable segment record shared between the worker thread, which fills it, and the Handler,
     * which starts the animator from it.
     */
    static class MoveData {
        public Point point1;
        public Point point2;
        public int duration;
        public float[] jvcMove;
    }

    /**
     * One recorded stroke with a snapshot of the paint it was drawn with, replayed by reDraw.
     */
    private abstract static class DrawingInfo {
        Paint paint;

        abstract void draw(Canvas canvas);
    }

    /**
     * Stroke stored as a Path, drawn with its saved paint, so eraser strokes replay as CLEAR.
     */
    private static class PathDrawingInfo extends DrawingInfo {
        Path path;

        @Override
        void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Called after each stroke is saved and after undo, redo and clear, so a listener can refresh
     * its undo/redo controls.
     */
    public interface Callback {
        void onUndoRedoStatusChanged();
    }

}
