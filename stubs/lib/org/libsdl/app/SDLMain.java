/* Stand-in for the SDL main thread of the app's native library, which can't be had: it runs the
 * stand-in "native main" (SDLActivity.runMain), which lasts until SDLActivity.quitSDL(). */
package org.libsdl.app;

public class SDLMain extends Thread {
    private final int mode;
    private final int start = SDLActivity.quitCount();

    /** mode: the follow/preview mode the activity starts the native main with. */
    public SDLMain(int mode) {
        super("SDLThread");
        this.mode = mode;
    }

    @Override
    public void run() {
        SDLActivity.runMain(mode, start);
    }
}
