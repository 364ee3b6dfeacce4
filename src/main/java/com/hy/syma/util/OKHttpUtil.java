/*
 * Static helpers that talk to the app's backend and report results back through an Android
 * Handler. downloadImage streams a file through its own Retrofit client on RxJava threads, and
 * writeFile saves it while posting start, progress and success or error messages. The other public
 * methods each build a JSON text/plain body from a MessageInfo code plus stored settings or an
 * argument. They then create a service from the shared WebRetrofitManager Retrofit and enqueue the
 * call with an HKYCallback holding the handler and the caller's success and error message ids. No
 * state is kept between calls.
 */
package com.hy.syma.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hy.syma.helper.SettingHelper;
import com.hy.syma.httpModel.AppInfo;
import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.network.AppService;
import com.hy.syma.network.HKYCallback;
import com.hy.syma.network.MusicInfoService;
import com.hy.syma.network.PlatformService;
import com.hy.syma.network.WebRetrofitManager;
import com.hy.syma.request.AppRequest;
import com.hy.syma.request.PlatformFactoryRequest;
import com.hy.syma.request.PlatformRequest;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class OKHttpUtil {
    private static final boolean debug = true;
    private static final String TAG = "OKHttpUtil";
    /**
     * Connect timeout, in seconds, for the client that downloadImage builds; the other requests go
     * through WebRetrofitManager instead.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * 下载文件并保存到本地路径
     */
    public static void downloadImage(final int id, String url, final String path, final Handler handler, final int MSG_SUCCESS, final int MSG_ERROR, final int MSG_DOWNLOAD_START, final int MSG_PROGRESS) {
        // Messages reach the handler in this order: MSG_DOWNLOAD_START with id as obj, then
        // MSG_PROGRESS messages with the progress in arg1, then either MSG_SUCCESS with path as
        // obj or MSG_ERROR with a text reason. The method itself returns at once.
        Log.i("OKHttpUtil", "HeadPresenter downloadImage " + url +
                ", path:" + path);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        // A new client and Retrofit are built on every call. The host is taken from the
        // syma.server system property when it is set, or else from a fixed default, and the
        // RxJava2 adapter lets the service return an Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://" + System.getProperty("syma.server", "app.vendor.example") + "/")
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        MusicInfoService musicInfoService = retrofit.create(MusicInfoService.class);

        // The request runs on an io thread, but every callback, including the file write in
        // onNext, runs on RxJava's single shared thread. Handler messages are therefore posted
        // from a background thread, and a long write occupies that thread until it ends.
        musicInfoService.download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.single())
                .subscribe(new Observer<ResponseBody>() {
                    // Kept from onSubscribe so that onError and onComplete can dispose of the
                    // subscription.
                    protected Disposable disposable;

                    @Override
                    public void onError(Throwable e) {
                        // The message obj is the exception's toString, prefixed with "download
                        // ERROR:".
                        handler.sendMessage(handler.obtainMessage(MSG_ERROR, "download ERROR:" + e.toString()));
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        Log.i("OKHttpUtil", "HeadPresenter onComplete");
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        // 下载文件
                        handler.sendMessage(handler.obtainMessage(MSG_DOWNLOAD_START, id));
                        // writeFile returns false on any IO failure, after closing the body
                        // stream; only a true result sends MSG_SUCCESS with the saved path.
                        boolean res = writeFile(response, path, handler, MSG_PROGRESS);
                        if (res) {
                            handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, path));
                        } else {
                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, "writeFile ERROR"));
                        }
                    }
                });

    }

    /**
     * Posts a MessageInfo with a fixed code and the stored platform id as JSON. If building the
     * JSON throws JSONException, postData stays null and the call is still enqueued.
     */
    public static void getInformation(Context context, Handler handler, int successId, int errorId) {
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        MessageInfo info = new MessageInfo("123456789");
        RequestBody postData = null;
        try {
            String json = new PlatformRequest().toJson(info, settingHelper.getPlatformId());
            postData = RequestBody.create(MediaType.parse("text/plain"), json);
            Log.i(TAG,"HeadPresenter getInformation " + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The service is created from the shared Retrofit on every call, and enqueue runs the
        // request asynchronously with HKYCallback given the handler and both message ids.
        PlatformService service = WebRetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        service.getInformation(postData).enqueue(new HKYCallback(handler, successId, errorId));
    }

    /**
     * Same steps as getInformation, with a different MessageInfo code and the getMallInformation
     * endpoint; its log line also reads getInformation.
     */
    public static void getMallInformation(Context context, Handler handler, int successId, int errorId) {
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        MessageInfo info = new MessageInfo("123456");
        RequestBody postData = null;
        try {
            String json = new PlatformRequest().toJson(info, settingHelper.getPlatformId());
            postData = RequestBody.create(MediaType.parse("text/plain"), json);
            Log.i(TAG,"HeadPresenter getInformation " + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PlatformService service = WebRetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        service.getMallInformation(postData).enqueue(new HKYCallback(handler, successId, errorId));
    }

    /**
     * Like getInformation, but it sends the stored app id instead of the platform id, to the
     * online call of AppService.
     */
    public static void appOnline(Context context, Handler handler, int successId, int errorId) {
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        MessageInfo info = new MessageInfo("123");
        RequestBody postData = null;
        try {
            String json = new PlatformRequest().toJson(info, settingHelper.getAppID());
            postData = RequestBody.create(MediaType.parse("text/plain"), json);
            Log.i(TAG,"HeadPresenter appOnline " + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppService service = WebRetrofitManager.getInstance().getRetrofit().create(AppService.class);
        service.online(postData).enqueue(new HKYCallback(handler, successId, errorId));
    }

    /**
     * Fills an AppInfo with the OS version and device model, the app label and versionName from
     * the package, and the stored factory id, location, user id and app id. It also adds a device
     * UUID, then sends everything through AppRequest to the activate call of AppService.
     */
    public static void appActivate(Context context, Handler handler, int successId, int errorId) {
        SettingHelper settingHelper = SettingHelper.getInstance(context);
        MessageInfo info = new MessageInfo("123");
        PackageInfo packageInfo = SystemUtil.getPackageInfo(context);
        AppInfo appInfo = new AppInfo();
        appInfo.setAppSystem(SystemUtil.getSystemVersion());
        appInfo.setModel(SystemUtil.getSystemModel());
        appInfo.setName(context.getString(packageInfo.applicationInfo.labelRes));
        appInfo.setVersion(packageInfo.versionName);
        appInfo.setPlatformFactoryId(settingHelper.getPlatformFactoryId());
        appInfo.setPosition(settingHelper.getLocationCountry());
        DeviceUuidUtil deviceUuidUtil = new DeviceUuidUtil(context);
        appInfo.setUuid(deviceUuidUtil.getDeviceUuid().toString());
        appInfo.setUserId(settingHelper.getUserID());
        appInfo.setId(settingHelper.getAppID());
        appInfo.setLat(settingHelper.getPhoneLat());
        appInfo.setLon(settingHelper.getPhoneLon());
        appInfo.setCity(settingHelper.getLocationCity());
        appInfo.setProvince(settingHelper.getLocationProvince());
        RequestBody postData = null;
        try {
            String json = new AppRequest().toJson(info, appInfo);
            postData = RequestBody.create(MediaType.parse("text/plain"), json);
            Log.i(TAG,"HeadPresenter appActivate json:" + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppService service = WebRetrofitManager.getInstance().getRetrofit().create(AppService.class);
        service.activate(postData).enqueue(new HKYCallback(handler, successId, errorId));
    }

    /**
     * Builds an inner JSON object with the keys message, uuid and firmwareVersion from stored
     * settings and passes its string form to PlatformFactoryRequest. Under org.json, putting a
     * null value removes the key, so a missing setting leaves its key out.
     */
    public static void activation(Context context, Handler handler, int successId, int errorId) {
        MessageInfo info = new MessageInfo("12345678");
        SettingHelper sh = SettingHelper.getInstance(context);
        RequestBody postData = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", sh.getPlatformData());
            jsonObject.put("uuid", sh.getDeviceID());
            jsonObject.put("firmwareVersion", sh.getVersionStr());

            String json = new PlatformFactoryRequest().toJson(info, jsonObject.toString());
            postData = RequestBody.create(MediaType.parse("text/plain"), json);
            Log.i(TAG,"HeadPresenter activation " + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformService service = WebRetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        service.activate(postData).enqueue(new HKYCallback(handler, successId, errorId));
    }

    /**
     * 将响应内容写入文件
     */
    private static boolean writeFile(ResponseBody response, String path, Handler handler, int MSG_PROGRESS) {
        // Starts as true and is cleared by either catch, so the result reports whether the whole
        // body reached the file.
        boolean isSuccess = true;
        InputStream in = response.byteStream();
        FileOutputStream fos = null;
        File file = new File(path);
        // An existing file is deleted before writing. When the file doesn't exist yet, its parent
        // directories are made first, because a missing folder would make opening the stream fail
        // with FileNotFoundException and a false result.
        if (file.exists()) {
            file.delete();
        } else {
            File pathFile = file.getParentFile();
            pathFile.mkdirs();
        }
        try {
            fos = new FileOutputStream(file);
            // contentLength is -1 when the response carries no length; updateMax is then not
            // positive, tt stays 0, and no progress is posted.
            long total = response.contentLength();
            long current = 0;

            byte[] buffer = new byte[1024];
            long updateTemp = 0;
            // updateMax is the byte count of one percent, so current / updateMax gives the whole
            // percent done. Example: a total of 50,000 gives updateMax 500, and after the first
            // 1,024-byte chunk tt is 2, so arg1 = 2 is sent. Totals under 100 bytes also give an
            // updateMax of 0 and no progress.
            long updateMax = total / 100;
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                current += len;
                long tt = updateMax > 0 ? current / updateMax : 0;
                // A message is sent only when the whole-percent value rises, so no value is posted
                // twice; a large chunk may jump over several values.
                if (tt > updateTemp) {
                    //arg1:进度值，取值范围0-100
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.what = MSG_PROGRESS;
                        message.arg1 = (int) tt;
                        handler.sendMessage(message);
                    }
                    updateTemp = tt;
                }
            }

            in.close();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "HeadPresenter writeFile FileNotFoundException");
            isSuccess = false;
        } catch (IOException e) {
            Log.e(TAG, "HeadPresenter writeFile IOException");
            isSuccess = false;
        } finally {
            // The finally block closes both streams again, so they are released on the failure
            // paths too. Close errors are ignored and don't change the result.
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return isSuccess;
    }


    /**
     * Sends appName through PlatformFactoryRequest, with a fixed MessageInfo code, to the
     * loadInstructionList call. No settings are read, and as in the other requests a JSONException
     * leaves the body null.
     */
    public static void loadInstructionListByAppName(Handler handler, String appName, int successId, int errorId) {
        MessageInfo info = new MessageInfo("12345678");
        RequestBody postData = null;
        try {
            String json = new PlatformFactoryRequest().toJson(info, appName);
            postData = RequestBody.create(MediaType.parse("text/plain"), json);
            Log.i(TAG,"loadInstructionListByAppName " + json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformService service = WebRetrofitManager.getInstance().getRetrofit().create(PlatformService.class);
        service.loadInstructionList(postData).enqueue(new HKYCallback(handler, successId, errorId));
    }

}
