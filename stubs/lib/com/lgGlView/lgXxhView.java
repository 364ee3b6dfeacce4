/* Stand-in for the vendor camera SDK's video view com.lgGlView.lgXxhView (not served). The GL
 * renderer and hardware decoders are not rebuilt: the view draws the last decoded Bitmap frame
 * (or black); H.264/H.265 frames are not decoded. Recording needs the camera link and reports -2. */
package com.lgGlView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import java.io.FileOutputStream;

public class lgXxhView extends View {
    public boolean EnableTouches;
    public int EnableGesture;
    private boolean enableVR;
    private Bitmap frame;
    private int recState;

    public lgXxhView(Context context) {
        super(context);
    }

    public void setEnableVR(boolean enable) {
        enableVR = enable;
        postInvalidate();
    }

    public void onDrawFrame(Bitmap bmp) {
        frame = bmp;
        postInvalidate();
    }

    public void onDrawFrame(byte[] rgba, int w, int h) {
        if (rgba == null || w <= 0 || h <= 0 || rgba.length < w * h * 4) return;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int o = i * 4;
            px[i] = Color.argb(rgba[o + 3] & 0xFF, rgba[o] & 0xFF, rgba[o + 1] & 0xFF, rgba[o + 2] & 0xFF);
        }
        onDrawFrame(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
    }

    /** Hardware H.264 decoding is not available in this stand-in; the frame is skipped. */
    public int lgHwDecoderH264(byte[] buf, int w, int h, long pts) { return -1; }

    public int lgHwDecoderH265(byte[] buf, int w, int h, long pts) { return -1; }

    public int getRecState() { return recState; }

    /** Recording re-encodes shown frames on the camera path; without it nothing starts. */
    public int startLRecord(int w, int h, lgHwEncoder.lgHwEncoderInterface cb) { return -2; }

    public void stopRecord() {
        recState = 0;
    }

    /** Saves the frame on screen as a JPEG; -1 when there is none. */
    public long lxSnapshot(int w, int h, String path) {
        Bitmap bmp = frame;
        if (bmp == null) return -1;
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createScaledBitmap(bmp, w, h, true).compress(Bitmap.CompressFormat.JPEG, 95, out);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        Bitmap bmp = frame;
        if (bmp == null) return;
        int vw = getWidth(), vh = getHeight();
        if (enableVR) {
            canvas.drawBitmap(bmp, null, new Rect(0, 0, vw / 2, vh), null);
            canvas.drawBitmap(bmp, null, new Rect(vw / 2, 0, vw, vh), null);
        } else {
            canvas.drawBitmap(bmp, null, new Rect(0, 0, vw, vh), null);
        }
    }
}
