/*
 * Turns text received from the drone, either as bytes read from TCP or as a given string, into
 * observer notifications. Both checkTcpData overloads split text that holds several back-to-back
 * JSON objects into single objects. Each piece then goes through getJsonInfoByString: a piece that
 * parses reaches observers as JsonInfo, and any other piece sends raw bytes. When a message with
 * CMD 0 carries a firmware report in PARAM, getJsonInfoByString also writes camera, platform, card
 * and drone-model values into the shared SettingHelper, and it may switch the application model.
 */
package com.hy.syma.tcp;

import android.util.Log;

import com.hy.syma.HyApplication;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DroneCheck;
import com.hy.syma.util.StringUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TCP数据处理工具类
 */
public class TCPDataUtil {
    private static final String TAG = "TCPDataUtil";
    /**
     * Guards the verbose log calls; it starts false.
     */
    private static boolean debug;

    /**
     * 从服务器接收数据出来
     *
     * @param bytes
     * @throws UnsupportedEncodingException
     */
    public static void checkTcpData(TcpObservable tcpObservable, byte[] bytes, int len) throws UnsupportedEncodingException {
        // ISO-8859-1 maps every byte to exactly one char, so the bytes survive the round trip back
        // through getBytes("ISO-8859-1"). trim strips leading and trailing chars up to space,
        // which includes 0x00 padding.
        String strISO = new String(bytes, 0, len, "ISO-8859-1").trim();
        // 有以下情况
        // 1."{xxxxxxxxxxxxx}"
        // 2."{xxxxxxxxx}{xxxxxxxxxx}" 太长分开收
        byte[] tmpBuf = bytes;
        // Only text that starts with '{' is treated as JSON. Anything else goes to the split and
        // parse below unchanged, fails to parse and reaches observers as raw bytes.
        if (!strISO.isEmpty() && strISO.charAt(0) == '{') {
            tmpBuf = StringUtil.replaceZero(tmpBuf);// 先去掉0x0
            // Decodes the whole cleaned array, not just len bytes. The caller must therefore pass
            // an array that holds only the received data, as ReceiveThread does by copying exactly
            // readlen bytes.
            strISO = new String(tmpBuf, 0, tmpBuf.length, "ISO-8859-1").trim();
            if (debug)
                Log.i(TAG, "len:" + tmpBuf.length + " strISO1:" + strISO.toString() + " \t\t\t\t\nresult: "
                        + ConverterUtil.bytes2Hex(tmpBuf));
        } else {
            if (debug)
                Log.i(TAG, "len:" + len + " strISO:" + strISO.toString() + " \t\t\t\t\nresult: "
                        + ConverterUtil.bytes2Hex(strISO.getBytes("ISO-8859-1")));
        }
        String regex = "\\}\\{";
        // Splitting on "}{" separates objects that arrived joined in one read; it also cuts at a
        // "}{" inside a string value. Example: {"CMD":1}{"CMD":2}{"REPORT":3} becomes three
        // pieces: {"CMD":1, then "CMD":2, then "REPORT":3}. The loop below adds the missing braces
        // back to each piece.
        String[] tmpArrISO = strISO.split(regex);
        if (tmpArrISO.length > 1) {
            int i = 0;
            for (String tmpIso : tmpArrISO) {
                // Every piece after the first lost its opening '{' to the split.
                if (i > 0) {
                    tmpIso = "{" + tmpIso;
                }
                // Every piece before the last lost its closing '}'.
                if (i < tmpArrISO.length - 1) {
                    tmpIso += "}";
                }
                // This log is not behind the debug flag, so every joined piece is logged.
                Log.i(TAG, "getTcp:" + tmpIso);
                JsonInfo jsonInfo = getJsonInfoByString(tmpIso);
                if (jsonInfo != null) {
                    if (tcpObservable != null) {
                        tcpObservable.notify(jsonInfo);
                    }
                } else {
                    // When a piece fails to parse, observers get the bytes of the whole received
                    // text, not only of this piece.
                    if (tcpObservable != null) {
                        tcpObservable.notify(strISO.getBytes("ISO-8859-1"));
                    }
                }
                i++;
            }
        } else {
            // A single object, or any text without "}{", is parsed as it is. An object cut off at
            // the end of a read fails to parse and goes out as raw bytes.
            JsonInfo jsonInfo = getJsonInfoByString(strISO);
            if (jsonInfo != null) {
                if (tcpObservable != null) {
                    tcpObservable.notify(jsonInfo);
                }
            } else {
                if (tcpObservable != null) {
                    tcpObservable.notify(strISO.getBytes("ISO-8859-1"));
                }
            }
        }
    }

