/*
 * Sends a single string as "params". parseJson only runs parseStructure and returns this request,
 * so callers read the reply through the inherited jsonObject, which toString prints.
 */
package com.hy.syma.request;

import com.hy.syma.httpModel.MessageInfo;

import org.json.JSONException;

public class EmailRequest extends BaseRequest<String, EmailRequest> {

    @Override
    public String toJson(MessageInfo messageInfo, String params) throws JSONException {
        toJsonStructure(messageInfo);
        jsonObject.put("params", params);
        return jsonObject.toString();
    }

    @Override
    public EmailRequest parseJson(String s) throws JSONException {
        parseStructure(s);
        return this ;
    }

    @Override
    public String toString() {
        return "EmailRequest{" +
                "jsonObject=" + jsonObject +
                '}';
    }
}
