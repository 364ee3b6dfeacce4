package com.hy.syma.activity;

import android.os.Handler;
import android.util.Log;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.FlyInfoHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;

/**
 * Receives camera JSON reports and flight telemetry and turns each relevant change into a handler
 * message identified by a numeric id.
 */
public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface,
        TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {
    private static boolean debug = true;
    private int imageRatioConfigIndex;
    private int imageSteamConfigIndex = 0;
    private boolean isH265 = false;
    private String wifiData;
    /// fps
    private int recordFps;

    private boolean isRecording, isTakingPhoto;

    private boolean formatHigtSpeed;
    int freeSpace, totalSpace;
    private CameraInfo cameraInfo;

    private boolean isLg = false;

    private SettingHelper settingHelper;
    private Handler handler;
    private FlySendInfo flySendInfo;
    /**
     * 从飞机传过来的值
     */
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveBaseInfo flyReceiveBaseInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyControlManager flyControlManager;
    /**
     * Static, so this value is shared by every instance of the activity.
     */
    private static long mCount = 0;

    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        if (jsonInfo.getReport() == 0) {
            // 存储卡信息上报
            try {
                JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                int online = jsonObject.optInt("online", 0);
                settingHelper.setCardStatus(online == 1);
                // Both values are reset so that an offline card reports 0/0 rather than the
                // previous card's sizes.
                totalSpace = 0;
                freeSpace = 0;
                if (online == 1) {
                    totalSpace = jsonObject.getInt("totalSpace");
                    freeSpace = jsonObject.getInt("freeSpace");
                    jsonObject.getInt("usedSpace");
                    // 剩余空间不足 10%
                    if (freeSpace * 1f / totalSpace < 0.1) {
                        handler.sendEmptyMessage(98);
                    }
                    if (debug) Log.i("MainActivity", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace
                            + "; freeSpace*1f/totalSpace:" + freeSpace * 1f / totalSpace);
                }
                // A missing format key defaults to 0. This report path sends 120 before 121, while
                // CARD_INFO_GET sends them in the reverse order.
                int format = jsonObject.optInt("format", 0);
                handler.sendEmptyMessage(120);
                sendMSG(121, new int[]{freeSpace, totalSpace, format});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The command code picks the Config constant unless it is -1, in which case the report
            // code is used; either one is an ordinal into Config.values(), so a value outside the
            // enum throws ArrayIndexOutOfBoundsException, and no catch here covers it.
            Config config = jsonInfo.getCmd() == -1 ? Config.values()[jsonInfo.getReport()] : Config.values()[jsonInfo.getCmd()];
            switch (config) {
                case MAX:
                    handler.sendEmptyMessage(38);
                    break;
                case CMD_STREAM_FORMAT:
                    if (debug) Log.i("MainActivity", "CMD_STREAM_FORMAT:" + jsonInfo.toString());
                    try {
                        // Only the exact string "H265" selects H.265. A missing format key throws,
                        // which skips both the setting and startControl.
                        isH265 = "H265".equals(new JSONObject(jsonInfo.getParam()).getString("format"));
                        settingHelper.setStreamFormatH265(isH265);
                        startControl();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case FOLLOW_MODEL:
                    try {
                        // An empty param is ignored. Only Type 18 updates the index, and any width
                        // other than the three listed maps to -1.
                        if (!jsonInfo.getParam().isEmpty()) {
                            JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                            if (jsonObject.getInt("Type") == 18) {
                                int width = jsonObject.getInt("W");
                                if (width == 5700) {
                                    imageRatioConfigIndex = 2;
                                } else if (width == 4096) {
                                    imageRatioConfigIndex = 1;
                                } else if (width == 3840) {
                                    imageRatioConfigIndex = 0;
                                } else {
                                    imageRatioConfigIndex = -1;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CMD_RK_CPU_TEMP_REPORT:
                    try {
                        wifiData = new JSONObject(jsonInfo.getParam()).optString("data");
                        // 温度过高时停止录像
                        if (Float.valueOf(wifiData) > 108f && isRecording && settingHelper.getCardStatus()) {
                            sendMSG(4357, com.hy.syma.R.string.temp_height_stop_record);
                            recordStop(false, true, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PALM:
                    sendMSG(50, jsonInfo.getResult());
                    break;
                case CMD_MAINCAMERA_PIXEL_FPS_GET:
                    if (debug) Log.i("MainActivity", "CMD_MAINCAMERA_PIXEL_FPS_GET:" + jsonInfo.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                        jsonObject.optInt("width");
                        int height = jsonObject.optInt("height");
                        int fps = jsonObject.optInt("fps");
                        // A missing or zero fps keeps the previous recordFps.
                        if (fps > 0) {
                            recordFps = fps;
                        }
                        // Reset first: 720 with an fps other than 25, 30 or 40, or any other
                        // height below 1080, ends at index 0. Any height of 1080 or more gives 3
                        // whatever the fps.
                        imageSteamConfigIndex = 0;
                        if (height == 720) {
                            if (fps == 25) {
                                imageSteamConfigIndex = 0;
                            } else if (fps == 30) {
                                imageSteamConfigIndex = 1;
                            } else if (fps == 40) {
                                imageSteamConfigIndex = 2;
                            }
                        } else if (height >= 1080) {
                            imageSteamConfigIndex = 3;
                        }
                        // Posted so that updateOSD runs on the handler's thread instead of the
                        // caller's.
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
                case CMD_CAMERA_RESO_FPS_GET:
                    Log.i("MainActivity", "CMD_CAMERA_RESO_FPS_GET:" + jsonInfo.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                        JSONArray resoArray = jsonObject.getJSONArray("reso");
                        if (resoArray.length() > 0) {
                            String curReso = jsonObject.optString("cur_reso");
                            int curFps = jsonObject.optInt("cur_fps");
                            ArrayList<String> list = new ArrayList<>();
                            int curIndex = 0;
                            for (int i = 0; i < resoArray.length(); i++) {
                                String reso = resoArray.getString(i);
                                // Entries containing "2K_V" or equal to "2K" are left out of the
                                // list. Every other name must have its own fps array under that
                                // key, or getJSONArray throws and no list is sent.
                                if (!reso.contains("2K_V") && !reso.equals("2K")) {
                                    JSONArray fpsArray = jsonObject.getJSONArray(reso);
                                    for (int j = 0; j < fpsArray.length(); j++) {
                                        int fps = fpsArray.getInt(j);
                                        // curIndex takes list.size() before the add, so it is the
                                        // index the matching entry is about to get. A later match
                                        // overrides an earlier one, and with no match it stays 0.
                                        // For example, reso ["4K","1080P"], 4K:[30,60],
                                        // 1080P:[30], with cur 1080P at 30 builds
                                        // ["4K,30fps","4K,60fps","1080P,30fps"] and sets curIndex
                                        // to 2.
                                        if (curFps == fps && reso.contains(curReso)) {
                                            curIndex = list.size();
                                        }
                                        list.add(reso + "," + fps + "fps");
                                    }
                                }
                            }
                            // arg1 carries the selected index and obj carries the display list.
                            handler.sendMessage(handler.obtainMessage(263, curIndex, 0, list));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case CMD_GET_VIDEO_STATUS:
                    try {
                        if (new JSONObject(jsonInfo.getParam()).optInt("recording") == 1) {
                            handler.sendEmptyMessage(130);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SYS_PARAM_GET:
                    // The switch view is initialised before cameraInfo is refreshed from settings.
                    // 33 is sent only when no preview is running.
                    initSwitchCameraView();
                    cameraInfo = settingHelper.getCameraInfo();
                    if (!isPreviewing()) {
                        handler.sendEmptyMessage(33);
                    }
                    break;
                case DATE_TIME_SET:
                    // A successful date/time set is followed by a card info request.
                    startTcpThread(Config.CARD_INFO_GET, -1);
                    break;
                case FORMAT:
                    // Only the first failed format while formatHigtSpeed is set is retried, with
                    // argument 1. The flag is cleared first, so a second failure or any success
                    // falls through to 128.
                    if (formatHigtSpeed && jsonInfo.getResult() != 0) {
                        formatHigtSpeed = false;
                        startTcpThread(Config.FORMAT, 1);
                        break;
                    }
                    handler.sendMessage(handler.obtainMessage(128));
                    break;
                case CARD_INFO_GET:
                    try {
                        JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                        int online = jsonObject.optInt("online", 0);
                        settingHelper.setCardStatus(online == 1);
                        totalSpace = 0;
                        freeSpace = 0;
                        if (online == 1) {
                            totalSpace = jsonObject.getInt("totalSpace");
                            freeSpace = jsonObject.getInt("freeSpace");
                            jsonObject.getInt("usedSpace");
                            if (debug) Log.w("MainActivity", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace
                                    + "; freeSpace*1f/totalSpace:" + freeSpace * 1f / totalSpace);
                        }
                        int format = jsonObject.optInt("format", 0);
                        sendMSG(121, new int[]{freeSpace, totalSpace, format});
                        handler.sendEmptyMessage(120);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case PERSPECTIVE:
                    if (debug) Log.d("MainActivity", "updateJsonInfo PERSPECTIVE");
                    if (cameraInfo != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonInfo.getParam());
                            cameraInfo.setCur_csi(jsonObject.getInt("cur_csi"));
                            settingHelper.setCameraInfo(cameraInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Saved again outside the try, so cameraInfo is stored even when cur_csi
                        // could not be parsed. Firmware below 10007 sets the shared static mCount
                        // to -1.
                        settingHelper.setCameraInfo(cameraInfo);
                        if (cameraInfo.getFirmwareVersion() < 10007f) {
                            mCount = -1L;
                        }
                    }
                    break;
                case VID_ENC_CAPTURE:
                    // && binds tighter than ||, so firmware limits apply only to platforms 6 and
                    // 2. Platforms 7 to 10 clear the flag at any firmware, and all other platforms
                    // leave isTakingPhoto set.
                    if (cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08
                            || cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() > 10206f
                            || cameraInfo.getPlatform() == 8 || cameraInfo.getPlatform() == 7
                            || cameraInfo.getPlatform() == 10 || cameraInfo.getPlatform() == 9) {
                        isTakingPhoto = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sdlNotify() {
        handler.sendEmptyMessage(0);
    }

    public FlySendInfo getFlySendInfo(){
        return this.flySendInfo;
    }


    @Override
    public void onFlyReceiveProcess(FlyReceiveInfo flyProcessInfo) {
        // Each field is compared with the cached copy and stored only when it changed, so handler
        // messages fire on transitions rather than on every packet. The cache is
        // this.flyReceiveInfo, which is updated field by field.
        if (!this.flyReceiveInfo.equals(flyProcessInfo)) {

            this.flyReceiveInfo.setHexString(flyProcessInfo.getHexString());

            if (this.flyReceiveInfo.getInsCalib() != flyProcessInfo.getInsCalib()) {
                if (flyProcessInfo.getInsCalib() == 1) {
                    handler.sendEmptyMessage(272);//校正中
                } else if (flyProcessInfo.getInsCalib() == 0) {
                    handler.sendEmptyMessage(273);//校正成功
                }
                this.flyReceiveInfo.setInsCalib(flyProcessInfo.getInsCalib());
            }

            if (this.flyReceiveInfo.getAttitudeRoll() != flyProcessInfo.getAttitudeRoll()
                    || this.flyReceiveInfo.getAttitudePitch() != flyProcessInfo.getAttitudePitch()) {
                this.flyReceiveInfo.setAttitudeRoll(flyProcessInfo.getAttitudeRoll());
                this.flyReceiveInfo.setAttitudePitch(flyProcessInfo.getAttitudePitch());
                handler.sendEmptyMessage(119);
            }

            if (this.flyReceiveInfo.getAttitudeYaw() != flyProcessInfo.getAttitudeYaw()) {
                this.flyReceiveInfo.setAttitudeYaw(flyProcessInfo.getAttitudeYaw());
                handler.sendEmptyMessage(118);
            }

            if (this.flyReceiveInfo.getCurrOver() != flyProcessInfo.getCurrOver()) {
                this.flyReceiveInfo.setCurrOver(flyProcessInfo.getCurrOver());
                handler.sendEmptyMessage(20);
            }

            if (this.flyReceiveInfo.getFlowInitOk() != flyProcessInfo.getFlowInitOk()) {
                this.flyReceiveInfo.setFlowInitOk(flyProcessInfo.getFlowInitOk());//光流初始化完成
            }

            if (this.flyReceiveInfo.getMagXYCalib() != flyProcessInfo.getMagXYCalib()) {
                this.flyReceiveInfo.setMagXYCalib(flyProcessInfo.getMagXYCalib());
                if (isLg){
                    // This reads the incoming Z value, which is checked before the Z block below
                    // stores it in the cache.
                    if (flyProcessInfo.getMagXYCalib() == 0) {
                        sendMSG(147, 1);// x,y 0鎖定中 1鎖定成功 2鎖定失敗
                    } else if (flyProcessInfo.getMagZCalib() == 0) {
                        sendMSG(147, 2);// z 0鎖定中 1鎖定成功 2鎖定失敗
                    }
                }

            }

            if (this.flyReceiveInfo.getMagZCalib() != flyProcessInfo.getMagZCalib()) {
                this.flyReceiveInfo.setMagZCalib(flyProcessInfo.getMagZCalib());

                if (isLg && flyProcessInfo.getMagZCalib() == 1) {
                    sendMSG(147, 3);// z 0鎖定中 1鎖定成功 2鎖定失敗
                }
            }

            if (this.flyReceiveInfo.getPhoto() != flyProcessInfo.getPhoto()) {
                if (flyProcessInfo.getPhoto() == 1) {
                    handler.sendEmptyMessage(53);
                }
                this.flyReceiveInfo.setPhoto(flyProcessInfo.getPhoto());
            }
            if (this.flyReceiveInfo.getCamera() != flyProcessInfo.getCamera()) {
                if (flyProcessInfo.getCamera() == 1) {
                    handler.sendEmptyMessage(54);
                }
                this.flyReceiveInfo.setCamera(flyProcessInfo.getCamera());
            }

            if (this.flyReceiveInfo.getVideoOn() != flyProcessInfo.getVideoOn()) {
                // This logs the cached value before it is overwritten, so it shows the previous
                // state.
                if (debug) Log.i("MainActivity","flyReceiveInfo.getVideoOn():"+this.flyReceiveInfo.getVideoOn());
                this.flyReceiveInfo.setVideoOn(flyProcessInfo.getVideoOn());
            }

            if (this.flyReceiveInfo.getTakeoff() != flyProcessInfo.getTakeoff()) {
                this.flyReceiveInfo.setTakeoff(flyProcessInfo.getTakeoff());
                handler.sendEmptyMessage(32);
            }

            if (this.flyReceiveInfo.getArmed() != flyProcessInfo.getArmed()) {
                // Going from 0 to 2 sends 32 in addition to the 26 that every armed change sends.
                if (this.flyReceiveInfo.getArmed() == 0 && flyProcessInfo.getArmed() == 2) {
                    handler.sendEmptyMessage(32);
                }
                this.flyReceiveInfo.setArmed(flyProcessInfo.getArmed());
                handler.sendEmptyMessage(26);
            }

            if (this.flyReceiveInfo.getBatVal() != flyProcessInfo.getBatVal()) {
                this.flyReceiveInfo.setBatVal(flyProcessInfo.getBatVal());
                handler.sendEmptyMessage(18);
            }

            if (this.flyReceiveInfo.getLowBat() != flyProcessInfo.getLowBat()) {
                this.flyReceiveInfo.setLowBat(flyProcessInfo.getLowBat());
                handler.sendEmptyMessage(12);
            }

            if (this.flyReceiveInfo.getMode_gps() != flyProcessInfo.getMode_gps()) {
                this.flyReceiveInfo.setMode_gps(flyProcessInfo.getMode_gps());
                // Both mode_gps and gpsFine changes send the same message 29.
                handler.sendEmptyMessage(29);
            }

            if (this.flyReceiveInfo.getGpsFine() != flyProcessInfo.getGpsFine()) {
                this.flyReceiveInfo.setGpsFine(flyProcessInfo.getGpsFine());
                handler.sendEmptyMessage(29);
            }

            if (this.flyReceiveInfo.getFlyMode() != flyProcessInfo.getFlyMode()) {
                this.flyReceiveInfo.setFlyMode(flyProcessInfo.getFlyMode());
                handler.sendEmptyMessage(13);
            }

            if (this.flyReceiveInfo.getGpsQuality() != flyProcessInfo.getGpsQuality()) {
                this.flyReceiveInfo.setGpsQuality(flyProcessInfo.getGpsQuality());
                handler.sendEmptyMessage(30);
            }
            if (this.flyReceiveInfo.getGpsNum() != flyProcessInfo.getGpsNum()) {
                this.flyReceiveInfo.setGpsNum(flyProcessInfo.getGpsNum());
                handler.sendEmptyMessage(28);
            }

            if (this.flyReceiveInfo.getRcFastMode() != flyProcessInfo.getRcFastMode()) {
                this.flyReceiveInfo.setRcFastMode(flyProcessInfo.getRcFastMode());
                handler.sendEmptyMessage(31);
            }

            if (this.flyReceiveInfo.getPTZadj() != flyProcessInfo.getPTZadj()) {
                this.flyReceiveInfo.setPTZadj(flyProcessInfo.getPTZadj());
                // 87 is sent only when cameraInfo is known and matches userDesc 4 and child 101.
                // The PTZ value is cached in every case.
                if(cameraInfo!=null&&cameraInfo.getUserDesc()==4&&cameraInfo.getChild()==101) {
                    handler.sendEmptyMessage(87);

                }
            }

            if (this.flyReceiveInfo.getMagError() != flyProcessInfo.getMagError()) {
                this.flyReceiveInfo.setMagError(flyProcessInfo.getMagError());
                handler.sendEmptyMessage(148);
            }

            if (this.flyReceiveInfo.getMagstatus() != flyProcessInfo.getMagstatus()) {
                this.flyReceiveInfo.setMagstatus(flyProcessInfo.getMagstatus());
                // Sends the value just stored, which equals the incoming one.
                sendMSG(147, flyReceiveInfo.getMagstatus());
            }

            if (this.flyReceiveInfo.getRFval() != flyProcessInfo.getRFval()) {
                this.flyReceiveInfo.setRFval(flyProcessInfo.getRFval());
                sendMSG(151, this.flyReceiveInfo.getRFval());
            }

            if (this.flyReceiveInfo.getSpecialfly() != flyProcessInfo.getSpecialfly()) {
                this.flyReceiveInfo.setSpecialfly(flyProcessInfo.getSpecialfly());
                handler.sendEmptyMessage(153);
            }

            if (this.flyReceiveInfo.getAutoLand() != flyProcessInfo.getAutoLand()) {
                this.flyReceiveInfo.setAutoLand(flyProcessInfo.getAutoLand());
                handler.sendEmptyMessage(23);
            }
        }
    }

    @Override
    public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveBaseInfo) {
        // When anything differs, the whole record is copied. Name and version are also persisted
        // through settingHelper.
        if (!this.flyReceiveBaseInfo.equals(flyReceiveBaseInfo)) {
            this.flyReceiveBaseInfo.setName(flyReceiveBaseInfo.getName());
            settingHelper.setDroneModel(this.flyReceiveBaseInfo.getName());
            this.flyReceiveBaseInfo.setVersion(flyReceiveBaseInfo.getVersion());
            settingHelper.setDroneVersionNum(this.flyReceiveBaseInfo.getVersion());
            this.flyReceiveBaseInfo.setMaxdistance(flyReceiveBaseInfo.getMaxdistance());
            this.flyReceiveBaseInfo.setMaxhigh(flyReceiveBaseInfo.getMaxhigh());
            this.flyReceiveBaseInfo.setMaxpoint(flyReceiveBaseInfo.getMaxpoint());
            this.flyReceiveBaseInfo.setGohomehigh(flyReceiveBaseInfo.getGohomehigh());
        }
    }

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo flyReceiveGPSInfo) {
        if (!this.flyReceiveGPSInfo.equals(flyReceiveGPSInfo)) {
            if (flyReceiveGPSInfo.getAirplaneLon() != this.flyReceiveGPSInfo.getAirplaneLon()
                    || flyReceiveGPSInfo.getAirplaneLat() != this.flyReceiveGPSInfo.getAirplaneLat()) {
                this.flyReceiveGPSInfo.setAirplaneLon(flyReceiveGPSInfo.getAirplaneLon());
                this.flyReceiveGPSInfo.setAirplaneLat(flyReceiveGPSInfo.getAirplaneLat());
                // The raw coordinates are integers scaled by 10^7. For example, 225000000 becomes
                // 22.5.
                FlyInfoHelper.getInstance().setLat(this.flyReceiveGPSInfo.getAirplaneLat() / 10000000D);
                FlyInfoHelper.getInstance().setLng(this.flyReceiveGPSInfo.getAirplaneLon() / 10000000D);
                handler.sendEmptyMessage(27);
            }

            if (flyReceiveGPSInfo.getAltitude() != this.flyReceiveGPSInfo.getAltitude()) {
                this.flyReceiveGPSInfo.setAltitude(flyReceiveGPSInfo.getAltitude());
                // Raw altitude is offset by 1000 and scaled by 10. For example, 1250 gives 25.0,
                // 1000 gives 0, and anything below 1000 gives a negative height.
                FlyInfoHelper.getInstance().setHeight((flyReceiveGPSInfo.getAltitude() - 1000) / 10F);
                handler.sendEmptyMessage(103);
            }

            if (flyReceiveGPSInfo.getDistance() != this.flyReceiveGPSInfo.getDistance()) {
                this.flyReceiveGPSInfo.setDistance(flyReceiveGPSInfo.getDistance());
                handler.sendEmptyMessage(104);
            }

            if (flyReceiveGPSInfo.getSpeed() != this.flyReceiveGPSInfo.getSpeed()) {
                this.flyReceiveGPSInfo.setSpeed(flyReceiveGPSInfo.getSpeed());
                // Scaled by 10: a raw 35 becomes 3.5. The vertical speed below uses the same
                // scale.
                FlyInfoHelper.getInstance().setH_speed(flyReceiveGPSInfo.getSpeed() / 10F);
                handler.sendEmptyMessage(112);
            }

            if (flyReceiveGPSInfo.getVelocity() != this.flyReceiveGPSInfo.getVelocity()) {
                this.flyReceiveGPSInfo.setVelocity(flyReceiveGPSInfo.getVelocity());
                FlyInfoHelper.getInstance().setV_speed(flyReceiveGPSInfo.getVelocity() / 10F);
                handler.sendEmptyMessage(105);
            }
        }
    }

    /**
     * 圈绕飞
     */
    @Override
    public void onFlyReceiveCircleResult(int circleReady) {
        flySendInfo.setCircleFly(1);
        notifyFlyCommand();
        // 67 is delivered 1000 ms after the circle-fly flag is sent.
        handler.sendEmptyMessageDelayed(67, 1000);
    }

    /**
     * 航点接口
     */
    @Override
    public void onFlyReceiveWayPointResult(int wayPointIndex) {
        if (debug) Log.i("MainActivity", "receiveWayPointInfo：" + wayPointIndex);
        // Repeated acknowledgements for the same way point index are recorded only once.
        if (flyControlManager.getWaySendOKIndexs().indexOf(wayPointIndex) == (-1)) {
            flyControlManager.addWaySendOKIndex(wayPointIndex);
        }
    }



    /**
     * The object travels in Message.obj, so int arguments arrive boxed as Integer.
     */
    private void sendMSG(int msgId, Object obj) {
        handler.sendMessage(handler.obtainMessage(msgId, obj));
    }
}
