/*
 * Drives the 3D scene for one ARManageInfo at a time. create builds the lists and a local-file
 * AssetManager, queues the given info's models and sets up lights and camera. Each render step
 * advances loading; once every queued asset is in, doneLoading makes one ARModelInstance per new
 * model, records it under a unique timestamp and starts the music, then visible instances are
 * updated and drawn. ARViewRenderer callbacks move the camera or transform instances matched by
 * tag, and onModelLoadListener swaps the loaded set. doneLoading appends to the timestamp list and
 * instance list together, so equal indexes mean the same instance.
 */
package com.hy.syma.arControl;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.hy.syma.arBase.ARApplicationListener;
import com.hy.syma.arBase.ARCameraInfo;
import com.hy.syma.arBase.TimeUtil;
import com.hy.syma.arManage.ARBaseConstructor;
import com.hy.syma.arManage.ARBaseDispenser;
import com.hy.syma.arManage.ARInputController;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.arManage.ARModelInstance;
import com.hy.syma.helper.MVMusicHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 所有模型通过ARManageInfo统一定义
 */

public class ARGame extends InputAdapter implements ARApplicationListener {

    private static final String TAG = "ARGame";
    private static final boolean debugScreen = false;
    private static final String USER_DATA_CAMERA = "USER_DATA_CAMERA";
    /**
     * Built with a LocalFileHandleResolver, so g3db paths are read from local storage; dispose
     * sets it to null.
     */
    public AssetManager assetManager;
    /**
     * Set once loads are queued; render polls the AssetManager only while it is true. It stays
     * true after loading ends, so doneLoading's null-model check is what keeps each dispenser from
     * being handled twice.
     */
    public boolean loading;
    public ModelBatch modelBatch;
    public Environment environment;
    public PerspectiveCamera cam;
    // 调试信息
    protected BitmapFont font;
    protected StringBuilder stringBuilder;
    protected Label label;
    public static int hp = 500;
    //ARManageInfo列表，配置所有模型属性
    private List<ARManageInfo> arManageInfoList;
    // ARModelInstance对应的ARManageInfo中的tag，用来加载模型
    private List<String> assetNameList;
    // ARModelInstance
    private List<ARModelInstance> arModelInstanceList;
    /**
     * Parallel to arModelInstanceList: doneLoading appends to both at once, and
     * onModelLoadListener uses an index found here to remove from both.
     */
    public List<String> arTimestampList;

    private Array<ARModelInstance> screenModeArray;
    // 键盘控制,鼠标控制
    private ARInputController arInputController;
    private MVMusicHelper mvMusicHelper;
    private Context context;
    private final int width = 1280;
    private final int height = 720;
    private int CAMERA_HEIGHT = 20;
    // 摄像机位置
    private Vector3 cameraPosition = new Vector3(40f, 0f, 40f);

    /**
     * Scratch vector reused by isVisible so no vector is allocated per instance per frame.
     */
    private Vector3 tempPosition = new Vector3();
    /**
     * Kept until create, because the AssetManager it is loaded into does not exist before then.
     */
    private ARManageInfo mArManageInfo;

