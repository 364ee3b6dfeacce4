/*
 * Extends a libGDX ModelInstance with collision fields (a hit flag, a radius, node center and
 * dimensions) and hook methods whose base bodies do nothing or return fixed values: getId gives 0
 * and run gives true.
 */
package com.hy.syma.arBase;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

public class GameObject extends ModelInstance implements Disposable {

    public boolean isImpact; // 是否碰撞
    public float radius;
    public Vector3 center = new Vector3(); // node的center
    public Vector3 dimensions = new Vector3(); // node的dimensions

    public GameObject(Model model) {
        super(model);
    }

    public int getId() {
        return 0;
    }

    public void assaulted() {

    }

    /**
     * 是否移除该obj
     */
    public boolean run() {
        return true;
    }

    @Override
    public void dispose() {

    }
}
