package com.hy.syma.activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Log;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.decoder.HYMediaCodecCallback;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.view.TrailLayoutView;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlyReceiveTmpInfo;
import org.libsdl.app.FlySendInfo;

/**
 * apk 界面层
 */
public class Main70Activity extends ARApplication implements
        OnMapCallback, TcpObserver, OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver {

    private static boolean debug = true;
    private Handler handler;

    private boolean isH265;
    private static MediaCodec mCodec;
    private FlyReceiveInfo flyReceiveInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyDevInfo newflyDevInfo;
    private FlyReceiveInfo2 flyReceiveInfo2;
    private FlySendInfo flySendInfo;
    private SettingHelper settingHelper;
    private CameraInfo cameraInfo;
    private FlyControlManager flyControlManager;

    private String flyTmpInfoStr;
    private HYMediaCodecCallback hyMediaCodecCallback;
    private Thread hyMediaCodecThread;
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private SimpleDataPool<byte []> framePool;
    private int recordFps;

    @Override
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo flyReceiveGpsInfo) {
        // Each field group below is compared with the cached copy, copied into it, and only then
        // posted, so the handler always reads the new value from flyReceiveGPSInfo. Both objects
        // must be non-null.
        if(!flyReceiveGPSInfo.equals(flyReceiveGpsInfo)){
            //经纬度
            if(flyReceiveGpsInfo.getAirplaneLon() != flyReceiveGPSInfo.getAirplaneLon()
                    || flyReceiveGpsInfo.getAirplaneLat() != flyReceiveGPSInfo.getAirplaneLat()){
                flyReceiveGPSInfo.setAirplaneLon(flyReceiveGpsInfo.getAirplaneLon());
                flyReceiveGPSInfo.setAirplaneLat(flyReceiveGpsInfo.getAirplaneLat());
                handler.sendEmptyMessage(27);
            }

            //起飞点经纬度
            if(flyReceiveGpsInfo.getAirplaneHomeLon() != flyReceiveGPSInfo.getAirplaneHomeLon()
                    || flyReceiveGpsInfo.getAirplaneHomeLat() != flyReceiveGPSInfo.getAirplaneHomeLat()){
                flyReceiveGPSInfo.setAirplaneHomeLon(flyReceiveGpsInfo.getAirplaneHomeLon());
                flyReceiveGPSInfo.setAirplaneHomeLat(flyReceiveGpsInfo.getAirplaneHomeLat());
                // Home latitude and longitude travel as arg1 and arg2 of the message, not as its
                // object.
                handler.obtainMessage(307,flyReceiveGPSInfo.getAirplaneHomeLat(),flyReceiveGPSInfo.getAirplaneHomeLon()).sendToTarget();
            }
            //高度
            if(flyReceiveGpsInfo.getAltitude() !=  flyReceiveGPSInfo.getAltitude()){
                flyReceiveGPSInfo.setAltitude(flyReceiveGpsInfo.getAltitude());
                // Altitude, speed and distance are posted only when flyReceiveInfo2 is known and
                // super mode is off. Otherwise onFlyReceiveProcess2 sends message 276 or 277 from
                // its own values.
                if(flyReceiveInfo2 != null  && flyReceiveInfo2.getIsSuperDisAndAlt() != 1)
                    handler.sendEmptyMessage(103);
            }
            //速度
            if(flyReceiveGpsInfo.getVelocity() !=  flyReceiveGPSInfo.getVelocity()) {
                flyReceiveGPSInfo.setVelocity(flyReceiveGpsInfo.getVelocity());
                if(flyReceiveInfo2 != null  && flyReceiveInfo2.getIsSuperDisAndAlt() != 1)
                    handler.sendEmptyMessage(105);
            }
            //距离
            if(flyReceiveGpsInfo.getDistance() !=  flyReceiveGPSInfo.getDistance()) {
                flyReceiveGPSInfo.setDistance(flyReceiveGpsInfo.getDistance());
                // Distance and speed are also held back while the long-distance flag is 1, because
                // 276 then carries flyReceiveInfo2's distance.
                if(flyReceiveInfo2 != null  && flyReceiveInfo2.getIsUseLongDis() != 1
                        && flyReceiveInfo2.getIsSuperDisAndAlt() != 1)
                    handler.sendEmptyMessage(104);
            }
            if(flyReceiveGpsInfo.getSpeed() !=  flyReceiveGPSInfo.getSpeed()) {
                flyReceiveGPSInfo.setSpeed(flyReceiveGpsInfo.getSpeed());
                if(flyReceiveInfo2 != null  && flyReceiveInfo2.getIsUseLongDis() != 1
                        && flyReceiveInfo2.getIsSuperDisAndAlt() != 1)
                    handler.sendEmptyMessage(112);
            }
        }
    }

    @Override
    public void onFlyDevInfo(FlyDevInfo flyDevInfo) {
        Log.i("Main70Activity","onFlyDevInfo " + flyDevInfo.toString() + "; "+newflyDevInfo.toString());
        // The whole-object toString comparison skips repeated identical reports. newflyDevInfo
        // must already exist.
        if(!newflyDevInfo.toString ().equals(flyDevInfo.toString())) {
            if(!newflyDevInfo.getDroneName().equals(flyDevInfo.getDroneName())){
                newflyDevInfo.setDroneName(flyDevInfo.getDroneName());
                settingHelper.setDroneModel(flyDevInfo.getDroneName());
            }
            // An empty version is never stored, so a report without a version keeps the last saved
            // one.
            if(!flyDevInfo.getDroneVer().isEmpty() && !newflyDevInfo.getDroneVer().equals(flyDevInfo.getDroneVer())){
                newflyDevInfo.setDroneVer(flyDevInfo.getDroneVer());
                settingHelper.setDroneVersionNum(flyDevInfo.getDroneVer());
            }
            // The label is the name plus the version in brackets, for example "X" and "1.2" give
            // "X(1.2)". An empty version gives just "X".
            sendMSG(292, flyDevInfo.getDroneName()+(flyDevInfo.getDroneVer().isEmpty()?"":("(" +
                    flyDevInfo.getDroneVer() + ")")));
        }
    }

    /**
     * This re-posts every telemetry message so the UI redraws from the cached values.
     * flyReceiveInfo and flyReceiveInfo2 must be non-null.
     */
    public void resetData(){

        handler.sendEmptyMessage(103);

        handler.sendEmptyMessage(104);

        handler.sendEmptyMessage(112);

        handler.sendEmptyMessage(105);

        int batPer = flyReceiveInfo2.getBatPer();

        // A battery value of 0 or less is not shown as a number; message 18 is sent instead.
        if(batPer > 0) {
            sendMSG(281,batPer);
        } else {
            handler.sendEmptyMessage(18);
        }
        handler.sendEmptyMessage(28);

        // The remote value takes priority. The RF value is shown only when the remote value is not
        // positive.
        if(flyReceiveInfo2.getRmoteVol() > 0) {
            sendMSG(275,flyReceiveInfo2.getRmoteVol());
        }else if(flyReceiveInfo.getRFval() > 0) {
            sendMSG(150,flyReceiveInfo.getRFval());
        }
    }

    @Override
    public void onFlyReceiveCircleResult(int result){
        // The result value is not checked. Any circle result turns the circle flag on, sends the
        // command, and posts 67 one second later.
        flySendInfo.setCircleFly(1);
        notifyFlyCommand();
        handler.sendEmptyMessageDelayed(67,1000);
    }

    @Override
    public void onFlyReceiveWayPointResult(int result){
        // Acknowledged waypoint indices are stored once, so repeated acknowledgements of one point
        // do not add duplicates.
        if(debug)
            Log.i("Main70Activity","receiveWayPointInfo："+result);

        //添加回传索引
        if(flyControlManager.getWaySendOKIndexs().indexOf(Integer.valueOf(result)) == -1)
            flyControlManager.addWaySendOKIndex(result);
    }

    @Override
    public void onFlyReceiveTmpProcess(FlyReceiveTmpInfo flyReceiveTmpInfo){
        String tmpInfoStr = flyReceiveTmpInfo.toString ();
        // On the first call flyTmpInfoStr is null, so equals fails and message 48 is always posted
        // once.
        if(!tmpInfoStr.equals (flyTmpInfoStr)){
            flyTmpInfoStr = tmpInfoStr;
            handler.sendEmptyMessage (48);
        }
    }

    private void sendMSG(int messageID, Object obj){
        handler.sendMessage(handler.obtainMessage(messageID, obj));
    }

    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 flyReceiveInfo2){
        if (handler != null) {

            // Battery readings of 0 or less are ignored and the last positive value stays cached.
            if (flyReceiveInfo2.getBatPer() > 0 && flyReceiveInfo2.getBatPer() != this.flyReceiveInfo2.getBatPer()) {
                sendMSG(281, flyReceiveInfo2.getBatPer());
                this.flyReceiveInfo2.setBatPer(flyReceiveInfo2.getBatPer());
            }
            if(flyReceiveInfo2.getUnlockFlowMode() != this.flyReceiveInfo2.getUnlockFlowMode()){
                this.flyReceiveInfo2.setUnlockFlowMode(flyReceiveInfo2.getUnlockFlowMode());
                sendMSG(29,0);
            }
            if(this.flyReceiveInfo2.getLongDisMode() != flyReceiveInfo2.getLongDisMode()){
                this.flyReceiveInfo2.setLongDisMode(flyReceiveInfo2.getLongDisMode());
                sendMSG(43,0);
            }
            if(this.flyReceiveInfo2.getRtlStep() != flyReceiveInfo2.getRtlStep()){
                this.flyReceiveInfo2.setRtlStep(flyReceiveInfo2.getRtlStep());
                sendMSG(304,flyReceiveInfo2.getRtlStep());
            }
            if(this.flyReceiveInfo2.getRmoteVol() != flyReceiveInfo2.getRmoteVol()){
                this.flyReceiveInfo2.setRmoteVol(flyReceiveInfo2.getRmoteVol());
                sendMSG(275,flyReceiveInfo2.getRmoteVol());
            }

            // The two mode flags must be copied before the blocks below, because those blocks read
            // them from the cached object.
            if (flyReceiveInfo2.getIsUseLongDis() != this.flyReceiveInfo2.getIsUseLongDis()) {
                this.flyReceiveInfo2.setIsUseLongDis(flyReceiveInfo2.getIsUseLongDis());
            }

            if (flyReceiveInfo2.getIsSuperDisAndAlt() != this.flyReceiveInfo2.getIsSuperDisAndAlt()) {
                this.flyReceiveInfo2.setIsSuperDisAndAlt(flyReceiveInfo2.getIsSuperDisAndAlt());
            }

            if (this.flyReceiveInfo2.getIsUseLongDis() == 1 && this.flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                if (flyReceiveInfo2.getDistance() != this.flyReceiveInfo2.getDistance()) {
                    this.flyReceiveInfo2.setDistance(flyReceiveInfo2.getDistance());
                    // Speed is scaled by a tenth, so a raw speed of 35 is sent as 3.5.
                    sendMSG(276, new float[]{this.flyReceiveInfo2.getDistance() * 1.0f, flyReceiveGPSInfo.getSpeed() / 10.0f});
                }
            }
            if (this.flyReceiveInfo2.getIsSuperDisAndAlt() == 1) {
                if (flyReceiveInfo2.getSuperDis() != this.flyReceiveInfo2.getSuperDis()) {
                    this.flyReceiveInfo2.setSuperDis(flyReceiveInfo2.getSuperDis());
                    sendMSG(276, new float[]{this.flyReceiveInfo2.getSuperDis() * 1.0f, flyReceiveGPSInfo.getSpeed() / 10.0f});
                }
            }

            if (this.flyReceiveInfo2.getIsSuperDisAndAlt() == 1) {
                if (flyReceiveInfo2.getSuperAlt() != this.flyReceiveInfo2.getSuperAlt()) {
                    this.flyReceiveInfo2.setSuperAlt(flyReceiveInfo2.getSuperAlt());
                    // In super mode the altitude is shifted by 1000, so a raw 1150 is shown as
                    // 150.
                    sendMSG(277, new float[]{this.flyReceiveInfo2.getSuperAlt() - 1000, flyReceiveGPSInfo.getVelocity() / 10.0f});
                }
            }
            // Height is cached only outside super mode. A height that changed during super mode is
            // therefore posted when the mode ends.
            if(this.flyReceiveInfo2.getHeight() != flyReceiveInfo2.getHeight()){
                if (this.flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    this.flyReceiveInfo2.setHeight(flyReceiveInfo2.getHeight());
                    // Outside super mode the offset is 100, so a raw height of 150 is shown as 50.
                    sendMSG(277, new float[]{this.flyReceiveInfo2.getHeight() - 100, flyReceiveGPSInfo.getVelocity() / 10.0f});
                }
            }

            if (this.flyReceiveInfo2.getGpsQuality() != flyReceiveInfo2.getGpsQuality()) {
                this.flyReceiveInfo2.setGpsQuality(flyReceiveInfo2.getGpsQuality());
            }

            if(this.flyReceiveInfo2.getMagInterference() != flyReceiveInfo2.getMagInterference()){
                int tempMagValue = flyReceiveInfo2.getMagInterference();
                // At 220 or above, message 148 is scheduled 5 s later, only if it is not already
                // pending. A later reading below 220 cancels it. For example, 250 schedules 148
                // and selects the orange icon.
                if(tempMagValue >= 220){
                    if(!handler.hasMessages(148)){
                        handler.sendEmptyMessageDelayed(148, 5000);
                    }
                }else{
                    if(handler.hasMessages(148)){
                        handler.removeMessages(148);
                    }
                }

                sendMSG(293, tempMagValue);
                // Icon bands: up to 200 is green, 201 to 300 is orange, above 300 is red.
                if(tempMagValue <= 100){
                    sendMSG(294, com.hy.syma.R.drawable.mag_green);
                }else if(tempMagValue <= 200){
                    sendMSG(294, com.hy.syma.R.drawable.mag_green);
                }else if(tempMagValue <= 300){
                    sendMSG(294, com.hy.syma.R.drawable.mag_orange);
                }else if(tempMagValue > 300){
                    sendMSG(294, com.hy.syma.R.drawable.mag_red);
                }

                this.flyReceiveInfo2.setMagInterference(tempMagValue);
            }

            if(this.flyReceiveInfo2.getOADis() != flyReceiveInfo2.getOADis()){
                this.flyReceiveInfo2.setOADis(flyReceiveInfo2.getOADis());
            }

            if(flyReceiveInfo2.getSportMode() != this.flyReceiveInfo2.getSportMode()){
                this.flyReceiveInfo2.setSportMode(flyReceiveInfo2.getSportMode());
                // This sends the OA warning as cached before the update below. If the warning also
                // changed, 291 is sent twice and the second carries the new value.
                sendMSG(291, this.flyReceiveInfo2.getOAWarn());
            }

            if (this.flyReceiveInfo2.getOAWarn() != flyReceiveInfo2.getOAWarn()) {
                this.flyReceiveInfo2.setOAWarn(flyReceiveInfo2.getOAWarn());
                sendMSG(291, this.flyReceiveInfo2.getOAWarn());
            }

            if (flyReceiveInfo2.getFarFlySta() != this.flyReceiveInfo2.getFarFlySta()) {
                this.flyReceiveInfo2.setFarFlySta(flyReceiveInfo2.getFarFlySta());
                // All three flight states follow one pattern: 1 sends 278, any other value sends
                // 279 and 151, and every change ends with 13.
                if (this.flyReceiveInfo2.getFarFlySta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }
            if (flyReceiveInfo2.getSkyFlySta() != this.flyReceiveInfo2.getSkyFlySta()) {
                this.flyReceiveInfo2.setSkyFlySta(flyReceiveInfo2.getSkyFlySta());
                if (this.flyReceiveInfo2.getSkyFlySta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }
            if (flyReceiveInfo2.getSpiralSta() != this.flyReceiveInfo2.getSpiralSta()) {
                this.flyReceiveInfo2.setSpiralSta(flyReceiveInfo2.getSpiralSta());
                if (this.flyReceiveInfo2.getSpiralSta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }
            if(this.flyReceiveInfo2.getZoomInOut() != flyReceiveInfo2.getZoomInOut()){
                this.flyReceiveInfo2.setZoomInOut(flyReceiveInfo2.getZoomInOut());
                sendMSG(280,flyReceiveInfo2.getZoomInOut());
            }
            if (this.flyReceiveInfo2.getLow_bat_rtl() != flyReceiveInfo2.getLow_bat_rtl()) {
                this.flyReceiveInfo2.setLow_bat_rtl(flyReceiveInfo2.getLow_bat_rtl());
                sendMSG(288, this.flyReceiveInfo2.getLow_bat_rtl());
            }
            if (flyReceiveInfo2.getLow_bat_land() != this.flyReceiveInfo2.getLow_bat_land()) {
                this.flyReceiveInfo2.setLow_bat_land(flyReceiveInfo2.getLow_bat_land());
                sendMSG(289, this.flyReceiveInfo2.getLow_bat_land());
            }
            if (flyReceiveInfo2.getBat_extremely_low() != this.flyReceiveInfo2.getBat_extremely_low()) {
                this.flyReceiveInfo2.setBat_extremely_low(flyReceiveInfo2.getBat_extremely_low());
                sendMSG(290, this.flyReceiveInfo2.getBat_extremely_low());
            }
        }
    }

    /**
     * Collects the names of non-encoder codecs that list HEVC or AVC. A codec listing both appears
     * twice.
     */
    private List<String> getSupportColorFormat(){
        if(debug)
            Log.i("Main70Activity", "getSupportColorFormat :" + MediaCodecList.getCodecCount());
        int count = MediaCodecList.getCodecCount();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++){
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!mediaCodecInfo.isEncoder()){
                String[] mimeTypes = mediaCodecInfo.getSupportedTypes();
                for(int j=0; j < mimeTypes.length; j++){
                    if(mimeTypes[j].equals("video/hevc") || mimeTypes[j].equals("video/avc")) {
                        list.add(mediaCodecInfo.getName());
                        if(debug)
                            Log.i("Main70Activity", " " + mediaCodecInfo.getName() + " supporting " + "video/hevc");
                    }
                }
            }
        }
        return list;
    }

    /**
     * 停止硬解
     */
    private void stopCodec() {
        // Teardown order matters. First the callback is released, then its thread is interrupted
        // and joined, and only then is the codec stopped. This keeps the thread from using a
        // stopped codec.
        if(hyMediaCodecCallback != null){
            hyMediaCodecCallback.relese();
            hyMediaCodecCallback = null;
        }

        if(hyMediaCodecThread != null){
            hyMediaCodecThread.interrupt();
            try {
                hyMediaCodecThread.join();
            } catch (InterruptedException e) {
                // If the join is interrupted, a RuntimeException is thrown before the codec is
                // stopped or released.
                throw new RuntimeException(e);
            }
            hyMediaCodecThread = null;
        }

        // mCodec is static, so releasing it here affects every instance of this activity.
        if(mCodec != null){
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }

    /**
     * 开启硬解
     */
    private void startCodec(){
        MediaFormat format = null;
        try {
            getSupportColorFormat();
            if(isH265){
                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth, mediaCodecHeight);
                format.setFeatureEnabled( "low-latency", true );
                // This asks for a decoder that also supports low latency. When no name comes back,
                // the default decoder for the type is used with a fresh format that does not
                // request the feature.
                String name = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(format);
                if(name != null && !name.isEmpty()){
                    mCodec = MediaCodec.createByCodecName(name);
                }else{
                    mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth, mediaCodecHeight);
                }
            }else{
                format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                format.setFeatureEnabled( "low-latency", true );
                String name = new MediaCodecList(MediaCodecList.ALL_CODECS).findDecoderForFormat(format);
                if(name != null && !name.isEmpty()){
                    mCodec = MediaCodec.createByCodecName(name);
                }else{
                    mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                }
            }
            if(debug)
                Log.i("Main70Activity"," live555 Start mediaCodecWidth:" + mediaCodecWidth + " " + mediaCodecHeight + "; isH265:" + isH265 + "; " + mCodec.getCodecInfo().getName() + "; ");

            // Both paths request planar YUV 4:2:0 output before configure.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);

            mCodec.configure(format, null, null, 0);

            // The decoding thread is started before the codec starts, so it is already running
            // when the first callbacks arrive.
            hyMediaCodecCallback = new HYMediaCodecCallback(mCodec, cameraInfo.getPlatform(), 52, handler, this);
            hyMediaCodecCallback.setH265(isH265);
            hyMediaCodecCallback.setFramePool(framePool);
            if(getGLARThread() != null) {
                getGLARThread().setFps(recordFps);
            }
            hyMediaCodecThread = new Thread(hyMediaCodecCallback);
            hyMediaCodecThread.start();

            mCodec.setCallback(hyMediaCodecCallback);
            mCodec.start();

            if(debug)
                Log.e("Main70Activity", "mCodec.start()");
        }catch (Exception e){
            e.printStackTrace();
            if(debug)
                Log.e("Main70Activity", "不支持硬解码 error:" + e.toString());
            try {
                //硬解失败时，使用软解
                if(isH265){
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth, mediaCodecHeight);
                }else{
                    mCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder" );
                    format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                }

                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
                // csd-0 depends on the camera platform and the current sensor
                if(cameraInfo.getPlatform() == 4 || cameraInfo.getCur_csi() != 0){
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe540780b62")));
                }else{
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880")));
                }
                format.setByteBuffer("csd-1", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("0000000168ee3112")));

                mCodec.configure(format, null, null, 0);
                hyMediaCodecCallback = new HYMediaCodecCallback(mCodec, cameraInfo.getPlatform(), 52,handler, this);
                hyMediaCodecThread = new Thread(hyMediaCodecCallback);
                hyMediaCodecCallback.setH265(isH265);
                hyMediaCodecThread.start();

                mCodec.setCallback(hyMediaCodecCallback);
                //Open mediaCodec decoder
                if(debug)
                    Log.i("Main70Activity", "mCodec：" + mCodec.getCodecInfo().getName());
                mCodec.start();
            } catch (IOException ex) {
                ex.printStackTrace();
                if(debug)
                    Log.e("Main70Activity", "软解码也不支持！ error:" + e.getMessage());
                return;
            }
        }
    }

    private void liveStart(){

        // A decoder is started only when none exists and the camera is known, so a repeated call
        // does not create a second decoder.
        if(mCodec == null && cameraInfo != null) {
            startCodec();
            // Debug mode is on exactly when the camera does not support long distance.
            boolean isRTSPDebug = cameraInfo == null || cameraInfo != null && !cameraInfo.isSupportLongDistance();
            // Platform 4 always uses mode 1, whatever the codec. Other platforms use 3 for H.265
            // and 0 for H.264.
            if (isH265 && cameraInfo.getPlatform() != 4){
                liveInit(3, "192.168.100.1", isRTSPDebug);
            }else if(cameraInfo != null && cameraInfo.getPlatform() == 4){
                liveInit(1, "192.168.100.1", isRTSPDebug);
            }else{
                liveInit(0, "192.168.100.1", isRTSPDebug);
            }
        }else{
            if(debug)
                Log.e("Main70Activity", "mCodec not null");
        }
    }
}
