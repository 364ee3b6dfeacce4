/*
 * Holds the animation settings for one bitmap in a timed sequence and computes its position,
 * rotation angle and alpha at a given time. Fields are filled through setters, and getXByTime,
 * getYByTime, getAngleByTime and getAlphaDstParam then read them without changing state. The times
 * passed in are compared with startTime, endTime and alphaKeyTime on the same scale.
 */
package com.hy.syma.model;

import android.graphics.Bitmap;

public class MVBitmapInfo {

    private float startX, startY, x, y, alpha, rotateX, rotateY,
            startAngle = 0f, endAngle = 0f, rotateSpeed, scale;

    private int width, height;
    // 出现时间
    private int startTime;
    private int endTime;

    /**
     * 淡入或淡出关键帧
     */
    private int alphaKeyTime;
    //旋转方向，正数为正向，负数为反向
    private int rotateDirection = 1;
    private float rotateStartTime;
    private float moveSpeed;

    private boolean rotateCycle = false, isSpread, rotateInvert = false;
    private Bitmap bitmap;
    private int imgPath;
    private String srcPath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean isSpread() {
        return isSpread;
    }

    public void setSpread(boolean spread) {
        isSpread = spread;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getAlphaKeyTime() {
        return alphaKeyTime;
    }

    public void setAlphaKeyTime(int alphaKeyTime) {
        this.alphaKeyTime = alphaKeyTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRotateStartTime() {
        return rotateStartTime;
    }

    public void setRotateStartTime(float rotateStartTime) {
        this.rotateStartTime = rotateStartTime;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getMoveSpeed() {
        return moveSpeed;
    }

    public int getImgPath() {
        return imgPath;
    }

    public void setImgPath(int imgPath) {
        this.imgPath = imgPath;
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getEndAngle() {
        return endAngle;
    }

    public void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    public float getRotateSpeed() {
        return rotateSpeed;
    }

    public void setRotateSpeed(float rotateSpeed) {
        this.rotateSpeed = rotateSpeed;
    }

    public boolean isRotateCycle() {
        return rotateCycle;
    }

    public void setRotateCycle(boolean rotateCycle) {
        this.rotateCycle = rotateCycle;
    }

    public float getRotateX() {
        return rotateX;
    }

    public void setRotateX(float rotateX) {
        this.rotateX = rotateX;
    }

    public float getRotateY() {
        return rotateY;
    }

    public void setRotateY(float rotateY) {
        this.rotateY = rotateY;
    }

    public int getRotateDirection() {
        return rotateDirection;
    }

    public void setRotateDirection(int rotateDirection) {
        this.rotateDirection = rotateDirection;
    }

    public boolean isRotateInvert() {
        return rotateInvert;
    }

    public void setRotateInvert(boolean rotateInvert) {
        this.rotateInvert = rotateInvert;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Interpolates linearly from startX to x, with moveSpeed acting as the length of the move in
     * time. For example, startX 0, x 100, startTime 1000 and moveSpeed 500 give 50 at time 1250
     * and 100 from time 1500 on. The fraction is clamped only above, so a time before startTime
     * extrapolates beyond startX, and moveSpeed 0 at time startTime gives 0/0 and NaN.
     */
    public float getXByTime(long time) {
        float temp = (time - startTime) / moveSpeed;
        if (temp > 1) {
            temp = 1;
        }
        return startX + (x - startX) * temp;
    }

    /**
     * Same interpolation as getXByTime, from startY to y.
     */
    public float getYByTime(long time) {
        float temp = (time - startTime) / moveSpeed;
        if (temp > 1) {
            temp = 1;
        }
        return startY + (y - startY) * temp;
    }

    /**
     * 根据当前绘制的时间计算角度
     *
     * @param time 当前视频时间
     * @return 当前角度
     */
    public float getAngleByTime(long time) {
        // deltaAngle counts from startTime with the wait included, so once deltaTime passes
        // rotateStartTime the angle resumes at rotateSpeed*deltaTime past the start, not at zero.
        float deltaTime = time - startTime;
        float deltaAngle = rotateSpeed * deltaTime;
        if (deltaTime <= rotateStartTime)
            return startAngle;

        // Ping-pong mode takes precedence over rotateCycle: the angle sweeps the span
        // |endAngle-startAngle| and turns at each end. With startAngle 0, endAngle 90, direction 1
        // and deltaAngle 135, cycleNumber is 1, which is odd, so the result is 90-45 = 45. A
        // negative direction swaps which cycles start from endAngle. Equal angles make the span 0,
        // and the remainder becomes NaN.
        if (rotateInvert) {
            int cycleNumber = (int) (deltaAngle / Math.abs(endAngle - startAngle));
            if ((rotateDirection > 0 && (cycleNumber % 2 == 0)) || (rotateDirection < 0 && (cycleNumber % 2 == 1))) {
                return startAngle + deltaAngle % Math.abs(endAngle - startAngle);
            } else {
                return endAngle - deltaAngle % Math.abs(endAngle - startAngle);
            }
        }

        // Endless mode: the angle grows without bound. rotateDirection multiplies rather than only
        // giving a sign, so 2 doubles the rate.
        if (rotateCycle)
            return startAngle + deltaAngle * rotateDirection;

        // Bounded mode moves toward endAngle and holds there once it is reached; for example,
        // start 0, end 90 and deltaAngle 120 return 90. A rotateDirection of 0 matches neither
        // branch and gives endAngle at once.
        if ((rotateDirection > 0 && (startAngle + deltaAngle) < endAngle) ||
                (rotateDirection < 0 && (startAngle - deltaAngle) > endAngle))
            return startAngle + deltaAngle * rotateDirection;

        return endAngle;
    }

    /**
     * 根据时间戳计算透明度
     *
     * @param time 当前视频时间
     * @return 当前透明度
     */
    public float getAlphaDstParam(long time) {
        // Take alpha 0.2, startTime 0, key 1000, end 2000. At time 500 the result is 0.6, and at
        // time 1000 it is 1. At time 1500 it is 0.6, and at time 2000 it is 0.2. A key equal to
        // startTime or endTime makes the divisor zero, and the result is not finite.
        if (time > alphaKeyTime) {
            // There is no clamp. Past endTime the fraction exceeds 1 and the result drops below
            // alpha: with the values above, time 2500 gives -0.2, and time -500 before startTime
            // gives the same on the other side.
            return alpha + (1 - alpha) * (1 - (time - alphaKeyTime) * 1.0f / (endTime - alphaKeyTime));
        } else {
            return alpha + (1 - alpha) * (1 - (alphaKeyTime - time) * 1.0f / (alphaKeyTime - startTime));
        }
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }
}