    /**
     * Only stores references; GL-dependent setup waits for create.
     */
    public ARGame(Context context, ARManageInfo arManageInfo) {
        this.context = context;
        mvMusicHelper = MVMusicHelper.getInstance(context);
        mArManageInfo = arManageInfo;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public void create() {
        arManageInfoList = new ArrayList<>();
        assetNameList = new ArrayList<>();
        arTimestampList = new ArrayList<>();
        arModelInstanceList = new ArrayList<>();

        //加载资源的AssetManager
        assetManager = new AssetManager(new LocalFileHandleResolver());
        // With reload true and all lists still empty, the removal pass does nothing and only the
        // queueing happens.
        onModelLoadListener(mArManageInfo, true);
        initEnvironment();
    }

    public void initEnvironment() {
        modelBatch = new ModelBatch();
        environment = new Environment();
        // Ambient light and one directional light, both 0.8 gray; the light shines along (-1,
        // -0.8, -0.2).
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.8f, 0.8f, 0.8f, 1f));
        environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -1f, -0.8f, -.2f));

        // 67 degree field of view, with the viewport set to the screen size at this moment.
        cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        cam.position.set(cameraPosition);
        cam.rotate(Vector3.Y, 45);
        cam.lookAt(cameraPosition);   //设定摄像机看的点
        // Near 1 and far 800 bound the frustum that isVisible tests, so an instance whose origin
        // is closer than 1 or beyond 800 is neither updated nor drawn.
        cam.near = 1f;
        cam.far = 800f;
        cam.update();
        // 键盘控制
        arInputController = new ARInputController(cam, cameraPosition);
    }

    private void testScreen() {
        screenModeArray = new Array<ARModelInstance>();
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();
        modelBuilder.node().id = "ceiling";

        modelBuilder.part("ceiling", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(
                Color.RED))).box(20f, 0.5f, 20f);
        ARBaseConstructor arBaseConstructor = new ARBaseConstructor(modelBuilder.end(), "ceiling");
        ceilingConstructor = arBaseConstructor;
        ARModelInstance arModelInstance = ceilingConstructor.constructNode();
        arModelInstance.setLifeCycle(-1);
        arModelInstance.transform.trn(0, CAMERA_HEIGHT, 0f);
        screenModeArray.add(arModelInstance);

        ModelBuilder modelBuilder1 = new ModelBuilder();
        modelBuilder1.begin();
        modelBuilder1.node().id = "flood";

        modelBuilder1.part("flood", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(
                Color.YELLOW))).box(20f, 0.1f, 20f);
        ARBaseConstructor arBaseConstructor1 = new ARBaseConstructor(modelBuilder1.end(), "flood");
        floodConstructor = arBaseConstructor1;
        ARModelInstance arModelInstance1 = floodConstructor.constructNode();
        arModelInstance1.setLifeCycle(-1);
        arModelInstance1.transform.trn(0, 0, 0f);
        screenModeArray.add(arModelInstance1);
    }

    private ARBaseConstructor ceilingConstructor;
    private ARBaseConstructor floodConstructor;

    /**
     * Called from render after the AssetManager reports every queued asset loaded. For each
     * dispenser still without a model, it takes the loaded Model, strips emissive color from each
     * material, stores the model on the dispenser and creates one instance keyed by a fresh
     * timestamp, adding that instance to the dispenser's list and to arModelInstanceList.
     */
    private void doneLoading() {
        for (ARManageInfo arManageInfo : arManageInfoList) {
            for (ARBaseDispenser dispenser : arManageInfo.getArBaseDispenserList()) {
                // Guards against repeats, since render keeps calling this every frame while
                // loading stays true.
                if (dispenser.getModel() == null) {
                    if (assetManager.isLoaded(dispenser.getG3dbPath())) {
                        Model model = (Model) assetManager.get(dispenser.getG3dbPath(), dispenser.getType());
                        for (Material material : model.materials) {
                            // Without Emissive the materials do not glow by themselves and are
                            // shaded only by the environment's lights.
                            material.remove(ColorAttribute.Emissive);
                        }
                        dispenser.setModel(model);

                        List<ARModelInstance> arModelInstances = dispenser.getArModelInstances();
                        String timestamp = getNewTimestamp();
                        // The timestamp goes into arTimestampList at the same index the instance
                        // takes in arModelInstanceList.
                        ARModelInstance arModelInstance = dispenser.getNewModelInstance(Gdx.graphics.getFrameId(), timestamp);
                        arTimestampList.add(timestamp);
                        arModelInstanceList.add(arModelInstance);
                        arModelInstances.add(arModelInstance);

                    }
                    // The music path is resolved under the app's internal files directory, e.g.
                    // musicPath "song" gives filesDir/song.
                    mvMusicHelper.start(context.getFilesDir().toString() + File.separator + arManageInfo.getMusicPath());
                }
            }
        }
    }

    @Override
    public void render() {
        // Moves TimeUtil's mark to the start of this frame; the elapsed time it returns is not
        // used here.
        TimeUtil.show();
        // update loads a step and returns true only once the queue is empty, so doneLoading runs
        // only on frames after all loads finish.
        if (loading && assetManager.update())
            doneLoading();

        // Skips begin and end entirely while nothing is loaded.
        if (arModelInstanceList.size() > 0) {

            modelBatch.begin(cam);
            for (ARModelInstance arModelInstance : arModelInstanceList) {
                // Only instances in view advance by the frame's delta time, so an off-screen
                // instance's update is not called until it comes back into view.
                if (isVisible(cam, arModelInstance)) {
                    arModelInstance.update(Gdx.graphics.getDeltaTime());
                    modelBatch.render(arModelInstance, environment);
                }
            }

            modelBatch.end();
        }
    }

    /**
     * Tests only the point at the instance's translation, not its extent: a model whose origin is
     * outside the frustum counts as hidden even if parts of it are in view.
     */
    protected boolean isVisible(final Camera cam, final ARModelInstance instance) {
        instance.transform.getTranslation(tempPosition);
        return cam.frustum.pointInFrustum(tempPosition);
    }


    /**
     * Returns the current millisecond time as text, made unique against arTimestampList by
     * appending a counter to the base value: if "5000" is taken it tries "50000", then "50001",
     * and so on, always appending to the base and not to the previous attempt.
     */
    private String getNewTimestamp() {
        int cnt = 0;
        String timestamp1 = String.valueOf(System.currentTimeMillis());
        String timestamp = timestamp1;
        while (arTimestampList.contains(timestamp)) {
            timestamp = timestamp1.concat(String.valueOf(cnt++));
        }

        return timestamp;
    }


    /**
     * 移动相机
     *
     * @param cameraInfo
     */
    @Override
    public void onCameraListener(ARCameraInfo cameraInfo) {
        // Drops callbacks that arrive before initEnvironment creates the camera.
        if (cam == null) {
            return;
        }
        // The vertical move shifts the camera position along world Y before the controller steps
        // below.
        cam.translate(0, cameraInfo.getMoveUD(), 0);
        cam.update();

        // The rest goes through ARInputController: Y rotation, front-back as zoom, and left-right
        // as a sign flag plus distance, after which updateCamera and then updateForward run.
        arInputController.rotate(cameraInfo.getRotateY());
        arInputController.zoom(cameraInfo.getMoveFB());
        arInputController.move(cameraInfo.getMoveLR() < 0, Math.abs(cameraInfo.getMoveLR()));
        arInputController.updateCamera();
        arInputController.updateForward();

        // The first instance follows the camera: setToTranslation resets its transform to a pure
        // move to the camera position, dropping any rotation or scale it had.
        if (arModelInstanceList.size() > 0) {
            arModelInstanceList.get(0).transform.setToTranslation(cam.position);
        }
    }

    /**
     * 按x轴rotate，按y轴rotate，按z轴rotate
     *
     * @param cameraDirectionInfo
     */
    @Override
    public void onCameraDirectionListener(ARCameraInfo cameraDirectionInfo) {
        // Same guard as onCameraListener against a camera not yet created.
        if (cam == null) {
            return;
        }

        // Rotations run X, then Y, then Z about the world axes; rotations do not commute, so
        // changing this order changes the resulting view.
        cam.rotate(Vector3.X, cameraDirectionInfo.getRotateX());
        cam.rotate(Vector3.Y, cameraDirectionInfo.getRotateY());
        cam.rotate(Vector3.Z, cameraDirectionInfo.getRotateZ());

        cam.update();
    }


    @Override
    public void onCameraRotateListener(ARCameraInfo cameraRotateInfo) {
        // Only refreshes the camera matrices; the passed info is not read.
        if (cam == null) {
            return;
        }
        cam.update();
    }


    @Override
    public void onAnimationListener(ARManageInfo arManageInfo) {
        for (String tag : assetNameList) {
        }
    }


    /**
     * 缩放模型
     *
     * @param arManageInfo
     */
    @Override
    public void onModelScaleListener(ARManageInfo arManageInfo) {
        for (String tag : assetNameList) {
        }

        // Matches instances by tag; scale multiplies onto the current transform, so two calls with
        // 2 give 4 times the size, and 1 leaves it unchanged.
        for (ARModelInstance arModelInstance : arModelInstanceList) {
            if (arModelInstance.getTag().equals(arManageInfo.getTag())) {
                arModelInstance.transform.scale(arManageInfo.getScalePosition(), arManageInfo.getScalePosition(), arManageInfo.getScalePosition());
            }
        }
    }

    /**
     * 按照y轴旋转
     *
     * @param arManageInfo
     */
    @Override
    public void onModelRotateListener(ARManageInfo arManageInfo) {
        // Rotation is relative: each call adds getY degrees about the instance's own Y axis, and
        // the rotations by 0 about X and Z change nothing.
        for (ARModelInstance arModelInstance : arModelInstanceList) {
            if (arModelInstance.getTag().equals(arManageInfo.getTag())) {
                arModelInstance.transform.rotate(Vector3.X, 0).rotate(Vector3.Y, arManageInfo.getY()).rotate(Vector3.Z, 0);
            }
        }

        for (String tag : assetNameList) {
        }
    }


    @Override
    public void onModelRotateAllListener(float rotate) {

    }

    @Override
    public void onModelTranslateListener(ARManageInfo arManageInfo) {
        for (String tag : assetNameList) {
        }
    }


    @Override
    public void onModelLoadListener(Object obj, boolean reload) {
        // Paused first whatever the arguments; doneLoading starts music again once new models are
        // in.
        mvMusicHelper.pause();
        if (reload) {
            //首先，删除所有模型
            //遍历删除模型加载数据
            for (ARManageInfo manageInfo : arManageInfoList) {
                List<ARBaseDispenser> arBaseDispenserList = manageInfo.getArBaseDispenserList();
                for (ARBaseDispenser dispenser : arBaseDispenserList) {
                    List<ARModelInstance> modelInstances = dispenser.getArModelInstances();
                    for (int i = modelInstances.size() - 1; i >= 0; i--) {
                        ARModelInstance modelInstance = modelInstances.get(i);
                        // This index also locates the instance in arModelInstanceList, because
                        // doneLoading appends to both lists together; instances whose timestamp is
                        // not found are left in place.
                        final int index = arTimestampList.indexOf(modelInstance.getTimestamp());
                        if (index >= 0) {
                            dispenser.remove(modelInstance.getTimestamp());

                            // Removing from both parallel lists at the same index keeps them
                            // aligned for the next instance.
                            arTimestampList.remove(index);

                            arModelInstanceList.get(index).dispose();
                            arModelInstanceList.remove(index);
                            modelInstance.dispose();
                            dispenser.getArModelInstances().remove(i);
                        }
                    }
                    // A null model makes doneLoading treat the dispenser as pending again, and
                    // unloading frees the asset so the next load reads it again.
                    dispenser.setModel(null);
                    if (assetManager.isLoaded(dispenser.getG3dbPath())) {
                        assetManager.unload(dispenser.getG3dbPath());
                    }
                }
            }
            // 保留第一个实例，释放其余实例
            Iterator<ARModelInstance> iterator = arModelInstanceList.iterator();
            // Only instances not matched in the walk above can still be here; cnt lets the first
            // of them survive.
            int cnt = 0;
            while (iterator.hasNext()) {
                ARModelInstance next = iterator.next();
                if (cnt == 0) {
                    cnt++;
                    continue;
                }
                next.dispose();
                iterator.remove();
            }

            arManageInfoList.clear();
            assetNameList.clear();
            arTimestampList.clear();
        }
        // Stays false until new loads are queued, so render does not poll meanwhile; with obj null
        // the call ends here and acts as a pure unload.
        loading = false;
        if (obj == null) {
            return;
        }

        ARManageInfo arManageInfo = (ARManageInfo) obj;
        // doneLoading later walks this clone's dispensers, while the loads below use paths from
        // the original's dispensers.
        arManageInfoList.add((ARManageInfo) arManageInfo.clone());// 这里克隆一个副本
        List<ARBaseDispenser> arBaseDispenserList = arManageInfo.getArBaseDispenserList();
        for (ARBaseDispenser dispenser : arBaseDispenserList) {
            assetNameList.add(dispenser.getTag());
            // Only queues; the actual loading happens step by step through update in render.
            assetManager.load(dispenser.getG3dbPath(), dispenser.getType(), dispenser.getAssetLoaderParameters());
        }

        loading = true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }

    /**
     * Empty: the camera viewport keeps the screen size read in initEnvironment.
     */
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void dispose() {
        // The null checks let a repeated dispose skip these two.
        if (modelBatch != null) {
            modelBatch.dispose();
            modelBatch = null;
        }

        if (assetManager != null) {
            // Disposing the AssetManager also disposes the Models it loaded, so the instances
            // below are only dropped from the lists.
            assetManager.dispose();
            assetManager = null;
        }

        arModelInstanceList.clear();
        arManageInfoList.clear();
        assetNameList.clear();
        arTimestampList.clear();


        // Music is paused here, not released.
        mvMusicHelper.pause();
    }
}