    /**
     * 从服务器接收数据出来,{"CMD":109,"PARAM":"","RESULT":0}
     * 
     * @param readdata
     *            TCP数据包
     */
    public static void checkTcpData(TcpObservable tcpObservable, String readdata) throws UnsupportedEncodingException {
        // Uses the same split and dispatch as the byte overload, but the text is taken as given,
        // with no trimming or zero-byte handling first.
        String strISO = readdata;
        String regex = "\\}\\{";
        String[] tmpArrISO = strISO.split(regex);
        if (tmpArrISO.length > 1) {
            int i = 0;
            for (String tmpIso : tmpArrISO) {
                if (i > 0) {
                    tmpIso = "{" + tmpIso;
                }
                if (i < tmpArrISO.length - 1) {
                    tmpIso += "}";
                }
                if (debug)
                    Log.i(TAG, "tmpIso:" + tmpIso);
                JsonInfo jsonInfo = getJsonInfoByString(tmpIso);
                if (jsonInfo != null) {
                    if (tcpObservable != null) {
                        tcpObservable.notify(jsonInfo);
                    }
                } else {
                    if (tcpObservable != null) {
                        tcpObservable.notify(strISO.getBytes("ISO-8859-1"));
                    }
                }
                i++;
            }
        } else {
            JsonInfo jsonInfo = getJsonInfoByString(strISO);
            if (jsonInfo != null) {
                if (tcpObservable != null) {
                    tcpObservable.notify(jsonInfo);
                }
            } else {
                if (tcpObservable != null) {
                    tcpObservable.notify(strISO.getBytes("ISO-8859-1"));
                }
            }
        }
    }

