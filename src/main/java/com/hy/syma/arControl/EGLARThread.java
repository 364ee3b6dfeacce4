/*
 * Runs one render thread that owns an EGL context and does all GL work in order, from a 100-slot
 * event queue. Public offer methods post numbered events from other threads; arRun takes them one
 * at a time and dispatches on the number. Preview frames travel separately in frameBuffers. Each
 * frame is paced against fps, uploaded into a YUV texture and drawn to every registered EGL
 * surface: the on-screen view, an optional video encoder surface and one-shot photo surfaces whose
 * pixels are read back. The surface-size event (41) must come first, because it creates the EGL
 * context, filters and textures; frame and filter events are ignored until then.
 */
package com.hy.syma.arControl;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLES20;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.hy.syma.arBase.ARCameraInfo;
import com.hy.syma.arBase.AREGLSurface;
import com.hy.syma.arBase.EGLARHelper;
import com.hy.syma.arBase.GLThreadManager;
import com.hy.syma.arBase.SurfaceViewAPI18;
import com.hy.syma.arBase.TimeUtil;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.egl.EGLEvent;
import com.hy.syma.egl.VideoEncoder;
import com.hy.syma.filter.GPUImageFilter;
import com.hy.syma.filter.GPUImageInterface;
import com.hy.syma.filter.GPUImageRGBInputTwoFilter;
import com.hy.syma.filter.GPUImageSquareFilter;
import com.hy.syma.filter.GPUImageSquareInfo;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.model.GPUImageYUVInfo;
import com.hy.syma.model.MVBuoyInfo;
import com.hy.syma.model.MVClipPortInfo;
import com.hy.syma.model.MVPictureTextureInfo;
import com.hy.syma.model.MVScaleParam;
import com.hy.syma.model.MVViewPortInfo;
import com.hy.syma.util.OpenGlUtils;
import com.hy.syma.util.TextureRotationUtil;
import com.hy.syma.util.VaryTools;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * EGL渲染线程，yuv数据传递,多路surface渲染,多重filter
 */
public class EGLARThread extends Thread {

    private static final String LOG_TAG = EGLARThread.class.getName();

