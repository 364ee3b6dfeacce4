/*
 * Handles tap gestures for a PhotoAttachView. A confirmed single tap inside the displayed image
 * goes to the photo-tap listener as fractions of the image size, and any other single tap goes to
 * the view-tap listener in view pixels. A double tap cycles the zoom through medium, maximum and
 * minimum scale, centred on the tap point. Each callback returns false when no view is set.
 */
package com.hy.syma.gestures;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.hy.syma.view.PhotoAttachView;

/**
 * <p>
 * 双击监听类
 * </p>
 */
public class DefaultOnDoubleTapListener implements android.view.GestureDetector.OnDoubleTapListener {

    private PhotoAttachView photoAttachView;

    public void setPhotoAttachView(PhotoAttachView photoAttachView) {
        this.photoAttachView = photoAttachView;
    }

    public DefaultOnDoubleTapListener(PhotoAttachView photoAttachView) {
        setPhotoAttachView(photoAttachView);
    }

    /**
     * 确认后单击事件回调
     * 支持对图片显示区域外的触摸
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (photoAttachView == null)
            return false;

        ImageView imageView = photoAttachView.getImageView();

        // Single tap listener
        if (photoAttachView.getOnPhotoTapListener() != null) {
            final RectF displayRect = photoAttachView.getDisplayRect();

            if (null != displayRect) {
                final float x = e.getX(), y = e.getY();

                // Check to see if the user tapped on the displayed image
                if (displayRect.contains(x, y)) {

                    // These are fractions from 0 to 1 across the image: with left 100, width 400
                    // and a tap at x 300, the result is (300 - 100) / 400 = 0.5.
                    float xResult = (x - displayRect.left)
                            / displayRect.width();
                    float yResult = (y - displayRect.top)
                            / displayRect.height();

                    photoAttachView.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    return true;
                }
            }
        }
        // Reached when the tap misses the image, there is no display rect, or no photo-tap
        // listener is set; the result stays false even when this listener runs.
        if (photoAttachView.getOnViewTapListener() != null) {
            photoAttachView.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }

        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        if (photoAttachView == null)
            return false;

        try {
            float scale = photoAttachView.getScale();

            float x = ev.getX();

            float y = ev.getY();

            // With minimum 1, medium 1.75 and maximum 3, repeated double taps go 1, 1.75, 3 and
            // then back to 1; any scale at or above the maximum resets to the minimum.
            if (scale < photoAttachView.getMediumScale()) {
                photoAttachView.setScale(photoAttachView.getMediumScale(), x, y,
                        true);
            } else if (scale >= photoAttachView.getMediumScale()
                    && scale < photoAttachView.getMaximumScale()) {
                photoAttachView.setScale(photoAttachView.getMaximumScale(), x,
                        y, true);
            } else {
                photoAttachView.setScale(photoAttachView.getMinimumScale(), x,
                        y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Ignored
        }

        // The double tap is consumed even when the scale change threw and the exception was
        // ignored.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Double taps are handled in onDoubleTap()
        return false;
    }
}
