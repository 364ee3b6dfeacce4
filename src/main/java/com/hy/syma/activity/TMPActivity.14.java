package com.hy.syma.activity;

import android.content.pm.PackageInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.syma.R;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.gpx.GpxWriter;
import com.hy.syma.gpx.model.Track;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.usb.USBAoaHeart;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.MapMathUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MyScrollView;
import com.pl.wheelview.WheelView;
import java.util.ArrayList;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendInfo;

public class TMPActivity extends MapActivity {
    /**
     * sensor
     */
    private float[] accelerometerValues;
    private float[] magneticFieldValues;

    private ImageView radarBg;

    private FlySendControl flySendControl;

    private FlySendInfo flySendInfo;

    private FlyReceiveBaseInfo flyReceiveBaseInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveInfo2 flyReceiveInfo2;

    private CameraInfo cameraInfo;
    private FlyControlManager flyControlManager;
    MainFlySetFragment mainFlySetFragment;
    private Handler handler;

    public static int followMode = 4;

    /**
     * 显示视频、参数信息相关
     */
    private TextView locationInfoTv, osdInfo, sdInfo;
    private ImageView numberTv;

    private MyScrollView myScrollView;
    private LinearLayout dialogTipsLayout;

    private TextView tvTips;

    private ImageLinearLayout stuntFly;

    private ArrayList<String> imageParamData;
    private int imageSteamConfigIndex;

    private int controlMode;
    private boolean isShowControl;

    // 连接确认心跳超时
    private long live555Count;

    private ConstraintLayout mvArLayout;
    private TcpObservable tcpObservable;

    private int homeType;

    private WheelView paramWheel;
    private ConstraintLayout tipsLayout, trucolLayout;
    private TextView tipsTv;

    private long startFlyTime, stopFlyTime;
    private float maxDistance, maxAltitude, maxSpeed;
    private int photoCount, videoCount;
    private String flyGpxPath;
    private Track track;
    private SettingHelper settingHelper;
    private FlyDBHelper flyDBHelper;
    private FlyRecorderInfo flyRecorderInfo;

    private AccessoryUsbHelper accessoryUsbHelper;
    private Handler accessoryHandler;


