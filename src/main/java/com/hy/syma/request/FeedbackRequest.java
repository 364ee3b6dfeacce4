/*
 * Sends feedback from a FeedbackInfo: app id, content, contact and time, nested under "params".
 * parseJson decodes no fields; it returns this request with the reply held in its inherited state.
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.FeedbackInfo;
import com.hy.syma.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends BaseRequest<FeedbackInfo, FeedbackRequest> {

    @Override
    public String toJson(MessageInfo messageInfo, FeedbackInfo params) throws JSONException {
        toJsonStructure(messageInfo);
        // Rebuilt on each call so keys from an earlier toJson are not reused.
        paramsObject = new org.json.JSONObject();
        paramsObject.put("appId", params.getAppId());
        paramsObject.put("content", params.getContent());
        paramsObject.put("contact", params.getContact());
        paramsObject.put("time", params.getTime());
        jsonObject.put("params", paramsObject);
        return jsonObject.toString();
    }

    @Override
    public FeedbackRequest parseJson(String s) throws JSONException {
        parseStructure(s);
        return this;
    }
}
