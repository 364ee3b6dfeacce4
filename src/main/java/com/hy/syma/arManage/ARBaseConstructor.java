/*
 * Builds ARModelInstance objects from a Model, a node name and a tag, and constructNode returns a
 * new instance on every call. dispose does nothing, so the Model must be freed by whoever holds
 * it.
 */
package com.hy.syma.arManage;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

public class ARBaseConstructor implements Disposable {

    public String node;
    private Model model;
    private ARModelInstance arModelInstance;
    private Vector3 shapeVector3;
    private String tag;

    public void setModel(Model model) {
        this.model = model;
    }

    public ARBaseConstructor(String tag) {
        this.tag = tag;

    }

    /**
     * Leaves tag null, while the tag constructor leaves model and node null; constructNode passes
     * on whatever is set.
     */
    public ARBaseConstructor(Model model, String node) {
        this.model = model;
        this.node = node;
    }

    public ARModelInstance constructNode() {
        return new ARModelInstance(model, node, tag);
    }


    @Override
    public void dispose() {
    }
}
