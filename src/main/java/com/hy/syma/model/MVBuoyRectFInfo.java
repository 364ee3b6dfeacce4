/*
 * Pairs a RectF with two int positions and supports shallow copying and a readable toString.
 */
package com.hy.syma.model;

import android.graphics.RectF;

public class MVBuoyRectFInfo implements Cloneable {
    private RectF rectF;
    //在mvedit列表中的浮标位置
    private int buoyInfosPostion;
    //在浮标集合列表中的位置
    private int listPostion;

    public MVBuoyRectFInfo(RectF rectF, int buoyInfosPostion, int listPostion) {
        this.rectF = rectF;
        this.buoyInfosPostion = buoyInfosPostion;
        this.listPostion = listPostion;
    }

    @Override
    public String toString() {
        return "MVBuoyRectFInfo{" +
                "rectF=" + rectF +
                ", buoyInfosPostion=" + buoyInfosPostion +
                ", listPostion=" + listPostion +
                '}';
    }

    @Override
    public Object clone() {
        // The copy shares the same RectF object, so moving one rectangle in place moves both; the
        // two ints are copied by value.
        MVBuoyRectFInfo rectFInfo = null;
        try {
            rectFInfo = (MVBuoyRectFInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }
        return rectFInfo;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

}
