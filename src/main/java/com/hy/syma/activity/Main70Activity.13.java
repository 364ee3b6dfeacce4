package com.hy.syma.activity;
import android.content.pm.PackageInfo;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.hy.syma.R;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.gpx.GpxWriter;
import com.hy.syma.gpx.model.Track;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.WifiHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.usb.USBAoaHeart;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.StringUtil;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.MyScrollView;
import com.hy.syma.view.TrailLayoutView;
import com.pl.wheelview.WheelView;
import java.util.ArrayList;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlySendControl;
import org.libsdl.app.FlySendInfo;

public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface,
        TrailLayoutView.TrailListener, MusicObserver {
    public static int followMode = 4;
    private float[] accelerometerValues;
    private float[] magneticFieldValues;// 磁场传感器的数据
    private TcpObservable tcpObservable;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyReceiveInfo2 flyReceiveInfo2;
    private int controlMode;
    private boolean isShowControl;
    private CameraInfo cameraInfo;
    private ImageLinearLayout stuntFly;
    private LinearLayout dialogTipsLayout;
    private MyScrollView myScrollView;
    private WheelView paramWheel;
    private ImageView radarBg;
    private FlySendInfo flySendInfo;
    private FlySendControl flySendControl;
    private FlyControlManager flyControlManager;
    private TextView sdInfo;
    private AccessoryUsbHelper accessoryUsbHelper;
    boolean initInfo;
    private ConstraintLayout tipsLayout;
    private ConstraintLayout trucolLayout;
    private TextView tipsTv;
    private TextView tvTips;
    private ConstraintLayout mvArLayout;
    private long live555Count=0;
    private TextView osdInfo;
    private Handler accessoryHandler;
    private Handler handler;
    private SettingHelper settingHelper;

    private int imageSteamConfigIndex;
    private ArrayList<String> imageParamData;
    private ImageView numberTv;
    MainFlySetFragment mainFlySetFragment;

    private int videoCount;

    private int photoCount;

    private long startFlyTime;

    private long stopFlyTime;

    private float maxAltitude;

    private float maxDistance;

    private float maxSpeed;

    private String flyGpxPath;

    private FlyRecorderInfo flyRecorderInfo;
    private Track track;
    private FlyDBHelper flyDBHelper;


    /**
     * Each allTag gets at most one view. A repeated tag only restarts its timer and clears the
     * kept flag, without adding a second view.
     */
    public void showTipDialog(String msg, int type, int allTag){
        if(myScrollView.getVisibility()!=View.VISIBLE){
            myScrollView.setVisibility(View.VISIBLE);
        }
        long curDialogCreatTime = System.currentTimeMillis();
        if(dialogTipsLayout.getChildCount()>0) {
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View view = dialogTipsLayout.getChildAt(i);
                if (view.getTag() != null && (Integer) view.getTag() == allTag)  {
                    view.findViewById(R.id.tips_dialog_tv).setTag(curDialogCreatTime);
                    view.findViewById(R.id.tips_dialog_img).setTag(false);
                    return;
                }
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.item_tips_dialog, null);
        view.setTag(allTag);
        view.findViewById(R.id.item_dialog_bg).setBackgroundResource(type);
        if(type==R.drawable.bg_dialog_red) {
            view.findViewById(R.id.tips_dialog_img).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.tips_dialog_img).setVisibility(View.INVISIBLE);
        }
        TextView contentTv = view.findViewById(R.id.tips_dialog_tv);
        contentTv.setText(msg);
        contentTv.setTag(curDialogCreatTime);//标记对话框创建时间
        dialogTipsLayout.addView(view);
        Log.i("MYScrollview","view height:"+view.getHeight());
        // From four tips on, the list scrolls itself. hideTipDialog stops the scrolling once fewer
        // than four remain.
        if(dialogTipsLayout.getChildCount()>=4){
            myScrollView.startAutoPost();
        }
    }

    /**
     * Returns how many more milliseconds the tip must stay, or -1 once it was removed or no child
     * carries allTag. A tip shown for less than 2000 ms is kept and flagged through the tag of
     * tips_dialog_img, and the next call for the same tag removes it at once. For example, a tip
     * shown 500 ms ago returns 1500.
     */
    public long hideTipDialog(int allTag){
        if(dialogTipsLayout.getChildCount()>0) { //有界面显示
            long curDialogDestroyTime = System.currentTimeMillis();
            for (int i = 0; i < dialogTipsLayout.getChildCount(); i++) {
                View view = dialogTipsLayout.getChildAt(i);
                if (view.getTag() != null && (Integer) view.getTag() == allTag) { //匹配到View
                    if (view.findViewById(R.id.tips_dialog_img).getTag() != null &&
                            (boolean) view.findViewById(R.id.tips_dialog_img).getTag()) { //检查悬浮红框2秒到没，没到则继续显示2秒
                        dialogTipsLayout.removeView(view);
                        break;
                    } else {
                        // The text view's tag holds the creation time set in showTipDialog, so
                        // every child matched here must have been added there.
                        long diffTime = curDialogDestroyTime - (long) view.findViewById(R.id.tips_dialog_tv).getTag();
                        if (diffTime < 2000) { //显示时间少于两秒，在红色悬浮框显示两秒
                            view.findViewById(R.id.tips_dialog_img).setTag(true);
                            // This early return skips the scroll and visibility updates below,
                            // which run again on the later call that removes the view.
                            return 2000 - diffTime;
                        } else {
                            dialogTipsLayout.removeView(view);
                            break;
                        }
                    }
                }
            }
        }
        if(dialogTipsLayout.getChildCount()<4){
            myScrollView.stopAutoPost();
        }
        if(dialogTipsLayout.getChildCount()==0&&myScrollView.getVisibility()!=View.INVISIBLE){
            myScrollView.setVisibility(View.INVISIBLE);
        }
        return -1;
    }

    private void hideFrameLayout(boolean hasSharedOpen){
        mvArLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 停止跟随模式界面
     */
    private void stopFollowModeView() {
        // Switches to mode 1 before updating the controls and the follow model.
        followMode = 1;
        chooseControlMode(controlMode, 1, isShowControl);
        setFollowModel(followMode);
        // The countdown image is hidden only when a message 34 is still queued.
        if (handler.hasMessages(34)) {
            handler.removeMessages(34);
            numberTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 计算罗盘值变化
     */
    private void calculateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        // accelerometerValues and magneticFieldValues must both hold readings before this runs.
        SensorManager.getRotationMatrix(R, null, accelerometerValues,
                magneticFieldValues);
        SensorManager.getOrientation(R, values);
        // getOrientation gives the azimuth in values[0] in radians from -π to π, so degree runs
        // from -180 to 180.
        float degree = (float)Math.toDegrees(values[0]);
        Log.i("Main70Activity", "calculateOrientation:" + degree);
        radarBg.setRotation(degree);
    }

    /**
     * 获取角度
     */
    private double getAngle(double fx, double fy, double sx, double sy) {
        double radFx = fx / 180.0 * Math.PI;
        double radFy = fy / 180.0 * Math.PI;
        double radSx = sx / 180.0 * Math.PI;
        double radSy = sy / 180.0 * Math.PI;
        if (radFy == radSy) {
            if (radFx > radSx) {
                return 270.0;
            }
            if (radFx < radSx) {
                return 90.0;
            }
            return -1.0;
        }
        double sinSquare = Math.pow(Math.sin((radFx - radSx) / 2.0), 2.0) * 4.0;
        double diffY = radFy - radSy;
        // atan yields values from -90 to 90. The branches below move the result into the quadrant
        // given by the signs of the two differences.
        double dRotateAngle = Math.atan(Math.sqrt(sinSquare - Math.pow(Math.sin(diffY / 2.0) * (Math.cos(radFx) - Math.cos(radSx)), 2.0))
                / (Math.sin(Math.abs(diffY) / 2.0) * (Math.cos(radFx) + Math.cos(radSx)))) / Math.PI * 180.0;
        if (radFy > radSy) {
            if (radFx > radSx) {
                dRotateAngle += 180.0;
            } else {
                dRotateAngle = 180.0 - dRotateAngle;
            }
        } else if (radFx > radSx) {
            dRotateAngle = 360.0 - dRotateAngle;
        }
        return dRotateAngle;
    }

    /**
     * 刷新SDInfo
     *
     * @param sdLeftSpace
     */
    public void updateSDInfo(int sdLeftSpace, int sdSpace) {
        float use = sdLeftSpace * 1.0f/1024;
        String str1 = sdLeftSpace +"M";
        if(use>1){
            str1 = String.format("%.2f",use)+"G";
        }
        float total = sdSpace * 1.0f/1024;
        String str2 = sdSpace +"M";
        if(total>1){
            str2 = String.format("%.2f",total)+"G";
        }
        if(sdLeftSpace==0&&sdSpace==0) {
            sdInfo.setText(R.string.not_sd);
        }else{
            sdInfo.setText( str1 + "/" + str2);
        }
    }


    /**
     * 保存飞行日志
     */
    private void saveFlyRecorder(){
        if(flyRecorderInfo!=null&&startFlyTime>0){
            stopFlyTime = System.currentTimeMillis();
            //飞行时间达到10 秒
            int curFlyTimeSub = (int)((stopFlyTime-startFlyTime)/1000);
            if (curFlyTimeSub >=10) {
                flyRecorderInfo.setLocation(getPhone_lat()+","+getPhone_lng());
                flyRecorderInfo.setGpx(flyGpxPath);
                GpxWriter gpxWriter = new GpxWriter(flyGpxPath);
                gpxWriter.writeData(track);

                flyDBHelper.insertData(flyRecorderInfo,curFlyTimeSub/60>0?curFlyTimeSub/60+"":"1",maxDistance,maxAltitude,maxSpeed,photoCount,videoCount,settingHelper.getAppID());
            }
            // These are cleared for short flights too, so one flight is never written twice.
            flyRecorderInfo = null;
            startFlyTime = -1;
        }
    }

    /**
     * 更新OSD数据
     */
    private void updateOSD(){
        if(settingHelper.isShowOSD()&&imageSteamConfigIndex>=0) {
            String value = imageParamData.get(imageSteamConfigIndex);
            value = value.substring(0, value.indexOf("("));
            osdInfo.setText(value);
        }else{
            osdInfo.setText("");
        }
    }

    /**
     * 加载初始化信息
     */
    private  void loadInitInfo(){
        // Set before anything else so the device header is written only once per activity
        // instance.
        initInfo = true;
        String str = "";
        PackageInfo packageInfo = SystemUtil.getPackageInfo(this);
        str = str + "APP名称："+getString(packageInfo.applicationInfo.labelRes)+"; " + "版本号："+packageInfo.versionName+"\n";
        str = str + "手机型号：" + SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel()+"; "+
                "系统版本号："+SystemUtil.getSystemVersion()+"\n";
        str = str + "WiFi名称："+ WifiHelper.getInstance(this).getWifiInfo().getSSID()+"\n";
        str = str + "飞机型号："+settingHelper.getDroneModel()+"("+settingHelper.getDroneVersionNum()+")\n";
        str = str + "图传板版本号："+settingHelper.getFWVersion()+"; "+
                "标示序列号："+settingHelper.getPlatformData()+"\n";
        Log.i("loadInitInfo",str);
        StringUtil.WriteXlsToFile(DevMountUtil.getInstance(this).getDBPath(),str);
    }

    /**
     * 记录关键系统数据
     */
    public void onWriteLogSystem(String filePath){
        // Nothing is written while the battery reads 0, and the header is written with the first
        // record.
        if(flyReceiveInfo.getBatVal()>0) { //电池电量大于0时才记录
            if(!initInfo){
                loadInitInfo();
            }
            String tmp = "电池电量："+flyReceiveInfo.getBatVal()+"%"+"\n";
            tmp += "电机状态："+flyReceiveInfo.getArmed() +"  ";
            tmp += "飞行模式：";
            switch (flyReceiveInfo.getFlyMode()) {
                case 1:
                    tmp += "返航  ";
                    break;
                case 2:
                    tmp += "跟随  ";
                    break;
                case 3:
                    tmp += "环绕  ";
                    break;
                case 4:
                    tmp += "航点  ";
                    break;
                default:
                    tmp += "手动操作  ";
                    break;
            }
            tmp += "卫星颗数："+flyReceiveInfo.getGpsNum() +"  ";
            tmp += "GPS定位："+(flyReceiveInfo.getGpsFine()==0?"GPS没有定位":"GPS已经定位")+"  ";
            tmp += "定点模式：";
            switch (flyReceiveInfo.getMode_gps()){
                case 0:
                    tmp += "非定点\n";
                    break;
                case 1:
                    tmp += "GPS定点\n";
                    break;
                case 2:
                    tmp += "光流定点\n";
                    break;
                default:
                    tmp += "非定点\n";
                    break;

            }

            // Attitude arrives in hundredths of a degree, so 1250 becomes 12.5.
            tmp += "横滚角："+flyReceiveInfo.getAttitudeRoll()/100.0f + "; ";
            tmp += "俯仰角："+flyReceiveInfo.getAttitudePitch()/100.0f + "; ";
            tmp += "偏航角："+flyReceiveInfo.getAttitudeYaw()/100.0f + "\n";
            // Altitude comes in tenths of a metre with an offset of 1000, so 1250 becomes 25.0 m.
            // Distance is in tenths of a metre as well.
            tmp += "距离起飞点高度："+ (flyReceiveGPSInfo.getAltitude()-1000) / 10.0f +"m; ";
            tmp += "距离起飞点距离："+ flyReceiveGPSInfo.getDistance() / 10.0f + "m\n";
            // Latitude and longitude are scaled by 10^7, so 225000000 becomes 22.5.
            tmp += "飞机经纬度位置："+ flyReceiveGPSInfo.getAirplaneLat() / 10000000.0 + "," + flyReceiveGPSInfo.getAirplaneLon() / 10000000.0 + "\n\n";
            StringUtil.WriteXlsToFile(filePath,tmp);
        }
    }


    /**
     * While any stunt is active, a click only sends GPS mode 1 and posts message 65 after 1 s. The
     * stunt panel and the button state stay unchanged.
     */
    public void onClickStuntFly() {
        if( flyReceiveInfo2.getSkyFlySta() != 0 ||
                flyReceiveInfo2.getFarFlySta() != 0 || flyReceiveInfo2.getSpiralSta() != 0
                || flyReceiveInfo.getSpecialfly() != 0){
            flySendInfo.setGpsMode(1);
            notifyFlyCommand();
            handler.sendEmptyMessageDelayed(65,1000);
            return;
        }
        if (trucolLayout.getVisibility() == View.VISIBLE) {
            trucolLayout.setVisibility(View.INVISIBLE);
        } else {
            trucolLayout.setVisibility(View.VISIBLE);
            selectTrucoType(2);
        }
        stuntFly.setSelected(!stuntFly.isSelected());
    }


    public void openFarFly() {
        // Protocol versions 1001 and 1002 use a 1-second pulse on flySendInfo, with GPS resumed
        // for its duration. Other versions use a 1.5-second pulse on flySendControl.
        if (cameraInfo.getProtoVersion() == 1001 || cameraInfo.getProtoVersion() == 1002) {
            flySendInfo.setGoaway(1);

            notifyFlyCommand();
            flyControlManager.resumeGPS();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flySendInfo.setGoaway(0);
                    notifyFlyCommand();
                    flyControlManager.pauseGPS();
                }
            }, 1000);
            return;
        }
        flySendControl.setFarFly(1);
        // Wheel index 0 gives 30, and each further step adds 10. The value is reset to 0 together
        // with the flag when the pulse ends.
        flySendControl.setDis_setting((paramWheel.getSelected() + 3) * 10);
        flyControlManager.updateFlySendControl(flySendControl);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flySendControl.setFarFly(0);
                flySendControl.setDis_setting(0);
                flyControlManager.updateFlySendControl(flySendControl);
            }
        }, 1500);
    }


    public void openSkyFly() {
        // This follows the same two-protocol split and pulse lengths as openFarFly.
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
            return;
        }
        flySendControl.setSkyFly(1);
        flySendControl.setDis_setting((paramWheel.getSelected() + 3) * 10);
        flyControlManager.updateFlySendControl(flySendControl);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flySendControl.setSkyFly(0);
                flySendControl.setDis_setting(0);
                flyControlManager.updateFlySendControl(flySendControl);
            }
        }, 1500);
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
            return;
        }
        // Unlike the other two stunts, this sets no distance.
        flySendControl.setSpiraFly(1);
        flyControlManager.updateFlySendControl(flySendControl);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flySendControl.setSpiraFly(0);
                flyControlManager.updateFlySendControl(flySendControl);
            }
        }, 1500);
    }

    /**
     * Accessory messages are handled on their own thread. All view work is posted to handler so it
     * runs on that handler's thread.
     */
    private void initAccessoryHandler(){
        HandlerThread recvThread = new HandlerThread("HeadPresenter.AccessoryHandlerThread");
        recvThread.start();
        accessoryHandler = new Handler(recvThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what){
                    // Each heartbeat updates the pairing tip and the RC version, then forwards the
                    // RSSI.
                    case -8: // 心跳数据
                        final USBAoaHeart newHeart = (USBAoaHeart) message.obj;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (newHeart.getPairflag() == 0) {
                                    live555Count = 0;
                                    // The text is compared first so repeated unpaired heartbeats
                                    // do not set the same tip again.
                                    if(!tvTips.getText().toString().equals(getResources().getString(R.string.connect_device))) {
                                        setTipsText(R.string.connect_device, false);
                                    }
                                } else {
                                    handler.sendEmptyMessage(151);
                                }
                                if(mainFlySetFragment!=null)
                                    mainFlySetFragment.updateRcVersion(accessoryUsbHelper.getVersion());
                            }
                        });
                        final int wifirssi = newHeart.getWifirssi();
                        // The RSSI travels boxed as an Integer in the obj of message 297.
                        handler.obtainMessage(297,wifirssi).sendToTarget();
                        break;
                    case -3: // AOA连接断开
                        // This is reset on the accessory thread before the tip is posted.
                        live555Count = 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setTipsText(R.string.aoa_disconnect1,false);
                                ToastUtil.showToast(Main70Activity.this,R.string.aoa_disconnect);
                            }
                        });
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 低电量提示
     */
    private void checkDialogTips() {
        if (tcpObservable.isConnect()) {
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
}
