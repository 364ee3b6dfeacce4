/*
 * Uploads locally stored flight records that have no server id yet, and writes the id the server
 * returns back into the local database. It stops early if SettingHelper has no positive app id or
 * the query returns null. Otherwise it sends one blocking Retrofit request per record in turn.
 * Since execute() blocks, the method must be called off the main thread.
 */
package com.hy.syma.util;

import android.content.Context;

import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.httpModel.FlightInsertInfo;
import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.network.FlightRecordService;
import com.hy.syma.network.WebRetrofitManager;
import com.hy.syma.request.FlightInsertRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 静默上传飞行数据记录
 */
public class SilentUploadUtil {
    private static final boolean debug = false;
    private static final String TAG = "SilentUploadUtil";

    public static void silentUploadFlyRecordData(Context context) {
        FlyDBHelper flyDB = FlyDBHelper.getInstance(context);
        int appID = SettingHelper.getInstance(context).getAppID();
        // An app id of zero or less means nothing is uploaded and the database is not touched.
        if (appID <= 0) {
            return;
        }
        List<FlyRecorderInfo> flyRecorderInfoList= flyDB.queryData();
        if (flyRecorderInfoList == null) {
            return;
        }

        for (FlyRecorderInfo info : flyRecorderInfoList) {
            // A network id of 0 marks a record as not yet uploaded. Records that already have an
            // id are skipped, so calling this again does not send them twice.
            if (info.getNetworkId() == 0) {
                FlightInsertInfo insertInfo = new FlightInsertInfo(info);
                MessageInfo messageInfo = new MessageInfo("12345678");
                try {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), new FlightInsertRequest().toJson(messageInfo, insertInfo));

                    // The empty part map means no extra multipart parts are sent with the record.
                    Call<ResponseBody> call_resourceCheck = WebRetrofitManager.getInstance().getRetrofit().create(FlightRecordService.class).insert(requestBody, new HashMap<String, RequestBody>());
                    Response<ResponseBody> bodyResponse = call_resourceCheck.execute();
                    if (bodyResponse.isSuccessful()) {
                        try {
                            byte[] data = bodyResponse.body().bytes();
                            String json = new String(data);
                            JSONObject jsonObject = new JSONObject(json);
                            String code = jsonObject.getString("code");
                            // Only a code of "200" counts as stored. The integer in params becomes
                            // the record's network id. Any other code leaves the id at 0, so the
                            // record is tried again on the next call.
                            if (code.equals("200")) {
                                int resultId = jsonObject.getInt("params");
                                flyDB.updateData(info.getId(), resultId, appID);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
