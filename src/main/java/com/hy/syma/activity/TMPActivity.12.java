package com.hy.syma.activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Log;
import com.hy.syma.decoder.HYMediaCodecCallback;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.map.MapActivity;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.usb.AccessoryUsbHelper;
import com.hy.syma.util.ConverterUtil;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlyReceiveTmpInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

public class TMPActivity extends MapActivity {
    private static boolean debug = true;

    private static MediaCodec mCodec;
    private HYMediaCodecCallback hyMediaCodecCallback;
    private Thread hyMediaCodecThread;
    private int mediaCodecWidth;
    private int mediaCodecHeight;
    private boolean isH265;
    private String flyTmpInfoStr;

    private CameraInfo cameraInfo;
    private SimpleDataPool<byte[]> framePool;

    private AccessoryUsbHelper accessoryUsbHelper;

    private FlyControlManager flyControlManager;

    private FlySendInfo flySendInfo;//遥控命令

    private SettingHelper settingHelper;

    private FlyDevInfo newflyDevInfo;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;//GPS信息
    private FlyReceiveInfo2 flyReceiveInfo2;
    private FlyReceiveInfo flyReceiveInfo;
    private int recordFps;
    private Handler handler;

    /**
     * Only fields that differ from the cached copy trigger a message. The cache is written before
     * each send, so the receiver reads the new value.
     */
    public void onFlyReceiveGPSData(FlyReceiveGPSInfo fGPSInfo) {
        if(!flyReceiveGPSInfo.equals(fGPSInfo)) {
            if (fGPSInfo.getAirplaneLon() != flyReceiveGPSInfo.getAirplaneLon()
                    || fGPSInfo.getAirplaneLat() != flyReceiveGPSInfo.getAirplaneLat()) {
                flyReceiveGPSInfo.setAirplaneLon(fGPSInfo.getAirplaneLon());
                flyReceiveGPSInfo.setAirplaneLat(fGPSInfo.getAirplaneLat());
                handler.sendEmptyMessage(27);
            }

            if (fGPSInfo.getAirplaneHomeLon() != flyReceiveGPSInfo.getAirplaneHomeLon()
                    || fGPSInfo.getAirplaneHomeLat() != flyReceiveGPSInfo.getAirplaneHomeLat()) {
                flyReceiveGPSInfo.setAirplaneHomeLon(fGPSInfo.getAirplaneHomeLon());
                flyReceiveGPSInfo.setAirplaneHomeLat(fGPSInfo.getAirplaneHomeLat());
                // Home latitude and longitude travel in arg1 and arg2, in that order.
                handler.obtainMessage(307, flyReceiveGPSInfo.getAirplaneHomeLat(),flyReceiveGPSInfo.getAirplaneHomeLon()).sendToTarget();
            }

            if (fGPSInfo.getAltitude() != flyReceiveGPSInfo.getAltitude()) {
                flyReceiveGPSInfo.setAltitude(fGPSInfo.getAltitude());
                // Altitude and velocity messages are suppressed in super mode, where
                // onFlyReceiveProcess2 reports them as 277 instead.
                if(flyReceiveInfo2!=null && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    handler.sendEmptyMessage(103);
                }
            }

            if (fGPSInfo.getVelocity() != flyReceiveGPSInfo.getVelocity()) {
                flyReceiveGPSInfo.setVelocity(fGPSInfo.getVelocity());
                if(flyReceiveInfo2!=null && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    handler.sendEmptyMessage(105);
                }
            }

            if (fGPSInfo.getDistance() != flyReceiveGPSInfo.getDistance()) {
                flyReceiveGPSInfo.setDistance(fGPSInfo.getDistance());
                // Distance and speed are also suppressed in long-distance mode, where 276 carries
                // the distance.
                if(flyReceiveInfo2!=null && flyReceiveInfo2.getIsUseLongDis() != 1 && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    handler.sendEmptyMessage(104);
                }
            }
            if (fGPSInfo.getSpeed() != flyReceiveGPSInfo.getSpeed()) {
                flyReceiveGPSInfo.setSpeed(fGPSInfo.getSpeed());
                if(flyReceiveInfo2!=null && flyReceiveInfo2.getIsUseLongDis() != 1 && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                    handler.sendEmptyMessage(112);
                }
            }
        }
    }

