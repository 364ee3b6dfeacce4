/*
 * Requests a config with coloeSize first, then three 8s, then 16 or 0 per withDepthBuffer.
 */
package com.hy.syma.arBase;

public class SimpleEGLConfigChooser extends ComponentSizeChooser {

    public SimpleEGLConfigChooser(int coloeSize, boolean withDepthBuffer) {
        super(coloeSize, 8, 8, 8, 0, withDepthBuffer ? 16 : 0, 0);
    }

}
