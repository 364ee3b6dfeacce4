/*
 * Callback a list adapter invokes with the long-pressed item's view and position.
 */
package com.hy.syma.IRecyclerListeners;

import android.view.View;

//recyclerview 长按监听事件
public interface RecyclerOnItemLongClickListener {
    void OnLongClick(View view, int position);
}
