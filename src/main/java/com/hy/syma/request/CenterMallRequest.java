/*
 * Sends one integer as "params". The reply's "params" text is decoded into a CenterMallInfo array
 * with the inherited Gson instance.
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.CenterMallInfo;
import com.hy.syma.httpModel.MessageInfo;

import org.json.JSONException;

public class CenterMallRequest extends BaseRequest<Integer, CenterMallInfo[]> {

    @Override
    public String toJson(MessageInfo messageInfo, Integer params) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", params);
        return jsonObject.toString();
    }

    @Override
    public CenterMallInfo[] parseJson(String s) throws JSONException {
        parseStructure(s);
        // parseStructure must run first; it fills the jsonObject this reads from.
        String params = jsonObject.getString("params");
        return gson.fromJson(params, CenterMallInfo[].class);
    }
}
