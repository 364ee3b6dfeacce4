/*
 * Adds download and long-press callbacks to the base recycler click listener, each receiving the
 * item view and its adapter position.
 */
package com.hy.syma.view;

import android.view.View;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;

public interface FolderRecyclerOnItemClickListener extends RecyclerOnItemClickListener {
    /**
     * 条目点击事件
     */
    @Override
    public void onItemClick(View v, int position);
    /**
     * 条目下载事件
     */
    public void onItemDownLoad(View v, int position);
    /**
     * 条目长按事件
     */
    public void onItemLongClick(View v, int position);
}