    /**
     * 从服务器接收数据出来
     * 
     * @param tmpIso
     */
    private static JsonInfo getJsonInfoByString(String tmpIso) {
        // Returned once the JSON parses. Any JSONException gives null, including one thrown by the
        // REPORT fallback or by parsing PARAM.
        JsonInfo jsonInfo = new JsonInfo();
        try {
            JSONObject jsonObject = new JSONObject(tmpIso);
            try {
                // A message carries either CMD or REPORT. When CMD is missing, getInt throws and
                // REPORT is read instead. If both are missing, the second exception leaves through
                // the outer catch and the result is null.
                jsonInfo.setCmd(jsonObject.getInt("CMD"));
            } catch (JSONException je) {
                jsonInfo.setReport(jsonObject.getInt("REPORT"));
            }
            // optString and optInt do not throw: a missing PARAM reads as "" and a missing RESULT
            // reads as 0.
            jsonInfo.setParam(jsonObject.optString("PARAM"));
            jsonInfo.setResult(jsonObject.optInt("RESULT"));

            // Only CMD-0 messages with a non-empty PARAM are checked for a firmware report. PARAM
            // must then be JSON object text itself, or the whole message is rejected with null.
            if (jsonInfo.getCmd() == 0 && !jsonInfo.getParam().isEmpty()) {
                JSONObject json = new JSONObject(jsonInfo.getParam());
                // "PARAM":{"FirmWare":"V-8.8.8","platform":"HS601","region":116,"cur_csi":119,"card_status":1}
                if (json.has("FirmWare")) { // 如果解析到版本号进行接收
                    // Once FirmWare is present, platform is required. A missing platform throws
                    // here before any setting is written, and the method returns null.
                    String versionStr = json.getString("FirmWare");
                    String platform = json.getString("platform");
                    int regionInt = -1;
                    int cur_csi = 0;
                    int card_status = -1;
                    // The remaining fields are optional, and an exception keeps whatever was read
                    // so far. For example, with region present but cur_csi missing, regionInt
                    // holds the region, cur_csi stays 0 and card_status stays -1.
                    try {
                        regionInt = json.getInt("region");
                        cur_csi = json.getInt("cur_csi");
                        if (json.has("card_status")) {
                            card_status = json.getInt("card_status");
                        } else {
                            card_status = -1;
                        }
                        if (json.has("video_status")) {
                            json.getInt("video_status");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Passes a null context; TcpManager.onCreate calls getInstance(this) before
                    // its connection threads start.
                    SettingHelper settingHelper = SettingHelper.getInstance(null);
                    settingHelper.setVersionStr(versionStr);
                    float versionF = StringUtil.getNumberByVersion(versionStr);
                    // versionB is true only when the parsed version number has a fractional part
                    // of exactly .5. For example, 3.5 gives true, while 3.0 and 3.25 give false.
                    settingHelper.setVersionB(versionF % 1 == 0.5);
                    // Stores the whole raw message text, not only the PARAM object.
                    settingHelper.setPlatformVersion(tmpIso);
                    CameraInfo cameraInfo = new CameraInfo(versionF, platform, regionInt, cur_csi);
                    // A W4 or 790 camera, or any connected USB accessory, means HS790. Otherwise
                    // child 118 with firmware "10.1.2", or child 120, means HS460, and everything
                    // else means HS175D. changeModel runs only when the stored model moves into or
                    // out of HS790.
                    if (DroneCheck.isSymaW4(cameraInfo) || DroneCheck.is790(cameraInfo)
                            || AccessoryUsbHelper.getInstance().isConnect()) {
                        // 如果原来不是790需要切换过来才做
                        if (!"HS790".equals(settingHelper.getDroneVersion())) {
                            settingHelper.setDroneVersion("HS790");
                            HyApplication.getInstance().changeModel();
                        }
                    } else {
                        // && binds tighter than ||, so this reads as (child 118 and version
                        // "10.1.2") or child 120. Child 120 qualifies with any version.
                        if (cameraInfo.getChild() == 118 && "10.1.2".equals(versionStr) || cameraInfo.getChild() == 120) {
                            // 如果原来是790需要切换模型
                            if ("HS790".equals(settingHelper.getDroneVersion())) {
                                settingHelper.setDroneVersion("HS460");
                                HyApplication.getInstance().changeModel();
                            } else {
                                settingHelper.setDroneVersion("HS460");
                            }
                        } else {
                            // 如果原来是790需要切换模型
                            if ("HS790".equals(settingHelper.getDroneVersion())) {
                                settingHelper.setDroneVersion("HS175D");
                                HyApplication.getInstance().changeModel();
                            } else {
                                settingHelper.setDroneVersion("HS175D");
                            }
                        }
                    }

                    settingHelper.setCameraInfo(cameraInfo);
                    settingHelper.setPlatform(cameraInfo.getPlatform());
                    // -1 means card_status was absent or could not be read, so the stored card
                    // status is left unchanged. A value of 1 stores true and any other value
                    // stores false.
                    if (card_status != -1) {
                        settingHelper.setCardStatus(card_status == 1);
                    }
                    FlyControlManager.getInstance().updateFlySendInfoLength(13, null);
                    if (debug)
                        Log.w(TAG, "getJsonInfo live555:" + settingHelper.getCameraInfo().toString());
                    settingHelper.setPlatformData(platform);
                    settingHelper.setCameraId(cur_csi);
                }
            }
            return jsonInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
