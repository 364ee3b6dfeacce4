package com.hy.syma.bluetooth;

import android.graphics.Bitmap;

import com.gprinter.command.ZPLCommand;
import com.gprinter.zb.ZebraImageInternal;

import java.util.Vector;

/**
 * Builds print jobs for the label printer.
 */
public class PrintContent {

    /**
     * One ZPL label holding bitmap, dithered to black and white, with its top-left corner at dot
     * (x, y).
     */
    public static Vector<Byte> getXmlBitmap(Bitmap bitmap, int x, int y) {
        ZPLCommand zpl = new ZPLCommand();
        zpl.addStart();
        zpl.printImage(new ZebraImageInternal(bitmap), x, y, bitmap.getWidth(), bitmap.getHeight(), true);
        zpl.addUserCommand("^FS\r\n");
        zpl.addEnd();
        return zpl.getCommand();
    }
}
