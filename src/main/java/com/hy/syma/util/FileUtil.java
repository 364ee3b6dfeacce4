/*
 * Static file helpers built on java.io streams and Android's BitmapFactory and ContentResolver.
 * Most methods report failure by returning false and logging rather than throwing; readToBuffer
 * passes IOException to the caller instead. Writers create missing parent folders first, and
 * copyFile and getFileByUri share the private copy loop.
 */
package com.hy.syma.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers: copy, save, read, rename, delete, shrink a photo, and a file for a content Uri.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    public static boolean copyFile(String srcPath, String dstPath) {
        File src = new File(srcPath);
        // Directories and missing paths are refused before any stream opens.
        if (!src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src)) {
            return copy(in, new File(dstPath));
        } catch (IOException e) {
            Log.e(TAG, "copyFile " + e);
            return false;
        }
    }

    /**
     * Streams 8 KB at a time. The caller owns and closes in; this method closes only the output.
     * If mkdirs fails, FileOutputStream throws, and the caller logs it.
     */
    private static boolean copy(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        return true;
    }

    /**
     * Writes length bytes starting at offset, appending to or truncating the file as append says.
     */
    public static boolean saveFile(byte[] buffer, int offset, int length, String path, boolean append) {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(buffer, offset, length);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "saveFile " + e);
            return false;
        }
    }

    public static boolean saveFile(String content, String path, boolean append) {
        // null content writes zero bytes, which still creates the file or, without append, empties
        // it.
        byte[] bytes = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        return saveFile(bytes, 0, bytes.length, path, append);
    }

    public static String readToBuffer(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Holds the whole file in memory and decodes it as UTF-8.
            return out.toString("UTF-8");
        }
    }

    public static boolean deleteFileByPath(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory gives false.
        return file.isFile() && file.delete();
    }

    /** Renames from to to when from exists, replacing an existing to. */
    public static boolean rename(String from, String to) {
        File src = new File(from);
        if (!src.exists()) {
            return false;
        }
        File dst = new File(to);
        // An existing target is deleted first and that result is ignored; the return value is
        // whatever renameTo reports.
        if (dst.exists()) {
            dst.delete();
        }
        return src.renameTo(dst);
    }

    /**
     * Shrinks a photo in place to fit maxWidth x maxHeight (either orientation), keeping its
     * aspect ratio. Smaller photos are left as they are.
     */
    public static boolean compress(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth, h = options.outHeight;
        if (w <= 0 || h <= 0) {
            return false;
        }
        // The box turns with the photo: a landscape photo fits maxWidth x maxHeight, a portrait
        // one maxHeight x maxWidth. For 4000x3000 into 1920x1080, scale is min(0.48, 0.36) = 0.36,
        // giving 1440x1080.
        int boxW = w >= h ? maxWidth : maxHeight;
        int boxH = w >= h ? maxHeight : maxWidth;
        float scale = Math.min(boxW / (float) w, boxH / (float) h);
        // Photos that already fit count as success and are not rewritten.
        if (scale >= 1f) {
            return true;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
        // Overwrites the source path as JPEG at quality 90, whatever the original format was.
        try (OutputStream out = new FileOutputStream(path)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "compress " + e);
            return false;
        } finally {
            // createScaledBitmap may return its input, so the guard keeps the same bitmap from
            // being recycled twice.
            if (scaled != bitmap) {
                scaled.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * The file behind a Uri: the path itself for file Uris, the media path when the provider
     * gives one, else a copy in the cache folder.
     */
    public static File getFileByUri(Context context, Uri uri) {
        // File Uris map straight to their path, with no copy.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A readable path from the DATA column is returned directly, so no copy is made.
                if (dataIndex >= 0 && cursor.getString(dataIndex) != null && new File(cursor.getString(dataIndex)).canRead()) {
                    return new File(cursor.getString(dataIndex));
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0) {
                    String displayName = cursor.getString(nameIndex);
                    if (displayName != null) {
                        // getName strips any folders from the display name, so the copy lands
                        // directly in the cache folder.
                        name = new File(displayName).getName();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getFileByUri " + e);
        }
        if (name == null) {
            // With no display name, the last path segment, or "file", names the copy.
            name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        }
        File file = new File(context.getCacheDir(), name);
        // An existing cache file of that name is overwritten. The File is returned even when
        // opening or copying fails, so it may not exist or may be partial.
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in != null) {
                copy(in, file);
            }
        } catch (IOException e) {
            Log.e(TAG, "getFileByUri copy " + e);
        }
        return file;
    }
}
