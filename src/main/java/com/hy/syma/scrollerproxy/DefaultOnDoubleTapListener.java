/*
 * Handles single and double taps for a PhotoAttachView; every handler returns false when no view
 * is set. A single tap on the displayed photo goes to the photo-tap listener as a fraction of the
 * photo's bounds. Any other single tap goes to the view-tap listener in view pixels. A double tap
 * steps the zoom from below medium to medium, then to maximum, then back to minimum, animated
 * around the tap point.
 */
package com.hy.syma.scrollerproxy;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.hy.syma.view.PhotoAttachView;

public class DefaultOnDoubleTapListener implements GestureDetector.OnDoubleTapListener {


    private PhotoAttachView photoAttachView;

    public DefaultOnDoubleTapListener(PhotoAttachView photoAttachView) {
        setPhotoAttachView(photoAttachView);
    }

    public void setPhotoAttachView(PhotoAttachView photoAttachView) {
        this.photoAttachView = photoAttachView;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (photoAttachView == null) {
            return false;
        }
        ImageView imageView = photoAttachView.getImageView();
        if (photoAttachView.getOnPhotoTapListener() != null) {
            RectF rectF = photoAttachView.getDisplayRect();
            if (null != rectF) {
                float x = e.getX(), y = e.getY();
                // Check to see if the user tapped on the photo
                if (rectF.contains(x, y)) {
                    // Turns the tap into a 0–1 fraction of the displayed rect, e.g. left 100 and
                    // width 200 with x 150 gives 0.25.
                    float xResult = (x - rectF.left) / rectF.width();
                    float yResult = (y - rectF.top) / rectF.height();
                    photoAttachView.getOnPhotoTapListener().onPhotoTap(imageView, xResult, yResult);
                    return true;
                }
            }
        }
        // Reached when there is no photo listener, no display rect, or the tap fell outside the
        // photo; the result is still false.
        if (photoAttachView.getOnViewTapListener() != null) {
            photoAttachView.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (photoAttachView == null) {
            return false;
        }

        try {
            float scale = photoAttachView.getScale();
            float x = e.getX();
            float y = e.getY();

            // Example with medium 1.75 and maximum 3: scale 1 goes to 1.75, 1.75 goes to 3, and 3
            // or more goes back to the minimum.
            if (scale < photoAttachView.getMediumScale()) {
                photoAttachView.setScale(photoAttachView.getMediumScale(), x, y, true);
            } else if (scale >= photoAttachView.getMediumScale() && scale < photoAttachView.getMaximumScale()) {
                photoAttachView.setScale(photoAttachView.getMaximumScale(), x, y, true);
            } else {
                photoAttachView.setScale(photoAttachView.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e2) {
            // Ignored; the current scale is kept
        }
        // The double tap counts as handled even when the scale change threw.
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
