/*
 * Scrolls a grid-managed RecyclerView so a chosen adapter position ends up at the top, either at
 * once or smoothly. When the target is above or inside the visible range, one scroll call is
 * enough. When it lies below, the first scroll only brings it into view. The listener then stores
 * the target in mIndex, sets move, and finishes the alignment in a scroll callback once that
 * scroll has settled. That second step runs only if the listener is registered on the RecyclerView
 * the calls act on.
 */
package com.hy.syma.IRecyclerListeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewListener extends RecyclerView.OnScrollListener {
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    // 标记是否需要进行滑动
    private boolean move = false;
    // 滑动到的索引（滚动到顶部）
    private int mIndex = 0;

    public RecyclerViewListener(RecyclerView recyclerView, GridLayoutManager manager) {
        this.recyclerView = recyclerView;
        this.gridLayoutManager = manager;
    }

    /**
     * Completes a pending smooth alignment: smoothScrollToPosition keeps the state non-idle while
     * it animates, so this check passes only once the animation stops.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 判断状态
        if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Clearing the flag before scrolling keeps the correcting smoothScrollBy from being
            // treated as another pending alignment when it goes idle in turn.
            move = false;
            // 需重新获取的索引，因为RecyclerView执行了一次scrollToPosition后，可见的第一项布局会发生变化
            int n = mIndex - gridLayoutManager.findFirstVisibleItemPosition();
            // 如果目标Item在可见范围内，则将对应的Item置顶
            if (0 <= n && n < recyclerView.getChildCount()) {
                // The child's top offset in pixels is the distance to scroll so it sits flush with
                // the list top; e.g. a target drawn 340 px down gives smoothScrollBy(0, 340).
                int top = recyclerView.getChildAt(n).getTop();
                // 使用滚动，可以平滑滚动（精度不太理想）
                recyclerView.smoothScrollBy(0, top);
            }
        }
    }

    /**
     * Completes a pending instant alignment: scrollToPosition starts no drag or fling, so the
     * state is already idle when this callback arrives after the jump.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (move && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) { // 标记是否需要进行滑动
            // Reset first, so that the scrollBy below, which raises onScrolled again, does not
            // repeat the correction.
            move = false;
            // Child indexes count from the first visible item, so the adapter position is
            // converted; e.g. target 30 with first visible 22 gives child 8. An out-of-range
            // result means the target is not laid out, and nothing is done.
            int n = mIndex - gridLayoutManager.findFirstVisibleItemPosition();
            if (0 <= n && n < recyclerView.getChildCount()) { // 如果滑动的界面有这个item则滑动到这个item的位置
                int top = recyclerView.getChildAt(n).getTop();
                recyclerView.scrollBy(0, top);
            }
        }
    }

    /**
     * 滑动到指定的位置（没有平滑的访问）
     * @param n 目标位置
     */
    public void moveToPosition(int n) {
        // 如果点击的分类小于0 则退出
        if (n < 0) {
            // Negative positions are ignored, and no state changes.
            return;
        }
        // 获取第一个可见项的位置
        int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
        // 获取最后一项的位置
        int lastItem = gridLayoutManager.findLastVisibleItemPosition();
        // 如果当前索引在第一项之上
        if (n <= firstItem) {
            // A target at or above the first visible item is placed at the top by scrollToPosition
            // alone.
            recyclerView.scrollToPosition(n);
            // 如果当前索引在可见列表中
        } else if (n <= lastItem) {
            // 获取滑动到的位置
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            // For a visible target the child index is n - firstItem, and scrolling by its top
            // offset aligns it; e.g. firstItem 10 and n 14 use child 4.
            recyclerView.scrollBy(0, top); // 滚动到指定位置
        } else {
            // A target below the visible range is only brought into view here, so the alignment is
            // deferred to onScrolled through mIndex and move.
            recyclerView.scrollToPosition(n);
            // 标记记录滑动到的索引
            mIndex = n;
            move = true;
        }
    }
    /**
     * Passes through the layout manager's first visible position for callers that track the
     * current scroll place.
     */
    public int getFindFirstVisibleItemPosition(){
        return gridLayoutManager.findFirstVisibleItemPosition();
    }
    // 平滑滚动到指定的位置
    public void smoothMoveToPosition(int n) {
        // 获取第一个和最后一个可见项的位置
        int firstItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastItem = gridLayoutManager.findLastVisibleItemPosition();
        // 如果需要移动的Item在顶部第一项之前
        if (n <= firstItem) {
            // Same three cases as moveToPosition, but animated; for a target below view,
            // onScrollStateChanged finishes the alignment when the animation reaches idle.
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) { // 如果当前索引在可见列表中
            int top = recyclerView.getChildAt(n - firstItem).getTop();
            // 使用滚动，可以平滑滚动（精度不太理想）
            recyclerView.smoothScrollBy(0, top); // 滚动到指定位置
        } else {
            recyclerView.smoothScrollToPosition(n);
            // 记录需要滑动的索引
            mIndex = n;
            move = true; // 标记需要滑动
        }
    }
}
