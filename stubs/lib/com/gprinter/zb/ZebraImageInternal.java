/* Stand-in for the Gprinter SDK's image wrapper (com.gprinter.zb, not served): holds a Bitmap,
 * scales it, and hands out pixel rows as 0xRRGGBB (alpha composited over white paper) for
 * ZPLCommand's dithering. Rows outside the image come back white. */
package com.gprinter.zb;

import android.graphics.Bitmap;

public class ZebraImageInternal implements ZebraImageI {
    private Bitmap bitmap;

    public ZebraImageInternal(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }

    @Override public int getWidth() { return bitmap.getWidth(); }
    @Override public int getHeight() { return bitmap.getHeight(); }

    /** Scales to width x height; a size of 0 or less keeps the aspect ratio from the other one. */
    public void scaleImage(int width, int height) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (width <= 0 && height <= 0) return;
        if (width <= 0) width = Math.max(1, Math.round(w * (float) height / h));
        if (height <= 0) height = Math.max(1, Math.round(h * (float) width / w));
        if (width != w || height != h) bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A fresh copy of the row (the caller changes it while dithering). */
    public int[] getRow(int row) {
        int w = bitmap.getWidth();
        int[] px = new int[w];
        if (row < 0 || row >= bitmap.getHeight()) {
            java.util.Arrays.fill(px, 0xFFFFFF);
            return px;
        }
        bitmap.getPixels(px, 0, w, 0, row, w, 1);
        for (int i = 0; i < w; i++) {
            int c = px[i], a = c >>> 24;
            int r = ((c >> 16) & 0xFF) * a / 255 + 255 - a;
            int g = ((c >> 8) & 0xFF) * a / 255 + 255 - a;
            int b = (c & 0xFF) * a / 255 + 255 - a;
            px[i] = (r << 16) | (g << 8) | b;
        }
        return px;
    }
}
