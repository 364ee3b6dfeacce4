/*
 * Sends an integer as "params" and turns the first entry of the reply's "params" array into a
 * MallInfo. Keys that are missing fall back to -1 for numbers and to an empty string for text.
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.MallInfo;
import com.hy.syma.httpModel.MessageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城信息  请求
 */
public class MallInfoRequest extends BaseRequest<Integer, MallInfo> {

    @Override
    public String toJson(MessageInfo messageInfo, Integer params) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", params);
        return jsonObject.toString();
    }

    @Override
    public MallInfo parseJson(String s) throws JSONException {
        parseStructure(s);
        // Stored in the inherited params field, not in a local variable.
        params = jsonObject.getString("params");
        MallInfo mallInfo = new MallInfo();
        JSONArray array = new JSONArray(params);
        // Only element 0 is used; an empty array makes getJSONObject throw JSONException.
        JSONObject p = array.getJSONObject(0);
        mallInfo.setId(p.optInt("id", -1));
        mallInfo.setImage(p.optString("image", ""));
        mallInfo.setTitle(p.optString("title", ""));
        mallInfo.setUrl(p.optString("url", ""));
        mallInfo.setPlatformId(p.optInt("platformId", -1));
        return mallInfo;
    }
}
