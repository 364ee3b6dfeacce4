/*
 * Downloads a URL through Retrofit on the IO scheduler, writes the body to a file, checks the
 * written size against the reported content length, and delivers the saved path to an RxJava 1
 * Subscriber on the Android main thread. The listener is also handed to DownloadInterceptor. It
 * gets onStart before the request, onFail on a write error and onFinish after each write attempt,
 * even a failed one.
 */
package com.hy.syma.hyclient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import com.hy.syma.network.MusicInfoService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import rx.Subscriber;

public class DownloadUtils {
    //超时时间 15秒
    private static final int DEFAULT_TIMEOUT = 15;
    private static final String TAG = "DownloadUtils";
    public static boolean isLoading = false;

    private DownloadListener listener;
    private Retrofit retrofit;

    /**
     * Sets only a 15-second connect timeout, leaving read and write timeouts at OkHttp defaults,
     * and adds an RxJava 2 call adapter.
     */
    public DownloadUtils(DownloadListener listener) {
        this.listener = listener;
        //创建OkHttpClient对象
        DownloadInterceptor interceptor = new DownloadInterceptor(listener);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.HOST_URL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

    }

    /**
     * onStart runs on the caller's thread before the request is made, and each call creates a
     * fresh service proxy.
     */
    public void download(String url, final String saveFileName, Subscriber subscriber) {
        listener.onStart();
        retrofit.create(MusicInfoService.class).download(url)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    // The length is read before the stream is consumed. A value of -1 means
                    // unknown and skips the size check; with a length of 5000 but a 4096-byte
                    // file, the IOException fails the map and reaches subscriber.onError.
                    long length = body.contentLength();
                    writeFile(body.byteStream(), saveFileName);
                    if (length >= 0 && new File(saveFileName).length() != length) {
                        throw new IOException("download incomplete: " + saveFileName);
                    }
                    return saveFileName;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
    }

    /**
     * 将输入流写入文件
     *
     * @param inputString
     * @param filePath
     */
    private void writeFile(InputStream inputString, String filePath) {
        FileOutputStream fileOutputStream = null;
        IOException error = null;
        // Removes any earlier file at the path before writing a new one.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        try {
            fileOutputStream = new FileOutputStream(file);
            int len;
            byte[] buf = new byte[1024];
            while ((len = inputString.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }
            inputString.close();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            // This catch must come before the IOException one, since FileNotFoundException is its
            // subclass.
            listener.onFail("FileNotFoundException");
            error = e;
        } catch (IOException e) {
            listener.onFail("IOException");
            error = e;
        } finally {
            try {
                inputString.close();
            } catch (IOException ignored) {
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        listener.onFinish();
        // Rethrowing the saved error as a RuntimeException fails the map step, so the subscriber
        // gets onError after the listener has already seen onFail and onFinish.
        if (error != null) {
            throw new RuntimeException(error);
        }
    }

}
