/*
 * Retrofit callback that turns a ResponseBody reply into Handler messages, using the two message
 * codes the caller supplies. A successful HTTP reply whose JSON "code" field is "200" posts the
 * raw body as the success message. Any other code posts the JSON "msg" text, and HTTP or transport
 * failures post a description of the failure as the error message.
 */
package com.hy.syma.network;

import android.os.Handler;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HKYCallback implements Callback<ResponseBody> {
	private Handler handler;
	private int MSG_SUCCESS;
	private int MSG_ERROR;

	public HKYCallback(Handler handler, int msg_success, int msg_error) {
		this.handler = handler;
		MSG_SUCCESS = msg_success;
		MSG_ERROR = msg_error;
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		// 服务器返回消息
		if (response.isSuccessful()) {
			try {
				// The body is read fully into memory because the same string is both parsed here
				// and passed on to the handler.
				String responseBody = new String(response.body().bytes());
				JSONObject jsonObject = new JSONObject(responseBody);

				if ("200".equals(jsonObject.getString("code"))){
					handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, responseBody));
				} else {
					handler.sendMessage(handler.obtainMessage(MSG_ERROR, jsonObject.getString("msg")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
		}
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		// The failure text is prefixed with "register:" and appends the call description after a
		// newline.
		handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));
	}
}
