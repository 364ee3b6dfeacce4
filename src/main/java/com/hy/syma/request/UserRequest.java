/*
 * Sends a login-style request with platform, name and password nested under "params". parseJson
 * returns the reply's top-level "platform" integer, and toString prints the inherited jsonObject.
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRequest extends BaseRequest<UserInfo, Integer> {

    @Override
    public String toJson(MessageInfo messageInfo, UserInfo params) throws JSONException {
        toJsonStructure(messageInfo);
        paramsObject = new org.json.JSONObject();
        paramsObject.put("platform", params.getPlatform());
        paramsObject.put("name", params.getName());
        paramsObject.put("password", params.getPassword());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public Integer parseJson(String s) throws JSONException {
        parseStructure(s);
        // Read from the top level of the reply, not from inside "params"; getInt throws
        // JSONException if the key is absent or not numeric.
        return jsonObject.getInt("platform");
    }

    @Override
    public String toString() {
        return "UserRequest{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
