/*
 * Lets a host ask a fragment to redo its layout for an integer mode.
 */
package com.hy.syma.fragment;

public interface BasePortFragmentInterface {

    void updateView(int type);
}
