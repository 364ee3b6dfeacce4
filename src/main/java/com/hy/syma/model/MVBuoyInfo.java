/*
 * Describes one buoy overlay: a point with text, a drawable resource id or bitmap placed in a
 * RectF, an alpha, an effect type from the BUOY_ constants and an array of presentation
 * timestamps. Each constructor fills a different subset, and skipped fields keep Java defaults.
 * For example, alpha is 0 unless an alpha constructor or setAlpha sets it. clone makes a shallow
 * copy.
 */
package com.hy.syma.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

public class MVBuoyInfo implements Cloneable {
    //浮标文字上面的图片
    private Point point;
    private String content;
    //浮标的图片id（资源文件中的），图片宽高
    private int rId;
    private RectF rectf;
    private Bitmap bitmap;
    private float alpha;
    //浮标的动效类型
    private int type;
    public static final int BUOY_SUNLIGHT = 0;
    public static final int BUOY_FRAME = 1;
    public static final int BUOY_LEFT_WORD = 2;
    public static final int BUOY_SNOWFLAKE = 3;
    public static final int BUOY_Q_EFFECT = 4;
    private long presentationTimeUs[];

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    //资源文件
    private int[] gifRIds;

    public MVBuoyInfo(int rId, RectF rectf, float alpha) {
        this.rId = rId;
        this.rectf = rectf;
        this.alpha = alpha;
    }

    @Override
    public String toString() {
        // Leaves out alpha, gifRIds and presentationTimeUs.
        return "MVBuoyInfo{" +
                "point=" + point +
                ", content='" + content + '\'' +
                ", rId=" + rId +
                ", rectf=" + rectf +
                ", bitmap=" + bitmap +
                ", type=" + type +
                '}';
    }

    public MVBuoyInfo(Bitmap bitmap, RectF rectf, float alpha) {
        // rId becomes -1 here and in the type-only constructor; the point/content and
        // RectF/bitmap/type constructors leave it at 0.
        this.rId = -1;
        this.rectf = rectf;
        this.bitmap = bitmap;
        this.alpha = alpha;
    }

    public MVBuoyInfo(int type) {
        this.rId = -1;
        this.type = type;
    }

    public MVBuoyInfo(RectF rectf, Bitmap bitmap, int type) {
        this.rectf = rectf;
        this.bitmap = bitmap;
        this.type = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }



    public MVBuoyInfo(Point point, String content) {
        this.point = point;
        this.content = content;
    }

    public MVBuoyInfo(int rId, RectF rectf, int type) {
        this.rId = rId;
        this.rectf = rectf;
        this.type = type;
    }

    public MVBuoyInfo(Point point, String content, int rId, RectF rectf,int type) {
        this.point = point;
        this.content = content;
        this.rId = rId;
        this.rectf = rectf;
        this.type=type;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getrId() {
        return rId;
    }

    public void setrId(int rId) {
        this.rId = rId;
    }

    public RectF getRectf() {
        return rectf;
    }

    public void setRectf(RectF rectf) {
        this.rectf = rectf;
    }

    @Override
    public Object clone() {
        // super.clone copies field references, so the copy shares point, rectf, bitmap and both
        // arrays with this object, and changing the copy's RectF in place changes the original.
        // Because the class is Cloneable, Object.clone does not throw here and null is not
        // returned.
        MVBuoyInfo buoyInfo = null;
        try {
            buoyInfo = (MVBuoyInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();

        }
        return buoyInfo;
    }

    public long[] getPresentationTimeUs() {
        return presentationTimeUs;
    }

    public void setPresentationTimeUs(long[] presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }
}
