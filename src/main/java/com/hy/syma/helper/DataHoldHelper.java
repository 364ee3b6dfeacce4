/*
 * Keeps one eagerly created, process-wide holder for the gallery item list and the view type list.
 * Getters return the live lists and setters swap the stored reference, so changes made through
 * either are visible to every caller of getInstance.
 */
package com.hy.syma.helper;

import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.ViewTypeInfo;

import java.util.ArrayList;

public class DataHoldHelper {
    private ArrayList<GalleryInfo> data = new ArrayList<>();//照片，视频详情集合
    private ArrayList<ViewTypeInfo> dataType = new ArrayList<>();

    private static final DataHoldHelper holder = new DataHoldHelper();

    public static DataHoldHelper getInstance() {
        return holder;
    }

    public ArrayList<GalleryInfo> getData() {
        return data;
    }

    public void setData(ArrayList<GalleryInfo> data) {
        this.data = data;
    }

    public ArrayList<ViewTypeInfo> getDataType() {
        return dataType;
    }

    public void setDataType(ArrayList<ViewTypeInfo> dataType) {
        this.dataType = dataType;
    }

}
