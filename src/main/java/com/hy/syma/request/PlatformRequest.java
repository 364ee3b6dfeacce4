/*
 * Sends an integer as "params" and maps the first object of the reply's "params" array into a
 * PlatformInfo. The numeric fields id, clientId, style and tag default to -1; the text fields
 * platformName, image and video default to "".
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.PlatformInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformRequest extends BaseRequest<Integer, PlatformInfo> {

    @Override
    public String toJson(MessageInfo messageInfo, Integer params) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", params);
        return jsonObject.toString();
    }

    @Override
    public PlatformInfo parseJson(String s) throws JSONException {
        parseStructure(s);
        String paramsStr = jsonObject.getString("params");
        PlatformInfo platformInfo = new PlatformInfo();
        JSONArray array = new JSONArray(paramsStr);
        // Only the first element is read, and any others are ignored; an empty array throws
        // JSONException here.
        JSONObject p = array.getJSONObject(0);
        platformInfo.setId(p.optInt("id", -1));
        platformInfo.setClientId(p.optInt("clientId", -1));
        platformInfo.setStyle(p.optInt("style", -1));
        platformInfo.setTag(p.optInt("tag", -1));
        platformInfo.setPlatformName(p.optString("platformName", ""));
        platformInfo.setImage(p.optString("image", ""));
        platformInfo.setVideo(p.optString("video", ""));
        return platformInfo;
    }
}
