/*
 * Moves a view by a fixed offset scaled by progress, relative to the translation it had when
 * progress was near zero.
 */
package com.hy.syma.widget.scViewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 *
 * 平移动画
 *
 */
public class SCPositionAnimation extends SCPageAnimation{	
	private float xStartPosition;
	private float yStartPosition;
	public int xPosition;
	public int yPosition;
	public SCPositionAnimation(Context context, int p, int x, int y) {
		page = p;
		xPosition = x;
		yPosition = y;
		// -1 marks start positions not yet captured.
		xStartPosition = -1f;
		yStartPosition = -1f;
	}
	@Override
	public void applyTransformation(View view, float normalizedTime) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// Near zero, it only records the current translation as the start point; e.g. start 10,
		// xPosition 100, time 0.5 gives translationX 60.
		if(normalizedTime <= 0.0001){
			xStartPosition = view.getTranslationX();
			yStartPosition = view.getTranslationY();
			return;
		}
		view.setTranslationX((int)(xPosition * normalizedTime) + xStartPosition);
		view.setTranslationY((int)(yPosition * normalizedTime) + yStartPosition);
		view.requestLayout();
	}

}
