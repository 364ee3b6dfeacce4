/*
 * Makes photos and videos saved by the app show up in the device gallery. Both entry points feed
 * scanFile. On API 29 and later it inserts a MediaStore row under DCIM and copies the file's bytes
 * into it. On older releases it copies videos into DCIM/Camera with a new row, inserts images
 * through insertImage, then has MediaScannerConnection scan the original path. The MIME type comes
 * from the file-name extension.
 */
package com.hy.syma.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.channels.FileChannel;

public class MediaUtil {
    private static final String TAG = "MediaUtil";

    /**
     * 将拍照保存的照片插入到媒体数据库中去
     * @param path，拍照后保存的地址
     */
    public static void NofitySystemToPhoto(Context context,String path) {
        // Null arguments and files that do not exist are ignored without notice.
        if (context == null || path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            scanFile(context,file, false);
        }
    }

    /**
     * isVideo picks the video or image MediaStore collection and, before API 29, the
     * copy-and-insert path instead of insertImage.
     */
    public static void scanFile(Context context, File file,boolean isVideo) {
        // Null for an unrecognised extension.
        String type = getMimeType(file);
        if (Build.VERSION.SDK_INT >= 29) {
            String fileName = file.getName();
            //设置类型
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, type);
            // RELATIVE_PATH puts the new entry in the shared DCIM folder, under the source file's
            // name.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            //内容解析者
            ContentResolver resolver = context.getContentResolver();
            Uri uri;
            if (isVideo) {
                //获取视频的路径
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                //获取图片的路径
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            // insert returns null when the row cannot be created, and then nothing is copied.
            if (uri == null) {
                return;
            }
            // Both streams close automatically. android.os.FileUtils.copy exists only from API 29,
            // which this branch guarantees; copy failures are only logged.
            try (OutputStream outputStream = resolver.openOutputStream(uri);
                 FileInputStream inputStream = new FileInputStream(file)) {
                FileUtils.copy(inputStream, outputStream);
            } catch (IOException e) {
                Log.i(TAG,"error:"+e.toString());
            }
        } else {
            if (isVideo) {//video
                //发布对Android系统说新的视频的信息(照片的不需要特别说明)
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                if(file!=null && file.exists()){
                    Uri uri = Uri.fromFile(file);                        /*表明直接将所要刷新的路径直接传递给Android系统*/
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
                FileChannel inFc=null;FileChannel outFc=null;
                try {
                    // The copy goes into DCIM/Camera under the same name. Mode rwd writes content
                    // synchronously to storage, and transferTo is called once for the whole source
                    // size.
                    String outFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile().getPath() + "/Camera/" + file.getName();
                    outFc =  new RandomAccessFile(outFilePath, "rwd").getChannel();
                    inFc = new FileInputStream(file.getAbsolutePath()).getChannel();
                    inFc.transferTo(0, inFc.size(), outFc);
                    // Closing and nulling each channel at once keeps the finally block from
                    // closing it again; finally still closes any channel left open by an
                    // exception.
                    inFc.close();inFc=null;
                    outFc.close();outFc=null;

                    //再发布一次
                    ContentResolver resolver = context.getContentResolver();
                    // The new row points DATA at the copied file and uses the current time for the
                    // taken, added and modified dates.
                    ContentValues values = getVideoContentValues(context, new File(outFilePath),System.currentTimeMillis());
                    Uri insert_Uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",insert_Uri));
                }catch (Exception e){
                    Log.i(TAG,"error:"+e.toString());
                }finally {
                    if(inFc!=null){
                        try{inFc.close();inFc=null;}catch(Exception e){e.printStackTrace();}
                    }
                    if(outFc!=null){
                        try{outFc.close();outFc=null;}catch(Exception e){e.printStackTrace();}
                    }
                }
            } else {
                try {
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                } catch (FileNotFoundException e) {
                    Log.i(TAG,"error:"+e.toString());
                }
            }
            //让媒体扫描器扫描该文件
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{type}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        }
    }

    /**
     * Looks up the type by extension in the JDK file-name map, so a .jpg name gives image/jpeg and
     * unknown extensions give null.
     */
    public static String getMimeType(File file) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // 获取文件的类型
        return fileNameMap.getContentTypeFor(file.getName());
    }

    /**
     * 将拍摄的视频插入到媒体数据库中去
     * @param path，拍摄视频的保存路径
     */
    public static void NofitySystemToVideo(Context context,String path) {
        if (context == null || path == null) {
            return;
        }
        File videoFile = new File(path);
        scanFile(context,videoFile, true);
    }

    /**
     * 得到视频插入数据库的数据
     * @param file,视频路径
     * @param dateTaken,拍摄时间
     * @return ContentValues
     */
    public static ContentValues getVideoContentValues(Context context, File file, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        String mimeType = getMimeType(file);
        // Falls back to video/3gp when the extension is not recognised.
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType != null ? mimeType : "video/3gp");
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateTaken);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateTaken);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return values;
    }
}
