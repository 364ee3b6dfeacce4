package com.hy.syma.model;

/**
 * One adapter row: its view type and the index of its item in the list that type reads.
 */
public class ViewTypeInfo {
    private int index;
    private int type;

    public ViewTypeInfo(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ViewTypeInfo{index=" + index + ", type=" + type + '}';
    }
}
