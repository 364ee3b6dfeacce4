/*
 * Callback a list adapter invokes with the tapped item's view and position.
 */
package com.hy.syma.IRecyclerListeners;

import android.view.View;

//recyclerview 点击监听事件
public interface RecyclerOnItemClickListener {
    void onItemClick(View view, int position);
}
