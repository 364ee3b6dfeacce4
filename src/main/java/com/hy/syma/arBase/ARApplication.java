package com.hy.syma.arBase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.AndroidInputFactory;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.SnapshotArray;
import com.hy.syma.arControl.EGLARThread;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.fly.util.DecodeDataUtil;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.map.MapActivity;
import com.lgProLib.lgPro;

import javax.microedition.khronos.opengles.GL10;

/**
 * Map screen that also hosts libGDX for the live view and the AR models. initializeForView builds
 * a SurfaceViewAPI18 whose EGLARThread draws the video and then the libGDX scene; the libGDX
 * application (Gdx.app, Gdx.graphics, Gdx.input, Gdx.files) is this activity through GdxBackend.
 */
public abstract class ARApplication extends MapActivity {

    private static final String TAG = "ARApplication";

    /**
     * Vendor camera link; only the LG build sets it, so it stays null otherwise.
     */
    public lgPro mPro;
    protected DecodeDataUtil decodeDataUtil;

    // State shared by the live screens; each screen sets its start values in its constructor.
    protected boolean isCirclePoint, initSWTitle, isSaveYuv, downloading, onLive, isHolder;
    protected boolean MV_STATE_PHOTO, MV_STATE_VIDEO, mvControlState;
    protected int ncnnWidth, last_state;
    protected long openglESCount, mLive555Count, mDecodecCount, mOpenglESCount;
    public BroadcastReceiver rssiReceiver;
    protected float[] accelerometerValues, magneticFieldValues;

