/*
 * Builds an app-registration request and reads its reply. toJson copies the fields of an AppInfo
 * into a fresh params object inside the inherited jsonObject. parseJson reads the reply's "params"
 * value back as an integer.
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.AppInfo;
import com.hy.syma.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRequest extends BaseRequest<AppInfo, Integer> {

    @Override
    public String toJson(MessageInfo messageInfo, AppInfo params) throws JSONException {
        // Runs before any put so the inherited jsonObject is prepared from messageInfo before the
        // params entry is added.
        toJsonStructure(messageInfo);
        // A new params object on each call keeps values from an earlier call from carrying over.
        paramsObject = new org.json.JSONObject();
        paramsObject.put("appSystem", params.getAppSystem());
        paramsObject.put("uuid", params.getUuid());
        paramsObject.put("userId", params.getUserId());
        paramsObject.put("version", params.getVersion());
        paramsObject.put("position", params.getPosition());
        paramsObject.put("platformFactoryId", params.getPlatformFactoryId());
        paramsObject.put("name", params.getName());
        paramsObject.put("model", params.getModel());
        // The model's id is sent under the key appId.
        paramsObject.put("appId", params.getId());
        paramsObject.put("lat", params.getLat());
        paramsObject.put("lon", params.getLon());
        paramsObject.put("city", params.getCity());
        paramsObject.put("province", params.getProvince());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public Integer parseJson(String s) throws JSONException {
        parseStructure(s);
        // The int comes from the jsonObject that parseStructure just filled; getInt throws
        // JSONException if "params" is missing or cannot be read as an int.
        return jsonObject.getInt("params");
    }
}
