/*
 * Gives every RecyclerView item half the space on its left and right and the full space above it.
 */
package com.hy.syma.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * @Description RecyclerView 设置item间隔
 *
 */

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private float space;

    public SpacesItemDecoration(float space) {

        this.space = space;
    }

    @Override

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // For example, a space of 20 gives left 10, right 10 and top 20; odd halves are truncated
        // by the int cast.
        outRect.left = (int) (space / 2);
        outRect.right = (int) (space / 2);

        outRect.top = (int) (space);

    }
}