    public void onFlyDevInfo(FlyDevInfo fDevInfo) {

        Log.i("Main70Activity","onFlyDevInfo "+fDevInfo.toString() +"; "+newflyDevInfo.toString());
        // Whole objects are compared through toString, so any field change gets past this check.
        if(!newflyDevInfo.toString().equals(fDevInfo.toString())) {

            if(!newflyDevInfo.getDroneName().equals(fDevInfo.getDroneName())) {
                newflyDevInfo.setDroneName(fDevInfo.getDroneName());
                settingHelper.setDroneModel(fDevInfo.getDroneName());
            }
            // 设备版本
            if(!fDevInfo.getDroneVer().isEmpty() && !newflyDevInfo.getDroneVer().equals(fDevInfo.getDroneVer())) {
                newflyDevInfo.setDroneVer(fDevInfo.getDroneVer());
                settingHelper.setDroneVersionNum(fDevInfo.getDroneVer());
            }
            sendMSG(292,fDevInfo.getDroneName() + (fDevInfo.getDroneVer().isEmpty()?"":"("+fDevInfo.getDroneVer()+")"));

        }
    }

    /**
     * Re-sends every display message from the cached state. This reads flyReceiveInfo2 and
     * flyReceiveInfo without null checks, so both must be set before the call.
     */
    public void resetData() {
        handler.sendEmptyMessage(103);
        handler.sendEmptyMessage(104);
        handler.sendEmptyMessage(112);
        handler.sendEmptyMessage(105);
        int batPer = flyReceiveInfo2.getBatPer();
        if(batPer>0) {
            sendMSG(281, batPer);
        }
        else {
            handler.sendEmptyMessage(18);
        }
        handler.sendEmptyMessage(28);

        // 图像传输信号
        if(flyReceiveInfo2.getRmoteVol()>0) {
            sendMSG(275, flyReceiveInfo2.getRmoteVol());
        }
        else if(flyReceiveInfo.getRFval()>0) {
            sendMSG(150, flyReceiveInfo.getRFval());
        }
    }

    public void onFlyReceiveCircleResult(int result) {
        flySendInfo.setCircleFly(1);
        notifyFlyCommand();
        // 67 is posted 1000 ms after the circle command is sent.
        handler.sendEmptyMessageDelayed(67, 1000);
    }

    public void onFlyReceiveWayPointResult(int result) {
        if(debug) Log.i("Main70Activity", "receiveWayPointInfo：" + result);
        // Each waypoint index is recorded once; repeated acknowledgements are ignored.
        if(flyControlManager.getWaySendOKIndexs().indexOf(result)==-1) {
            flyControlManager.addWaySendOKIndex(result);
        }
    }

    public void onFlyReceiveTmpProcess(FlyReceiveTmpInfo fFlyReceiveTmpInfo) {
        String info = fFlyReceiveTmpInfo.toString();
        // The handler gets 48 only when the text form of the info changes.
        if(!info.equals(flyTmpInfoStr)) {
            flyTmpInfoStr = info;
            handler.sendEmptyMessage(48);
        }
    }

