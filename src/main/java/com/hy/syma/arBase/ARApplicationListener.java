/*
 * Joins libGDX's application lifecycle with ARViewRenderer's GL rendering and control callbacks.
 */
package com.hy.syma.arBase;

import com.badlogic.gdx.ApplicationListener;

public interface ARApplicationListener extends ApplicationListener, ARViewRenderer {
}
