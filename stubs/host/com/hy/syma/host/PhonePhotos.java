/*
 * Host stand-in: the phone's camera and gallery apps, for the runner's step photo. This is not app
 * code. They answer the front activity's open take-photo request (ACTION_IMAGE_CAPTURE: the picture
 * is written through the app's FileProvider into its EXTRA_OUTPUT) or pick request (ACTION_PICK: a
 * picture file is handed back as the result's data) with a small PNG drawn here.
 */
package com.hy.syma.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.shadows.ShadowActivity;

public class PhonePhotos {
    private PhonePhotos() {
    }

    /** Answers the open take-photo or pick request of the activity with a new picture; its name. */
    public static String answer(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult open = shadow.getNextStartedActivityForResult();
        while (open != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(open.intent.getAction())
                && !Intent.ACTION_PICK.equals(open.intent.getAction())) {
            open = shadow.getNextStartedActivityForResult();
        }
        if (open == null) throw new AssertionError("no take-photo or pick request open");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb((int) (System.nanoTime() & 0xff), 120, 200));
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(open.intent.getAction())) {
            Uri out = open.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // the file behind the app's FileProvider address, as the provider itself finds it
            java.lang.reflect.Method strategy = FileProvider.class.getDeclaredMethod("getPathStrategy", android.content.Context.class, String.class);
            strategy.setAccessible(true);
            Object paths = strategy.invoke(null, activity, out.getAuthority());
            java.lang.reflect.Method toFile = paths.getClass().getDeclaredMethod("getFileForUri", Uri.class);
            toFile.setAccessible(true);
            try (OutputStream o = new FileOutputStream((File) toFile.invoke(paths, out))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            shadow.receiveResult(open.intent, Activity.RESULT_OK, null);
            return out.getLastPathSegment();
        }
        File file = new File(activity.getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream o = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        shadow.receiveResult(open.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file.getName();
    }
}
