/*
 * A centred horizontal row of ImageView dots for page indicators. setNumberOfPage rebuilds the
 * dots, selectDot paints them, and setDotRessource repaints the current selection, so these calls
 * may come in any order.
 */
package com.hy.syma.widget.scViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots: the dot of the shown page uses the first image, the others the second.
 */
public class DotsView extends LinearLayout {
	private int mSelectedRes;
	private int mNormalRes;
	private int mSelected;

	public DotsView(Context context) {
		this(context, null);
	}

	public DotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setDotRessource(int selectedRes, int normalRes) {
		mSelectedRes = selectedRes;
		mNormalRes = normalRes;
		// Repaints at once with the new images and keeps the dot that was selected.
		selectDot(mSelected);
	}

	public void setNumberOfPage(int number) {
		removeAllViews();
		// This is 4 dp in pixels on each side of a dot; at density 2.0 that is 8 px.
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < number; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			addView(dot, params);
		}
		// Keeps the old selection within the new count: with dot 5 selected and 3 pages, min(5, 2)
		// selects dot 2.
		selectDot(Math.min(mSelected, Math.max(0, number - 1)));
	}

	public void selectDot(int index) {
		mSelected = index;
		for (int i = 0; i < getChildCount(); i++) {
			int res = i == index ? mSelectedRes : mNormalRes;
			// A resource of 0 means no image has been set yet, so the dot is left as it is.
			if (res != 0) {
				((ImageView) getChildAt(i)).setImageResource(res);
			}
		}
	}
}
