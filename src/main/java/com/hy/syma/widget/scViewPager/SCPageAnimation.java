/*
 * Base for per-page animations: page selects the page, and subclasses transform a view.
 */
package com.hy.syma.widget.scViewPager;

import android.view.View;

/**
 *
 * 页面动画基类
 *
 */
public abstract class SCPageAnimation {
	public int page;
	abstract public void applyTransformation(View v, float normalizedTime);
}
