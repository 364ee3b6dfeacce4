/*
 * ViewPager that forwards each scroll step to its registered SCViewAnimation objects and can
 * ignore touch. On each onPageScrolled call, it passes the current position and offset to every
 * animation in the order added. setCanTouch(false) makes onTouchEvent return false, so the pager's
 * own touch handling does not run.
 */
package com.hy.syma.widget.scViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class SCViewPager extends ViewPager{

	private ArrayList<SCViewAnimation> mViewAnimation;
	private boolean canTouch;
    public boolean isCanTouch() {
        return canTouch;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public SCViewPager(Context context) {
		super(context);
        // Touch is enabled by default in both constructors.
        canTouch = true;
		mViewAnimation = new ArrayList<SCViewAnimation>();
	}

	public SCViewPager(Context context, AttributeSet attrs){
		super(context, attrs);
        canTouch = true;
		mViewAnimation = new ArrayList<SCViewAnimation>();

	}
	public void addAnimation(SCViewAnimation animation){
		// Animations are never removed; adding the same one twice makes it run twice per scroll
		// step.
		mViewAnimation.add(animation);
	}
	
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// The base scrolling logic runs first, then the animations.
		super.onPageScrolled(position, offset, offsetPixels);
		for(int i = 0; i < mViewAnimation.size(); ++i){
			mViewAnimation.get(i).applyAnimation(position,offset);
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!canTouch){
            // Returning false declines the event without passing it to ViewPager.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
