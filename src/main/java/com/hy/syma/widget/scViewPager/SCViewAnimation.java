package com.hy.syma.widget.scViewPager;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The page animations of one view; the pager hands every scroll step to applyAnimation.
 */
public class SCViewAnimation {
	private final View mView;
	private final List<SCPageAnimation> mPageAnimations = new ArrayList<>();

	public SCViewAnimation(View view) {
		mView = view;
	}

	public void addPageAnimation(SCPageAnimation animation) {
		mPageAnimations.add(animation);
	}

	/** Runs the animations of the page being scrolled from, with offset 0..1 as their time. */
	public void applyAnimation(int page, float offset) {
		for (SCPageAnimation animation : mPageAnimations) {
			if (animation.page == page) {
				animation.applyTransformation(mView, offset);
			}
		}
	}
}
