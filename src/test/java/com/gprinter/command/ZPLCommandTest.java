/*
 * Renders a 12 by 2 bitmap with getXmlBitmap at origin 50,10 and checks the whole ZPL label byte
 * for byte: its start, the field origin, the binary graphic field and the end.
 */
package com.gprinter.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.hy.syma.bluetooth.PrintContent;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The label printer's ZPL: the dithered image as a reader of ZPL takes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZPLCommandTest {
    /**
     * Copies the Vector<Byte> that the printer code returns into a plain array so that it can be
     * sliced and compared.
     */
    private static byte[] bytes(Vector<Byte> v) {
        byte[] b = new byte[v.size()];
        for (int i = 0; i < b.length; i++) b[i] = v.get(i);
        return b;
    }

    @Test
    public void imageRowsAreBinaryWithDotsWhereThePictureIsDark() {
        // 12 x 2: the left 4 pixels black, the rest white; rows of 2 bytes, 4 pad bits
        Bitmap bmp = Bitmap.createBitmap(12, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        for (int y = 0; y < 2; y++) for (int x = 0; x < 4; x++) bmp.setPixel(x, y, Color.BLACK);
        byte[] label = bytes(PrintContent.getXmlBitmap(bmp, 50, 10));
        // ^GFB carries binary data: 4 bytes in all and 2 bytes a row, since 12 pixels round up to
        // 16 bits.
        String head = "^XA\r\n^FO50,10^GFB,4,4,2,";
        assertEquals(head, new String(label, 0, head.length(), StandardCharsets.US_ASCII));
        byte[] rows = Arrays.copyOfRange(label, head.length(), head.length() + 4);
        // In each row the 4 black pixels set the high nibble, giving 0xF0; the 8 white pixels and
        // the 4 pad bits give 0.
        assertArrayEquals(new byte[] {(byte) 0xF0, 0, (byte) 0xF0, 0}, rows);
        assertEquals("^FS\r\n^XZ\r\n", new String(label, head.length() + 4, label.length - head.length() - 4, StandardCharsets.US_ASCII));
    }
}