    private void sendMSG(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * 接收2.0数据
     * @param fFlyReceiveInfo2
     */
    public void onFlyReceiveProcess2(FlyReceiveInfo2 fFlyReceiveInfo2) {
        // While handler is null the whole update is dropped and the cache is not touched either,
        // so the first update after that is compared against the old values.
        if(handler!=null) {
            // Zero or negative battery readings are ignored, so the last positive percentage stays
            // cached and shown.
            if(fFlyReceiveInfo2.getBatPer()>0 && fFlyReceiveInfo2.getBatPer() != flyReceiveInfo2.getBatPer()) {
                sendMSG(281, fFlyReceiveInfo2.getBatPer());
                flyReceiveInfo2.setBatPer(fFlyReceiveInfo2.getBatPer());
            }
            if (fFlyReceiveInfo2.getUnlockFlowMode() != flyReceiveInfo2.getUnlockFlowMode()) {
                flyReceiveInfo2.setUnlockFlowMode(fFlyReceiveInfo2.getUnlockFlowMode());
                sendMSG(29, 0);
            }

            if (flyReceiveInfo2.getLongDisMode() != fFlyReceiveInfo2.getLongDisMode()) {
                flyReceiveInfo2.setLongDisMode(fFlyReceiveInfo2.getLongDisMode());
                sendMSG(43, 0);
            }
            if (flyReceiveInfo2.getRtlStep() != fFlyReceiveInfo2.getRtlStep()) {
                flyReceiveInfo2.setRtlStep(fFlyReceiveInfo2.getRtlStep());
                sendMSG(304, fFlyReceiveInfo2.getRtlStep());
            }
            // 图像传输信号
            if (flyReceiveInfo2.getRmoteVol() != fFlyReceiveInfo2.getRmoteVol()) {
                flyReceiveInfo2.setRmoteVol(fFlyReceiveInfo2.getRmoteVol());
                sendMSG(275, fFlyReceiveInfo2.getRmoteVol());
            }

            // The two mode flags must be cached before the distance and height checks below,
            // because those checks read the cached flags and not the incoming ones.
            if (fFlyReceiveInfo2.getIsUseLongDis() != flyReceiveInfo2.getIsUseLongDis()) {
                flyReceiveInfo2.setIsUseLongDis(fFlyReceiveInfo2.getIsUseLongDis());
            }

            // 开启超远距离模式
            if (fFlyReceiveInfo2.getIsSuperDisAndAlt() != flyReceiveInfo2.getIsSuperDisAndAlt()) {
                flyReceiveInfo2.setIsSuperDisAndAlt(fFlyReceiveInfo2.getIsSuperDisAndAlt());
            }
            // 距离
            if (flyReceiveInfo2.getIsUseLongDis()==1 && flyReceiveInfo2.getIsSuperDisAndAlt() != 1 && fFlyReceiveInfo2.getDistance() != flyReceiveInfo2.getDistance()) {
                flyReceiveInfo2.setDistance(fFlyReceiveInfo2.getDistance());
                // Distance is sent as a float pair with speed scaled by ten, so distance 120 and
                // speed 42 give {120.0, 4.2}. This only fires in long-distance mode when super
                // mode is off.
                sendMSG(276, new float[]{flyReceiveInfo2.getDistance() * 1.0f, flyReceiveGPSInfo.getSpeed() / 10.0f});
            }
            if (flyReceiveInfo2.getIsSuperDisAndAlt() == 1 && fFlyReceiveInfo2.getSuperDis() != flyReceiveInfo2.getSuperDis()) {
                flyReceiveInfo2.setSuperDis(fFlyReceiveInfo2.getSuperDis());
                sendMSG(276, new float[]{flyReceiveInfo2.getSuperDis() * 1.0f, flyReceiveGPSInfo.getSpeed() / 10.0f});
            }

            // 超远距离模式
            if (flyReceiveInfo2.getIsSuperDisAndAlt() == 1 && fFlyReceiveInfo2.getSuperAlt() != flyReceiveInfo2.getSuperAlt()) {
                flyReceiveInfo2.setSuperAlt(fFlyReceiveInfo2.getSuperAlt());
                // Super mode reports altitude with an offset of 1000 and normal mode with an
                // offset of 100. For example, a super altitude of 1250 is shown as 250, and a
                // height of 150 as 50. Velocity is scaled by ten, so a raw 35 becomes 3.5.
                sendMSG(277, new float[]{flyReceiveInfo2.getSuperAlt() - 1000, flyReceiveGPSInfo.getVelocity() / 10.0f});
            }
            // 正常模式高度
            if (flyReceiveInfo2.getHeight() != fFlyReceiveInfo2.getHeight() && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {
                flyReceiveInfo2.setHeight(fFlyReceiveInfo2.getHeight());
                sendMSG(277, new float[]{flyReceiveInfo2.getHeight() - 100, flyReceiveGPSInfo.getVelocity() / 10.0f});
            }

            // GPS信号强度
            if(flyReceiveInfo2.getGpsQuality() != fFlyReceiveInfo2.getGpsQuality()) {
                flyReceiveInfo2.setGpsQuality(fFlyReceiveInfo2.getGpsQuality());
            }

            // 磁干扰
            if(flyReceiveInfo2.getMagInterference() != fFlyReceiveInfo2.getMagInterference()) {
                int iMag = fFlyReceiveInfo2.getMagInterference();
                // At 220 or more, message 148 is scheduled once after 5000 ms; the hasMessages
                // check keeps repeated readings from restarting the delay. Dropping below 220
                // cancels any pending 148.
                if (iMag >= 220) {
                    if(!handler.hasMessages(148))
                        handler.sendEmptyMessageDelayed(148, 5000);
                } else {
                    if(handler.hasMessages(148))
                        handler.removeMessages(148);
                }
                sendMSG(293, iMag);
                // The icon is green up to 200, orange from 201 to 300 and red above 300. For
                // example, 250 shows orange and also leaves the 148 warning pending.
                if (iMag <= 100) {
                    sendMSG(294, com.hy.syma.R.drawable.mag_green);
                } else if (iMag <= 200) {
                    sendMSG(294, com.hy.syma.R.drawable.mag_green);
                } else if (iMag <= 300) {
                    sendMSG(294, com.hy.syma.R.drawable.mag_orange);
                } else if (iMag > 300) {
                    sendMSG(294, com.hy.syma.R.drawable.mag_red);
                }
                // The value is cached only after all messages are sent, so every branch above uses
                // the incoming iMag.
                flyReceiveInfo2.setMagInterference(iMag);
            }
            if (flyReceiveInfo2.getOADis() != fFlyReceiveInfo2.getOADis()){
                flyReceiveInfo2.setOADis(fFlyReceiveInfo2.getOADis());
            }

            if (fFlyReceiveInfo2.getSportMode() != flyReceiveInfo2.getSportMode()) {
                flyReceiveInfo2.setSportMode(fFlyReceiveInfo2.getSportMode());
                sendMSG(291, flyReceiveInfo2.getOAWarn());
            }
            if (flyReceiveInfo2.getOAWarn() != fFlyReceiveInfo2.getOAWarn()) {
                flyReceiveInfo2.setOAWarn(fFlyReceiveInfo2.getOAWarn());
                sendMSG(291, flyReceiveInfo2.getOAWarn());
            }

            // Far, sky and spiral states share one rule: entering sends 278, leaving sends 279 and
            // 151, and both cases end with 13.
            if (fFlyReceiveInfo2.getFarFlySta() != flyReceiveInfo2.getFarFlySta()) {
                flyReceiveInfo2.setFarFlySta(fFlyReceiveInfo2.getFarFlySta());
                if (flyReceiveInfo2.getFarFlySta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }

            if (fFlyReceiveInfo2.getSkyFlySta() != flyReceiveInfo2.getSkyFlySta()) {
                flyReceiveInfo2.setSkyFlySta(fFlyReceiveInfo2.getSkyFlySta());
                if (flyReceiveInfo2.getSkyFlySta() == 1) {
                    sendMSG(278, 0);
                } else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }

            if (fFlyReceiveInfo2.getSpiralSta() != flyReceiveInfo2.getSpiralSta()) {
                flyReceiveInfo2.setSpiralSta(fFlyReceiveInfo2.getSpiralSta());
                if (flyReceiveInfo2.getSpiralSta() == 1) {
                    sendMSG(278, 0);
                }  else {
                    sendMSG(279, 0);
                    sendMSG(151, 0);
                }
                handler.sendEmptyMessage(13);
            }

            if (fFlyReceiveInfo2.getZoomInOut() != flyReceiveInfo2.getZoomInOut()) {
                flyReceiveInfo2.setZoomInOut(fFlyReceiveInfo2.getZoomInOut());
                sendMSG(280, fFlyReceiveInfo2.getZoomInOut());
            }

            if (flyReceiveInfo2.getLow_bat_rtl() != fFlyReceiveInfo2.getLow_bat_rtl()) {
                flyReceiveInfo2.setLow_bat_rtl(fFlyReceiveInfo2.getLow_bat_rtl());
                sendMSG(288, flyReceiveInfo2.getLow_bat_rtl());
            }

            if (flyReceiveInfo2.getLow_bat_land() != fFlyReceiveInfo2.getLow_bat_land()) {
                flyReceiveInfo2.setLow_bat_land(fFlyReceiveInfo2.getLow_bat_land());
                sendMSG(289, flyReceiveInfo2.getLow_bat_land());
            }

            if (flyReceiveInfo2.getBat_extremely_low() != fFlyReceiveInfo2.getBat_extremely_low()) {
                flyReceiveInfo2.setBat_extremely_low(fFlyReceiveInfo2.getBat_extremely_low());
                sendMSG(290, flyReceiveInfo2.getBat_extremely_low());
            }
        }
    }
    /**
     * Collects the names of all decoders, never encoders, that accept either HEVC or AVC. A codec
     * listing both types is added twice.
     */
    private List<String> getSupportColorFormat() {
        if (debug) Log.i("Main70Activity", "getSupportColorFormat :" + MediaCodecList.getCodecCount());
        int numCodecs = MediaCodecList.getCodecCount();
        List<String> strings = new ArrayList<String>();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if(types[j].equals("video/hevc") || types[j].equals("video/avc"))
                {
                    strings.add(codecInfo.getName());
                    if (debug) Log.i("Main70Activity", " " + codecInfo.getName() + " supporting video/hevc");
                }


            }
        }
        return strings;
    }
    /**
     * The callback is released and its thread interrupted and joined before the codec is stopped.
     * An interrupt during the join surfaces as a RuntimeException.
     */
    private void stopCodec() {
        if(hyMediaCodecCallback!=null){
            hyMediaCodecCallback.relese();
            hyMediaCodecCallback = null;
        }
        if(hyMediaCodecThread!=null){
            hyMediaCodecThread.interrupt();
            try {
                hyMediaCodecThread.join();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            hyMediaCodecThread = null;
        }
        // mCodec is static, so this releases the codec for every instance, and liveStart will then
        // start a new one.
        if (mCodec != null) {
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        }
    }
    private void startCodec(){
        try {
            getSupportColorFormat();
            MediaFormat mediaFormat;
            if(isH265)
            {
                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, (int)mediaCodecWidth/*width*/,(int) mediaCodecHeight /*height*/);
                mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                // The format asks for low latency. If no decoder matches, the default decoder for
                // the type is used and the format is rebuilt without the low-latency flag.
                MediaCodecList rclist = new MediaCodecList(MediaCodecList.ALL_CODECS);
                String codeName = rclist.findDecoderForFormat(mediaFormat);
                if(codeName!=null && !codeName.isEmpty()) {
                    mCodec = MediaCodec.createByCodecName(codeName);
                }else {
                    mCodec = MediaCodec.createDecoderByType("video/hevc");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, (int) mediaCodecWidth/*width*/, (int) mediaCodecHeight /*height*/);
                }
            }
            else
            {
                mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, (int)mediaCodecWidth/*width*/,(int) mediaCodecHeight /*height*/);
                mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);
                MediaCodecList rclist = new MediaCodecList(MediaCodecList.ALL_CODECS);
                String codeName = rclist.findDecoderForFormat(mediaFormat);
                if(codeName!=null && !codeName.isEmpty()) {
                    mCodec = MediaCodec.createByCodecName(codeName);
                }else {
                    mCodec = MediaCodec.createDecoderByType("video/avc");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, (int) mediaCodecWidth/*width*/, (int) mediaCodecHeight /*height*/);
                }
            }
            if (debug) Log.i("Main70Activity", " live555 Start mediaCodecWidth:" +  mediaCodecWidth+" "+ mediaCodecHeight+"; isH265:"+isH265+"; "+ mCodec.getCodecInfo().getName() + "; ");

            // Color format 19, YUV420 planar, is requested for output.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar); // 19
            mCodec.configure(mediaFormat, null, null, 0);
            hyMediaCodecCallback.setH265(isH265);
            hyMediaCodecCallback.setFramePool(framePool);
            if(getGLARThread()!=null){
                getGLARThread().setFps(recordFps);
            }
            // The callback's thread runs before the codec is given the callback and started, so it
            // exists before the first codec event arrives.
            hyMediaCodecThread = new Thread(hyMediaCodecCallback);
            hyMediaCodecThread.start();
            mCodec.setCallback(hyMediaCodecCallback);
            mCodec.start();
            if (debug) Log.e("Main70Activity", "mCodec.start()");
        }
        catch (Exception e) {
            e.printStackTrace();
            if (debug) Log.e("Main70Activity", "不支持硬解码 error:" + e.toString());
            // Fall back to the software decoder with fixed codec-specific data
            try {
                MediaFormat mediaFormat;
                if(isH265)
                {
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, (int)mediaCodecWidth/*width*/,(int) mediaCodecHeight /*height*/);
                }
                else
                {
                    mCodec = MediaCodec.createByCodecName("OMX.google.h264.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, (int)mediaCodecWidth/*width*/,(int) mediaCodecHeight /*height*/);
                }

                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar); // 19
                // The software decoder is configured with fixed codec-specific data. Which csd-0
                // is used depends only on the platform and the current CSI: platforms other than 4
                // with cur_csi 0 get the first sequence, and every other combination gets the
                // second.
                if(cameraInfo.getPlatform() != 4 && cameraInfo.getCur_csi()==0) {
                    byte[] bytes = ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880");
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(bytes));
                }else{
                    byte[] bytes = ConverterUtil.hexStringToBytes("00000001674d001fe540780b62");
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(bytes));
                }
                // The same csd-1 is set on both branches above.
                mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("0000000168ee3112")));
                mCodec.configure(mediaFormat, null, null, 0);
                hyMediaCodecThread = new Thread(hyMediaCodecCallback);
                hyMediaCodecCallback.setH265(isH265);
                hyMediaCodecThread.start();
                mCodec.setCallback(hyMediaCodecCallback);

                if (debug) Log.i("Main70Activity", "mCodec："+ mCodec.getCodecInfo().getName());
                mCodec.start();
            } catch (IOException e1) {
                e1.printStackTrace();
                if (debug) Log.e("Main70Activity", "软解码也不支持！ error:" + e.getMessage());
            }
        }
    }

    private void liveStart(){
        // Only one codec is started at a time; a live codec makes this a no-op.
        if(mCodec==null && cameraInfo!=null) {
            startCodec();
            // This flag is passed on to liveInit as isSimulatedPixel.
            boolean nosupportLongDistance = cameraInfo==null || !cameraInfo.isSupportLongDistance();
            // Stream type is 3 for H.265 off platform 4, 1 on platform 4 and 0 otherwise. The
            // decoder is created before the stream is opened.
            if(isH265 && cameraInfo.getPlatform() != 4) {
                liveInit(3, "192.168.100.1", nosupportLongDistance);
            }else {
                if(cameraInfo!=null && cameraInfo.getPlatform()==4)
                    liveInit(1, "192.168.100.1", nosupportLongDistance);
                else
                    liveInit(0, "192.168.100.1", nosupportLongDistance);
            }
        }else{
            if(debug) Log.e("Main70Activity", "mCodec not null");
        }
    }


    // Over USB the stream is opened by URL; otherwise the native player is started
    private void liveInit(int type, String uri, boolean isSimulatedPixel) {
        if (!accessoryUsbHelper.isConnect()) {
            SDLActivity.liveInit(type, isSimulatedPixel);
        }else {
            String url ="";
            switch (type) {
                case 0:
                    url = "rtsp://USERNAME:PASSWORD@"+uri+":"+19200+ "/HYSymaH264VideoSMS";
                    break;
                case 1:
                    url = "rtsp://"+uri+"/encavc0-stream";
                    break;
                case 3:
                    url = "rtsp://USERNAME:PASSWORD@"+uri+":"+19200+ "/HYSymaH265VideoSMS";
                    break;
                default:
                    break;
            }


            accessoryUsbHelper.connectFileOrStream(1, url);
        }
    }

}