    /**
     * 连接提示
     */
    public long hideTipDialog(int type) {
        long delayTime = -1;
        if (dialogTipsLayout.getChildCount() > 0) {
            long time = System.currentTimeMillis();
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View childView = dialogTipsLayout.getChildAt(i);
                if (childView.getTag() != null && ((int) childView.getTag()) == type) {
                    if (childView.findViewById(R.id.tips_dialog_img).getTag() != null && ((boolean) childView.findViewById(R.id.tips_dialog_img).getTag())) {
                        dialogTipsLayout.removeView(childView);
                    } else {
                        long showTime = time - ((long) childView.findViewById(R.id.tips_dialog_tv).getTag());
                        if (showTime < 2000) {
                            childView.findViewById(R.id.tips_dialog_img).setTag(true);
                            return 2000 - showTime;
                        } else {
                            dialogTipsLayout.removeView(childView);
                        }
                    }
                    break;
                }
            }
        }
        // Below four tips, auto scrolling stops.
        if (dialogTipsLayout.getChildCount() < 4) {
            myScrollView.stopAutoPost();
        }
        // The scroll view is hidden once the last tip is gone.
        if (dialogTipsLayout.getChildCount() == 0 && myScrollView.getVisibility() != View.INVISIBLE) {
            myScrollView.setVisibility(View.INVISIBLE);
        }
        return delayTime;
    }

    private void hideFrameLayout(boolean isShow) {
        mvArLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * 根据磁场与加速度，计算当前方向
     */
    private void calculateOrientation() {
        float[] values = new float[3];
        // This local R hides the resource class R for the rest of the method.
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
        // The azimuth comes back in radians within ±π, so the rotation is in -180..180 degrees.
        // Both sensor arrays must hold a reading before this runs.
        values[0] = (float) Math.toDegrees(values[0]);
        Log.i("Main70Activity", "calculateOrientation:" + values[0]);
        //调用 mDirectionTv 的 setRotation方法，使箭头旋转
        radarBg.setRotation(values[0]);
    }


    /**
     * 计算角度
     */
    private double getAngle(double lat1, double lng1, double lat2, double lng2) {
        double lat_a = lat1 / 180 * Math.PI;
        double lng_a = lng1 / 180 * Math.PI;
        double lat_b = lat2 / 180 * Math.PI;
        double lng_b = lng2 / 180 * Math.PI;

        double offsetAngle = -1;
        // calcu the angle
        double s = 0;
        // Same longitude means due north (90) or due south (270). Two identical points match
        // neither case and keep -1.
        if (lng_a == lng_b) {
            if (lat_a > lat_b) {
                offsetAngle = 270;
            } else if (lat_a < lat_b) {
                offsetAngle = 90;
            }
        } else {
            int longOffset = 1; // 表示正东方向，否则为正西方，下面的使其为负值
            // Because longOffset makes t4 positive, s stays between 0 and 90 degrees. The branches
            // below then place it in a quadrant, with east as 0 and north as 90. For example,
            // a=(0,0) and b=(0,1) give t1=0 and t3=0, so s=0 and the result is 0.
            double t1 = 4 * Math.pow(Math.sin((lat_a - lat_b) / 2.0), 2);
            double t2 = Math.pow(Math.sin((lng_a - lng_b) / 2.0), 2);
            double t3 = (Math.cos(lat_a) - Math.cos(lat_b));
            longOffset = lng_a > lng_b ? 1 : -1;

            double t4 = Math.sin(longOffset * (lng_a - lng_b) / 2.0);
            double t5 = (Math.cos(lat_a) + Math.cos(lat_b));
            s = Math.atan(Math.sqrt(t1 - t2 * Math.pow(t3, 2))
                    / (t4 * t5)) / Math.PI * 180;
            if (lng_a > lng_b) {
                if (lat_a > lat_b) {
                    offsetAngle = 180 + s;
                } else {
                    offsetAngle = 180 - s;
                }
            } else {
                if (lat_a > lat_b) {
                    offsetAngle = 360 - s;
                } else {
                    offsetAngle = s;
                }
            }
        }

        return offsetAngle;
    }

    /**
     * 更新SD卡内容
     */
    public void updateSDInfo(int useSpace, int freeSpace) {
        String use = "" + useSpace;
        String freeSpace1 = "" + freeSpace;

        // Inputs are divided by 1024. Only a result above 1 switches to G with two decimals, so
        // 2048 shows "2.00G", while 1024 and 512 show "1024M" and "512M".
        float skFree = useSpace * 1.0f/1024;
        if (skFree > 1) {
            use = String.format("%.2f", skFree) + "G";
        } else {
            use = use + "M";
        }
        float skService = freeSpace * 1.0f/1024;

        if (skService > 1) {
            freeSpace1 = String.format("%.2f", skService) + "G";
        } else {
            freeSpace1 = freeSpace1 + "M";
        }
        // Zero used and zero free together means no card.
        if (useSpace == 0 && freeSpace == 0) {
            sdInfo.setText(R.string.not_sd);
        } else {
            sdInfo.setText(use + "/" + freeSpace1);
        }
    }

    /**
     * 禁用跟随
     */
    private void stopFollowModeView() {
        // followMode is static, so this value is shared by every instance.
        followMode = 1;
        chooseControlMode(controlMode, 1, isShowControl);
        setFollowModel(followMode);
        // numberTv is hidden only when message 34 was still pending. Otherwise its visibility
        // stays as it is.
        if (handler.hasMessages(34)) {
            handler.removeMessages(34);
            numberTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 保存记录
     */
    private void saveFlyRecorder() {
        if (flyRecorderInfo != null && startFlyTime > 0) {
            stopFlyTime = System.currentTimeMillis();
            // Flights under 10 s are dropped but still reset below. Minutes use integer division,
            // and anything under 60 s is stored as "1", e.g. 150 s gives "2".
            int times = (int) ((stopFlyTime - startFlyTime) / 1000);
            if (times >= 10) {
                flyRecorderInfo.setLocation(getPhone_lat() + "," + getPhone_lng());
                flyRecorderInfo.setGpx(flyGpxPath);

                GpxWriter writer = new GpxWriter(flyGpxPath);
                writer.writeData(track);

                flyDBHelper.insertData(flyRecorderInfo, times / 60 > 0 ? "" + (times / 60) : "1", maxDistance, maxAltitude, maxSpeed, photoCount, videoCount, settingHelper.getAppID());
            }
            // Clearing both fields means a second call saves nothing until a new flight sets them.
            flyRecorderInfo = null;
            startFlyTime = -1;
        }
    }

    /**
     * 更新OSD
     */
    private void updateOSD() {
        if (settingHelper.isShowOSD() && imageSteamConfigIndex >= 0) {
            // Shows the text before the first "(". Every entry must contain "(", because indexOf
            // returning -1 makes substring throw. An index of -1 means nothing is selected and
            // clears the OSD.
            String osdStr = imageParamData.get(imageSteamConfigIndex).substring(0, imageParamData.get(imageSteamConfigIndex).indexOf("("));
            osdInfo.setText(osdStr);
        } else {
            osdInfo.setText("");
        }
    }

    // 初始化信息
    boolean initInfo;

    /**
     * 加载初始化信息
     */
    private void loadInitInfo() {
        // The flag is set first, so the header is written at most once, even if a later step
        // throws.
        initInfo = true;
        PackageInfo packageInfo = SystemUtil.getPackageInfo(TMPActivity.this);
        String appName = getString(packageInfo.applicationInfo.labelRes);
        String appVersionName = packageInfo.versionName;

        String log = "APP名称：" + appName + "; 版本号：" + appVersionName + "\n";

        log += "手机型号：" + SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel() + "; " + "系统版本号：" + SystemUtil.getSystemVersion() + "\n";

        log += "WiFi名称：" + WifiHelper.getInstance(this).getWifiInfo().getSSID() + "\n";

        log += "飞机型号：" + settingHelper.getDroneModel() + "(" + settingHelper.getDroneVersionNum() + ")" + "\n";

        log += "图传板版本号：" + settingHelper.getFWVersion() + "; 标示序列号：" + settingHelper.getPlatformData() + "\n";

        Log.i("loadInitInfo", log);
        StringUtil.WriteXlsToFile(DevMountUtil.getInstance(this).getDBPath(), log);
    }


    /**
     * 写入系统日志
     *
     * @param filePath 日志文件路径
     */
    public void onWriteLogSystem(String filePath) {
        // Nothing is logged until the battery value is above zero. The device header is written
        // once, before the first entry.
        if (flyReceiveInfo.getBatVal() > 0) {
            if (!initInfo) {
                loadInitInfo();
            }
            String log = "电池电量：" + flyReceiveInfo.getBatVal() + "%\n";
            log += "电机状态：" + flyReceiveInfo.getArmed() + "  ";
            log += "飞行模式：";
            switch (flyReceiveInfo.getFlyMode()) {
                case 1:
                    log += "返航  ";
                    break;
                case 2:
                    log += "跟随  ";
                    break;
                case 3:
                    log += "环绕  ";
                    break;
                case 4:
                    log += "航点  ";
                    break;
                default:
                    log += "手动操作  ";
                    break;
            }
            log += "卫星颗数：" + flyReceiveInfo.getGpsNum() + "  ";

            log += "GPS定位：" + ((flyReceiveInfo.getGpsFine() == 0) ? "GPS没有定位" : "GPS已经定位") + "  ";
            log += "定点模式：";
            switch (flyReceiveInfo.getMode_gps()) {
                default:
                    log += "非定点\n";
                    break;
                case 1:
                    log += "GPS定点\n";
                    break;
                case 2:
                    log += "光流定点\n";
                    break;
            }
            // Attitude values are scaled by 100.
            log += "横滚角：" + flyReceiveInfo.getAttitudeRoll() / 100.0f + "; ";
            log += "俯仰角：" + flyReceiveInfo.getAttitudePitch() / 100.0f + "; ";
            log += "偏航角：" + flyReceiveInfo.getAttitudeYaw() / 100.0f + "\n";
            // The raw altitude has an offset of 1000 and is in tenths, e.g. 1250 gives 25.0 m.
            // Distance is also in tenths.
            log += "距离起飞点高度：" + (flyReceiveGPSInfo.getAltitude() - 1000) / 10.0f + "m; ";
            log += "距离起飞点距离：" + flyReceiveGPSInfo.getDistance() / 10.0f + "m\n";
            // Coordinates are scaled by 10^7, e.g. 225000000 gives 22.5.
            log += "飞机经纬度位置：" + flyReceiveGPSInfo.getAirplaneLat() / 10000000.0 + "," + flyReceiveGPSInfo.getAirplaneLon() / 10000000.0 + "\n\n";

            StringUtil.WriteXlsToFile(filePath, log);
        }
    }

    public void onClickStuntFly() {
        // If any stunt state is nonzero, this drops back to GPS mode 1 and sends it, with message
        // 65 following after 1 s. Only when all are zero does a tap toggle the stunt panel.
        if (flyReceiveInfo2.getSkyFlySta() != 0 || flyReceiveInfo2.getFarFlySta() != 0 || flyReceiveInfo2.getSpiralSta() != 0 || flyReceiveInfo.getSpecialfly() != 0) {
            // 有特技指令在发
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65, 1000);
        } else {
            int trucoVisible = trucolLayout.getVisibility();
            trucoVisible = trucoVisible == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
            trucolLayout.setVisibility(trucoVisible);
            if (trucoVisible == View.VISIBLE) {
                // Opening the panel always preselects type 2.
                selectTrucoType(2);
            }
            stuntFly.setSelected(!stuntFly.isSelected());
        }
    }

    public void openFarFly() {
        // Protocol versions 1001 and 1002 send a 1 s pulse through flySendInfo. Other versions
        // hold the flag in flySendControl for 1.5 s. Both reset the flag to 0 so the command is
        // not sent on and on.
        if (cameraInfo.getProtoVersion() == 1001 || cameraInfo.getProtoVersion() == 1002) {
            flySendInfo.setGoaway(1);
            notifyFlyCommand();
            // GPS sending is resumed only for the length of the pulse, then paused again.
            flyControlManager.resumeGPS();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setGoaway(0);
                    notifyFlyCommand();
                    flyControlManager.pauseGPS();
                }
            }, 1000);
        } else {
            flySendControl.setFarFly(1);
            // The distance comes from the wheel index, e.g. index 0 gives 30 and index 2 gives 50.
            flySendControl.setDis_setting((paramWheel.getSelected() + 3) * 10);
            flyControlManager.updateFlySendControl(flySendControl);
            // 1.5 停止发送
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setFarFly(0);
                    flySendControl.setDis_setting(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        }
    }

    public void openSkyFly() {
        if (cameraInfo.getProtoVersion() == 1001 || cameraInfo.getProtoVersion() == 1002) {
            flySendInfo.setFastup(1);
            notifyFlyCommand();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setFastup(0);
                    notifyFlyCommand();
                }
            }, 1000);
        } else {
            flySendControl.setSkyFly(1);
            flySendControl.setDis_setting((paramWheel.getSelected() + 3) * 10);
            flyControlManager.updateFlySendControl(flySendControl);
            // 1.5 停止发送
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setSkyFly(0);
                    flySendControl.setDis_setting(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        }
    }


    public void openSpiraFly() {
        if (cameraInfo.getProtoVersion() == 1001 || cameraInfo.getProtoVersion() == 1002) {
            flySendInfo.setTurnaround(1);
            notifyFlyCommand();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setTurnaround(0);
                    notifyFlyCommand();
                }
            }, 1000);
        } else {
            flySendControl.setSpiraFly(1);
            flyControlManager.updateFlySendControl(flySendControl);
            // 1.5 停止发送
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendControl.setSpiraFly(0);
                    flyControlManager.updateFlySendControl(flySendControl);
                }
            }, 1500);
        }
    }

    private void initAccessoryHandler() {
        HandlerThread handlerThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        handlerThread.start();
        // This callback runs on the background thread. Every view change is posted to handler so
        // it runs on the thread that handler is bound to.
        accessoryHandler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case -3: {
                        // 配件断开
                        live555Count = 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setTipsText(R.string.aoa_disconnect1, false);
                                ToastUtil.showToast(TMPActivity.this, R.string.aoa_disconnect);
                            }
                        });
                        break;
                    }
                    case -8: {
                        // 配件心跳
                        USBAoaHeart accessoryDataBean = (USBAoaHeart) msg.obj;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Comparing the text first stops the same tip from being set again
                                // on every heartbeat.
                                if (accessoryDataBean.getPairflag() == 0) {
                                    live555Count = 0;
                                    if (!tvTips.getText().toString().equals(getResources().getString(R.string.connect_device))) {
                                        setTipsText(R.string.connect_device, false);
                                    }
                                } else {
                                    handler.sendEmptyMessage(151);
                                }
                                if (mainFlySetFragment != null) {
                                    mainFlySetFragment.updateRcVersion(accessoryUsbHelper.getVersion());
                                }
                            }
                        });
                        int rssi = accessoryDataBean.getWifirssi();
                        // rssi is passed as the message obj, boxed as an Integer.
                        handler.obtainMessage(297, rssi).sendToTarget();
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void checkDialogTips() {
        if (tcpObservable.isConnect()) {
            // Warnings show only while connected and armed equals 2. With lowBat 1 or 2 but
            // another armed value, the layout keeps its current visibility.
            if (flyReceiveInfo.getLowBat() == 1) {
                if (flyReceiveInfo.getArmed() == 2) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsTv.setText(R.string.low_bat_tips1_pre);
                }
            } else if (flyReceiveInfo.getLowBat() == 2) {
                if (flyReceiveInfo.getArmed() == 2) {
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsTv.setText(R.string.low_bat_tips2_pre);
                }
            } else {
                tipsLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            tipsLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateMapCenterLocation(double lat, double lng) {
        String lat_s = StringUtil.getDoubleMaxDigits(lat, 6);
        String lng_s = StringUtil.getDoubleMaxDigits(lng, 6);
        // The distance is truncated to whole metres.
        int dis = (int) MapMathUtil.getDistance(lat, lng, getGps_fly_lat(), getGps_fly_lng());
        // Type 4 is what updateHomeLocation passes on later.
        setHomeType(4);
        locationInfoTv.setText("Lat:" + lat_s + " Lon:" + lng_s + " " + dis + "m");
    }


    /**
     * 检测返航点能不能更新(锁定不能更新)
     */
    public boolean checkEnableUpdateHome() {
        // Only the value 1 allows the home point to change. Any other value means it is locked.
        return flyReceiveBaseInfo.getEnable_home_position_modify() == 1;
    }


    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    /**
     * 更新返航点
     */
    public void updateHomeLocation() {
        flyControlManager.updateHomeLocation(homeType, getCenterLocationLatLng());
    }
}
