/*
 * Wraps a libGDX ModelInstance with placement, scale, rotation, timing and animation state. The
 * main route is ARModelInstanceHolder: set the required fields in its constructor, chain the
 * optional setters, then call build(). That constructor copies every field, starts the animation
 * and writes the transform once. Each frame, update advances the animation. Setters change fields
 * only; the transform changes only when updateOriginPoint runs.
 */
package com.hy.syma.arManage;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

import java.io.Serializable;

/**
 * ARModelInstance:扩展ModelInstance的子类
 *
 */
public class ARModelInstance extends ModelInstance implements Disposable, Serializable {
    private String node;//节点
    private Vector3 originPoint;//原点
    private float scale;//缩放
    private long lifeCycle;//生命周期
    /**
     * Rotation amounts, applied in degrees by updateOriginPoint.
     */
    private float rotateXScope;//绕x轴旋转范围
    private float rotateYScope;//绕y轴旋转范围
    private float rotateZScope;//绕z轴旋转范围
    private AnimationController controller;//动画控制
    private String timestamp;//时间戳
    private String tag;//创建来源标记
    private String g3db;//模型地址
    private float duration;//动画时长
    public ARModelInstance(ARModelInstanceHolder holder){
        super(holder.model);
        tag=holder.tag;
        g3db=holder.g3db;
        this.originPoint=holder.originPoint;
        this.scale=holder.scale;
        this.lifeCycle=holder.lifeCycle;
        this.rotateXScope=holder.rotateXScope;
        this.rotateYScope=holder.rotateYScope;
        this.rotateZScope=holder.rotateZScope;
        this.timestamp=holder.timestamp;
        // duration must be copied before setAnimationControl, which reads it to choose between a
        // timed loop and a plain full-clip loop.
        this.duration=holder.duration;
        setAnimationControl(holder.index);
        updateOriginPoint();

    }
//播放动画控制
    public void setAnimationControl(int index) {
        // A model with no animations gets no controller, so controller stays null and update does
        // nothing.
        if (this.model.animations.size > 0) {
            setAnimationControllerListener(index);
        }
    }
    public void setAnimationControllerListener(final int index) {
        // The controller is bound to this instance, so playing it moves this instance's nodes.
        final AnimationController animationController = new AnimationController(ARModelInstance.this);
        controller = animationController;
        // With a positive duration, the clip plays from offset 0 for that many seconds, looping
        // forever (loop count -1) at speed 1. Otherwise the whole clip loops forever. index must
        // be a valid slot in model.animations.
        if (duration>0)animationController.setAnimation(model.animations.get(index).id, 0, duration, -1, 1, null);

        else animationController.setAnimation(model.animations.get(index).id,-1);
    }

    /**
     * This path sets only node and tag: scale stays 0, originPoint stays null, no controller is
     * made and the transform is not touched.
     */
    public ARModelInstance(Model model, String rootNode, String tag) {
        super(model, rootNode);
        this.node = rootNode;
        this.tag = tag;
    }

    public String getNode() {
        return node;
    }

    /**
     * This and the other setters change the field only; call updateOriginPoint to apply the change
     * to the transform.
     */
    public void setOriginPoint(Vector3 originPoint) {
        this.originPoint = originPoint;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLifeCycle(long lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    public void setRotateXScope(float rotateXScope) {
        this.rotateXScope = rotateXScope;
    }

    public void setRotateYScope(float rotateYScope) {
        this.rotateYScope = rotateYScope;
    }

    public void setRotateZScope(float rotateZScope) {
        this.rotateZScope = rotateZScope;
    }

    public String getTag() {
        return tag;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    //暂时无用
    @Override
    public void dispose() {

    }

    /**
     * 更新模型变化
     */
    public void updateOriginPoint() {
        // Works on transform in place. trn adds originPoint to the current translation, then scale
        // and the X, Y and Z rotations are multiplied in, in that order. A second call therefore
        // adds the offset again and compounds scale and rotation. With scale 0, as when the holder
        // never set one, the model collapses to a point.
        Matrix4 trn = this.transform;
        trn = trn.trn(originPoint);
            trn.scale(scale, scale, scale)
                    .rotate(Vector3.X, rotateXScope)
                    .rotate(Vector3.Y, rotateYScope)
                    .rotate(Vector3.Z, rotateZScope);
    }

    public void update(float deltaTime) {
            if (controller != null) controller.update(deltaTime);
    }

    @Override
    public String toString() {
        return "ARModelInstance{" +
                "node='" + node + '\'' +
                ", originPoint=" + originPoint +
                ", scale=" + scale +
                ", lifeCycle=" + lifeCycle +
                ", rotateXScope=" + rotateXScope +
                ", rotateYScope=" + rotateYScope +
                ", rotateZScope=" + rotateZScope +
                ", controller=" + controller +
                ", timestamp='" + timestamp + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }

public static class ARModelInstanceHolder {
    private final String tag;
    private final String g3db;
    private final Model model;
    /**
     * lifeCycle defaults to -1. Fields without a chained setter keep 0 or null.
     */
    private long lifeCycle=-1;
    private Vector3 originPoint;
    private float scale;
    private float rotateXScope;
    private float rotateYScope;
    private float rotateZScope;
    private final int index;
    private String timestamp;
    private float duration;

        public ARModelInstanceHolder(String tag, String g3db,Model model,int index) {
            this.tag=tag;
            this.g3db=g3db;
            this.model=model;
            this.index = index;
        }

        public ARModelInstanceHolder originPoint(Vector3 originPoint) {
            this.originPoint = originPoint;
            return this;
        }

        public ARModelInstanceHolder scale(float scale) {
            this.scale = scale;
            return this;
        }
        public ARModelInstanceHolder rotateXScope(float rotateXScope) {
            this.rotateXScope = rotateXScope;
            return this;
        }
    public ARModelInstanceHolder rotateYScope(float rotateYScope) {
        this.rotateYScope = rotateYScope;
        return this;
    }
        public ARModelInstanceHolder rotateZScope(float rotateZScope) {
            this.rotateZScope = rotateZScope;
            return this;
        }

    public ARModelInstanceHolder timestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    public ARModelInstanceHolder duration(float duration) {
        this.duration = duration;
        return this;
    }
        /**
         * Each call makes a new instance. Instances built from one holder share the same
         * originPoint vector object.
         */
        public ARModelInstance build() {
            return new ARModelInstance(this);
        }

    }
}
