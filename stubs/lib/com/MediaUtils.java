/* Stand-in for the vendor camera SDK's media helper com.MediaUtils (not served): copies a recorded
 * video into the public Movies album (unless it is already there) and asks the media scanner to
 * index it. */
package com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtils {
    public static boolean saveVideoToAlbumIfNeed(Context context, String videoPath) {
        if (context == null || videoPath == null) return false;
        File src = new File(videoPath);
        if (!src.isFile()) return false;
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (album == null) return false;
        File dst = new File(album, src.getName());
        if (src.getAbsolutePath().startsWith(album.getAbsolutePath() + File.separator)) dst = src;
        if (dst != src) {
            if (!album.exists() && !album.mkdirs()) return false;
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            } catch (Exception e) {
                return false;
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dst)));
        return true;
    }
}
