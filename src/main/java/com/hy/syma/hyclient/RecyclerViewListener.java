/*
 * Scrolls a RecyclerView under a GridLayoutManager toward a target item. If the target is at or
 * above the first visible item, scrollToPosition is enough. If it is visible, the view scrolls by
 * that child's top offset. If it is below the visible range, scrollToPosition is called and move
 * is set. The next idle scroll callback then clears move and scrolls by the top of the child at
 * index mIndex minus the first visible position. That step runs only if this object is added as
 * the RecyclerView's scroll listener.
 */
package com.hy.syma.hyclient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewListener extends RecyclerView.OnScrollListener {
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private boolean move = false;
    private int mIndex = 0;

    public RecyclerViewListener(RecyclerView recyclerView, GridLayoutManager gridLayoutManager) {
        this.recyclerView = recyclerView;
        this.gridLayoutManager = gridLayoutManager;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Idle after a smooth scroll; clearing move first means the adjustment runs once.
        if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
            move = false;
            int n = mIndex - gridLayoutManager.findFirstVisibleItemPosition();
            // For example, mIndex 10 with first visible 8 selects child 2; a negative index or one
            // past the child count is skipped.
            if (0 <= n && n < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(n).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Handles the non-smooth scrollToPosition case, where the state stays idle and only
        // onScrolled fires, so this path uses the instant scrollBy.
        if (move && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            move = false;
            int n = mIndex - gridLayoutManager.findFirstVisibleItemPosition();
            if (0 <= n && n < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(n).getTop();
                recyclerView.scrollBy(0, top);
            }
        }
    }

    /**
     * Negative targets are ignored.
     */
    public void moveToPosition(int n) {
        if (n < 0) {
            return;
        }
        int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastItem = gridLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // With first visible 4 and n 7, child 3 is used; if its top is 300, the view scrolls
            // up by 300 pixels. In a grid, that top is the top of the child's row.
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(n);
            move = true;
        }
    }

    public int getFindFirstVisibleItemPosition(){
        return gridLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Follows the same three cases as moveToPosition using smooth scrolls, but has no check for a
     * negative n.
     */
    public void smoothMoveToPosition(int n) {

        int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastItem = gridLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(n);
            move = true;
        }
    }
}