    private final GdxBackend backend = new GdxBackend();
    private final Array<Runnable> runnables = new Array<>();
    private final Array<Runnable> executedRunnables = new Array<>();
    private final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray<>(LifecycleListener.class);
    private ApplicationListener listener;
    private ARGraphics graphics;
    private AndroidInput input;
    private Files files;
    private Net net;
    private Clipboard clipboard;
    private Handler handler;
    private ApplicationLogger applicationLogger = new AndroidApplicationLogger();
    private int logLevel = Application.LOG_INFO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DecodeDataUtil reads the SettingHelper, so that is created first.
        SettingHelper.getInstance(getApplicationContext());
        decodeDataUtil = DecodeDataUtil.getInstance();
    }

    /**
     * Builds the AR view for the listener and returns it; the caller adds it to its layout. An
     * earlier view is released first.
     *
     * @param size {imageW, imageH, outputW, outputH}: the decoded video size and the surface size
     */
    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config, int[] size) {
        setInitView(false);
        this.listener = listener;
        handler = new Handler();
        graphics = new ARGraphics(config);
        input = AndroidInputFactory.newAndroidInput(backend, this, graphics.getView(), config);
        files = new AndroidFiles(getAssets(), getFilesDir().getAbsolutePath());
        net = new AndroidNet(backend, config);
        Gdx.app = backend;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.net = net;
        // The render thread allocates its buffers from these sizes on its first surface event.
        getGLARThread().initResolutions(size);
        return graphics.getView();
    }

    /**
     * @return the render thread of the current AR view, or null when there is none
     */
    public EGLARThread getGLARThread() {
        if (graphics == null) return null;
        return ((SurfaceViewAPI18) graphics.getView()).getGLARThread();
    }

    /**
     * false releases the AR view: it leaves its parent and its render thread is told the surface
     * is gone, which ends the thread. initializeForView builds a new one, so true changes nothing.
     */
    public void setInitView(boolean initView) {
        if (!initView && graphics != null) {
            View view = graphics.getView();
            EGLARThread thread = getGLARThread();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            synchronized (lifecycleListeners) {
                graphics.appLifecycleListeners = new SnapshotArray<>(lifecycleListeners);
                lifecycleListeners.clear();
            }
            if (thread != null) thread.offerSurfaceDestroyed();
            graphics = null;
        }
    }

    /**
     * Mirrors the live picture, or turns the mirror off again.
     */
    public void setFlipImage() {
        EGLARThread thread = getGLARThread();
        if (thread != null) thread.setFlipAction(!thread.isFlipAction());
    }

    /**
     * Map callbacks; a screen that shows more for them overrides these.
     */
    @Override
    public void changeMapSizeCallback(boolean isMini) {
    }

    @Override
    public void updateDroneLocation() {
    }

    @Override
    public void updateMapCenterLocation(double latitude, double longitude) {
    }

    @Override
    public void onDestroy() {
        setInitView(false);
        super.onDestroy();
    }

    /**
     * libGDX graphics whose view is a SurfaceViewAPI18; the render thread calls it as the view's
     * renderer and it passes the AR callbacks on to the listener.
     */
    private class ARGraphics extends AndroidGraphics implements ARViewRenderer {
        private boolean listenerCreated;
        private final ApplicationListener appListener = listener;
        private volatile SnapshotArray<LifecycleListener> appLifecycleListeners = lifecycleListeners;

        ARGraphics(AndroidApplicationConfiguration config) {
            super(backend, config, config.resolutionStrategy);
        }

        @Override
        protected View createGLSurfaceView(AndroidApplicationBase application, ResolutionStrategy resolutionStrategy) {
            SurfaceViewAPI18 view = new SurfaceViewAPI18(application.getContext());
            view.setEGLConfigChooser(config.r, config.g, config.b, config.a, config.depth, config.stencil);
            view.setRenderer(this);
            return view;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The first call creates the listener, later calls resize it.
            super.onSurfaceChanged(gl, width, height);
            listenerCreated = true;
        }

        private ARViewRenderer ar() {
            return listener instanceof ARViewRenderer ? (ARViewRenderer) listener : null;
        }

        @Override
        public void onCameraListener(ARCameraInfo cameraInfo) {
            if (ar() != null) ar().onCameraListener(cameraInfo);
        }

        @Override
        public void onCameraRotateListener(ARCameraInfo cameraRotateInfo) {
            if (ar() != null) ar().onCameraRotateListener(cameraRotateInfo);
        }

        @Override
        public void onCameraDirectionListener(ARCameraInfo cameraDirectionInfo) {
            if (ar() != null) ar().onCameraDirectionListener(cameraDirectionInfo);
        }

        @Override
        public void onAnimationListener(ARManageInfo arManageInfo) {
            if (ar() != null) ar().onAnimationListener(arManageInfo);
        }

        @Override
        public void onModelRotateAllListener(float rotate) {
            if (ar() != null) ar().onModelRotateAllListener(rotate);
        }

        @Override
        public void onModelRotateListener(ARManageInfo arManageInfo) {
            if (ar() != null) ar().onModelRotateListener(arManageInfo);
        }

        @Override
        public void onModelScaleListener(ARManageInfo arManageInfo) {
            if (ar() != null) ar().onModelScaleListener(arManageInfo);
        }

        @Override
        public void onModelTranslateListener(ARManageInfo arManageInfo) {
            if (ar() != null) ar().onModelTranslateListener(arManageInfo);
        }

        @Override
        public void onModelLoadListener(Object arManageInfo, boolean reload) {
            if (ar() != null) ar().onModelLoadListener(arManageInfo, reload);
        }

        /**
         * Called by the render thread when the surface is destroyed; a listener that was never
         * created has nothing to free.
         */
        @Override
        public void dispose() {
            if (!listenerCreated) return;
            listenerCreated = false;
            SnapshotArray<LifecycleListener> listeners = appLifecycleListeners;
            synchronized (listeners) {
                for (LifecycleListener l : listeners) l.dispose();
            }
            appListener.dispose();
        }
    }

    /**
     * The libGDX application seen by the backend classes. It is a separate object because
     * SDLActivity's static getContext() hides the instance method the interface needs.
     */
    private class GdxBackend implements AndroidApplicationBase {

        @Override
        public Context getContext() {
            return ARApplication.this;
        }

        @Override
        public Array<Runnable> getRunnables() {
            return runnables;
        }

        @Override
        public Array<Runnable> getExecutedRunnables() {
            return executedRunnables;
        }

        @Override
        public void runOnUiThread(Runnable runnable) {
            ARApplication.this.runOnUiThread(runnable);
        }

        @Override
        public void startActivity(Intent intent) {
            ARApplication.this.startActivity(intent);
        }

        @Override
        public AndroidInput getInput() {
            return input;
        }

        @Override
        public SnapshotArray<LifecycleListener> getLifecycleListeners() {
            return lifecycleListeners;
        }

        @Override
        public Window getApplicationWindow() {
            return getWindow();
        }

        @Override
        public WindowManager getWindowManager() {
            return ARApplication.this.getWindowManager();
        }

        @Override
        public void useImmersiveMode(boolean use) {
            int flags = use ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_VISIBLE;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }

        @Override
        public Handler getHandler() {
            return handler;
        }

        @Override
        public ApplicationListener getApplicationListener() {
            return listener;
        }

        @Override
        public Graphics getGraphics() {
            return graphics;
        }

        /**
         * No libGDX audio: the models' music plays through MVMusicHelper.
         */
        @Override
        public Audio getAudio() {
            return null;
        }

        @Override
        public Files getFiles() {
            return files;
        }

        @Override
        public Net getNet() {
            return net;
        }

        @Override
        public void log(String tag, String message) {
            if (logLevel >= LOG_INFO) applicationLogger.log(tag, message);
        }

        @Override
        public void log(String tag, String message, Throwable exception) {
            if (logLevel >= LOG_INFO) applicationLogger.log(tag, message, exception);
        }

        @Override
        public void error(String tag, String message) {
            if (logLevel >= LOG_ERROR) applicationLogger.error(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable exception) {
            if (logLevel >= LOG_ERROR) applicationLogger.error(tag, message, exception);
        }

        @Override
        public void debug(String tag, String message) {
            if (logLevel >= LOG_DEBUG) applicationLogger.debug(tag, message);
        }

        @Override
        public void debug(String tag, String message, Throwable exception) {
            if (logLevel >= LOG_DEBUG) applicationLogger.debug(tag, message, exception);
        }

        @Override
        public void setLogLevel(int level) {
            logLevel = level;
        }

        @Override
        public int getLogLevel() {
            return logLevel;
        }

        @Override
        public void setApplicationLogger(ApplicationLogger logger) {
            applicationLogger = logger;
        }

        @Override
        public ApplicationLogger getApplicationLogger() {
            return applicationLogger;
        }

        @Override
        public ApplicationType getType() {
            return ApplicationType.Android;
        }

        @Override
        public int getVersion() {
            return Build.VERSION.SDK_INT;
        }

        @Override
        public long getJavaHeap() {
            return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        }

        @Override
        public long getNativeHeap() {
            return Debug.getNativeHeapAllocatedSize();
        }

        @Override
        public Preferences getPreferences(String name) {
            return new AndroidPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
        }

        @Override
        public Clipboard getClipboard() {
            if (clipboard == null) clipboard = new AndroidClipboard(ARApplication.this);
            return clipboard;
        }

        /**
         * The runnable runs on the render thread before the next frame is drawn.
         */
        @Override
        public void postRunnable(Runnable runnable) {
            synchronized (runnables) {
                runnables.add(runnable);
            }
            EGLARThread thread = getGLARThread();
            if (thread != null) thread.offerRequestRender();
        }

        @Override
        public void exit() {
            Log.i(TAG, "exit");
            if (handler != null) handler.post(ARApplication.this::finish);
        }

        @Override
        public void addLifecycleListener(LifecycleListener l) {
            synchronized (lifecycleListeners) {
                lifecycleListeners.add(l);
            }
        }

        @Override
        public void removeLifecycleListener(LifecycleListener l) {
            synchronized (lifecycleListeners) {
                lifecycleListeners.removeValue(l, true);
            }
        }
    }
}
