package com.hy.syma.request;

import com.google.gson.Gson;
import com.hy.syma.constants.ServerConstant;
import com.hy.syma.httpModel.MessageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared request envelope of the server API. A request is {"key": ..., "params": ...}; a reply is
 * {"code": ..., "msg": ..., "params": ...}. Subclasses fill "params" in toJson and read it back
 * in parseJson.
 *
 * @param <P> what a request sends as params
 * @param <R> what parseJson returns
 */
public abstract class BaseRequest<P, R> {
    protected JSONObject jsonObject;
    protected JSONObject paramsObject;
    protected String params;
    protected Gson gson = new Gson();

    public abstract String toJson(MessageInfo messageInfo, P params) throws JSONException;

    public abstract R parseJson(String s) throws JSONException;

    /**
     * Starts a new envelope in jsonObject carrying the message key.
     */
    protected JSONObject toJsonStructure(MessageInfo messageInfo) throws JSONException {
        jsonObject = new JSONObject();
        if (messageInfo != null) {
            jsonObject.put(ServerConstant.KEY, messageInfo.getKey());
        }
        return jsonObject;
    }

    /**
     * Parses a reply into jsonObject and returns its code and msg.
     */
    protected MessageInfo parseStructure(String s) throws JSONException {
        jsonObject = new JSONObject(s);
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setCode(jsonObject.optString(ServerConstant.CODE, null));
        messageInfo.setMsg(jsonObject.optString(ServerConstant.MSG, null));
        return messageInfo;
    }
}
