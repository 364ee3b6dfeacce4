/*
 * Callback receiving the clicked row's view and its adapter position.
 */
package com.hy.syma.hyclient;

import android.view.View;

public interface RecyclerOnItemClickListener {
    void onItemClick(View view, int position);
}
