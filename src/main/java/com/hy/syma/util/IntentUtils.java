package com.hy.syma.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share intents for files of the app (through the app's FileProvider from Android N on).
 */
public class IntentUtils {
    /**
     * getUriForFile fails when no FileProvider is declared with this authority, or when the file
     * lies outside that provider's configured paths.
     */
    private static final String AUTHORITY = "com.hy.syma.provider";

    public static void shareImage(Context context, File file, String subject) {
        share(context, file, "image/*", subject);
    }

    public static void shareImage(Context context, List<File> files, String subject) {
        share(context, files, "image/*", subject);
    }

    public static void shareVideo(Context context, File file, String subject) {
        share(context, file, "video/*", subject);
    }

    public static void shareVideo(Context context, List<File> files, String subject) {
        share(context, files, "video/*", subject);
    }

    public static void shareFile(Context context, File file, String subject) {
        share(context, file, "*/*", subject);
    }

    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    private static void share(Context context, File file, String type, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, file));
        start(context, intent, subject);
    }

    private static void share(Context context, List<File> files, String type, String subject) {
        ArrayList<Uri> uris = new ArrayList<>();
        // An empty list still sends an ACTION_SEND_MULTIPLE intent, with an empty stream list.
        for (File file : files) {
            uris.add(getUri(context, file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(type);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        start(context, intent, subject);
    }

    private static void start(Context context, Intent intent, String subject) {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Without this grant the receiving app cannot open the FileProvider content Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, subject);
        // startActivity from a non-Activity context, such as the application context, throws
        // unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
