/*
 * Saves bitmaps as PNG and converts image files to and from a byte-swapped form. encrypt reads the
 * source in 1,024-byte chunks and, while a chunk's length exceeds a growing threshold, swaps three
 * fixed pairs of bytes inside it. Each decrypt variant repeats the same chunking and threshold
 * steps, and since a pair swap undoes itself, the original bytes come back. decryptToFile writes
 * the restored bytes to a file, while decryptRaw and decrypt decode them into a Bitmap from a raw
 * resource or a file. The decode methods read plain image data with no swapping.
 */
package com.hy.syma.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class PNGUtil {
    private static final int LENGTH = 1024;

    /**
     * Writes the bitmap as PNG at quality 100, a value that Android ignores for lossless PNG. An
     * IOException is only printed.
     */
    public static void saveBitmapFile(Bitmap bitmap, String fileName) {
        File file = new File(fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Desktop entry point: for each file in a fixed src folder, it writes a swapped copy to the
     * matching encrypt path and then restores that copy into the matching decrypt path.
     */
    public static void main(String[] args) {
        for (File file : new File("E:\\我的MV\\样片\\相册（png选中加密）\\src").listFiles()) {
            String encryptFileName = file.getAbsolutePath().replace("\\src", "\\encrypt");
            encrypt(file.getAbsolutePath(), encryptFileName);
            decryptToFile(encryptFileName, file.getAbsolutePath().replace("\\src", "\\decrypt"));
        }
    }

    /**
     * 加密
     */
    public static void encrypt(String fileName, String fileNameEncrypt) {
        int length = 1024;
        byte[] temp = new byte[length];
        try (InputStream in = new FileInputStream(fileName);
             OutputStream out = new FileOutputStream(fileNameEncrypt)) {
            // divideCount is the threshold that a chunk's length must exceed for the chunk to be
            // swapped. After each swap it grows by increment, which then shrinks by 10 and resets
            // to 100 once it reaches 0. With full 1,024-byte reads the threshold runs 100, 200,
            // 290, 370 ... 990, 1050, so the first 15 chunks are swapped and none after, since
            // 1,024 never exceeds 1,050.
            int count = 0;
            int divideCount = 100;
            int increment = 100;
            while ((count = in.read(temp)) != -1) {
                // A swap happens only when count exceeds divideCount, which is at least 100, so
                // every index touched (at most 85) lies inside the bytes just read. Restoring
                // applies the same swaps only when reads return the same counts in both passes; a
                // short last chunk at or below the threshold passes through unchanged.
                if (count > divideCount) {
                    divideCount += increment;
                    increment -= 10;
                    if (increment == 0) {
                        increment = 100;
                    }
                    byte x = temp[25];
                    temp[25] = temp[48];
                    temp[48] = x;

                    byte x2 = temp[32];
                    temp[32] = temp[49];
                    temp[49] = x2;

                    byte x3 = temp[85];
                    temp[85] = temp[44];
                    temp[44] = x3;
                }
                // Only count bytes are written, so a short last chunk doesn't carry the stale tail
                // of the previous read.
                out.write(temp, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解密
     */
    public static void decryptToFile(String fileName, String fileNameDecrypt) {
        // Runs the same chunk loop as encrypt and gathers the whole result in memory. The output
        // file is opened only after the input is fully read, so nothing is written if reading
        // fails.
        try (InputStream in = new FileInputStream(fileName)) {
            long start = System.currentTimeMillis();
            byte[] output = new byte[1024 * 1024 * 10];
            int length = 1024;
            byte[] temp = new byte[length];
            int count = 0;
            int divideCount = 100;
            int increment = 100;
            int offset = 0;

            while ((count = in.read(temp)) != -1) {
                if (count > divideCount) {
                    divideCount += increment;
                    increment -= 10;
                    if (increment == 0) {
                        increment = 100;
                    }
                    byte x = temp[25];
                    temp[25] = temp[48];
                    temp[48] = x;

                    byte x2 = temp[32];
                    temp[32] = temp[49];
                    temp[49] = x2;

                    byte x3 = temp[85];
                    temp[85] = temp[44];
                    temp[44] = x3;
                }
                // The buffer starts at 10 MiB and doubles when offset + count would pass its end;
                // since a read adds at most 1,024 bytes, one doubling always makes room.
                if (offset + count > output.length) {
                    output = Arrays.copyOf(output, output.length * 2);
                }
                System.arraycopy(temp, 0, output, offset, count);
                offset += count;
            }
            long time = System.currentTimeMillis() - start;
            System.out.println("duration:" + time + " fileName:" + fileNameDecrypt);
            OutputStream out = new FileOutputStream(fileNameDecrypt);
            out.write(output, 0, offset);
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same restore loop as decryptToFile, but it reads from a raw resource and decodes the
     * gathered bytes with BitmapFactory. It returns null on IOException, and also when the bytes
     * don't decode as an image.
     */
    public static Bitmap decryptRaw(Context context, int rawId) {
        Bitmap res = null;
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            long start = System.currentTimeMillis();
            byte[] output = new byte[1024 * 1024 * 10];
            int length = 1024;
            byte[] temp = new byte[length];
            int count = 0;
            int divideCount = 100;
            int increment = 100;
            int offset = 0;

            while ((count = in.read(temp)) != -1) {
                if (count > divideCount) {
                    divideCount += increment;
                    increment -= 10;
                    if (increment == 0) {
                        increment = 100;
                    }
                    byte x = temp[25];
                    temp[25] = temp[48];
                    temp[48] = x;

                    byte x2 = temp[32];
                    temp[32] = temp[49];
                    temp[49] = x2;

                    byte x3 = temp[85];
                    temp[85] = temp[44];
                    temp[44] = x3;
                }
                if (offset + count > output.length) {
                    output = Arrays.copyOf(output, output.length * 2);
                }
                System.arraycopy(temp, 0, output, offset, count);
                offset += count;
            }
            long time = System.currentTimeMillis() - start;
            Log.i("decrypt:", "decrypt:" + time);
            start = System.currentTimeMillis();
            // Only the first offset bytes hold data; the rest of the buffer is spare capacity and
            // is not decoded.
            res = BitmapFactory.decodeByteArray(output, 0, offset);
            time = System.currentTimeMillis() - start;
            Log.i("decrypt:", " decodeByteArray:" + time);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("decrypt:", "decrypt:" + e.toString());
        }
        return res;
    }

    /**
     * Same as decryptRaw, but it reads from a file path; a missing file raises
     * FileNotFoundException, which the IOException catch handles, and the method returns null.
     */
    public static Bitmap decrypt(String fileName) {
        Bitmap res = null;
        try (InputStream in = new FileInputStream(fileName)) {
            long start = System.currentTimeMillis();
            byte[] output = new byte[1024 * 1024 * 10];
            int length = 1024;
            byte[] temp = new byte[length];
            int count = 0;
            int divideCount = 100;
            int increment = 100;
            int offset = 0;

            while ((count = in.read(temp)) != -1) {
                if (count > divideCount) {
                    divideCount += increment;
                    increment -= 10;
                    if (increment == 0) {
                        increment = 100;
                    }
                    byte x = temp[25];
                    temp[25] = temp[48];
                    temp[48] = x;

                    byte x2 = temp[32];
                    temp[32] = temp[49];
                    temp[49] = x2;

                    byte x3 = temp[85];
                    temp[85] = temp[44];
                    temp[44] = x3;
                }
                if (offset + count > output.length) {
                    output = Arrays.copyOf(output, output.length * 2);
                }
                System.arraycopy(temp, 0, output, offset, count);
                offset += count;
            }
            long time = System.currentTimeMillis() - start;
            Log.i("decrypt:", "decrypt:" + time);
            start = System.currentTimeMillis();
            res = BitmapFactory.decodeByteArray(output, 0, offset);
            time = System.currentTimeMillis() - start;
            Log.i("decrypt:", " decodeByteArray:" + time);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("decrypt:", "decrypt:" + e.toString());
        }
        return res;
    }

    /**
     * Decodes an unswapped raw resource directly from its stream.
     */
    public static Bitmap decode(Context context, int rawId) {
        return BitmapFactory.decodeStream(context.getResources().openRawResource(rawId));
    }

    /**
     * Decodes an unswapped image file and returns null when the file can't be opened.
     * BitmapFactory may also return null when the data isn't an image.
     */
    public static Bitmap decode(String path) {
        File file = new File(path);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fileInputStream);
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
