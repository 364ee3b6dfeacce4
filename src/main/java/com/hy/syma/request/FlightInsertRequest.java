package com.hy.syma.request;

import com.hy.syma.httpModel.FlightInsertInfo;
import com.hy.syma.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stats of one flight (app id, flight time, maximum distance, height and speed, and
 * photo and recording counts) nested under "params". parseJson maps no fields; it returns this
 * request after parseStructure has taken in the reply.
 */
public class FlightInsertRequest extends BaseRequest<FlightInsertInfo, FlightInsertRequest> {

    @Override
    public String toJson(MessageInfo messageInfo, FlightInsertInfo params) throws JSONException {
        toJsonStructure(messageInfo);
        // A fresh object on each call, so each request carries only this FlightInsertInfo's
        // values.
        paramsObject = new org.json.JSONObject();
        paramsObject.put("appId", params.getAppId());
        paramsObject.put("flyTime", params.getFlyTime());
        paramsObject.put("maxDistance", params.getMaxDistance());
        paramsObject.put("maxHeight", params.getMaxHeight());
        paramsObject.put("maxSpeed", params.getMaxSpeed());
        paramsObject.put("photoCount", params.getPhotoCount());
        paramsObject.put("recordCount", params.getRecordCount());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public FlightInsertRequest parseJson(String s) throws JSONException {
        parseStructure(s);
        // Returning this lets callers read the parsed reply from the inherited jsonObject.
        return this;
    }
}
