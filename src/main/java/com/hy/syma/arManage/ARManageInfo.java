/*
 * Groups the settings for one scene: a tag, an audio path, the list of dispensers that spawn its
 * models, and rotate, scale and y values. ARGameConfig.dispose walks the dispenser list to dispose
 * each constructor. clone is shallow, so a copy shares the same list and dispensers as its
 * original.
 */
package com.hy.syma.arManage;

import java.util.List;

/**
 * 信息获取
 * 一个视差场景的生成流程
 */
public class ARManageInfo implements Cloneable {

    private String tag;
    private String musicPath;
    /**
     * Raw-typed list, so dispensers of any asset type can be mixed in one scene.
     */
    private List<ARBaseDispenser> arBaseDispenserList;


    private float rotatePosition;
    private float scalePosition;
    private float y;

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Stores the list as given; a null list makes the dispenser walk in ARGameConfig.dispose
     * throw.
     */
    public ARManageInfo(String tag, String audioPath, List<ARBaseDispenser> arBaseDispenserList) {
        this.tag = tag;
        this.musicPath = audioPath;
        this.arBaseDispenserList = arBaseDispenserList;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getTag() {
        return tag;
    }


    public List<ARBaseDispenser> getArBaseDispenserList() {
        return arBaseDispenserList;
    }

    public void setArBaseDispenserList(List<ARBaseDispenser> arBaseDispenserList) {
        this.arBaseDispenserList = arBaseDispenserList;
    }

    @Override
    public String toString() {
        // Prints only the dispenser list, not the tag, paths or position values.
        return "ARManageInfo{" +
                "arBaseDispenserList=" + arBaseDispenserList +
                '}';
    }

    public float getRotatePosition() {
        return rotatePosition;
    }

    public void setRotatePosition(float rotatePosition) {
        this.rotatePosition = rotatePosition;
    }

    public float getScalePosition() {
        return scalePosition;
    }

    public void setScalePosition(float scalePosition) {
        this.scalePosition = scalePosition;
    }

    @Override
    public Object clone() {
        ARManageInfo o = null;
        try {
            // The class implements Cloneable, so Object.clone succeeds; null would come back only
            // if that exception were thrown, since it is printed and not rethrown.
            o = (ARManageInfo) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


}
