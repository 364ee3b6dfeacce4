/* Stand-in for SDL's render surface of the app's native library, which can't be had: a plain
 * SurfaceView (the app only holds a reference to it). */
package org.libsdl.app;

import android.content.Context;
import android.view.SurfaceView;

public class SDLSurface extends SurfaceView {
    public SDLSurface(Context context) {
        super(context);
    }
}
