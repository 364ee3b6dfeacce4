/*
 * Row callbacks for a click, a selection, and a port click with position.
 */
package com.hy.syma.hyclient;

import android.view.View;

public interface RecyclerOnItemClickPortListener {
    void onItemClick(View view, int position);
    void onItemSelect(int position);
    void onItemPortClick(int port, int position);
}
