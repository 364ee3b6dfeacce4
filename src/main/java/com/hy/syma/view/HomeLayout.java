/*
 * ConstraintLayout whose touch interception is switched by a flag set from outside.
 */
package com.hy.syma.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class HomeLayout extends ConstraintLayout {
    private boolean isIntercept = false;
    public HomeLayout(Context context) {
        super(context);
    }

    public HomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * While true, every touch stream is taken from the children and goes to this layout's own
     * onTouchEvent; the default false leaves touches to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isIntercept;
    }

    public void setIntercept(boolean intercept) {
        this.isIntercept = intercept;
    }
}
