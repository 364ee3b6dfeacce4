/*
 * Hands out ARModelInstance objects for one base config. The constructor passes everything to
 * ARBaseDispenser. Each getNewModelInstance call builds a fresh instance from that config and the
 * model, then increments the inherited currentCount.
 */
package com.hy.syma.arManage;

import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.math.Vector3;

import java.util.List;

/**
 * ARModelConfig的库存管理
 *
 */
public class ARModelDispenser extends ARBaseDispenser {


    /**
     * @param modelClass     模型的class类型
     * @param parameters     模型加载参数{@link ModelLoader.ModelParameters}
     * @param distance       每帧的活动状态模型记录
     * @param config         模型的配置
     * @param managerContent 归属的目标
     */
    public ARModelDispenser(Class modelClass, ModelLoader.ModelParameters parameters, List distance, ARBaseConfig config, String managerContent) {
        super(modelClass, parameters, distance, config, managerContent);}

    //重写获取唯一的位移向量
    @Override
    public Vector3 getSoleTrn() {
        // A new vector on each call, so a caller that changes it does not affect the next caller.
        return new Vector3(0, -200, 0);
    }


    /**
     * 获取单个模型
     *
     */
    @Override
    public ARModelInstance getNewModelInstance(long lifeCycle, String timestamp) {

        ARModelInstance instance;


        ARBaseConfig config = getArBaseConfig();
        // Animation index 0 is always used here. The origin comes from the config's own vector
        // rather than from getSoleTrn.
        instance = new ARModelInstance.ARModelInstanceHolder(
                getTag(),
                config.getG3dbPath(),
                getModel(), 0)
                .scale(config.getScale())
                .originPoint(config.getSoleTrnVector3())
                .rotateYScope(config.getRotateYScope())
                .timestamp(timestamp)
                .duration(config.getDuration())
                .build();
        currentCount++;
        return instance;
    }
}
