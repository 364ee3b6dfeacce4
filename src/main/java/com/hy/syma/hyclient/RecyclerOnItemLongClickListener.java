/*
 * Callback for a long press on a row, given view and position.
 */
package com.hy.syma.hyclient;

import android.view.View;

public interface RecyclerOnItemLongClickListener {
    void OnLongClick(View view, int position);
}
