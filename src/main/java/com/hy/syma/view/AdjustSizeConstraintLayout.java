/*
 * Detects the soft keyboard showing or hiding from changes in this layout's height and reports
 * them to a listener set with setSoftKeyBoardListener. A shrink of more than mChangeSize pixels
 * counts as the keyboard appearing, and a later growth of more than that counts as it leaving.
 */
package com.hy.syma.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class AdjustSizeConstraintLayout extends ConstraintLayout {

    /**
     * 判断软键盘显示/隐藏的高度变化阈值
     */
    private int mChangeSize = 200;

    /**
     * 表示软键盘是否显示
     */
    private boolean isVisible = false;

    public AdjustSizeConstraintLayout(Context context) {
        super(context);
    }

    public AdjustSizeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSizeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first layout the old size is zero, so there is nothing to compare against.
        if (oldw == 0 || oldh == 0) {
            return;
        }
        if (boardListener != null) {
            // Height falling from 1800 to 1100 gives -700, past -200, so keyBoardVisible(700)
            // fires; a 150 pixel shrink is ignored.
            if (oldw != 0 && h - oldh < 0 && (h - oldh) < -mChangeSize) {
                boardListener.keyBoardVisible(Math.abs(h - oldh));
                isVisible = true;
            }
            if (oldw != 0 && h - oldh > 0 && (h - oldh) > mChangeSize) {
                // A hide is reported only after a show, and isVisible changes only while a
                // listener is set.
                if (isVisible) {
                    boardListener.keyBoardInvisible(Math.abs(h - oldh));
                    isVisible = false;
                }
            }
        }
    }

    SoftkeyBoardListener boardListener;

    public void setSoftKeyBoardListener(SoftkeyBoardListener boardListener) {
        this.boardListener = boardListener;
    }

    public interface SoftkeyBoardListener {

        void keyBoardVisible(int j);

        void keyBoardInvisible(int j);
    }


}
