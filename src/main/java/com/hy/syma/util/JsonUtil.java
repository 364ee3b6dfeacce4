/*
 * Builds the command strings this app sends as JSON text, and reads back a few fields from
 * incoming replies and speech-recognition results. Every builder produces an object with "CMD" set
 * to an integer and "PARAM" set to a value, array or nested object. The CMD value is usually the
 * ordinal of a Config constant. Builders catch JSONException themselves and return whatever was
 * built up to that point. When the static debug flag is on, each result is logged followed
 * directly by its character count.
 */
package com.hy.syma.util;

import android.util.Log;

import com.hy.syma.constants.Config;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.JsonInfo;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {
	/**
	 * Log tag shared by every debug message in this class.
	 */
	private static final String tag = "JsonObjectIUtil";
	/**
	 * Fixed at false and never changed here, so the logging branches below are skipped unless this
	 * line is edited.
	 */
	private static boolean debug = false;

	/**
	 * 返回包括命令值和操作指令的json串
	 */
	public static String createJson(Config config, JSONObject object) {
		JSONObject paramJson = new JSONObject();
		try {
			// The command number is the enum's position in Config, so reordering or inserting
			// Config constants changes the number sent for every later constant.
			paramJson.put("CMD", config.ordinal());
			paramJson.put("PARAM", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * 只有json中包括命令值，没有具体操作指令
	 */
	public static String createJson(Config config) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("CMD", config.ordinal());
			// org.json drops a key whose value is null, so the output is just {"CMD":n} with no
			// PARAM key at all.
			paramJson.put("PARAM", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "creatJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * Only each GalleryInfo's name goes into "flist", in list order; an empty list gives
	 * "flist":[]. A null list throws NullPointerException, which the JSONException handler does
	 * not catch.
	 */
	public static String createJsonFile(Config config, int type,
			ArrayList<GalleryInfo> flist) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("CMD", config.ordinal());
			JSONArray array = new JSONArray();
			for (int i = 0; i < flist.size(); i++) {
				GalleryInfo info = flist.get(i);
				array.put(info.getName());
			}
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("flist", array);

			paramJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "creatJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * Same shape as the overload above, but PARAM carries a "dir" string instead of an integer
	 * "type".
	 */
	public static String createJsonFile(Config config, String dir,
			ArrayList<GalleryInfo> flist) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("CMD", config.ordinal());
			JSONArray array = new JSONArray();
			for (int i = 0; i < flist.size(); i++) {
				GalleryInfo info = flist.get(i);
				array.put(info.getName());
			}
			JSONObject json = new JSONObject();
			json.put("dir", dir);
			json.put("flist", array);

			paramJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "creatJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	public static String createParamJson(Config config, String key, int value) {
		JSONObject paramJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			// The caller's key is added before CMD. If the key is null, JSONException is thrown
			// here, and the method returns "{}" with no CMD.
			json.put(key, value);
			paramJson.put("CMD", config.ordinal());
			paramJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * The date fields are copied as given, with no range checks. Compare createTimeJson, which
	 * reads the current time and shifts the month itself.
	 */
	public static String createDateJson(Config config, int YEAR, int MONTH,
			int DAY, int HOUR, int MINUTE, int SECOND) {
		JSONObject dateJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("YEAR", YEAR);
			json.put("MONTH", MONTH);
			json.put("DAY", DAY);
			json.put("HOUR", HOUR);
			json.put("MINUTE", MINUTE);
			json.put("SECOND", SECOND);
			dateJson.put("CMD", config.ordinal());
			dateJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + dateJson.toString()
					+ dateJson.toString().length());
		}
		return dateJson.toString();
	}

	public static String createPALMJson(Config config, int PALM_X, int PALM_Y) {
		JSONObject dateJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("PALM_X", PALM_X);
			json.put("PALM_Y", PALM_Y);
			dateJson.put("CMD", config.ordinal());
			dateJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + dateJson.toString()
					+ dateJson.toString().length());
		}
		return dateJson.toString();
	}

	/**
	 * Puts "region" and "channel" under PARAM, with no range checks on either value.
	 */
	public static String create5GJson(Config config, int region, int channel) {
		JSONObject dateJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("region", region);
			json.put("channel", channel);
			dateJson.put("CMD", config.ordinal());
			dateJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + dateJson.toString()
					+ dateJson.toString().length());
		}
		return dateJson.toString();
	}

	/**
	 * The array becomes the PARAM value itself rather than being wrapped in an object.
	 */
	public static String createJson(Config config, JSONArray array) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("CMD", config.ordinal());
			paramJson.put("PARAM", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * Unlike the other builders, the command number is passed in directly instead of coming from a
	 * Config ordinal.
	 */
	public static String createJson(int CMD, String RESULT) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("CMD", CMD);
			// A string is stored as a JSON string. If it already holds JSON text, that text comes
			// out quoted and escaped rather than as a nested object.
			paramJson.put("PARAM", RESULT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	public static String createJson(Config config, String RESULT) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("CMD", config.ordinal());
			paramJson.put("PARAM", RESULT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * 返回包括命令值和当前时间的json串
	 */
	public static String createTimeJson(Config config) {
		JSONObject timeJson = new JSONObject();
		JSONObject json = new JSONObject();
		// Calendar.getInstance uses the device's default time zone, so the fields are local time.
		Calendar calendar = Calendar.getInstance();
		try {
			json.put("YEAR", calendar.get(Calendar.YEAR));
			// Calendar months start at zero, so one is added: in March Calendar.MONTH gives 2 and
			// 3 is sent.
			json.put("MONTH", calendar.get(Calendar.MONTH) + 1);
			json.put("DAY", calendar.get(Calendar.DAY_OF_MONTH));
			// HOUR_OF_DAY is the 24-hour clock, so 3 pm is sent as 15.
			json.put("HOUR", calendar.get(Calendar.HOUR_OF_DAY));
			json.put("MTNUTE", calendar.get(Calendar.MINUTE));
			json.put("SECOND", calendar.get(Calendar.SECOND));
			json.put("MILLISECOND", calendar.get(Calendar.MILLISECOND));
			timeJson.put("CMD", config.ordinal());
			timeJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createJson :" + timeJson.toString()
					+ timeJson.toString().length());
		}
		return timeJson.toString();
	}

	public static String createJson(Config config, int value) {
		JSONObject paramJson = new JSONObject();
		try {
			paramJson.put("CMD", config.ordinal());
			// The integer itself is PARAM, with no wrapping object or key.
			paramJson.put("PARAM", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "creatJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * PARAM is an object holding "width", "height" and "fps", built after CMD is already set.
	 */
	public static String createSetSteamJson(Config config, int width,
			int height, int fps) {
		JSONObject json = new JSONObject();
		try {
			json.put("CMD", config.ordinal());
			JSONObject object = new JSONObject();
			object.put("width", width);
			object.put("height", height);
			object.put("fps", fps);
			json.put("PARAM", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createJson :" + json.toString() + json.toString().length());
		}
		return json.toString();
	}

	/**
	 * The command is always CMD_STREAM_FORMAT, whatever the caller's intent. Only the operation
	 * code and the format string vary.
	 */
	public static String createLiveFormat(int operation, String format) {
		JSONObject liveJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("operation", operation);
			json.put("format", format);
			liveJson.put("CMD", Config.CMD_STREAM_FORMAT.ordinal());
			liveJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + liveJson.toString()
					+ liveJson.toString().length());
		}
		return liveJson.toString();
	}

	/**
	 * Wraps a single integer under "control" in the PARAM object.
	 */
	public static String createCPUJson(Config config, int control) {
		JSONObject json = new JSONObject();
		try {
			json.put("CMD", config.ordinal());
			JSONObject object = new JSONObject();
			object.put("control", control);
			json.put("PARAM", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "creatJson :" + json.toString() + json.toString().length());
		}
		return json.toString();
	}

	/**
	 * Returns true only when the reply parses and its "CMD" value is the number 0. A missing CMD
	 * key or unparsable text is caught and gives false, and a string "0" does not equal the
	 * Integer 0.
	 */
	public static boolean getJson(String msg) {

		if (msg == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(msg);
			return json.get("CMD").equals(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static JsonInfo getArrayJson(String msg) {
		if (msg == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(msg);
			json.get("RESULT").equals(-1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JsonInfo getResultJson(String msg) {
		if (msg == null) {
			return null;
		}
		try {
			new JSONObject(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Undoes string-embedded JSON before parsing. For example {"PARAM":"{\"b\":1}"} becomes
	 * {"PARAM":{"b":1}}. The replacements run in order: all backslashes go first, then a quote
	 * before "{" and a quote after "}" are dropped.
	 */
	public static String filtToSprit(String msg) {
		if (debug)
			Log.d(tag, "replace before: " + msg);
		// Every space is removed, including spaces inside string values. A null msg throws
		// NullPointerException here.
		String newStr = msg.replace("\\", "").replace(" ", "")
				.replace("\"{", "{").replace("}\"", "}");
		if (debug)
			Log.d(tag, "replace after1: " + newStr);
		return newStr;
	}

	/**
	 * 返回包括命令值和操作指令的json串
	 */
	public static String createSetCameraParamJson(Config config, int camera,
			String reso, int fps) {
		JSONObject paramJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("camera", camera);
			json.put("reso", reso);
			json.put("fps", fps);
			paramJson.put("CMD", config.ordinal());
			paramJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * 返回包括命令值和操作指令的json串
	 */
	public static String createGetCameraParamJson(Config config, int camera) {
		JSONObject paramJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("camera", camera);
			paramJson.put("CMD", config.ordinal());
			paramJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * 返回包括命令值和操作指令的json串
	 */
	public static String createSetRatioJson(int type, int width, int height) {
		JSONObject json = new JSONObject();
		try {
			json.put("CMD", Config.FOLLOW_MODEL.ordinal());
			JSONObject jsonLock = new JSONObject();
			jsonLock.put("W", width);
			jsonLock.put("H", height);
			jsonLock.put("Type", type);
			json.put("PARAM", jsonLock);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createJson :" + json.toString() + json.toString().length());
		}
		return json.toString();
	}

	/**
	 * The colour components and the breathlight value are passed through unchecked.
	 */
	public static String createLightJson(Config config, int R, int G, int B,
			int breathlight) {
		JSONObject paramJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("R", R);
			json.put("G", G);
			json.put("B", B);
			json.put("breathlight", breathlight);
			paramJson.put("CMD", config.ordinal());
			paramJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * Uses the same "Type", "W" and "H" key names as createSetRatioJson, but under a caller-chosen
	 * command.
	 */
	public static String createVideoJson(Config config, int Type, int W, int H) {
		JSONObject paramJson = new JSONObject();
		JSONObject json = new JSONObject();
		try {
			json.put("Type", Type);
			json.put("W", W);
			json.put("H", H);
			paramJson.put("CMD", config.ordinal());
			paramJson.put("PARAM", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (debug) {
			Log.d(tag, "createParamJson :" + paramJson.toString()
					+ paramJson.toString().length());
		}
		return paramJson.toString();
	}

	/**
	 * Converts a recognizer result, whose "ws" array holds entries with a "cw" array of candidate
	 * words "w", into display text. A type other than "cloud" or "local" returns an empty string.
	 */
	public static String parseGrammarResult(String json, String type) {
		StringBuffer ret = new StringBuffer();
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);

			JSONArray words = joResult.getJSONArray("ws");
			if ("cloud".equals(type)) { // 解析从云端返回的结果(JSON)
				// In cloud mode every candidate of every entry is appended in order. For example
				// ws=[{cw:[{w:"a"}]},{cw:[{w:"b"}]}] yields "ab".
				for (int i = 0; i < words.length(); i++) {
					// 循环遍历json数组
					JSONArray items = words.getJSONObject(i).getJSONArray("cw");
					for (int j = 0; j < items.length(); j++) {
						JSONObject obj = items.getJSONObject(j);
						// 匹配失败
						if (obj.getString("w").contains("nomatch")) {
							ret.append("没有匹配结果.");
							return ret.toString();
						}
						ret.append(obj.getString("w"));
					}
				}
			} else if ("local".equals(type)) { // 解析从本地返回的结果
				for (int i = 0; i < words.length(); i++) {
					JSONObject wsItem = words.getJSONObject(i);
					JSONArray items = wsItem.getJSONArray("cw");
					// In local mode, a "<contact>" slot lists all its candidates as alternatives.
					// Any other slot uses only its first candidate.
					if ("<contact>".equals(wsItem.getString("slot"))) {
						ret.append("【");// 【
						for (int j = 0; j < items.length(); j++) {
							JSONObject obj = items.getJSONObject(j);
							// 匹配失败
							if (obj.getString("w").contains("nomatch")) {
								ret.append("没有匹配结果.");
								return ret.toString();
							}

							ret.append(obj.getString("w")).append("|");
						}
						// Overwrites the trailing "|" with the closing bracket, so candidates x
						// and y become 【x|y】.
						ret.setCharAt(ret.length() - 1, '】'); // 】
					} else {
						// Takes element 0 without checking; an empty "cw" array throws and is
						// handled by the catch below.
						JSONObject obj = items.getJSONObject(0);
						// 匹配失败
						if (obj.getString("w").contains("nomatch")) {
							ret.append("没有匹配结果.");
							return ret.toString();
						}
						ret.append(obj.getString("w"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret.append("没有匹配结果.");
		}
		return ret.toString();
	}

	/**
	 * Reads the integer "sc" field, but only for local results. Cloud or other types, and any
	 * parse failure or missing key, return 0.
	 */
	public static int getResultSc(String json, String type) {

		int result = 0;
		try {
			JSONTokener tokener = new JSONTokener(json);
			JSONObject joResult = new JSONObject(tokener);
			if ("local".equals(type)) { // 解析从本地返回的结果
				result = joResult.getInt("sc");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