    private static final String TAG = "EGLARThread";
    /***
     * Draw texture
     */
    //Normal coordinates
    private static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Texture coordinates in the same vertex order as CUBE, with v flipped so that CUBE's
     * bottom-left vertex samples v = 1. Used for full-frame draws through mGLTextureBuffer.
     */
    private static final float coordVertices[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    /**
     * Starting contents of clipTextureBuffer only. windowMainRenderer overwrites that buffer with
     * one crop quad per watermark entry before each draw.
     */
    private static final float clipVertices[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    /**
     * Set when an encoder surface is added (event 7) and cleared on event 8. It gates the catch-up
     * path that redraws the last frame to the encoder when no new frame is waiting.
     */
    private boolean isRecord = false;
    /**
     * Changed only by renderSquare. It is passed as isShowSquare for the main and photo surfaces
     * but not for the encoder surface, so squares never reach the recording.
     */
    private boolean mIsShowSquare = false;
    /**
     * Chooses between the blue square list and the single red square. It is only updated while
     * squares are shown, so it keeps its last value while they are hidden.
     */
    private boolean mIsShowBlue = false;

    /**
     * Split-screen modes, compared against count in filterDraw. Values run from 0 to 10; a value
     * with no case falls back to a single full draw.
     */
    public static final int SPLIT_SCREEN_COUNT_1 = 0;

    public static final int SPLIT_SCREEN_COUNT_2 = 1;

    private static final int SPLIT_SCREEN_COUNT_3 = 2;

    private static final int SPLIT_SCREEN_COUNT_4 = 3;

    private static final int SPLIT_SCREEN_COUNT_5 = 4;

    private static final int SPLIT_SCREEN_COUNT_6 = 5;

    private static final int SPLIT_SCREEN_COUNT_9 = 6;
    /**
     * The two animated modes. Each draw in these modes steps the shared angle field inside
     * splitScreenRotation.
     */
    private static final int SPLIT_SCREEN_COUNT_3_3 = 7;
    private static final int SPLIT_SCREEN_COUNT_5_5 = 8;

    /**
     * Halving layouts: T_B stacks two full-width halves and L_R places two full-height halves side
     * by side.
     */
    private static final int SPLIT_SCREEN_COUNT_T_B = 9;
    private static final int SPLIT_SCREEN_COUNT_L_R = 10;


    /**
     * Current split-screen mode, set from outside through setCount and read on every draw. 0
     * (SPLIT_SCREEN_COUNT_1) draws one copy.
     */
    private int count = 0;
    /**
     * Rotation state for the animated split modes, in degrees. splitScreenRotation subtracts one
     * per draw and takes the remainder by 360, so the value stays in (-360, 0].
     */
    private float angle = 0;


    /**
     * Second YUV texture for the extra camera stream. initParam allocates it at a fixed 1280 by
     * 720, and it is filled from cameraData regardless of mImageWidth and mImageHeight.
     */
    private GPUImageYUVInfo cameraGpuImageYUVInfo = new GPUImageYUVInfo();


    /**
     * drawCameraFrame also handles 3 (main image in the right two thirds, camera in the left
     * third). Any value other than 1, 2 or 3 draws only the main image.
     */
    private int cameraStyle = 0; // 0 正常显示  1 画中画 2左右


    private boolean cameraFlag = false;


    /**
     * Unbounded FIFO of raw preview frames. Callers fill it through offerRequestRender(byte[]),
     * and the render thread drains one frame per render event. offerRequestRender empties it once
     * it holds more than 25 entries.
     */
    private LinkedBlockingQueue<byte[]> frameBuffers = new LinkedBlockingQueue<>();

    /**
     * Target frame rate. It sets the pacing interval (1000 / fps ms) and the encoder lag threshold
     * in frames. Because the render loop divides by it, it must not be zero.
     */
    private int fps = 25;

    /**
     * Optional recycling pool for consumed frame arrays. An array goes back only when its length
     * equals the pool's data size; other arrays are simply dropped.
     */
    private SimpleDataPool<byte[]> yuvPool;

    /**
     * The 16:9 ratio (about 1.778), applied to the x scale of every texture matrix. getSaleParam
     * compares a request's multiple against this exact float.
     */
    public static final float SCALE_BASE_AFTER = 16f / 9f;
    public static final int SCALE_BASE = 1;


    /**
     * Sets up everything that needs no GL context: the event queue, the direct coordinate buffers
     * and the default texture matrix. Filters and textures are created later, on this thread, by
     * event 41.
     */
    public EGLARThread(Context context,
                       GLThreadManager sGLThreadManager,
                       WeakReference<SurfaceViewAPI18> mGLSurfaceViewWeakRef) {
        this.sGLThreadManager = sGLThreadManager;
        this.mRenderMode = 1;
        this.mGLSurfaceViewWeakRef = mGLSurfaceViewWeakRef;
        eventQueue = new ArrayBlockingQueue<>(100);
        this.context = context;

        // GL vertex attribute calls read direct buffers, so these use native byte order at 4 bytes
        // per float. position(0) rewinds each buffer after put so drawing starts at the first
        // vertex.
        mGLCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLCubeBuffer.put(CUBE).position(0);

        mGLTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(coordVertices).position(0);

        clipTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        clipTextureBuffer.put(clipVertices).position(0);

        mRecordCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mRecordCubeBuffer.put(CUBE).position(0);

        // Sized from CUBE, which has the same 8 floats as coordVertices.
        mRecordTextureBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mRecordTextureBuffer.put(coordVertices).position(0);

        //Save rotation information
        varyTools = new VaryTools();
        // Builds the default texture transform in this order: an orthographic box, a camera at z =
        // 1 looking at the origin with y up, a 90 degree perspective at 16:9, then an x scale of
        // 16/9 times SCALE_BASE. The result is kept in finalMatrix before the stack is cleared, as
        // every matrix build in this class does.
        varyTools.pushMatrix();
        varyTools.ortho(
                -1.0f, 1.0f,
                -1.0f, 1.0f,
                1.0f, 10.0f);
        varyTools.setCamera(
                0f, 0f, 1.0f,
                0f, 0f, 0f,
                0f, 1.0f, 0.0f);
        varyTools.perspective(90.0f, (float) 16 / 9, 1f, 100f);
        varyTools.scale(SCALE_BASE_AFTER * SCALE_BASE, SCALE_BASE, SCALE_BASE);
        finalMatrix = varyTools.getFinalMatrix();
        varyTools.clearStack();

        // These three lists run in parallel. Entry i of filterPortInfos, finalMatrixList and
        // verticesList together describe one watermark draw; renderFilterChartlet fills them.
        filterPortInfos = new ArrayList<>();
        finalMatrixList = new ArrayList<>();
        verticesList = new ArrayList<>();

        gpuImageYUVInfo = new GPUImageYUVInfo();

        cameraData = new ArrayList<>();

        // Stays false until the first event 41 creates the EGL context and calls initParam.
        isInitParam = false;
    }


    /**
     * Set before frames arrive. While it is null, consumed frames are never recycled, both here
     * and in the render loop.
     */
    public void setYuvPool(SimpleDataPool<byte[]> yuvPool) {
        this.yuvPool = yuvPool;
    }

    public int getFps() {
        return fps;
    }

    /**
     * Takes effect at the next frame's pacing calculation.
     */
    public void setFps(int fps) {
        this.fps = fps;
    }

    /**
     *
     * @param size data==new int[]{imageW,imageH,outputW,outputH}
     */
    public void initResolutions(int[] size){
        // The array needs at least four entries. Call this before event 41, because initParam
        // allocates the main YUV texture from the image size and sizes the red square from the
        // output size.
        this.mImageWidth = size[0];
        this.mImageHeight = size[1];
        this.mOutputWidth = size[2];
        this.mOutputHeight = size[3];
    }

    /**
     * 初始化GPUFilter资源
     */
    private void initParam() {
        //初始化GPUFilter
        mFilter = new GPUImageFilter();
        // Initialises the new base filter with the current finalMatrix and callback. initParam
        // creates a new GPUImageFilter each time, so every event 41 replaces any filter chosen
        // earlier through renderFilterChange.
        initFilter();
        // Filter that draws the watermark bitmap over the whole surface.
        gpuImageRGBInputTwoFilter = new GPUImageRGBInputTwoFilter();
        gpuImageRGBInputTwoFilter.init(context);
        // Starts as an empty list; resetGpuImageBlueSquares creates blue square filters on demand.
        gpuImageBlueSquareFilters = new ArrayList<GPUImageSquareFilter>();
        // The fragment shader outputs opaque red whatever the sampled texture holds, so the square
        // is a solid colour. init(null) passes no Context.
        gpuImageRedSquareFilter = new GPUImageSquareFilter("  varying highp vec2 textureCoordinate;\n  \n  uniform sampler2D inputImageTexture;\n  \n  void main()\n  {\n      gl_FragColor = vec4(1.0, 0.0,0.0, 1.0);\n  }\n",
                GPUImageSquareFilter.triangleCoordsRed);
        gpuImageRedSquareFilter.init(null);
        // The main texture follows the image size. The camera texture is fixed at 1280 by 720, the
        // same size setGpuImageYUVInfo later uses to load camera frames.
        gpuImageYUVInfo.allocate(mImageWidth, mImageHeight);
        cameraGpuImageYUVInfo.allocate(1280, 720);
        gpuImageRedSquareFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
    }

    /**
     * Ratio of the photo size to 1280 by 720; windowMainRenderer multiplies each watermark
     * viewport by it. Example: a 1920 by 1080 photo gives 1.5 on both axes, so a port at x = 100
     * lands at x = 150.
     */
    private void setPhotoMultiples(int w, int h) {
        photoMultipleWidth = (float) w * 1f / 1280f;
        photoMultipleHeight = (float) h * 1f / 720f;
    }

    /**
     * The same ratio for the main surface. Event 41 sets it each time the view size changes.
     */
    private void setMainMultiples(int w, int h) {
        mainMultipleX = (float) w * 1f / 1280f;
        mainMultipleY = (float) h * 1f / 720f;
    }

    public void setCameraStyle(int cameraStyle) {
        this.cameraStyle = cameraStyle;
    }

    public int getCameraStyle() {
        return cameraStyle;
    }

    /**
     * The same ratio for the encoder surface, set when recording starts (event 7).
     */
    private void setVideoMultiples(int w, int h) {
        videoMultipleWidth = (float) w * 1f / 1280f;
        videoMultipleHeight = (float) h * 1f / 720f;
    }

    //region Loop thread running
    @Override
    public void run() {
        // Names the thread with its id for logging. arRun returns normally once event 48 ends the
        // loop, and throws InterruptedException if take() is interrupted. Either way the finally
        // block reports that the thread is exiting.
        setName("EGLARThread " + getId());
        try {
            arRun();
        } catch (InterruptedException e) {
            Log.e(TAG, "渲染线程异常退出：" + e.toString());
        } finally {
            // Uses the static manager on SurfaceViewAPI18, not the instance passed to the
            // constructor.
            SurfaceViewAPI18.sGLThreadManager.threadExiting(this);
        }
        Log.e(TAG, "EGLARThread close");
    }

    /**
     * GPU滤镜效果实现逻辑
     * 从事件队列取事件,多次filter渲染到各个surface
     *
     * @throws InterruptedException 等待事件时被中断
     */
    private void arRun() throws InterruptedException {
        // Only the helper is created here; event 41 starts the EGL context. Both have-flags are
        // set before any surface exists, so the finally block runs the teardown steps even if
        // event 41 never arrives.
        mEglHelper = new EGLARHelper(mGLSurfaceViewWeakRef);
        mHaveEglContext = true;
        mHaveEglSurface = true;
        isRunTag = true;
        // Assigned by event 41 and passed to every renderer callback. It is null until then.
        GL10 gl10 = null;
        try {
            while (isRunTag) {
                // Take event data from the queue
                EGLEvent event = this.eventQueue.take();
                // Read once per event from the weak reference. Most handlers check it for null
                // before calling into the view's renderer.
                SurfaceViewAPI18 mSurfaceView = mGLSurfaceViewWeakRef.get();
                // Event numbers match the offer methods. 3 and 55 render a frame, 41 creates or
                // resizes the surface, 48 destroys it, 5 changes the filter, 6 adds a photo, 7 and
                // 8 start and stop recording. 9 scales, 16 sets squares, 18 sets the image size,
                // 24 sets the watermark and 35 stores a camera frame. 56, 57 and 64 to 67 forward
                // to the renderer. Any other number matches no case and is discarded.
                switch (event.event) {

                    // When each frame data initialization
                    case 3:
                    // Render request from offerRequestRender(byte[]) (3) or the no-data variant
                    // (55). Either one consumes at most one queued frame.
                    case 55:
                        // Nothing exists to draw with before initialisation. The request is
                        // dropped, but the frame stays in frameBuffers.
                        if (!isInitParam)
                            break;
                        byte[] b = frameBuffers.poll();
                        // No new frame. Usually nothing happens; while recording, though, the
                        // encoder may fall behind real time, and then the last uploaded frame is
                        // drawn again to the encoder surface only.
                        if (b == null) {
                            // Lag test: expected frames are recordTime times recordFps divided by
                            // 1000, minus the frames already encoded. Example: 10000 at 25 fps
                            // expects 250; with 220 encoded the lag is 30, which is above fps =
                            // 25, so one repeat frame is pushed.
                            if (isRecord && (videoEncoder.getRecordTime() * videoEncoder.getRecordFps() / 1000L - videoEncoder.getH264FrameCount()) > fps) {
                                // The frame is repeated only when the main YUV info reports that
                                // it holds data.
                                if (gpuImageYUVInfo.isHasData()) {
                                    for (Iterator<AREGLSurface> iterator = mEglHelper.getmArEGLSurfaceList().iterator(); iterator.hasNext(); ) {
                                        AREGLSurface _arEGLSurface = iterator.next();
                                        mEglHelper.makeCurrentSurface(_arEGLSurface.getEglSurface());
                                        if (_arEGLSurface.getType() == 1) {
                                            // Every surface draw starts by clearing to transparent
                                            // black, with blending set to ONE /
                                            // ONE_MINUS_SRC_ALPHA (premultiplied alpha).
                                            // windowMainRenderer then sets its own viewports on
                                            // top of this full-surface one.
                                            Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                                            Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
                                            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
                                            Gdx.gl.glEnable(GL20.GL_BLEND);
                                            Gdx.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
                                            Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
                                            windowMainRenderer(gpuImageYUVInfo, false, isFlipAction, videoEncoder.getWidth(), videoEncoder.getHeight(), videoMultipleWidth, videoMultipleHeight, false, false);
                                            // The view's renderer draws after the camera image and
                                            // overlays, so its output lands over them.
                                            mSurfaceView.mRenderer.onDrawFrame(gl10);
                                            // The encoder update runs after drawing and before
                                            // this surface is swapped.
                                            videoEncoder.update();
                                            mEglHelper.swapSurface(_arEGLSurface.getEglSurface());
                                        }
                                    }
                                }
                            }
                            break;
                        }

                        //队列中积压的buffer越多，等待时间越短，否则会导致编码速度跟不上，内存爆掉
                        int timeOfSleep = 3;
                        // The allowance subtracted from the frame interval grows with the backlog.
                        // At fps 25 the interval is 40 ms, so the target gap is 37 ms with up to 7
                        // frames queued, 35 ms above 7, 30 ms above 10, 25 ms above 15 and 20 ms
                        // above 20.
                        if (frameBuffers.size() > 20)
                            timeOfSleep = 20;
                        else if (frameBuffers.size() > 15)
                            timeOfSleep = 15;
                        else if (frameBuffers.size() > 10)
                            timeOfSleep = 10;
                        else if (frameBuffers.size() > 7)
                            timeOfSleep = 5;

                        // Sleeps only for what remains of the target gap since the previous frame
                        // began. Example: target 37 ms and 12 ms elapsed gives a 25 ms sleep; if
                        // more time has already passed, the frame is drawn at once.
                        long elapsed = System.currentTimeMillis() - startTime;
                        long sleepTime = 1000 / fps - timeOfSleep;
                        if (elapsed < sleepTime) {
                            try {
                                Thread.sleep(sleepTime - elapsed);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Marks when this frame started. The next frame's pacing measures from
                        // here.
                        startTime = System.currentTimeMillis();
                        if (mSurfaceView != null) {
                            // The frame is loaded into the main texture first, and only then may
                            // its array go back to the pool.
                            setGpuImageYUVInfo(b);
                            // Only arrays of exactly the pool's data size are returned. A frame of
                            // any other length is left for the garbage collector.
                            if(yuvPool!=null&&yuvPool.getDateSize()==b.length)
                                yuvPool.returnObject(b);

                            // With a second camera style active, the pending camera frame is
                            // uploaded into the 1280 by 720 texture and removed; event 35 keeps at
                            // most one. With no new camera data, the previous camera texture is
                            // drawn again.
                            if (cameraStyle != 0 &&
                                    cameraData.size() > 0) {
                                setGpuImageYUVInfo(cameraData.get(0), cameraGpuImageYUVInfo, 1280, 720);
                                cameraData.remove(0);
                            }

                            // Each registered surface is made current and drawn in turn, so one
                            // uploaded frame feeds the preview, the encoder and any pending photo.
                            for (Iterator<AREGLSurface> iterator = mEglHelper.getmArEGLSurfaceList().iterator(); iterator.hasNext(); ) {
                                AREGLSurface _arEGLSurface = iterator.next();
                                mEglHelper.makeCurrentSurface(_arEGLSurface.getEglSurface());
                                Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                                Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
                                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
                                Gdx.gl.glEnable(GL20.GL_BLEND);
                                Gdx.gl.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
                                Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);

                                // Main view: drawn at the output size with the main multiples, and
                                // with squares when they are shown.
                                if (_arEGLSurface.getType() == 0) {
                                    TimeUtil.show();
                                    windowMainRenderer(gpuImageYUVInfo, mIsShowSquare, isFlipAction, mOutputWidth, mOutputHeight, mainMultipleX, mainMultipleY, false, false);
                                    mSurfaceView.mRenderer.onDrawFrame(gl10);
                                    mEglHelper.swapSurface(_arEGLSurface.getEglSurface());
                                } else if (_arEGLSurface.getType() == 1) {
                                    // Encoder surface: drawn at the encoder's size with the video
                                    // multiples, never with squares.
                                    windowMainRenderer(gpuImageYUVInfo, false, isFlipAction, videoEncoder.getWidth(), videoEncoder.getHeight(), videoMultipleWidth, videoMultipleHeight, false, false);
                                    mSurfaceView.mRenderer.onDrawFrame(gl10);
                                    // 视频编码渲染
                                    videoEncoder.update();
                                    mEglHelper.swapSurface(_arEGLSurface.getEglSurface());
                                } else if (_arEGLSurface.getType() == 2) {
                                    // Photo surface: drawn at its own size, with isTakePhoto true
                                    // passed down to each onDraw.
                                    windowMainRenderer(gpuImageYUVInfo, mIsShowSquare, isFlipAction, _arEGLSurface.getWidth(), _arEGLSurface.getHeight(), photoMultipleWidth, photoMultipleHeight, false, true);
                                    mSurfaceView.mRenderer.onDrawFrame(gl10);
                                    // 读取截图像素
                                    IntBuffer pixelBuffer = IntBuffer.allocate(_arEGLSurface.getWidth() * _arEGLSurface.getHeight());
                                    GLES20.glReadPixels(0, 0, _arEGLSurface.getWidth(), _arEGLSurface.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
                                    // Hands the pixels to the GPUImageInterface callback; nothing
                                    // happens if no callback is set.
                                    onRead(_arEGLSurface.getWidth(), _arEGLSurface.getHeight(), pixelBuffer.array());

                                    mEglHelper.swapSurface(_arEGLSurface.getEglSurface());
                                    // Photo surfaces are one-shot. After one read the surface is
                                    // destroyed and removed through the iterator, so the next
                                    // frame does not capture again.
                                    mEglHelper.destroySurface(_arEGLSurface);
                                    iterator.remove();
                                }
                            }
                        }


                        // Frames are still queued but no render event is pending: queue one more
                        boolean b1 = false;
                        // Looks for a pending event 3 only. A pending 55 does not count, so
                        // another 3 can still be queued.
                        for (EGLEvent eventData : eventQueue) {
                            if (eventData.event == 3) {
                                b1 = true;
                                break;
                            }
                        }

                        // Each render event consumes one frame, but frames can outnumber events,
                        // for example when offer failed on a full queue. Reposting here keeps the
                        // backlog draining until frameBuffers is empty.
                        if (!frameBuffers.isEmpty() && !b1) {
                            this.eventQueue.offer(new EGLEvent(3));
                        }
                        break;

                    /**
                     * Init the surface
                     */
                    case 41:
                        // Payload is {width, height}, from offerEGLOnSurfaceChange.
                        int[] surfaceSizes = (int[]) event.param;
                        // The first call creates the EGL context, the GL object and the main
                        // surface (type 0). Later calls only record the new output size and free
                        // the filters so initParam can rebuild them.
                        if (!isInitParam) {

                            try {
                                mEglHelper.start();
                                gl10 = (GL10) mEglHelper.createGL();
                                mEglHelper.addSurface(0, surfaceSizes[0], surfaceSizes[1], null);
                                setMainMultiples(surfaceSizes[0], surfaceSizes[1]);
                                sGLThreadManager.checkGLDriver(gl10);
                            } catch (RuntimeException rx) {
                                sGLThreadManager.releaseEglContextLocked(this);
                                throw rx;
                            }
                            // The renderer hears about the context and its size on the first call
                            // only. Later size changes do not call onSurfaceChanged again.
                            if (mSurfaceView != null) {
                                mSurfaceView.mRenderer.onSurfaceCreated(gl10, mEglHelper.getmEglConfig());
                                mSurfaceView.mRenderer.onSurfaceChanged(gl10, surfaceSizes[0], surfaceSizes[1]);
                            }
                            isInitParam = true;
                        } else {
                            mOutputWidth = surfaceSizes[0];
                            mOutputHeight = surfaceSizes[1];
                            setMainMultiples(surfaceSizes[0], surfaceSizes[1]);
                            release();
                        }
                        // Runs on both paths. Every event 41 therefore recreates all filters and
                        // YUV textures, empties the blue square list and returns to the base
                        // filter.
                        initParam();
                        // Notifies the callback once filters exist, so work that depends on them
                        // can start.
                        if (gpuImageInterface != null)
                            gpuImageInterface.onInitSurface();

                        break;

                    /**
                     * Surface destroyed
                     */
                    case 48:
                        // Teardown order is surface, renderer resources, then filters. Clearing
                        // isRunTag ends the loop after this event, and the finally block finishes
                        // the EGL context.
                        stopEglSurfaceLocked();
                        if (mSurfaceView != null) {
                            mSurfaceView.mRenderer.dispose();
                        }
                        release();
                        isRunTag = false;
                        break;


                    case 9:
                        // Rebuilds finalMatrix from the scale, x and y in the payload.
                        MVScaleParam scaleParam = (MVScaleParam) event.param;
                        renderScale(scaleParam);
                        break;

                    case 16:
                        // Payload from offerRequestSquare; renderSquare decides visibility and
                        // colour.
                        GPUImageSquareInfo gpuImageSquareInfo = (GPUImageSquareInfo) event.param;
                        renderSquare(gpuImageSquareInfo);
                        break;

                    case 18:
                        // Payload is {width, height} for incoming frames.
                        int[] size = (int[]) event.param;
                        renderChangeSize(size);
                        break;

                    case 5:
                        // A filter swap destroys the current filter, so it has to wait until one
                        // exists.
                        if (!isInitParam)
                            break;
                        GPUImageFilter filter = (GPUImageFilter) event.param;
                        renderFilterChange(filter);
                        break;

                    case 64:
                        if(mSurfaceView!=null){
                            mSurfaceView.mRenderer.onAnimationListener((ARManageInfo)event.param);
                        }
                        break;

                    case 65:
                        if (mSurfaceView != null) {
                            mSurfaceView.mRenderer.onModelScaleListener((ARManageInfo) event.param);
                        }
                        break;

                    case 67:
                        if (mSurfaceView != null) {
                            mSurfaceView.mRenderer.onModelTranslateListener((ARManageInfo) event.param);
                        }
                        break;

                    case 66:
                        if (mSurfaceView != null) {
                            mSurfaceView.mRenderer.onModelRotateListener((ARManageInfo) event.param);
                        }
                        break;

                    case 57:
                        if (mSurfaceView != null) {
                            // params holds the ARManageInfo and then the particle flag, in the
                            // order offerLoadModel added them.
                            mSurfaceView.mRenderer.onModelLoadListener(event.params.get(0), (Boolean) event.params.get(1));
                        }
                        break;

                    case 24://水印图片
                        // Replaces the watermark bitmap and rebuilds the per-entry matrices and
                        // crop quads.
                        MVPictureTextureInfo textureInfo = (MVPictureTextureInfo) event.param;
                        renderFilterChartlet(textureInfo);
                        break;

                    // 拍照
                    case 6:
                        // Adds a photo surface (type 2) at the requested size. It is drawn and
                        // read on the next frame event and then removed.
                        int[] effectiveSize = (int[]) event.param;
                        mEglHelper.addSurface(2, effectiveSize[0], effectiveSize[1], null);
                        setPhotoMultiples(effectiveSize[0], effectiveSize[1]);
                        break;

                    case 7:
                        // The encoder's input surface becomes a type-1 EGL surface, so every later
                        // frame is also drawn into it.
                        videoEncoder = (VideoEncoder) event.param;
                        mEglHelper.addSurface(1, videoEncoder.getWidth(), videoEncoder.getHeight(), videoEncoder.getInputSurface());
                        setVideoMultiples(videoEncoder.getWidth(), videoEncoder.getHeight());
                        videoEncoder.start();
                        isRecord = true;
                        break;

                    // Stopping pushes one last update, calls interrupt on the encoder and removes
                    // the first type-1 surface. When not recording, the event does nothing.
                    case 8:
                        if (isRecord) {
                            videoEncoder.update();
                            videoEncoder.interrupt();
                            videoEncoder = null;
                            for (Iterator<AREGLSurface> iterator = mEglHelper.getmArEGLSurfaceList().iterator(); iterator.hasNext(); ) {
                                AREGLSurface _arEGLSurface = iterator.next();
                                if (_arEGLSurface.getType() == 1) {
                                    mEglHelper.destroySurface(_arEGLSurface);
                                    iterator.remove();
                                    break;
                                }
                            }
                            isRecord = false;
                        }
                        break;

                    case 56:
                        if (mSurfaceView != null)
                            mSurfaceView.mRenderer.onCameraListener((ARCameraInfo) event.param);
                        break;
                    case 35:
                        // Replaces any unconsumed camera frame with the new one, so only the
                        // newest camera frame is ever pending.
                        if (cameraData != null) {
                            while (cameraData.size() > 0) {
                                cameraData.remove(0);
                            }
                            cameraData.add(event.getData());
                        }
                        break;
                }
            }
        } finally {
            // Teardown runs under the thread manager's lock however the loop ends. The have-flags
            // make each step run at most once.
            synchronized (sGLThreadManager) {
                stopEglSurfaceLocked();
                stopEglContextLocked();
            }
        }
    }

    /**
     * Destroys the EGL surface at most once. The flag turns a second call, from event 48 and then
     * the finally block, into a no-op.
     */
    private void stopEglSurfaceLocked() {
        if (mHaveEglSurface) {
            mHaveEglSurface = false;
            mEglHelper.destroySurface();
        }
    }

    /**
     * Finishes the EGL context and reports its release to the thread manager, at most once.
     */
    private void stopEglContextLocked() {
        if (mHaveEglContext) {
            mEglHelper.finish();
            mHaveEglContext = false;
            sGLThreadManager.releaseEglContextLocked(this);
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void requestExitAndWait() {

    }

    public void requestReleaseEglContextLocked() {

    }


    /**
     * Sets the rendering mode.
     *
     * @param mRenderMode 0 or 1
     */
    public void setRenderMode(int mRenderMode) {
        // Only 0 and 1 are accepted. The value is stored under the manager's lock, and notifyAll
        // wakes any thread waiting on the manager.
        if (mRenderMode < 0 || mRenderMode > 1) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (sGLThreadManager) {
            this.mRenderMode = mRenderMode;
            sGLThreadManager.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (sGLThreadManager) {
            return this.mRenderMode;
        }
    }


    /**
     * According to the determined scaling conditions zoom
     */
    public void offerRenderScale(float value, float roundX, float roundY) {
        // Posts event 9. offer never blocks, so the request is dropped without notice when 100
        // events are already queued.
        EGLEvent event = new EGLEvent(9);
        event.param = new MVScaleParam(value, roundX, roundY);
        this.eventQueue.offer(event);
    }

    /**
     * Call requestrender method
     */
    public boolean offerRequestRender() {
        // Returns true when the full queue rejected the event, and false once it is queued.
        EGLEvent event = new EGLEvent(55);
        return !this.eventQueue.offer(event);
    }

    /**
     * Call requestrender method
     */
    public boolean offerRequestRender(byte[] data) {
        EGLEvent event = new EGLEvent(3);
        //当队列元素过大时，buffer回收部分数据
        if (frameBuffers.size() > 25) {
            // If more than 25 frames are waiting, all of them are drained, pool-sized arrays go
            // back to the pool, and only the incoming frame remains. After an overflow the
            // renderer resumes from the newest frame.
            byte[] b;
            while ((b = frameBuffers.poll()) != null) {
                if(yuvPool!=null&&yuvPool.getDateSize()==b.length)
                    yuvPool.returnObject(b);
            }
            frameBuffers.clear();
        }

        try {
            // put on the unbounded queue does not wait. The frame is stored even if the event
            // offer below fails; the render loop reposts events while frames remain.
            frameBuffers.put(data);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return !this.eventQueue.offer(event);
    }

    /**
     * SurfaceView to initialize
     */
    public boolean offerSurfaceCreated() {
        EGLEvent event = new EGLEvent(40);
        return !this.eventQueue.offer(event);
    }

    /**
     * SurfaceView to destroy
     */
    public boolean offerSurfaceDestroyed() {
        // Posts event 48, which ends the render loop after teardown.
        EGLEvent event = new EGLEvent(48);
        return !this.eventQueue.offer(event);
    }

    /**
     * 发送绘制矩形事件
     */
    public void offerRequestSquare(GPUImageSquareInfo gpuImageSquareInfo) {
        // Coordinates are read on the render thread, and the red path rewrites the passed coords
        // array in place.
        EGLEvent event = new EGLEvent(16);
        event.param = gpuImageSquareInfo;
        this.eventQueue.offer(event);
    }

    /**
     * 发送改变大小事件
     */
    public void offerChangeSize(int width, int height) {
        // Posts event 18 with {width, height}; getTriangleCoords also reads these sizes when
        // mapping squares.
        EGLEvent event = new EGLEvent(18);
        event.param = new int[]{width, height};
        this.eventQueue.offer(event);
    }

    /**
     * 滤镜切换
     */
    public void offerFilterChange(GPUImageFilter gpuImageFilter) {
        // The filter is initialised later on the render thread, inside renderFilterChange, and
        // only after event 41.
        EGLEvent event = new EGLEvent(5);
        event.param = gpuImageFilter;
        this.eventQueue.offer(event);
    }

    /**
     * 改变相机
     *
     * @param arCameraInfo
     */
    public void offerCameraChange(ARCameraInfo arCameraInfo) {
        // Forwarded unchanged to the renderer's onCameraListener on the render thread.
        EGLEvent event = new EGLEvent(56);
        event.param = arCameraInfo;
        this.eventQueue.offer(event);
    }

    /**
     * 改变相应model
     *
     * @param arManageInfo
     */
    public void offerAnimationChange(ARManageInfo arManageInfo) {
        // Events 64 to 67 carry an ARManageInfo that the render thread forwards to the matching
        // renderer listener.
        EGLEvent eventData = new EGLEvent(64);
        eventData.param = arManageInfo;
        this.eventQueue.offer(eventData);
    }

    /**
     * 改变相应model的缩放
     *
     * @param arManageInfo
     */
    public void offerModelScaleChange(ARManageInfo arManageInfo) {
        EGLEvent eventData = new EGLEvent(65);
        eventData.param = arManageInfo;
        this.eventQueue.offer(eventData);
    }

    /**
     * 改变相应model的平移
     *
     * @param arManageInfo
     */
    public void offerModelTranslateChange(ARManageInfo arManageInfo) {
        EGLEvent eventData = new EGLEvent(67);
        eventData.param = arManageInfo;
        this.eventQueue.offer(eventData);
    }

    /**
     * 改变相应model的旋转
     *
     * @param arManageInfo
     */
    public void offerModelRotateChange(ARManageInfo arManageInfo) {
        EGLEvent eventData = new EGLEvent(66);
        eventData.param = arManageInfo;
        this.eventQueue.offer(eventData);
    }

    /**
     * 载入模型
     *
     * @param arManageInfo
     */
    public void offerLoadModel(ARManageInfo arManageInfo, boolean isParticle) {
        Log.i("onLoadModelListener" + ":", "onLoadModelListener:--------++++++++++=");
        // Uses the params list instead of param because two values travel together.
        EGLEvent eventData = new EGLEvent(57);
        eventData.params.add(arManageInfo);
        eventData.params.add(isParticle);
        this.eventQueue.offer(eventData);
    }

    /**
     * 传入拍照大小
     *
     * @param w 宽
     * @param h 高
     */
    public void offerStartTakePhoto(int w, int h) {
        // Posts event 6; the photo is captured and delivered through onRead on the next frame
        // event.
        EGLEvent event = new EGLEvent(6);
        event.param = new int[]{w, h};
        this.eventQueue.offer(event);
    }

    /**
     * 设置叠加层
     *
     * @param bitmap 叠加层信息
     */
    public void offerFilterChartlet(MVPictureTextureInfo bitmap) {
        // The watermark is rebuilt on the render thread once this event is taken.
        EGLEvent event = new EGLEvent(24);
        event.param = bitmap;
        this.eventQueue.offer(event);
    }

    /**
     * view surface 大小变化监听
     * 在eglThread里面真正进行egl的相关初始化
     *
     * @param w 宽
     * @param h 高
     */
    public boolean offerEGLOnSurfaceChange(int w, int h) {
        // Must come before frame rendering, because event 41 creates the EGL context and filters.
        // Returns true when the full queue rejected the event.
        EGLEvent event = new EGLEvent(41);
        event.param = new int[]{w, h};
        return !this.eventQueue.offer(event);
    }

    public void setFlipAction(boolean b) {
        // Read on every draw without going through the queue, so the change applies from the next
        // frame.
        isFlipAction = b;
    }

    public boolean isFlipAction() {
        return isFlipAction;
    }

    public void putCameraData(byte[] data) {
        // Camera frames travel through the event queue, not frameBuffers; event 35 keeps only the
        // newest one.
        EGLEvent eventData = new EGLEvent(35);
        eventData.setData(data);
        eventQueue.offer(eventData);
    }

    /**
     * Posts event 7, which adds the encoder surface and starts the encoder on the render thread.
     */
    public boolean offerVideoStart(VideoEncoder vEncoder) {
        EGLEvent event = new EGLEvent(7);
        event.param = vEncoder;
        return !this.eventQueue.offer(event);
    }

    /**
     * Posts event 8; it has no effect unless recording was started.
     */
    public boolean offerVideoStop() {
        EGLEvent event = new EGLEvent(8);
        return !this.eventQueue.offer(event);
    }

    /**
     * Callback for surface initialisation and pixel read-back. initFilter also hands it to each
     * filter, so set it before event 41 if filters are to receive it.
     */
    private GPUImageInterface gpuImageInterface;

    public void setGpuImageInterface(GPUImageInterface gpuImageInterface) {
        this.gpuImageInterface = gpuImageInterface;
    }


    //endregion




    //region Opengl操作

    private boolean isInitParam;

    /**
     * Start time of the previous frame, used for pacing.
     */
    private long startTime;

    private Context context;

    /**
     * Size of incoming YUV frames, which also serves as the coordinate space for square
     * rectangles.
     */
    private int mImageWidth;

    private int mImageHeight;

    /**
     * Size of the main surface, updated by each event 41.
     */
    private int mOutputWidth;

    private int mOutputHeight;

    /**
     * Passed as the flip flag to every draw.
     */
    private boolean isFlipAction; //是否为镜面

    /**
     * The rendering mode
     */
    private int mRenderMode;

    /**
     * A WeakRef to the View
     */
    private WeakReference<SurfaceViewAPI18> mGLSurfaceViewWeakRef;

    /**
     * The tools matrix
     */
    private VaryTools varyTools;

    /**
     * Event queue
     */
    private ArrayBlockingQueue<EGLEvent> eventQueue;


    /**
     * Viewport rectangles for watermark draws, indexed together with finalMatrixList and
     * verticesList.
     */
    private List<MVViewPortInfo> filterPortInfos;


    /**
     * One texture transform matrix per watermark draw; while it is empty, drawCameraFrame is used
     * instead.
     */
    private List<float[]> finalMatrixList;


    /**
     * One crop quad of texture coordinates per watermark draw.
     */
    private List<float[]> verticesList;


    /**
     * Texture transform matrix
     */
    private float[] finalMatrix;

    /**
     * Tools threads / Opengl state management objects
     */
    private GLThreadManager sGLThreadManager;

    /***
     * The EGL management tools
     */
    private EGLARHelper mEglHelper;

    /**
     * Can I begin to render the mEglHelper
     */
    private boolean mHaveEglContext;

    /**
     * The mEglHelper EGL surface has been established
     */
    private boolean mHaveEglSurface;

    /**
     * Main YUV texture, reassigned from loadYUVTexture's return value on every frame.
     */
    private GPUImageYUVInfo gpuImageYUVInfo;
    /**
     * Flag threads run loop
     */
    private boolean isRunTag;


    /**
     * The flag thread will exit
     */
    public boolean mExited;


    /**
     * Filter
     */
    private GPUImageFilter mFilter;

    /**
     * 绘制水印
     */
    private GPUImageRGBInputTwoFilter gpuImageRGBInputTwoFilter;

    /**
     * 蓝色矩形绘制
     */
    private List<GPUImageSquareFilter> gpuImageBlueSquareFilters;

    /**
     * Single solid red square, drawn when squares are shown and mIsShowBlue is false.
     */
    private GPUImageSquareFilter gpuImageRedSquareFilter;

    /**
     * Ratio of the main surface to 1280 by 720, applied to watermark viewports.
     */
    private float mainMultipleX;

    private float mainMultipleY;

    /**
     * Ratio of the encoder surface to 1280 by 720.
     */
    private float videoMultipleWidth;

    private float videoMultipleHeight;

    /**
     * Ratio of the photo surface to 1280 by 720.
     */
    private float photoMultipleWidth;

    private float photoMultipleHeight;

    /**
     * Vertex and texture coordinate buffers
     */
    private FloatBuffer mGLCubeBuffer;

    /**
     * Full-frame texture coordinates from coordVertices.
     */
    private FloatBuffer mGLTextureBuffer;

    /**
     * Shared scratch buffer, rewritten before each watermark draw with that entry's crop quad.
     */
    private FloatBuffer clipTextureBuffer;

    private FloatBuffer mRecordCubeBuffer;

    private FloatBuffer mRecordTextureBuffer;

    /**
     * video encoder
     */
    private VideoEncoder videoEncoder;

    /**
     * Holds at most one pending camera frame, because event 35 empties it before adding.
     */
    private List<byte[]> cameraData;


    //endregion

    //region 销毁方法

    private void release() {
        // GL resources exist only after initParam, so they are freed only once initialisation has
        // happened. The pending camera frame is cleared either way.
        if (isInitParam) {
            mFilter.destroy();
            mFilter.releaseBitmapBuoy();
            gpuImageRGBInputTwoFilter.destroy();
            gpuImageRedSquareFilter.destroy();
            for (GPUImageSquareFilter blueSquare : gpuImageBlueSquareFilters) {
                blueSquare.destroy();
            }
            gpuImageYUVInfo.release();
            cameraGpuImageYUVInfo.release();
        }
        cameraData.clear();
    }
    //endregion

    //region 水印相关
    //前景图水印
    private void setCropList(List<MVClipPortInfo> clipPortInfos) {
        // Appends one texture-coordinate quad per clip port, in CUBE's vertex order: left-bottom,
        // right-bottom, left-top, right-top. The caller clears verticesList beforehand.
        for (MVClipPortInfo clipPortInfo : clipPortInfos) {
            float[] verticesList = {
                    clipPortInfo.getLeft(), clipPortInfo.getBottom(),
                    clipPortInfo.getRight(), clipPortInfo.getBottom(),
                    clipPortInfo.getLeft(), clipPortInfo.getTop(),
                    clipPortInfo.getRight(), clipPortInfo.getTop(),
            };
            this.verticesList.add(verticesList);
        }
    }

    private float[] getSaleParam(MVScaleParam scaleParam) {
        // Builds one watermark matrix in this order: rotate about z, translate, then scale with x
        // multiplied by the aspect. Example: scale 0.5 at exactly 16/9 gives an x scale of about
        // 0.889 and a y scale of 0.5.
        varyTools.pushMatrix();
        float[] finalMatrix;
        // Exact float comparison: only a multiple equal to 16f / 9f skips the perspective rebuild.
        // Any other value applies a perspective with that aspect, and the 16:9 perspective is
        // reapplied after the stack is cleared.
        if (scaleParam.getMultiple() != SCALE_BASE_AFTER) {
            Log.d("bitmap", "addBuoy getMultiple");
            varyTools.perspective(90.0f, scaleParam.getMultiple(), 1f, 100f);
            varyTools.rotate(scaleParam.getAngle(), 0.0f, 0.0f, 1.0f);
            varyTools.translate(scaleParam.getX(), scaleParam.getY(), 0.0f);
            varyTools.scale(scaleParam.getMultiple() * scaleParam.getScale(), scaleParam.getScale(), 1.0f);
            finalMatrix = varyTools.getFinalMatrix();
            varyTools.clearStack();
            varyTools.perspective(90.0f, (float) 16 / 9, 1f, 100f);
        } else {
            Log.w("bitmap", "addBuoy getMultiple");
            varyTools.rotate(scaleParam.getAngle(), 0.0f, 0.0f, 1.0f);
            varyTools.translate(scaleParam.getX(), scaleParam.getY(), 0.0f);
            varyTools.scale(SCALE_BASE_AFTER * scaleParam.getScale(), scaleParam.getScale(), 1.0f);
            finalMatrix = varyTools.getFinalMatrix();
            varyTools.clearStack();
        }
        return finalMatrix;
    }
    //endregion

    //region get/set方法
    public void setCount(int count) {
        // Takes a SPLIT_SCREEN_COUNT_* value, which is read on the next draw.
        this.count = count;
    }

    public int getCount() {
        return count;
    }
    //endregion


    //region opengl 绘制方法

    /**
     * 按坐标数组重新设置蓝色矩形
     *
     * @param blueSquares
     */
    private void resetGpuImageBlueSquares(int[] blueSquares) {
        // Four ints per square, so 8 ints give 2 squares. A trailing group of fewer than four ints
        // is ignored.
        int squareSize = blueSquares.length / 4;
        // 小于原有的，将多出来的移除掉
        if (gpuImageBlueSquareFilters.size() > squareSize) {
            // Extra filters are destroyed from the end, so the remaining indices still line up
            // with the coordinate groups.
            for (int i = gpuImageBlueSquareFilters.size() - 1; i >= squareSize; i--) {
                gpuImageBlueSquareFilters.get(i).destroy();
                gpuImageBlueSquareFilters.remove(i);
            }
        } else if (gpuImageBlueSquareFilters.size() < squareSize) {
            // 大于原有的，增加出现有集合
            while (gpuImageBlueSquareFilters.size() < squareSize) {
                // New squares are created at the current output size.
                gpuImageBlueSquareFilters.add(initGpuImageBlueSquareFilter());
            }
        }
        // 重新设置所有的
        int[] sqv = new int[4];
        // sqv is reused for every square. getTriangleCoords rewrites it in place, which does no
        // harm because each pass copies fresh values into it first.
        for (int i = 0; i < squareSize; i++) {
            System.arraycopy(blueSquares, i * 4, sqv, 0, 4);
            gpuImageBlueSquareFilters.get(i).setVertexBuffer(getTriangleCoords(sqv));
        }
    }

    /**
     * initGPUImage Blue Square Filter
     *
     * @return gPUImageBlueSquareFilter
     */
    private GPUImageSquareFilter initGpuImageBlueSquareFilter() {
        // Built like the red square but with a solid blue shader. It gets the current output size,
        // so squares added after a resize use the new size.
        GPUImageSquareFilter gpuImageBlueSquareFilter = new GPUImageSquareFilter("  varying highp vec2 textureCoordinate;\n  \n  uniform sampler2D inputImageTexture;\n  \n  void main()\n  {\n      gl_FragColor = vec4(0.0, 0.0,1.0, 1.0);\n  }\n",
                GPUImageSquareFilter.triangleCoordsBlue);
        gpuImageBlueSquareFilter.init(null);
        gpuImageBlueSquareFilter.onOutputSizeChanged(mOutputWidth, mOutputHeight);
        return gpuImageBlueSquareFilter;
    }

    /**
     * initCoordinate
     *
     * @param gpushape Original coordinate shaped
     * @return The coordinate surface draw square
     */
    private float[] getTriangleCoords(int[] gpushape) {
        // Takes {x0, y0, x1, y1} in image pixels with y counted from the top, flips y to count
        // from the bottom and maps the rectangle to -1..1. The passed array is modified. Example:
        // image 1280 by 720 and {320, 180, 960, 540} become entries 1 and 3 = 180 and 540, giving
        // left -0.5, bottom -0.5, right 0.5, top 0.5.
        float newimageWidth = mImageWidth;
        float newimageHeight = mImageHeight;
        int t3 = gpushape[1];
        gpushape[1] = (int) newimageHeight - gpushape[3];
        gpushape[3] = (int) newimageHeight - t3;
        float left = (float) gpushape[0] / newimageWidth * 2f - 1f;
        float bottom = (float) gpushape[1] / newimageHeight * 2f - 1f;
        float right = (float) gpushape[2] / newimageWidth * 2f - 1f;
        float top = (float) gpushape[3] / newimageHeight * 2f - 1f;
        // Four xyz vertices, counterclockwise from bottom-left.
        float triangle[] = {      // in counterclockwise order:
                left, bottom, 0f,    // bottom left
                right, bottom, 0f,    // bottom right
                right, top, 0f,    // top right
                left, top, 0f  // top left
        };
        return triangle;
    }


    //endregion

    //region filter change 方法
    public void renderFilterChange(GPUImageFilter filter) {
        // Takes the buoy list from the outgoing filter and destroys that filter. The new one is
        // initialised with the current matrix and callback, then receives the buoys and redraws
        // them.
        List<MVBuoyInfo> mvBuoyInfos = mFilter.getMvBuoyInfos();
        mFilter.destroy();
        mFilter = filter;
        initFilter();
        //keep the buoy info of the previous filter
        mFilter.setMvBuoyInfos(mvBuoyInfos);
        mFilter.drawCanvas();
        mFilter.refreshBitmapBuoy();
    }

    //endregion

    //region scale change 方法
    public void renderScale(MVScaleParam scaleParam) {
        // Replaces the default texture matrix with a plain scale then translate, without the
        // perspective the constructor uses; x is scaled by 16/9 times the requested scale.
        // drawCameraFrame applies finalMatrix before each non-watermark draw, so the change shows
        // on the next frame.
        varyTools.pushMatrix();
        varyTools.scale(SCALE_BASE_AFTER * scaleParam.getScale(), scaleParam.getScale(), 1.0f);
        varyTools.translate(scaleParam.getX(), scaleParam.getY(), 0.0f);
        finalMatrix = varyTools.getFinalMatrix();
        varyTools.clearStack();
        Log.w("bitmap", "mFinalMatrix " + Arrays.toString(finalMatrix));
    }
    //endregion


    //region 形状绘制
    public void renderSquare(GPUImageSquareInfo gpuImageSquareInfo) {
        //onDrawFrame update Filter buffer
        mIsShowSquare = gpuImageSquareInfo.isShow();
        // Hiding clears only mIsShowSquare. The square filters and their coordinates are kept for
        // the next show.
        if (mIsShowSquare) {
            mIsShowBlue = gpuImageSquareInfo.isShowBlue();
            if (mIsShowBlue) {
                //the blue square
                resetGpuImageBlueSquares(gpuImageSquareInfo.getCoords());
            } else {
                //Red square
                gpuImageRedSquareFilter.setVertexBuffer(getTriangleCoords(gpuImageSquareInfo.getCoords()));
            }
        }
    }

    public void renderChangeSize(int[] size) {
        // The sizes are stored even before initialisation, so initParam later allocates at the
        // right size. After initialisation, the main YUV texture is freed and allocated again at
        // once.
        mImageWidth = size[0];
        mImageHeight = size[1];
        if (!isInitParam)
            return;
        gpuImageYUVInfo.release();
        gpuImageYUVInfo.allocate(mImageWidth, mImageHeight);
    }

    public void renderFilterChartlet(MVPictureTextureInfo textureInfo) {
        // An rId of -1 removes the watermark: bitmaps are reset and the matrix list stays empty,
        // so windowMainRenderer goes back to drawCameraFrame. Otherwise one matrix per scale param
        // and one crop quad per clip port are built. filterPortInfos and verticesList need at
        // least as many entries as finalMatrixList, because all three are indexed together.
        this.filterPortInfos = textureInfo.getSrcViewPort();
        this.finalMatrixList.clear();
        this.verticesList.clear();
        if (textureInfo.getStaticMVBuoyInfo().getrId() == -1) {
            gpuImageRGBInputTwoFilter.resetBitmaps();
        } else {
            gpuImageRGBInputTwoFilter.setBitmap1(textureInfo.getStaticMVBuoyInfo().getBitmap());
            for (MVScaleParam scaleParam : textureInfo.getGpuScaleParams()) {
                finalMatrixList.add(getSaleParam(scaleParam));
            }
            setCropList(textureInfo.getSrcClipPort());
        }
    }
    //endregion

    private void initFilter() {
        // Sets the matrix once at init; the draw paths set it again before each draw.
        mFilter.init(context);
        mFilter.setmGPUImageInterface(gpuImageInterface);
        //initialize the texture matrix
        mFilter.setTextureTransformMatrix(finalMatrix);
    }

    //将预览数据放入gpuImageYUVInfo，这里是预览数据data的中转站
    private void setGpuImageYUVInfo(byte[] mPreFrame) {
        // A null frame is ignored, so the previous texture stays on screen.
        if (mPreFrame == null)
            return;
        gpuImageYUVInfo.putData(mPreFrame);
        //加载纹理
        gpuImageYUVInfo = OpenGlUtils.loadYUVTexture(mImageWidth, mImageHeight, gpuImageYUVInfo);
    }
    /**
     * Variant for the camera stream. w and h give the texture size. The return value of
     * loadYUVTexture is not stored; the passed object is the one drawn later.
     */
    private void setGpuImageYUVInfo(byte[] mPreFrame, GPUImageYUVInfo cameraGpuImageYUVInfo, int w, int h) {
        if (mPreFrame == null)
            return;
        cameraGpuImageYUVInfo.putData(mPreFrame);
        //加载纹理
        OpenGlUtils.loadYUVTexture(w, h, cameraGpuImageYUVInfo);
    }


    /**
     * Returns the live list, which renderFilterChartlet clears and refills on the render thread.
     */
    public List<float[]> getFinalMatrixList() {
        return finalMatrixList;
    }

    /**
     * @param isShowSquare  是否展示形状
     * @param needClip      是否需要剪切
     * @param renderWidth
     * @param renderHeight
     * @param multipleWidth
     * @param multipleHeight
     */
    private void windowMainRenderer(GPUImageYUVInfo gpuImageYUVInfo,
                                    boolean isShowSquare,// 是否显示形状
                                    boolean isFlipAction,//是否上下反转
                                    int renderWidth, int renderHeight,
                                    float multipleWidth, float multipleHeight,
                                    boolean needClip,//是否需要裁剪
                                    boolean isTakePhoto) {//是否拍照

        // With watermark matrices, the camera image is drawn once per entry, each in its own
        // viewport scaled by the multiples and cropped by that entry's quad; camera styles apply
        // only when there are none. Example: port (100, 50, 640, 360) with multiples of 1.5 gives
        // the viewport (150, 75, 960, 540).
        if (finalMatrixList.size() > 0) {
            for (int i = 0; i < finalMatrixList.size(); i++) {//水印
                GLES20.glViewport((int) (filterPortInfos.get(i).getX() * multipleWidth),
                        (int) (filterPortInfos.get(i).getY() * multipleHeight),
                        (int) (filterPortInfos.get(i).getWidth() * multipleWidth),
                        (int) (filterPortInfos.get(i).getHeight() * multipleHeight));
                // This leaves the last watermark matrix on mFilter; drawCameraFrame sets
                // finalMatrix again before it draws.
                mFilter.setTextureTransformMatrix(finalMatrixList.get(i));
                clipTextureBuffer.put(verticesList.get(i)).position(0);
                filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, renderWidth, renderHeight, clipTextureBuffer, needClip,isTakePhoto);
            }
        }else {
            drawCameraFrame(gpuImageYUVInfo, isFlipAction, renderWidth, renderHeight, needClip,isTakePhoto);
        }
        // The watermark bitmap covers the full surface and is drawn after the camera image, so it
        // sits over it.
        GLES20.glViewport(0, 0, renderWidth, renderHeight);
        gpuImageRGBInputTwoFilter.onDraw(mGLCubeBuffer, mGLTextureBuffer, isFlipAction,needClip, isTakePhoto);

        // Squares are drawn after everything else here, in the colour that renderSquare last
        // selected.
        if (isShowSquare) {
            if (mIsShowBlue) {
                for (GPUImageSquareFilter blueSquare : gpuImageBlueSquareFilters) {
                    blueSquare.onDraw(isFlipAction);
                }
            } else {
                gpuImageRedSquareFilter.onDraw(isFlipAction);
            }
        }
    }

    /**
     * FilterDraw
     *
     * @param mFilter       GPUImageFilter
     * @param count         Split screen mode
     * @param isFlipAction  Horizontal mirror image or not
     * @param renderWidth   surface render width
     * @param renderHeight  surface render height
     * @param mGLTextureBuf Texture faces
     */
    private void filterDraw(GPUImageYUVInfo gpuImageYUVInfo,
                            GPUImageFilter mFilter,
                            int count, boolean isFlipAction,
                            int renderWidth, int renderHeight,
                            FloatBuffer mGLTextureBuf, boolean flipVertical, boolean isTakePhoto) {
        // In every mode except the default, viewports are computed from origin 0 within
        // renderWidth by renderHeight and replace the caller's viewport. The default draws once
        // into the viewport the caller set.
        switch (count) {
            case SPLIT_SCREEN_COUNT_2: {

                // At 1280 by 720: two 640 by 720 copies at x = 0 and x = 640.
                int w1 = renderWidth / 2;
                int h1 = renderHeight;
                GLES20.glViewport(0, 0, w1, h1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int w2 = renderWidth / 2;
                int h2 = renderHeight;
                GLES20.glViewport(w2, 0, w2, h2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);
                break;
            }

            case SPLIT_SCREEN_COUNT_3: {

                // Thirds: at 1280 wide each copy is 426 wide, placed at x = 0, 426 and 853.
                int width1 = renderWidth / 3;
                int height1 = renderHeight;
                GLES20.glViewport(0, 0, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width2 = renderWidth / 3;
                int height2 = renderHeight;
                GLES20.glViewport(width2, 0, width2, height2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width3 = renderWidth / 3;
                int height3 = renderHeight;
                GLES20.glViewport(renderWidth * 2 / 3, 0, width3, height3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);
                break;
            }

            case SPLIT_SCREEN_COUNT_4: {

                // Quadrants are drawn bottom-left, bottom-right, top-right, top-left, since GL
                // viewports count y from the bottom.
                int width1 = renderWidth / 2;
                int height1 = renderHeight / 2;
                GLES20.glViewport(0, 0, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width2 = renderWidth / 2;
                int height2 = renderHeight / 2;
                GLES20.glViewport(width2, 0, width2, height2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width3 = renderWidth / 2;
                int height3 = renderHeight / 2;
                GLES20.glViewport(width2, height3, width3, height3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width4 = renderWidth / 2;
                int height4 = renderHeight / 2;
                GLES20.glViewport(0, height4, width4, height4);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                break;
            }


            case SPLIT_SCREEN_COUNT_5: {

                // At 1280 by 720: four 320 by 180 tiles at x = 53 and 906 and y = 120 and 420,
                // around a 426 by 480 centre at (426, 120). The upper-left tile inverts
                // isTakePhoto, the lower-right inverts flipVertical and the upper-right inverts
                // both.
                int x1 = renderWidth / 24;
                int y1 = renderHeight / 6;
                int width1 = renderWidth / 4;
                int height1 = renderHeight / 4;
                GLES20.glViewport(x1, y1, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int y2 = renderHeight * 7 / 12;
                GLES20.glViewport(x1, y2, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,!isTakePhoto);

                int width3 = renderWidth / 3;
                int height3 = renderHeight * 2 / 3;
                GLES20.glViewport(width3, y1, width3, height3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int x4 = renderWidth * 17 / 24;
                GLES20.glViewport(x4, y1, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,!flipVertical,isTakePhoto);

                GLES20.glViewport(x4, y2, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,!flipVertical,!isTakePhoto);

                break;
            }

            case SPLIT_SCREEN_COUNT_6: {

                // Three columns by two rows, bottom row first, with each cell width / 3 by height
                // / 2.
                int width1 = renderWidth / 3;
                int height1 = renderHeight / 2;
                GLES20.glViewport(0, 0, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width2 = renderWidth / 3;
                int height2 = renderHeight / 2;
                GLES20.glViewport(width2, 0, width2, height2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width3 = renderWidth / 3;
                int height3 = renderHeight / 2;
                GLES20.glViewport(renderWidth * 2 / 3, 0, width3, height3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width4 = renderWidth / 3;
                int height4 = renderHeight / 2;
                GLES20.glViewport(0, height1, width4, height4);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width5 = renderWidth / 3;
                int height5 = renderHeight / 2;
                GLES20.glViewport(width1, height1, width5, height5);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width6 = renderWidth / 3;
                int height6 = renderHeight / 2;
                GLES20.glViewport(renderWidth * 2 / 3, height1, width6, height6);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                break;
            }
            case SPLIT_SCREEN_COUNT_9: {

                // A three by three grid filled row by row from the bottom. Origins use width * 2 /
                // 3 rather than two cell widths, so at 1280 the third column starts at 853 while
                // cells are 426 wide.
                int width1 = renderWidth / 3;
                int height1 = renderHeight / 3;
                GLES20.glViewport(0, 0, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width2 = renderWidth / 3;
                int height2 = renderHeight / 3;
                GLES20.glViewport(width2, 0, width2, height2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width3 = renderWidth / 3;
                int height3 = renderHeight / 3;
                GLES20.glViewport(renderWidth * 2 / 3, 0, width3, height3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width4 = renderWidth / 3;
                int height4 = renderHeight / 3;
                GLES20.glViewport(0, height1, width4, height4);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width5 = renderWidth / 3;
                int height5 = renderHeight / 3;
                GLES20.glViewport(width1, height1, width5, height5);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width6 = renderWidth / 3;
                int height6 = renderHeight / 3;
                GLES20.glViewport(renderWidth * 2 / 3, height1, width6, height6);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width7 = renderWidth / 3;
                int height7 = renderHeight / 3;
                GLES20.glViewport(0, renderHeight * 2 / 3, width7, height7);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width8 = renderWidth / 3;
                int height8 = renderHeight / 3;
                GLES20.glViewport(width2, renderHeight * 2 / 3, width8, height8);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width9 = renderWidth / 3;
                int height9 = renderHeight / 3;
                GLES20.glViewport(renderWidth * 2 / 3, renderHeight * 2 / 3, width9, height9);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                break;
            }
            case SPLIT_SCREEN_COUNT_3_3:
            case SPLIT_SCREEN_COUNT_5_5://转动屏幕
                // splitScreenRotation uses the fields gpuImageYUVInfo and isFlipAction and
                // mGLTextureBuffer, not the values passed to this method.
                splitScreenRotation(mFilter, count, renderWidth, renderHeight,flipVertical,isTakePhoto);
                break;
            case SPLIT_SCREEN_COUNT_T_B:
                // The bottom half is drawn first with isTakePhoto inverted, then the top half with
                // flipVertical inverted.
                int height1 = renderHeight / 2;
                int width1 = renderWidth;
                GLES20.glViewport(0, 0, width1, height1);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,!isTakePhoto);

                int height2 = renderHeight / 2;
                int width2 = renderWidth;
                GLES20.glViewport(0, renderHeight / 2, width2, height2);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,!flipVertical,isTakePhoto);
                break;
            case SPLIT_SCREEN_COUNT_L_R:
                // The left half uses the flags as given; the right half has flipVertical inverted.
                int width3 = renderWidth / 2;
                int height3 = renderHeight;
                GLES20.glViewport(0, 0, width3, height3);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);

                int width4 = renderWidth / 2;
                int height4 = renderHeight;
                GLES20.glViewport(renderWidth / 2, 0, width4, height4);
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,!flipVertical,isTakePhoto);
                break;
            case SPLIT_SCREEN_COUNT_1:
            default:
                // Single draw into whatever viewport the caller set.
                mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuf, isFlipAction,flipVertical,isTakePhoto);
                break;

        }

    }

    private void drawCameraFrame(GPUImageYUVInfo gpuImageYUVInfo, boolean isFlipAction, int renderWidth, int renderHeight, boolean needClip, boolean isTakePhoto) {
        // Picture in picture: the main image fills the surface and the second camera is drawn in a
        // small viewport over it.
        if (cameraStyle == 1) {//画中画


            int width = renderWidth;


            //大屏幕
            GLES20.glViewport(0, 0, renderWidth, renderHeight);

            // Restores the default matrix, which a watermark pass may have replaced on this
            // filter.
            mFilter.setTextureTransformMatrix(finalMatrix);
            filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, width, renderHeight, mGLTextureBuffer, needClip,isTakePhoto);
            //小屏幕
            if(isTakePhoto)
                GLES20.glViewport((int) (167.5f * width / 1280), renderHeight * 50 / 1088, width * 640 / 2048, renderHeight * 480 / 1088);
            else
                GLES20.glViewport((int) (167.5f * width / 1280), renderHeight * 558 / 1088, width * 640 / 2048, renderHeight * 480 / 1088);

            // The second camera gets one plain onDraw into the small viewport set just above. For
            // a 1280 by 1088 target that viewport is 400 by 480 at x = 167, with y = 558 for
            // preview or y = 50 for a photo.
            mFilter.onDraw(cameraGpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,needClip, isTakePhoto);
        } else if (cameraStyle == 2) {
            // Side by side: the main image goes in the right half and the second camera in the
            // left half. filterDraw receives the half width, so split modes subdivide that half
            // but compute their viewports from x = 0.
            int width = renderWidth / 2;
            GLES20.glViewport(width, 0, width, renderHeight);
            mFilter.setTextureTransformMatrix(finalMatrix);
            filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, width, renderHeight, mGLTextureBuffer, needClip,isTakePhoto);

            GLES20.glViewport(0, 0, width, renderHeight);

            mFilter.onDraw(cameraGpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,needClip, isTakePhoto);
        } else if (cameraStyle == 3) {
            // At 1280 wide the main image gets 852 pixels at x = 426 and the second camera gets
            // 426 at x = 0.
            int width = renderWidth / 3;
            GLES20.glViewport(width, 0, width * 2, renderHeight);
            mFilter.setTextureTransformMatrix(finalMatrix);
            filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, 2 * width, renderHeight, mGLTextureBuffer, needClip,isTakePhoto);

            GLES20.glViewport(0, 0, width, renderHeight);
            mFilter.onDraw(cameraGpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, isFlipAction,needClip, isTakePhoto);
        } else {
            // Single main image with the default matrix over the whole surface.
            GLES20.glViewport(0, 0, renderWidth, renderHeight);
            mFilter.setTextureTransformMatrix(finalMatrix);
            filterDraw(gpuImageYUVInfo, mFilter, count, isFlipAction, renderWidth, renderHeight, mGLTextureBuffer, needClip,isTakePhoto);

        }
    }

    private void splitScreenRotation(GPUImageFilter mFilter, int count, int renderWidth, int renderHeight,boolean flipVertical,boolean isTakePhoto) {
        // The orbiting tiles start from (13w/16, 0), which lies 5w/16 right of the surface centre
        // and h/2 below it.
        Point originalSrc = new Point(renderWidth * 13 / 16, 0);
        // Steps one degree per draw, so the orbit speed follows the frame rate.
        angle = (angle - 1f) % 360;
        if (count == SPLIT_SCREEN_COUNT_5_5) {
            //center coordinates
            Point oneCenter = new Point();
            Point twoCenter = new Point();
            Point threeCenter = new Point();
            Point fourCenter = new Point();
            // Rotates the start point about the surface centre by the angle, then offsets it by
            // (3w/8, 3h/8), the corner of a centred w/4 by h/4 tile. The other tiles add 90, 180
            // and 270 degrees. Example at 1280 by 720 and angle 0: x = 400 + 480 = 880, y = -360 +
            // 270 = -90.
            oneCenter.x = (int) ((originalSrc.x - renderWidth / 2) * Math.cos((angle) / 180 * Math.PI) - (originalSrc.y - renderHeight / 2) * Math.sin((angle) / 180 * Math.PI) + renderWidth * 3 / 8);
            oneCenter.y = (int) ((originalSrc.y - renderHeight / 2) * Math.cos((angle) / 180 * Math.PI) + (originalSrc.x - renderWidth / 2) * Math.sin((angle) / 180 * Math.PI) + renderHeight * 3 / 8);

            twoCenter.x = (int) ((originalSrc.x - renderWidth / 2) * Math.cos((angle + 90) / 180*Math.PI) - (originalSrc.y - renderHeight / 2) * Math.sin((angle + 90) / 180*Math.PI) + renderWidth * 3 / 8);
            twoCenter.y = (int) ((originalSrc.y - renderHeight / 2) * Math.cos((angle + 90) / 180*Math.PI) + (originalSrc.x - renderWidth / 2) * Math.sin((angle + 90) / 180 * Math.PI) + renderHeight * 3 / 8);

            threeCenter.x = (int) ((originalSrc.x - renderWidth / 2) * Math.cos((angle + 180) / 180*Math.PI) - (originalSrc.y - renderHeight / 2) * Math.sin((angle + 180) / 180 * Math.PI) + renderWidth * 3 / 8);
            threeCenter.y = (int) ((originalSrc.y - renderHeight / 2) * Math.cos((angle + 180) / 180*Math.PI) + (originalSrc.x - renderWidth / 2) * Math.sin((angle + 180) / 180 * Math.PI) + renderHeight * 3 / 8);

            fourCenter.x = (int) ((originalSrc.x - renderWidth / 2) * Math.cos((angle + 270) / 180*Math.PI) - (originalSrc.y - renderHeight / 2) * Math.sin((angle + 270) / 180 * Math.PI) + renderWidth * 3 / 8);
            fourCenter.y = (int) ((originalSrc.y - renderHeight / 2) * Math.cos((angle + 270) / 180*Math.PI) + (originalSrc.x - renderWidth / 2) * Math.sin((angle + 270) / 180*Math.PI) + renderHeight * 3 / 8);

            // Each corner is clamped to [w/16, 11w/16] and [h/16, 11h/16] so tiles stay inside the
            // surface. In the example, y = -90 becomes 45 and x = 880 is already at the limit.
            if (oneCenter.x > renderWidth * 11 / 16) {
                oneCenter.x = renderWidth * 11 / 16;
            } else if (oneCenter.x < renderWidth / 16) {
                oneCenter.x = renderWidth / 16;
            }

            if (oneCenter.y > renderHeight * 11 / 16) {
                oneCenter.y = renderHeight * 11 / 16;
            } else if (oneCenter.y < renderHeight / 16) {
                oneCenter.y = renderHeight / 16;
            }

            if (twoCenter.x > renderWidth * 11 / 16) {
                twoCenter.x = renderWidth * 11 / 16;
            } else if (twoCenter.x < renderWidth / 16) {
                twoCenter.x = renderWidth / 16;
            }

            if (twoCenter.y > renderHeight * 11 / 16) {
                twoCenter.y = renderHeight * 11 / 16;
            } else if (twoCenter.y < renderHeight / 16) {
                twoCenter.y = renderHeight / 16;
            }

            if (threeCenter.x > renderWidth * 11 / 16) {
                threeCenter.x = renderWidth * 11 / 16;
            } else if (threeCenter.x < renderWidth / 16) {
                threeCenter.x = renderWidth / 16;
            }

            if (threeCenter.y > renderHeight * 11 / 16) {
                threeCenter.y = renderHeight * 11 / 16;
            } else if (threeCenter.y < renderHeight / 16) {
                threeCenter.y = renderHeight / 16;
            }

            if (fourCenter.x > renderWidth * 11 / 16) {
                fourCenter.x = renderWidth * 11 / 16;
            } else if (fourCenter.x < renderWidth / 16) {
                fourCenter.x = renderWidth / 16;
            }

            if (fourCenter.y > renderHeight * 11 / 16) {
                fourCenter.y = renderHeight * 11 / 16;
            } else if (fourCenter.y < renderHeight / 16) {
                fourCenter.y = renderHeight / 16;
            }

            GLES20.glViewport(oneCenter.x, oneCenter.y, renderWidth / 4, renderHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, this.isFlipAction,flipVertical,isTakePhoto);

            GLES20.glViewport(twoCenter.x, twoCenter.y, renderWidth / 4, renderHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, this.isFlipAction,flipVertical,isTakePhoto);

            // The centre tile never moves; it is drawn between the orbiting tiles.
            GLES20.glViewport(renderWidth * 3 / 8, renderHeight * 3 / 8, renderWidth / 4, renderHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, this.isFlipAction,flipVertical,isTakePhoto);

            GLES20.glViewport(threeCenter.x, threeCenter.y, renderWidth / 4, renderHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, this.isFlipAction,flipVertical,isTakePhoto);

            GLES20.glViewport(fourCenter.x, fourCenter.y, renderWidth / 4, renderHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, this.isFlipAction,flipVertical,isTakePhoto);
        } else if (count == SPLIT_SCREEN_COUNT_3_3) {
            // Two tiles on opposite sides of the orbit, 180 degrees apart, around the fixed centre
            // tile.
            Point oneCenter = new Point();
            Point twoCenter = new Point();
            oneCenter.x = (int) ((originalSrc.x - renderWidth / 2) * Math.cos((angle) / 180*Math.PI) - (originalSrc.y - renderHeight / 2) * Math.sin((angle) / 180*Math.PI) + renderWidth * 3 / 8);
            oneCenter.y = (int) ((originalSrc.y - renderHeight / 2) * Math.cos((angle) / 180*Math.PI) + (originalSrc.x - renderWidth / 2) * Math.sin((angle) / 180*Math.PI) + renderHeight * 3 / 8);

            twoCenter.x = (int) ((originalSrc.x - renderWidth / 2) * Math.cos((angle + 180) / 180*Math.PI) - (originalSrc.y - renderHeight / 2) * Math.sin((angle + 180) / 180*Math.PI) + renderWidth * 3 / 8);
            twoCenter.y = (int) ((originalSrc.y - renderHeight / 2) * Math.cos((angle + 180) / 180*Math.PI) + (originalSrc.x - renderWidth / 2) * Math.sin((angle + 180) / 180*Math.PI) + renderHeight * 3 / 8);

            if (oneCenter.x > renderWidth * 11 / 16) {
                oneCenter.x = renderWidth * 11 / 16;
            } else if (oneCenter.x < renderWidth / 16) {
                oneCenter.x = renderWidth / 16;
            }

            if (oneCenter.y > renderHeight * 11 / 16) {
                oneCenter.y = renderHeight * 11 / 16;
            } else if (oneCenter.y < renderHeight / 16) {
                oneCenter.y = renderHeight / 16;
            }

            if (twoCenter.x > renderWidth * 11 / 16) {
                twoCenter.x = renderWidth * 11 / 16;
            } else if (twoCenter.x < renderWidth / 16) {
                twoCenter.x = renderWidth / 16;
            }

            if (twoCenter.y > renderHeight * 11 / 16) {
                twoCenter.y = renderHeight * 11 / 16;
            } else if (twoCenter.y < renderHeight / 16) {
                twoCenter.y = renderHeight / 16;
            }

            GLES20.glViewport(oneCenter.x, oneCenter.y, renderWidth / 4, renderHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, this.isFlipAction,flipVertical,isTakePhoto);

            GLES20.glViewport(renderWidth * 3 / 8, renderHeight * 3 / 8, renderWidth / 4, renderHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, this.isFlipAction,flipVertical,isTakePhoto);

            GLES20.glViewport(twoCenter.x, twoCenter.y, renderWidth / 4, renderHeight / 4);
            mFilter.onDraw(gpuImageYUVInfo, mGLCubeBuffer, mGLTextureBuffer, this.isFlipAction,flipVertical,isTakePhoto);
        }

    }

    /**
     * 截图
     *
     * @param w
     * @param h
     */
    private void onRead(int w, int h) {
        if (gpuImageInterface != null)
            gpuImageInterface.onReadPixelRGBA(0, 1, 0, 0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
    }

    /**
     * Forwards the read-back pixels and their size to the callback when one is set.
     */
    private void onRead(int w, int h, int[] pixels) {
        if (gpuImageInterface != null)
            gpuImageInterface.onReadPixelRGBA(w, h, pixels);
    }
}
