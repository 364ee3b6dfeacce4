/*
 * Sends a string as "params" and reads the reply's "params" text as a single JSON object holding
 * platformFactoryId and platformId, each defaulting to -1 when absent.
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.PlatformFactoryInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformFactoryRequest extends BaseRequest<String, PlatformFactoryInfo> {

    @Override
    public String toJson(MessageInfo messageInfo, String params) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", params);
        return jsonObject.toString();
    }

    @Override
    public PlatformFactoryInfo parseJson(String s) throws JSONException {
        parseStructure(s);
        String params = jsonObject.getString("params");
        PlatformFactoryInfo platformFactoryInfo = new PlatformFactoryInfo();
        // Here the text must be an object, not an array; otherwise the JSONObject constructor
        // throws JSONException.
        JSONObject obj = new JSONObject(params);
        platformFactoryInfo.setPlatformFactoryId(obj.optInt("platformFactoryId", -1));
        platformFactoryInfo.setPlatformId(obj.optInt("platformId", -1));
        return platformFactoryInfo;
    }
}
