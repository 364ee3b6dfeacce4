/*
 * Queries stored flights for an app by page. toJson sends appId, size and start nested under
 * "params". parseJson decodes the reply's "params" text into a FlightInsertInfo array with Gson,
 * reusing the model that FlightInsertRequest sends.
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.FlightInsertInfo;
import com.hy.syma.httpModel.FlightSearchInfo;
import com.hy.syma.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightSearchRequest extends BaseRequest<FlightSearchInfo, FlightInsertInfo[]> {

    @Override
    public String toJson(MessageInfo messageInfo, FlightSearchInfo params) throws JSONException {
        toJsonStructure(messageInfo);
        paramsObject = new org.json.JSONObject();
        paramsObject.put("appId", params.getAppId());
        // size and start are passed through unchanged; no range check is made here.
        paramsObject.put("size", params.getSize());
        paramsObject.put("start", params.getStart());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public FlightInsertInfo[] parseJson(String s) throws JSONException {
        parseStructure(s);
        String params = jsonObject.getString("params");
        return gson.fromJson(params, FlightInsertInfo[].class);
    }
}
