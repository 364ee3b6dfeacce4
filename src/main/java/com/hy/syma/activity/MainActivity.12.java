package com.hy.syma.activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.decoder.HYMediaCodecCallback;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.helper.SimpleDataPool;
import com.hy.syma.helper.ThreadManagerHelper;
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
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.SDLActivity;

public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver
        , OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface
        , FromJNIInterface, LiveInterface, TrailLayoutView.TrailListener, MusicObserver
        , CallbackListener, lgPro.Callback {

    private Handler handler;
    private static boolean debug = true;

    private long live555Count, decodecCount;
    private HYMediaCodecCallback hyMediaCodecCallback;
    private static MediaCodec mCodec;
    private byte[] sps, pps;

    public static boolean isMosaic;
    private Thread hyMediaCodecThread;
    private TcpObservable tcpObservable;
    private CameraInfo cameraInfo;
    private boolean isH265;
    private boolean isTestMosaic;
    private boolean isError;

    private int fps, dataCount, recordFps;
    private int mediaCodecWidth, mediaCodecHeight;
    private boolean delayIFrame;
    private SimpleDataPool<byte[]> framePool;

    private FlyReceiveInfo2 flyReceiveInfo2;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;

    private AccessoryUsbHelper accessoryUsbHelper;


    /**
     * Each field of the incoming packet is compared with the cached flyReceiveInfo2. Only a
     * changed value is stored and posted, so repeated packets send nothing. Nothing runs until
     * handler is set.
     */
    @Override
    public void onFlyReceiveProcess2(FlyReceiveInfo2 info2) {
        if (handler == null) return;
        // When the voltage value is 0, the percentage is sent if it is above 0 and changed.
        // Otherwise the voltage value is sent. Both use 281.
        if (info2.getBatVal() == 0 && info2.getBatPer() > 0 && info2.getBatPer() != flyReceiveInfo2.getBatPer()) {

            sendMSG(281, info2.getBatPer());

            flyReceiveInfo2.setBatPer(info2.getBatPer());

        } else if (info2.getBatVal() > 0 && info2.getBatVal() != flyReceiveInfo2.getBatVal()) {

            sendMSG(281, info2.getBatVal());

            flyReceiveInfo2.setBatVal(info2.getBatVal());
        }

        if (info2.getUnlockFlowMode() != flyReceiveInfo2.getUnlockFlowMode()) {
            flyReceiveInfo2.setUnlockFlowMode(info2.getUnlockFlowMode());
            sendMSG(29, 0);
        }

        if (flyReceiveInfo2.getLongDisMode() != info2.getLongDisMode()) {
            flyReceiveInfo2.setLongDisMode(info2.getLongDisMode());
            sendMSG(43, 0);
        }

        if (flyReceiveInfo2.getRmoteVol() != info2.getRmoteVol()) {
            flyReceiveInfo2.setRmoteVol(info2.getRmoteVol());
            sendMSG(279, info2.getRmoteVol());
        }

        // These two mode flags are cached before the distance and height blocks below, which read
        // the cached flags. Moving them after those blocks would apply the previous packet's mode.
        if (info2.getIsUseLongDis() != flyReceiveInfo2.getIsUseLongDis()) {

            flyReceiveInfo2.setIsUseLongDis(info2.getIsUseLongDis());
        }

        if (info2.getIsSuperDisAndAlt() != flyReceiveInfo2.getIsSuperDisAndAlt()) {
            flyReceiveInfo2.setIsSuperDisAndAlt(info2.getIsSuperDisAndAlt());
        }

        // 293 carries the distance and GPS speed / 10, e.g. speed 57 -> 5.7. This is sent only
        // with long distance on and super mode off; super mode sends SuperDis instead.
        if (flyReceiveInfo2.getIsUseLongDis() == 1 && flyReceiveInfo2.getIsSuperDisAndAlt() != 1 && info2.getDistance() != flyReceiveInfo2.getDistance()) {
            flyReceiveInfo2.setDistance(info2.getDistance());
            sendMSG(293, new float[]{flyReceiveInfo2.getDistance() * 1f
                    , flyReceiveGPSInfo.getSpeed() / 10f});
        }
        if (flyReceiveInfo2.getIsSuperDisAndAlt() == 1 && info2.getSuperDis() != flyReceiveInfo2.getSuperDis()) {
            flyReceiveInfo2.setSuperDis(info2.getSuperDis());
            sendMSG(293, new float[]{flyReceiveInfo2.getSuperDis() * 1f
                    , flyReceiveGPSInfo.getSpeed() / 10f});
        }

        if (flyReceiveInfo2.getIsSuperDisAndAlt() == 1 && info2.getSuperAlt() != flyReceiveInfo2.getSuperAlt()) {

            flyReceiveInfo2.setSuperAlt(info2.getSuperAlt());

            // Super altitude is sent minus 1000 (raw 1150 -> 150), with velocity / 10.
            sendMSG(294, new float[]{flyReceiveInfo2.getSuperAlt() - 1000
                    , flyReceiveGPSInfo.getVelocity() / 10f});
        }

        // Outside super mode, height is sent minus 100 (raw 130 -> 30). In super mode the cached
        // height is left unchanged.
        if (flyReceiveInfo2.getHeight() != info2.getHeight() && flyReceiveInfo2.getIsSuperDisAndAlt() != 1) {

            flyReceiveInfo2.setHeight(info2.getHeight());

            sendMSG(294, new float[]{flyReceiveInfo2.getHeight() - 100
                    , flyReceiveGPSInfo.getVelocity() / 10f});
        }

        if (flyReceiveInfo2.getGpsQuality() != info2.getGpsQuality()) {
            flyReceiveInfo2.setGpsQuality(info2.getGpsQuality());
        }

        if (flyReceiveInfo2.getMagInterference() != info2.getMagInterference()) {
            int magInfo = info2.getMagInterference();
            flyReceiveInfo2.setMagInterference(magInfo);
        }

        if (flyReceiveInfo2.getOADis() != info2.getOADis()) {
            flyReceiveInfo2.setOADis(info2.getOADis());
        }

        // A sport mode change posts 291 with the current OA warning, the same message as an OA
        // warning change.
        if (info2.getSportMode() != flyReceiveInfo2.getSportMode()) {
            flyReceiveInfo2.setSportMode(info2.getSportMode());
            sendMSG(291, flyReceiveInfo2.getOAWarn());
        }

        if (flyReceiveInfo2.getOAWarn() != info2.getOAWarn()) {
            flyReceiveInfo2.setOAWarn(info2.getOAWarn());
            sendMSG(291, flyReceiveInfo2.getOAWarn());
        }

        // Far-fly, sky-fly and spiral each post 13, then 295 when the new state is 1 or 296
        // otherwise.
        if (info2.getFarFlySta() != flyReceiveInfo2.getFarFlySta()) {
            flyReceiveInfo2.setFarFlySta(info2.getFarFlySta());

            sendMSG(13, 0);

            if (flyReceiveInfo2.getFarFlySta() == 1) {

                sendMSG(295, 0);

            } else {

                sendMSG(296, 0);
            }
        }

        if (info2.getSkyFlySta() != flyReceiveInfo2.getSkyFlySta()) {
            flyReceiveInfo2.setSkyFlySta(info2.getSkyFlySta());

            sendMSG(13, 0);

            if (flyReceiveInfo2.getSkyFlySta() == 1) {

                sendMSG(295, 0);

            } else {

                sendMSG(296, 0);
            }
        }

        if (info2.getSpiralSta() != flyReceiveInfo2.getSpiralSta()) {
            flyReceiveInfo2.setSpiralSta(info2.getSpiralSta());

            sendMSG(13, 0);

            if (flyReceiveInfo2.getSpiralSta() == 1) {

                sendMSG(295, 0);

            } else {

                sendMSG(296, 0);
            }
        }

        if (info2.getZoomInOut() != flyReceiveInfo2.getZoomInOut()) {
            flyReceiveInfo2.setZoomInOut(info2.getZoomInOut());
            sendMSG(280, info2.getZoomInOut());
        }


        // The three low-battery flags are each posted with their new value.
        if (flyReceiveInfo2.getLow_bat_rtl() != info2.getLow_bat_rtl()) {

            flyReceiveInfo2.setLow_bat_rtl(info2.getLow_bat_rtl());

            sendMSG(288, flyReceiveInfo2.getLow_bat_rtl());
        }

        if (flyReceiveInfo2.getLow_bat_land() != info2.getLow_bat_land()) {

            flyReceiveInfo2.setLow_bat_land(info2.getLow_bat_land());

            sendMSG(289, flyReceiveInfo2.getLow_bat_land());
        }

        if (flyReceiveInfo2.getBat_extremely_low() != info2.getBat_extremely_low()) {

            flyReceiveInfo2.setBat_extremely_low(info2.getBat_extremely_low());

            sendMSG(290, flyReceiveInfo2.getBat_extremely_low());
        }

    }

    /**
     * Returns the first YUV420 format listed by the first non-encoder codec that supports
     * video/avc. Returns -1 when it lists none of these formats.
     */
    private int getSupportColorFormat() {
        if (debug) Log.i("MainActivity", "getSupportColorFormat :" + MediaCodecList.getCodecCount());
        int numCodecs = MediaCodecList.getCodecCount();
        MediaCodecInfo codecInfo = null;
        for (int i = 0; i < numCodecs && codecInfo == null; i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (info.isEncoder()) {
                continue;
            }
            String[] types = info.getSupportedTypes();
            boolean found = false;
            for (int j = 0; j < types.length && !found; j++) {
                if (types[j].equals("video/avc")) {
                    System.out.println("found");
                    found = true;
                }
            }
            if (!found)
                continue;
            codecInfo = info;
        }
        if (debug) Log.i("MainActivity", "getSupportColorFormat " + codecInfo.getName() + " supporting " + "video/avc");

        // Find a color profile that the codec supports
        MediaCodecInfo.CodecCapabilities capabilities =
                codecInfo.getCapabilitiesForType("video/avc");

        if (debug) Log.i("MainActivity", "getSupportColorFormat length-" + capabilities.colorFormats.length + "==" + Arrays.toString(capabilities.colorFormats));
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            switch (capabilities.colorFormats[i]) {
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                    if (debug) Log.i("MainActivity", "getSupportColorFormat supported color format::" + capabilities.colorFormats[i]);
                    return capabilities.colorFormats[i];
                default:
                    if (debug) Log.i("MainActivity", "getSupportColorFormat unsupported color format " + capabilities.colorFormats[i]);
                    break;
            }
        }
        return -1;
    }

    /**
     * Creates and starts the decoder only when the static mCodec is null, then opens the stream.
     * H.265 always uses the named software decoder. H.264 asks the codec list for a decoder
     * matching the low-latency format.
     */
    private void liveStart() {
        if (mCodec == null) {
            try {
                MediaFormat mediaFormat;
                if (isH265) {
                    mCodec = MediaCodec.createByCodecName("OMX.google.hevc.decoder");
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, mediaCodecWidth, mediaCodecHeight);
                } else {
                    mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                    mediaFormat.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency, true);

                    MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
                    String decoderName = mediaCodecList.findDecoderForFormat(mediaFormat);
                    if (decoderName == null || decoderName.isEmpty()) {
                        // Fallback: the default AVC decoder, with the format rebuilt without the
                        // low-latency flag.
                        mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                        mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mediaCodecWidth, mediaCodecHeight);
                    } else {
                        mCodec = MediaCodec.createByCodecName(decoderName);
                    }
                }

                if (debug) Log.i("MainActivity", "liveStart getSupportColorFormat " + mCodec.getCodecInfo().getName() + ";  Build.MODEL:" + Build.MODEL);

                int color = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, color);
                // csd-0 depends on platform 4 or a nonzero cur_csi. csd-0 and csd-1 are fixed byte
                // strings and are set for H.265 as well.
                if (cameraInfo.getPlatform() == 4 || cameraInfo.getCur_csi() != 0) {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe540780b62")));
                } else {
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(ConverterUtil.hexStringToBytes("00000001674d001fe5402802d880")));
                }
                byte[] bps = ConverterUtil.hexStringToBytes("0000000168ee3112");
                mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(bps));
                // With a null surface the decoded output is delivered in buffers.
                mCodec.configure(mediaFormat, null, null, 0);


                hyMediaCodecCallback = new HYMediaCodecCallback(mCodec, cameraInfo.getPlatform(), 52,
                        handler, MainActivity.this);
                hyMediaCodecCallback.setH265(isH265);
                hyMediaCodecCallback.setFramePool(framePool);
                if (getGLARThread() != null) {
                    getGLARThread().setFps(recordFps);
                }
                hyMediaCodecThread = new Thread(hyMediaCodecCallback);
                hyMediaCodecThread.start();
                mCodec.setCallback(hyMediaCodecCallback);
                mCodec.start();
                if (debug) {
                    Log.e("MainActivity", "mCodec.start()");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (debug) {
                    Log.e("MainActivity", "不支持硬编码 error:" + e.getMessage());
                }
            }

            // isHide is true when there is no camera info or long distance is unsupported. Stream
            // type is 3 for H.265 off platform 4, 1 for platform 4, and 0 otherwise.
            boolean isHide = cameraInfo == null || !cameraInfo.isSupportLongDistance();
            if (isH265 && cameraInfo.getPlatform() != 4) {
                liveInit(3, "192.168.100.1", isHide);
            } else if (cameraInfo != null && (cameraInfo.getPlatform() == 4)) {
                liveInit(1, "192.168.100.1", isHide);
            } else {
                liveInit(0, "192.168.100.1", isHide);
            }
        } else {
            if (debug)
                Log.e("MainActivity", "mCodec not null" );
        }
    }

    /**
     * Over a USB accessory link the URL is chosen by type and opened through the helper; an
     * unlisted type leaves the URL empty. Otherwise the native SDL layer opens the stream.
     */
    private void liveInit(int type, String ip, boolean isHide) {
        if (accessoryUsbHelper.isConnect()) {
            String url = "";
            switch (type) {
                case 0:
                    url = "rtsp://RTSP_USER:RTSP_PASSWORD@" + ip + ":19200/HYSymaH264VideoSMS";
                    break;
                case 3:
                    url = "rtsp://RTSP_USER:RTSP_PASSWORD@" + ip + ":19200/HYSymaH265VideoSMS";
                    break;
                case 1:
                    url = "rtsp://" + ip + "/encavc0-stream";
                    break;
                default:
            }

            accessoryUsbHelper.connectFileOrStream(1, url);
        } else {
            SDLActivity.liveInit(type, isHide);
        }
    }

    private void liveStop() {


        // Stops nothing if no decoder was created.
        if (mCodec == null) return;

        if (debug) Log.d("MainActivity", "liveStop");

        // The stream is shut down first. The callback is then released and its thread joined
        // before the codec is stopped and released.
        SDLActivity.liveShutDown();
        try {
            if (hyMediaCodecCallback != null) {
                hyMediaCodecCallback.relese();
                hyMediaCodecCallback = null;
            }
            if (hyMediaCodecThread != null) {
                hyMediaCodecThread.interrupt();
                hyMediaCodecThread.join();
                hyMediaCodecThread = null;
            }

            decodecCount = 0;
            mCodec.stop();
            mCodec.release();
            mCodec = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (debug) Log.d("MainActivity", "top:" + e.toString());
            // mCodec is cleared even on failure, so the next liveStart builds a new decoder.
            mCodec = null;
        }

        if (debug) Log.d("MainActivity", "liveStop end");
    }

    /**
     * key is "res,fps" with three trailing characters cut from the second part, e.g.
     * "1280x720,30fps" -> res "1280x720", fps 30. Runs only while previewing. The parameters are
     * read back 100 ms later.
     */
    public void changeRecordParam(String key) {
        if (isPreviewing()) {
            String[] temp = key.split(",");
            int fps = Integer.parseInt(temp[1].substring(0, temp[1].length() - 3));
            setCameraParam(0, temp[0], fps);
            getCameraParam(0, 100);
        }
    }

    /**
     * delay is in ms. An interrupt ends the wait early and the request is still sent.
     */
    private void getCameraParam(int cam, int delay) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (delay > 0) {
                        Thread.sleep(delay);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                tcpObservable.send(JsonUtil.createGetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_GET, cam));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    private void setCameraParam(int cam, String res, int fps) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                tcpObservable.send(JsonUtil.createSetCameraParamJson(Config.CMD_CAMERA_RESO_FPS_SET, cam, res, fps));
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * info 0 pushes the 20 s message 260 back; any other value posts 49 at once. With no handler
     * nothing happens.
     */
    @Override
    public void onGetResult(int info) {
        if (debug) Log.v("MainActivity", "onGetResult:live555  /" + (info == 0));
        if (handler != null) {
            if (info == 0) {
                if (handler.hasMessages(260)) {
                    handler.removeMessages(260);
                }
                handler.sendEmptyMessageDelayed(260, 20000);

            } else {
                handler.sendEmptyMessage(49);

            }
        }
    }

    /**
     * Called with one NAL unit whose first byte d[0] is the NAL header. Every frame pushes the 20
     * s message 260 back. Units are dropped until the decoder exists and the parameter sets plus a
     * key frame have arrived. Accepted units are copied into a pooled buffer behind a 00 00 00 01
     * start code and passed to the decoder callback.
     */
    @Override
    public void onGetFrame(byte[] d) {

        // Removing before re-sending keeps at most one 260 pending, so it fires only after 20 s
        // with no frame.
        if (handler.hasMessages(260)) {
            handler.removeMessages(260);
        }
        handler.sendEmptyMessageDelayed(260, 20000);

        // In test-mosaic mode the timer is still pushed back, but the frame is discarded.
        if (this.isTestMosaic) {
            if (debug)
                Log.d("MainActivity", "live555:I am a mosaic");
            return;
        }

        if (!accessoryUsbHelper.isUsbAccessoryModel()) {
            if (handler.hasMessages(260)) {
                handler.removeMessages(260);
            }
            handler.sendEmptyMessageDelayed(260, 20000);
        }

        // While there is no decoder or after an error, a pending 262 throttles the parameter
        // request to one per 2 s.
        if (mCodec == null || isError) {

            if (!handler.hasMessages(262)) {
                handler.sendEmptyMessageDelayed(262, 2000);
                startTcpThread(Config.SYS_PARAM_GET, -1);
            }
            return;
        }
        if (debug) Log.w("MainActivity", "live555 mCount_xx :" + d[0] + " mCount: " + live555Count + " " + d.length);
        int len = d.length;
        dataCount += len;//dataCount为总长度
        // Frames are dropped until parameter sets and then a key frame have arrived
        if (isH265) {

            if (debug)
                Log.w("MainActivity", "live555 mCount_xx :" + d[0] + " mCount: " + live555Count + " " + ((d[0] & 0x7E) >> 1));
            // The HEVC NAL type is bits 1-6 of the first byte, e.g. 0x40 -> 32 (VPS), 0x42 -> 33
            // (SPS), 0x44 -> 34 (PPS), 0x26 -> 19 (IDR). SPS and PPS each raise the count. At
            // count 3 or with delayIFrame set, only type 19 passes; it clears delayIFrame and
            // raises the count to 4.
            if (live555Count != 0 && ((d[0] & 0x7E) >> 1) != 32) {

                if (((d[0] & 0x7E) >> 1) == 33)// sps
                {
                    live555Count++;
                } else if (((d[0] & 0x7E) >> 1) == 34)// pps
                {
                    live555Count++;
                } else if (live555Count == 3 || delayIFrame) {

                    if (((d[0] & 0x7E) >> 1) != 19)// i帧
                    {
                        return;
                    } else {
                        delayIFrame = false;
                        live555Count++;
                    }
                }
            } else if ((((d[0] & 0x7E) >> 1) == 32)) {
                // A VPS restarts the sequence at any time. Before the first VPS every unit is
                // dropped.
                live555Count = 1;
            } else return;

        } else {
            // The H.264 NAL type is the low 5 bits, e.g. 0x67 -> 7 (SPS), 0x68 -> 8 (PPS), 0x65 ->
            // 5 (IDR). An SPS resets the count to 1. The unit right after it, or any PPS, sets
            // delayIFrame. After that, units are dropped until an IDR.
            if (live555Count > 0) {
                if ((d[0] & 0x1f) == 7) {
                    live555Count = 1;

                } else if (live555Count == 1 || ((d[0] & 0x1f) == 8)) {


                    delayIFrame = true;
                    live555Count++;

                }
                else if (live555Count == 2 || delayIFrame) {

                    Log.i("MainActivity", "live555 mCount :" + live555Count);
                    if ((d[0] & 0x1f) != 5)// i帧
                    {
                        return;
                    } else {
                        delayIFrame = false;
                        live555Count++;
                    }
                }
            } else {
                // The very first unit only starts the count. It still goes on to decoding,
                // whatever its type.
                live555Count = 1;
            }
        }


        try {

            fps++;
            // The pooled buffer must hold at least len + 4 bytes. The unit is copied to offset 4,
            // after the start code.
            byte[] data = framePool.borrowObject();
            System.arraycopy(d, 0, data, 4, len);
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            data[3] = 1;

            // The type is read at data[4] because the start code comes first. An SPS that differs
            // from the previous one once the stream has started sets the static isMosaic flag.
            if (!isH265 && (data[4] & 0x1f) == 7) {
                if (live555Count > 0 && !Arrays.equals(sps, data)) {
                    isMosaic = true;
                }
                // sps and pps hold a reference to the pooled buffer, not a copy.
                sps = data;
            } else if ((data[4] & 0x1f) == 8) {
                pps = data;
            }


            if (debug)
                Log.i("MainActivity", "getframe putData start");
            // The buffer goes back to the pool only when the callback is not ready. Otherwise
            // putData receives it with length len + 4.
            if (hyMediaCodecCallback != null && hyMediaCodecCallback.isCodecReady()) {
                hyMediaCodecCallback.putData(data, len + 4);
            } else {
                framePool.returnObject(data);
            }
            if (debug)
                Log.i("MainActivity", "getframe putData end");
        } catch (Exception e) {
            e.printStackTrace();
            if (debug)
                Log.e("MainActivity", "printStackTrace:" + e.getMessage());
            // Any failure in the copy or hand-off, such as a pooled buffer shorter than len + 4,
            // posts 57.
            handler.sendEmptyMessage(57);
        }
    }

}
