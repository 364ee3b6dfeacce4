/*
 * Base for dispensers that spawn model instances in a scene. It keeps the load settings (a file
 * path taken from the config, an asset type and loader parameters), a list of lifecycle values,
 * and many public tuning fields for random offset, direction, scale and spacing that subclasses
 * read. isDispense allows spawning while currentCount is below the size of lifecycleList, and
 * remove lowers the count again. Raising the count is up to subclasses or callers. Subclasses
 * supply getNewModelInstance and getSoleTrn.
 */
package com.hy.syma.arManage;

import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class ARBaseDispenser<T> implements Serializable {

    /**
     * 偏移基本量
     */
    public Vector3 soleTrnBaseRandom;
    public ARBaseConstructor arBaseConstructor;

    public List<Vector3> vector3List;

    /**
     * 坐标随机
     */
    public int soleTrnXRandom = 0;
    public int soleTrnXBase = 0;
    public int soleTrnZRandom = 0;
    public int soleTrnZBase = 0;
    public int soleTrnYRandom = 0;
    public int soleTrnYBase = 0;
    /**
     * 生成方向
     */
    public int xForwardRandom = 0;
    public float xForwardBase=0;
    public int xForwardAdd = 0;

    public int yForwardRandom = 0;
    public float yForwardBase=0;
    public int yForwardAdd = 0;

    public int zForwardRandom = 0;
    public float zForwardBase=0;
    public int zForwardAdd = 0;

    /**
     * 缩放
     */
    public int scaleRandomMix = 6;
    public int scaleRandomMax = 10;

    /**
     * 方向影响
     */
    public int xDirectionRet = 0;

    /**
     * 方向影响
     */
    public int yDirectionRet = 0;

    /**
     * 方向影响
     */
    public int zDirectionRet = 0;

    /**
     * 随机方向值
     */
    public int xDirectionRandom = 0;

    /**
     * 随机方向值
     */
    public int yDirectionRandom = 0;

    /**
     * 随机方向值
     */
    public int zDirectionRandom = 0;
    /**
     * 圆形排放
     */
    public boolean isCircle = false;

    /**
     * 发射时间间隔
     */
    public int interval = 20;
    /**
     * Holds the first argument passed to isDispense; -1 means unset, and remove sets it back to
     * -1.
     */
    private long firstInterval = -1;

    /**
     * Count of instances out; isDispense returns true only while this is below
     * lifecycleList.size().
     */
    public int currentCount = 0;

    private List<ARModelInstance> arModelInstances;

    private String g3dbPath;
    private Model model;
    private String tag;
    private Class<T> type;
    private ModelLoader.ModelParameters assetLoaderParameters;

    public List<Long> lifecycleList;
    private ARBaseConfig arBaseConfig;

    public ARBaseDispenser(Class<T> type, ModelLoader.ModelParameters assetLoaderParameters, List<Long> lifecycleList, ARBaseConfig arBaseConfig,String tag) {

        // The path is read from the config, so a null arBaseConfig throws here.
        this.g3dbPath = arBaseConfig.getG3dbPath();
        this.type = type;

        this.assetLoaderParameters = assetLoaderParameters;
        // Overrides the field default of 20, because isDispense can return true only when interval
        // is 0.
        this.interval = 0;
        this.lifecycleList = lifecycleList;
        this.arBaseConfig = arBaseConfig;
        this.tag = tag;
        init();
    }


    private void init() {
        vector3List = new ArrayList<>();
        arModelInstances = new ArrayList<>();
    }

    public String getG3dbPath() {
        return g3dbPath;
    }

    public void setG3dbPath(String g3dbPath) {
        this.g3dbPath = g3dbPath;
    }

    public abstract ARModelInstance getNewModelInstance(long timestamp, String path);

    public void setModel(Model model) {
        this.model = model;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Class<T> getType() {
        return type;
    }

    public void setType(Class<T> type) {
        this.type = type;
    }

    public ModelLoader.ModelParameters getAssetLoaderParameters() {
        return assetLoaderParameters;
    }

    public List<ARModelInstance> getArModelInstances() {
        return arModelInstances;
    }

    public Model getModel() {
        return model;
    }

    @Deprecated
    public abstract Vector3 getSoleTrn();


    public ARBaseConfig getArBaseConfig() {
        return arBaseConfig;
    }


    /**
     * Example: with three lifecycle values, interval 0 and currentCount 2 it returns true, and
     * with currentCount 3 it returns false. The argument is only stored, on the first call after
     * construction or remove, and does not affect the result.
     */
    public boolean isDispense(long firstInterval) {
        if (this.firstInterval == -1) {
            this.firstInterval = firstInterval;
        }
        if (interval != 0) {
            return false;
        }
        // A null lifecycleList throws here.
        return currentCount < lifecycleList.size();
    }

    /**
     * Decrements the count with no lower bound, so calling it more often than instances were
     * counted drives currentCount below zero.
     */
    public void remove(String path) {
        firstInterval = -1;
        currentCount--;
    }

    public ARBaseConstructor getArBaseConstructor() {
        return arBaseConstructor;
    }

    public void setArBaseConstructor(ARBaseConstructor arBaseConstructor) {
        this.arBaseConstructor = arBaseConstructor;
    }

    @Override
    public String toString() {
        return "ARBaseDispenser{" +
                "tag='" + tag + '\'' +
                ", type=" + type +
                '}';
    }
}
