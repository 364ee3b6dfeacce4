package com.hy.syma.activity;
import android.os.Handler;
import android.util.Log;
import com.hy.syma.constants.Config;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.util.DroneCheck;
import com.hy.syma.view.ImageLinearLayout;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;

/**
 * Map screen that turns camera replies and flight telemetry into handler messages; state shared
 * with the UI changes only through those messages or posted runnables.
 */
public class TMPActivity extends MapActivity {

    private static boolean debug = true;

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    private static long mCount;

    private Handler handler;

    private CameraInfo cameraInfo;

    private int imageSteamConfigIndex;//0~3,  25fps, 30fps, 40fps, HD

    private int imageRatioConfigIndex;

    private ImageLinearLayout portLayout;//竖屏按钮

    private ImageLinearLayout nightModelImg;//夜景按钮

    String nightCameraStr;

    String portCameraStr;

    String lastCameraStr;

    private boolean isH265;

    private int recordFps;

    private boolean isRecording;

    private boolean initCameraParam;

    private SettingHelper settingHelper;

    /**
     * Report 0 carries card space and is handled before the command lookup; any other report or
     * command picks a Config constant by ordinal.
     */
    public void updateJsonInfo(JsonInfo info) {
        int[] spaceInfo;
        // Same card-space handling as CARD_INFO_GET, so a change to one branch must be copied to
        // the other.
        if (info.getReport() == 0) {
            try {
                JSONObject param = new JSONObject(info.getParam());
                int free = 0;
                int total = 0;
                int cardonline = param.optInt("online", 0);
                settingHelper.setCardStatus(cardonline == 1);
                if (cardonline == 1) {
                    total = param.getInt("totalSpace");
                    free = param.getInt("freeSpace");
                    param.getInt("usedSpace");
                    // Float division never throws: total 0 gives NaN or Infinity, neither below
                    // 0.1, so no warning is sent. Example: free 500, total 8000 gives 0.0625,
                    // which sends 39 and 279.
                    float rate = free * 1.0f / total;
                    if (rate < 0.1) {
                        handler.sendEmptyMessage(39);
                        handler.sendEmptyMessage(279);
                    }
                    if (debug) {
                        Log.i("Main70Activity", "updateJsonInfo totalSpace:" + total + "; freeSpace:" + free + "; freeSpace*1f/totalSpace:" + rate);
                    }
                }
                // Message 120 carries [free, total, format]; with no card online free and total
                // stay 0.
                spaceInfo = new int[]{free, total, param.optInt("format", 0)};
                handler.sendMessage(handler.obtainMessage(120, spaceInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // A cmd of -1 means the report number names the event. Either number must be a valid
        // Config ordinal, or values() throws ArrayIndexOutOfBoundsException.
        Config cmd = info.getCmd() == -1 ? Config.values()[info.getReport()] : Config.values()[info.getCmd()];
        switch (cmd) {
            case MAX:
                handler.sendEmptyMessage(38);
                break;
            case SYS_PARAM_GET:
                initSwitchCameraView();
                cameraInfo = settingHelper.getCameraInfo();
                if (!isPreviewing())
                    handler.sendEmptyMessage(33);
                break;
            case VID_ENC_CAPTURE:
                // Platforms 6 and 2 need firmware above their own thresholds; 7 and 9 qualify at
                // any version. Assumes cameraInfo is already set by SYS_PARAM_GET.
                if ((cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08)
                        || (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() > 10206.0f)
                        || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform() == 9) {
                    // Dropping the pending 130 first means a burst of captures yields one 130, 1.5
                    // s after the last one.
                    if (handler.hasMessages(130)) {
                        handler.removeMessages(130);
                    }
                    handler.sendEmptyMessageDelayed(130, 1500);
                }
                break;
            case CARD_INFO_GET:
                try {
                    JSONObject param = new JSONObject(info.getParam());
                    int free = 0;
                    int total = 0;
                    int cardonline = param.optInt("online", 0);
                    settingHelper.setCardStatus(cardonline == 1);
                    if (cardonline == 1) {
                        total = param.getInt("totalSpace");
                        free = param.getInt("freeSpace");
                        param.getInt("usedSpace");
                        float rate = free * 1.0f / total;
                        if (rate < 0.1) {
                            handler.sendEmptyMessage(39);
                            handler.sendEmptyMessage(279);
                        }
                        if (debug) {
                            Log.i("Main70Activity", "updateJsonInfo totalSpace:" + total + "; freeSpace:" + free + "; freeSpace*1f/totalSpace:" + rate);
                        }
                    }
                    int[] spaceInfo2 = new int[]{free, total, param.optInt("format", 0)};
                    handler.sendMessage(handler.obtainMessage(120, spaceInfo2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case PERSPECTIVE:
                //切换摄像头完成
                if (debug) {
                    Log.d("Main70Activity", "updateJsonInfo PERSPECTIVE");
                }

                // cameraInfo stays null until SYS_PARAM_GET has been handled, so an earlier
                // PERSPECTIVE reply is ignored.
                if (cameraInfo != null) {
                    try {
                        JSONObject js = new JSONObject(info.getParam());
                        cameraInfo.setCur_csi(js.getInt("cur_csi"));
                        settingHelper.setCameraInfo(cameraInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    settingHelper.setCameraInfo(cameraInfo);//更新setting中的当前摄像头数据
                    // Firmware below 10007 resets the shared counter to -1.
                    if (cameraInfo.getFirmwareVersion() < 10007) {
                        mCount = -1;
                    }
                }
                break;
            case DATE_TIME_SET:
                //芯片时间设置完毕
                startTcpThread(Config.CARD_INFO_GET, -1);
                break;

            case CMD_GET_VIDEO_STATUS:
                try {
                    JSONObject json = new JSONObject(info.getParam());
                    if (json.optInt("recording") == 1) {
                        handler.sendEmptyMessage(146);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_MAINCAMERA_PIXEL_FPS_GET:
                if (debug) {
                    Log.i("Main70Activity", "CMD_MAINCAMERA_PIXEL_FPS_GET:" + info.toString());
                }
                try {
                    JSONObject json = new JSONObject(info.getParam());
                    json.optInt("width");
                    int h = json.optInt("height");
                    int fps = json.optInt("fps");
                    // A missing or zero fps keeps the previous recordFps, so the GL thread is not
                    // given 0.
                    if (fps > 0) {
                        recordFps = fps;
                    }
                    // Index stays 0 (25fps) for 720 with any fps other than 25/30/40 and for any
                    // height other than 720 or at least 1080. Example: height 1080 at any fps
                    // gives 3.
                    imageSteamConfigIndex = 0; //25fps
                    if (h == 720) {
                        if (fps == 25) {
                            imageSteamConfigIndex = 0;
                        } else if (fps == 30) {
                            imageSteamConfigIndex = 1;
                        } else if (fps == 40) {
                            imageSteamConfigIndex = 2;
                        }
                    } else if (h >= 1080) {
                        imageSteamConfigIndex = 3;
                    }
                    // updateOSD runs on the handler's thread, not on the thread that delivered
                    // this reply.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateOSD();
                        }
                    });

                    if (getGLARThread() != null) {
                        getGLARThread().setFps(recordFps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CHANNEL_SET:
                handler.sendEmptyMessage(308);
                getWIFIChannelInfo();
                break;
            case CMD_GET_WIFI_SIGNAL_CONF:
                try {
                    JSONObject json = new JSONObject(info.getParam());

                    analyzeWIFIChannel(json.getString("wifi_signal_config"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case FORMAT:
                handler.sendMessage(handler.obtainMessage(121, info.getResult()));
                break;
            case CMD_STREAM_FORMAT:
                if (debug) {
                    Log.i("Main70Activity", "CMD_STREAM_FORMAT:" + info.toString());
                }
                try {
                    // An empty param leaves isH265 and the saved format unchanged and does not
                    // call startControl.
                    if (!info.getParam().isEmpty()) {
                        JSONObject obj = new JSONObject(info.getParam());
                        String streamF = obj.getString("format");
                        // Only the exact string "H265" selects H.265; any other value, including
                        // lower case, clears the flag.
                        if ("H265".equals(streamF)) {
                            isH265 = true;
                        } else {
                            isH265 = false;
                        }
                        settingHelper.setStreamFormatH265(isH265);
                        startControl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PALM:
                handler.sendMessage(handler.obtainMessage(50, info.getResult()));
                break;

            case CMD_CAMERA_RESO_FPS_GET:
                initCameraParam = true;
                Log.i("Main70Activity", "CMD_CAMERA_RESO_FPS_GET:" + info.toString());
                try {
                    JSONObject json = new JSONObject(info.getParam());
                    // Each entry of "reso" names a key whose array lists its fps values.
                    JSONArray arr = json.getJSONArray("reso");
                    if (arr.length() > 0) {
                        String curReso = json.optString("cur_reso");
                        int curFps = json.optInt("cur_fps");
                        List<String> data = new ArrayList<>();
                        int current = 0;
                        final String curData = curReso + "," + curFps + "fps";
                        for (int i = 0; i < arr.length(); i++) {
                            String key = arr.getString(i);
                            JSONArray fpsArray = json.getJSONArray(key);
                            for (int j = 0; j < fpsArray.length(); j++) {
                                int fps = fpsArray.getInt(j);
                                // Portrait ("2K_V" anywhere in the key) and night (key exactly
                                // "2K") modes take only their first fps and are left out of the
                                // list. The portrait test must stay first, because it is the
                                // broader match.
                                if (key.contains("2K_V")) {
                                    portCameraStr = key + "," + fps + "fps";
                                    break;
                                } else if (key.equals("2K")) {
                                    nightCameraStr = key + "," + fps + "fps";
                                    break;
                                }
                                // Match uses contains, so curReso may be a substring of the key;
                                // the last match wins, and with none the selection stays 0.
                                // Example: keys 1080P:[25,30], current 1080P at 30 gives
                                // ["1080P,25fps","1080P,30fps"] with index 1.
                                if (curFps == fps && key.contains(curReso)) {
                                    current = data.size();
                                }

                                String d = key + "," + fps + "fps";
                                data.add(d);
                            }
                        }
                        // lastCameraStr keeps only a setting that is neither night nor portrait;
                        // the posted runnable checks again on the handler thread.
                        if (!(curData.equals(nightCameraStr)) && !(curData.equals(portCameraStr))) {
                            lastCameraStr = curData;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (curData.equals(nightCameraStr)) {
                                    nightModelImg.setSelected(true);
                                    portLayout.setSelected(false);
                                } else {
                                    if (!curData.equals(portCameraStr)) {
                                        lastCameraStr = curData;
                                    }
                                    nightModelImg.setSelected(false);
                                }
                            }
                        });
                        // arg1 is the selected index into the list carried in obj.
                        handler.sendMessage(handler.obtainMessage(129, current, 0, data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case CMD_CAMERA_RESO_FPS_SET:
                getCameraParam(0, 0);
                break;
            case CMD_RK_CPU_TEMP_REPORT:
                try {
                    JSONObject json = new JSONObject(info.getParam());
                    String temp = json.optString("data");
                    // "data" must be a numeric string; Float.valueOf rejects anything else with
                    // NumberFormatException, which this catch does not handle.
                    float currentTemp = Float.valueOf(temp);
                    // Recording is stopped only above 108.0 while recording with a card present;
                    // the temperature is reported in every case.
                    if (currentTemp > 108.0f && isRecording && settingHelper.getCardStatus()) {
                        handler.obtainMessage(4357, com.hy.syma.R.string.temp_height_stop_record).sendToTarget();
                        recordStop(false, true, false, false);
                    }
                    handler.sendMessage(handler.obtainMessage(48, temp));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case FOLLOW_MODEL:
                try {
                    if (!info.getParam().isEmpty()) {
                        JSONObject jsonObject = new JSONObject(info.getParam());
                        int type = jsonObject.getInt("Type");
                        // Only type 0x12 updates the ratio: width 5700 gives 2, 4096 gives 1, any
                        // other width gives 0. Other types keep the previous index.
                        if (type == 0x12) {
                            int w = jsonObject.getInt("W");
                            if (w == 5700) {
                                imageRatioConfigIndex = 2;
                            } else if (w == 4096) {
                                imageRatioConfigIndex = 1;
                            } else {
                                imageRatioConfigIndex = 0;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Message 0 is how the native side wakes the handler.
     */
    public void sdlNotify() {
        handler.sendEmptyMessage(0);
    }

    public FlySendInfo getFlySendInfo() {
        return flySendInfo;
    }

    private FlyReceiveBaseInfo flyReceiveBaseInfo;

    private FlySendInfo flySendInfo;

    private FlyReceiveInfo flyReceiveInfo;

    /*
       回传状态处理反馈，接收并和上次状态比较，有不同就重新置对应状态同时发送对应的msg更新UI
     */
    public void onFlyReceiveProcess(FlyReceiveInfo info) {
        // Compares the whole snapshot; flyReceiveInfo must be non-null before the first frame.
        // Each field is stored before its message is sent, so handlers read the new value.
        if (!flyReceiveInfo.equals(info)) {
            flyReceiveInfo.setHexString(info.getHexString());
            if (flyReceiveInfo.getRoll() != info.getRoll()) {
                flyReceiveInfo.setRoll(info.getRoll());
            }
            if (flyReceiveInfo.getPitch() != info.getPitch()) {
                flyReceiveInfo.setPitch(info.getPitch());
            }
            if (flyReceiveInfo.getInsCalib() != info.getInsCalib()) {
                // Only the values 1 and 0 send a message; any other value is stored silently.
                if (info.getInsCalib() == 1) {
                    handler.sendEmptyMessage(149);
                } else if (info.getInsCalib() == 0) {
                    handler.sendEmptyMessage(295);
                }
                flyReceiveInfo.setInsCalib(info.getInsCalib());
            }

            // Roll and pitch attitude are stored together and send no message.
            if (flyReceiveInfo.getAttitudeRoll() != info.getAttitudeRoll() ||
                    flyReceiveInfo.getAttitudePitch() != info.getAttitudePitch()) {
                flyReceiveInfo.setAttitudeRoll(info.getAttitudeRoll());
                flyReceiveInfo.setAttitudePitch(info.getAttitudePitch());
            }
            if (flyReceiveInfo.getAttitudeYaw() != info.getAttitudeYaw()) {
                flyReceiveInfo.setAttitudeYaw(info.getAttitudeYaw());
                handler.sendEmptyMessage(118);
            }
            // Sent for every frame that differs in any field, not only when attitude changes.
            handler.sendEmptyMessage(263);
            if (flyReceiveInfo.getCurrOver() != info.getCurrOver()) {
                flyReceiveInfo.setCurrOver(info.getCurrOver());
                handler.sendEmptyMessage(20);
            }
            if (flyReceiveInfo.getFlowInitOk() != info.getFlowInitOk()) {
                flyReceiveInfo.setFlowInitOk(info.getFlowInitOk());
            }

            if (flyReceiveInfo.getPhoto() != info.getPhoto()) {
                // Only a change to 1 sends 53; a change back to 0 is stored silently.
                if (info.getPhoto() == 1) {
                    handler.sendEmptyMessage(53);
                }
                flyReceiveInfo.setPhoto(info.getPhoto());
                if (debug) {
                    Log.d("Main70Activity", "flyReceiveInfo.getPhoto():" + flyReceiveInfo.getPhoto());
                }
            }

            if ((flyReceiveInfo.getCamera()) != info.getCamera()) {

                if (info.getCamera() == 1) {
                    handler.sendEmptyMessage(54);
                }
                // Logs the previous value, because the store comes after.
                if (debug) {
                    Log.i("Main70Activity", "flyReceiveInfo.getCamera():" + flyReceiveInfo.getCamera());
                }
                flyReceiveInfo.setCamera(info.getCamera());
            }

            if ((flyReceiveInfo.getVideoOn()) != info.getVideoOn()) {
                if (debug) {
                    // Logs the previous value, because the store comes after.
                    Log.i("Main70Activity", "flyReceiveInfo.getVideoOn():" + flyReceiveInfo.getVideoOn());
                }
                flyReceiveInfo.setVideoOn(info.getVideoOn());

            }

            if (flyReceiveInfo.getArmed() != info.getArmed()) {
                flyReceiveInfo.setArmed(info.getArmed());
                handler.sendEmptyMessage(26);
            }

            if (flyReceiveInfo.getLowBat() != info.getLowBat()) {
                flyReceiveInfo.setLowBat(info.getLowBat());
                handler.sendEmptyMessage(12);
            }

            if (flyReceiveInfo.getHome_reset() != info.getHome_reset()) {
                flyReceiveInfo.setHome_reset(info.getHome_reset());
                handler.sendEmptyMessage(306);
            }

            if (flyReceiveInfo.getBatVal() != info.getBatVal()) {
                flyReceiveInfo.setBatVal(info.getBatVal());
                handler.sendEmptyMessage(18);
            }

            if (flyReceiveInfo.getIndoorMode() != info.getIndoorMode()) {
                flyReceiveInfo.setIndoorMode(info.getIndoorMode());
                handler.sendEmptyMessage(89);
            }

            // Indoor mode and GPS mode share message 89, so a handler cannot tell which one
            // changed.
            if (flyReceiveInfo.getMode_gps() != info.getMode_gps()) {
                flyReceiveInfo.setMode_gps(info.getMode_gps());
                handler.sendEmptyMessage(89);
            }

            if (flyReceiveInfo.getGpsFine() != info.getGpsFine()) {
                flyReceiveInfo.setGpsFine(info.getGpsFine());
                handler.sendEmptyMessage(29);
            }

            if (flyReceiveInfo.getFlyMode() != info.getFlyMode()) {
                flyReceiveInfo.setFlyMode(info.getFlyMode());
                handler.sendEmptyMessage(13);
            }

            if (flyReceiveInfo.getGpsQuality() != info.getGpsQuality()) {
                flyReceiveInfo.setGpsQuality(info.getGpsQuality());
                handler.sendEmptyMessage(30);
            }

            if (flyReceiveInfo.getGpsNum() != info.getGpsNum()) {
                flyReceiveInfo.setGpsNum(info.getGpsNum());
                handler.sendEmptyMessage(28);
            }

            if (flyReceiveInfo.getRcFastMode() != info.getRcFastMode()) {
                flyReceiveInfo.setRcFastMode(info.getRcFastMode());
                handler.sendEmptyMessage(31);
            }

            if (flyReceiveInfo.getPTZadj() != info.getPTZadj()) {
                flyReceiveInfo.setPTZadj(info.getPTZadj());
                // The new value is always stored; message 87 is sent only for the W1 model.
                if (DroneCheck.isSymaW1(cameraInfo)) {
                    handler.sendEmptyMessage(87);
                }
            }

            if (flyReceiveInfo.getMagError() != info.getMagError()) {
                flyReceiveInfo.setMagError(info.getMagError());
                handler.sendEmptyMessage(148);
            }

            if (flyReceiveInfo.getMagstatus() != info.getMagstatus()) {
                flyReceiveInfo.setMagstatus(info.getMagstatus());
                // The new value travels in the message object, so the handler need not read the
                // snapshot.
                handler.sendMessage(handler.obtainMessage(147, flyReceiveInfo.getMagstatus()));
            }

            if (flyReceiveInfo.getRFval() != info.getRFval()) {
                flyReceiveInfo.setRFval(info.getRFval());
                handler.sendMessage(handler.obtainMessage(150, flyReceiveInfo.getRFval()));
            }

            if (flyReceiveInfo.getAutoLand() != info.getAutoLand()) {
                flyReceiveInfo.setAutoLand(info.getAutoLand());
                handler.sendEmptyMessage(23);
            }

            if (flyReceiveInfo.getSpecialfly() != info.getSpecialfly()) {
                flyReceiveInfo.setSpecialfly(info.getSpecialfly());
                handler.sendEmptyMessage(153);
            }

            if (flyReceiveInfo.getTakeoff() != info.getTakeoff()) {
                flyReceiveInfo.setTakeoff(info.getTakeoff());

                // Only a change to 1 sends 32.
                if (flyReceiveInfo.getTakeoff() == 1) {
                    handler.sendEmptyMessage(32);
                }
            }

            if (flyReceiveInfo.getPower_overload() != info.getPower_overload()) {
                flyReceiveInfo.setPower_overload(info.getPower_overload());
                handler.obtainMessage(311, flyReceiveInfo.getPower_overload()).sendToTarget();
            }

            if (flyReceiveInfo.getPropeller_fail() != info.getPropeller_fail()) {
                flyReceiveInfo.setPropeller_fail(info.getPropeller_fail());
                handler.obtainMessage(310, flyReceiveInfo.getPropeller_fail()).sendToTarget();
            }


        }
    }

    public void onFlyReceiveBaseData(FlyReceiveBaseInfo info) {
        // Null name or version is still stored in the snapshot but is not written to settings.
        if (!flyReceiveBaseInfo.equals(info)) {
            flyReceiveBaseInfo.setName(info.getName());
            if (flyReceiveBaseInfo.getName() != null)
                settingHelper.setDroneModel(flyReceiveBaseInfo.getName());
            flyReceiveBaseInfo.setVersion(info.getVersion());
            if (flyReceiveBaseInfo.getVersion() != null)
                settingHelper.setDroneVersionNum(flyReceiveBaseInfo.getVersion());

            flyReceiveBaseInfo.setMaxdistance(info.getMaxdistance());
            flyReceiveBaseInfo.setMaxhigh(info.getMaxhigh());
            flyReceiveBaseInfo.setMaxpoint(info.getMaxpoint());
            flyReceiveBaseInfo.setGohomehigh(info.getGohomehigh());
            flyReceiveBaseInfo.setEnable_home_position_modify(info.getEnable_home_position_modify());
            flyReceiveBaseInfo.setTakeoff_lat(info.getTakeoff_lat());
            flyReceiveBaseInfo.setTakeoff_lon(info.getTakeoff_lon());
            // Coordinates arrive as fixed-point degrees with seven decimals: 225431234 becomes
            // 22.5431234.
            setTakeOffLatLon(info.getTakeoff_lat() / 10000000.0, info.getTakeoff_lon() / 10000000.0);
        }
    }


}
