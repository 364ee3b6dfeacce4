/* Stand-in for the app's native library behind org.libsdl.app.SDLActivity (SDL, live555, the packet
 * codecs, MP4 writer, tracker and key code), which can't be had: the called members in plain Java.
 * Device parts (live video decoding) only keep state; the tracker boxes the bright object of each
 * frame (see track); the packet codecs, the handshake and
 * the MP4 writer work on the bytes they are given.
 * Live stream (live555 here): liveInit opens TCP 19200 on the drone (the setting syma.drone, else the
 * drone's address), reads units of a 4-byte big-endian length and one unit each (the drone stand-in
 * sends 0x67 SPS, 0x68 PPS and 0x65 frames of raw YUV420) and hands every unit to the live listener's
 * onGetFrame, as live555 hands NAL units; onGetResult(0) when the stream opens. liveShutDown closes it.
 *
 * Flight frames (one layout, used both ways): 0x58, type, len, payload[len], xor, where xor is the
 * XOR of type, len and every payload byte. Multi-byte fields are little endian. The payload of
 * each type is written by the spec strings below (SPEC_*; syntax at packFrame). A shorter payload
 * carries a prefix of its spec, and fields past the payload are left as they are.
 * App -> drone:
 *   0x0b control    SPEC_CONTROL: data 13 B (payload 9), data2/data3/dataA9 17 B (13), dataA9hy 18 B (14,
 *                   byte 13 = the boolean of getFlySendDataA9HY)
 *   0x1c control+   SPEC_CONTROL_EXT (FlySendControl, 12 B)
 *   0x0a base       SPEC_BASE: data 16 B (12), data2 10 B (6), data3 11 B (7); 0x2b XL base: dataXL 12 B (8).
 *                   The app itself re-frames data2 (protocol 4) and data3 (mPro) with 8 zero bytes after len.
 *   0x03 circle     SPEC_CIRCLE (19 B)   0x04 waypoint SPEC_WAYPOINT (18 B)   0x0c follow GPS SPEC_GPS (12 B)
 *   0x40 remote-id  operator lat*1e7 i32, lon*1e7 i32, altitude cm i32, time s i32, AppCMD i32 (24 B)
 * Drone -> app (UDP frames are cut at 42 bytes, so these stay within 38 payload bytes):
 *   0x8b telemetry  SPEC_TELEMETRY (FlyReceiveInfo and FlyReceiveHYInfo, 36 B)
 *   0x8c GPS        SPEC_GPS_RX (24)     0x8a base SPEC_BASE_RX (18)     0x9c state SPEC_STATE (12 or 26)
 *   0xab base       SPEC_XL_BASE_RX (35 B) or SPEC_AB_BASE_RX (42 B)
 *   0xc0 remote-id  first payload byte is the page: SPEC_REMOTE_ID[page] (0 numbers, 1..5 strings)
 *   0x50 HY all     SPEC_HY (68 B, USB only); CRC16Util CRC of the payload (CRC bytes zero) at payload 61-62,
 *                   high byte first. 0x84/0x83/0x8e/0x0f are read by DecodeDataUtil itself.
 * Handshake: getEncData sends 0xE5 + 16 random bytes; the drone answers encResponse(challenge).
 */
package org.libsdl.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.MgaResultInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SDLActivity extends AppCompatActivity {
    private static final String TAG = "SDLActivity";

    public static final String SPEC_CONTROL = "roll:B pitch:B accelerate:B yaw:B TrimRoll:B TrimPitch:B"
            + " FastMode,CFMode,FlipMode,GpsMode,LevelCor,MagCor,LockUnlock,AutoTakeoff"
            + " AutoLand,GoHome,Stop,FollowMe,CircleFly,PointFly,Photo,Video"
            + " PTZ_V/2,PTZ_H/2,CtrlPanel,display,speedLevel/2"
            + " VisionFollow,Goaway,Turnaround,Fastup,IMUCor,Cruise VisionType:B followType:B followDirection:B";
    public static final String SPEC_CONTROL_EXT = "IndoorMode:B SportMode:B"
            + " SkyFly,FarFly,SpiraFly,visualOA,visualOAWarn,onfirm_120m CloseTx:B CloseTxCnt:H dis_setting:H";
    public static final String SPEC_BASE = "Limhigh:H Limdistance:H Gohomehigh:B MagDec:b UseMagDec:B Weight:B"
            + " TransDist:B Resolution:B";
    public static final String SPEC_CIRCLE = "CircleGpsLon:i CircleGpsLat:i CircleSpeed:h CircleAltitude:H"
            + " CircleRadius:H CircleNumber:B";
    public static final String SPEC_WAYPOINT = "PointGpsLon:i PointGpsLat:i PointNum:B PointAltitude:H"
            + " PointSpeed:H PointTime:B";
    public static final String SPEC_GPS = "FollowGpsLon:i FollowGpsLat:i";
    public static final String SPEC_TELEMETRY = "AttitudeRoll:h AttitudePitch:h AttitudeYaw:h BatVal:H GpsNum:B"
            + " GpsQuality:B GpsFine:B mode_gps:b RcFastMode:B FlyMode:B CalibProgress:b temperature:b"
            + " time_to_go:H LowBat:b Armed/2,GoHomeStatu,Photo,Camera,VideoOn,Takeoff,LandFinish"
            + " InsInitOk,BaroInitOk,MagInitOk,GpsInitOk,FlowInitOk,TofInitOk,InsCalib,MagXYCalib"
            + " MagZCalib,CurrOver,PTZadj,nav_initializing,imuCalib,magError,firstlock,home_reset"
            + " AutoLand/2,magstatus/2,cruise_fly,need_120_confirm,power_overload,sp_heading"
            + " IndoorMode,RFFollow,specialfly,maggus,cameraset,Yawstick,TempOver"
            + " GaleWarn:B RFval:B home_diff:B UserModel:b roll:B pitch:B thro:B yaw:B";
    public static final String SPEC_GPS_RX = "AirplaneLon:i AirplaneLat:i AirplaneHomeLon:i AirplaneHomeLat:i"
            + " Altitude:h Distance:H Speed:H Velocity:h";
    public static final String SPEC_BASE_RX = "name:z8 Maxhigh:H Maxdistance:H Maxpoint:B Gohomehigh:B";
    private static final String AB_PREFIX = "name:z12 UavVersion:z12 Maxhigh:H Maxdistance:H Gohomehigh:B"
            + " home_type/4,enable_home_position_modify,enable_special_fly_dis_setting";
    public static final String SPEC_XL_BASE_RX = AB_PREFIX + " Maxpoint:B";
    public static final String SPEC_AB_BASE_RX = AB_PREFIX + " takeoff_lat:i takeoff_lon:i";
    public static final String SPEC_STATE = "BatPer:B Distance:H Height:h RmoteVol:B"
            + " MagInterference/2,GpsQuality/4,IsUseLongDis,IMUAccFlag"
            + " MagErr,WiFiTestMode,OAWarn,OASensor,ZoomInOut,AutoMode,MagNeedCal,SportMode"
            + " SkyFlySta,FarFlySta,SpiralSta,LongDisMode,isInterpolation,Low_bat_rtl,Low_bat_land,Bat_extremely_low"
            + " RtlStep:B OADis:B YawRotate"
            + " BatVal:H HeighLimt:H DistanceLimit:H SuperDis:H SuperAlt:H RealDis:H UnlockFlowMode:H";
    public static final String[] SPEC_REMOTE_ID = {
            "#0 Timestamp:i Latitude:i Longitude:i AltitudeBaroDM:h AltitudeGeoDM:h AltitudeRefDM:h DistanceM:H"
                    + " SpeedHorizontal:h SpeedVertical:h Direction:H OperationalStatus:B RIDStatus:B RIDSta:B"
                    + " AltitudeCoeff:B RIDUpgradeMode:B",
            "#1 uasID:z37", "#2 oprID:z37", "#3 RIDModel:z37", "#4 RIDVersion:z37", "#5 RIDMAC:z37"};
    public static final String SPEC_HY = "AttitudeRoll:h AttitudePitch:h AttitudeYaw:h Altitude:h Distance:H"
            + " Speed:b Velocity:b wind_speed:B AirplaneLon:i AirplaneLat:i AirplaneHomeLon:i AirplaneHomeLat:i"
            + " MagInterfere:B BatVal:H BatPer:B RemoteBatVal:H RemoteBatPer:B GpsNum:B GpsFine:B GpsQuality:B"
            + " Mode_gps:b RcFastMode:B Temperature:b time_to_go:H imuCalib:B CalibProgress:b LowBat:b FlyMode:B"
            + " GoHomeStatus:B OADis:H RtlStep:B HeightLimit:H DistanceLimit:H"
            + " Armed,Photo,ZoomInOut,TryArm,SkyFlySta,FarFlySta,SpiraFlySta,MagNeedCal"
            + " InsInitOk,BaroInitOk,MagInitOk,GpsInitOk,FlowInitOk,TofInitOk,InsCalib,MagXYCalib"
            + " MagZCalib,Camera,VideoOn,Takeoff,AutoLand/2,LandFinish,WindAlarm"
            + " nav_initializing,IndoorMode,OAWarn,OASensor,Low_bat_rtl,Low_bat_land,Bat_extremely_low,home_reset"
            + " cruise_fly,need_120_confirm,power_overload,sp_heading _ _ home_diff:B";

    private static SDLActivity mSingleton;
    public SoundPoolHelper soundPoolHelper;

    // ---- activity ----

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        soundPoolHelper.load();
    }

    @Override
    public void onDestroy() {
        if (mSingleton == this) mSingleton = null;
        super.onDestroy();
    }

    public static Context getContext() {
        return mSingleton;
    }

    /** Hook for the map activities, which build their map module here. */
    public void initMapModule() {
        Log.i(TAG, "initMapModule: no map in this activity");
    }

    /** Hook for the map activities, which switch to the AMap view here. */
    protected void changeToAmapView() {
        Log.i(TAG, "changeToAmapView: no map in this activity");
    }

    public boolean isLandscape() {
        int req = getRequestedOrientation();
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                || req == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || req == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || req == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || req == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }

    /** Render area and split-screen (VR) mode of the native renderer: kept as state. */
    private static final int[] renderRect = new int[4];
    private static boolean splitScreen;

    public void setRect(int x, int y, int w, int h) {
        synchronized (renderRect) {
            renderRect[0] = x; renderRect[1] = y; renderRect[2] = w; renderRect[3] = h;
        }
    }

    public void setSplitScreen(boolean split) {
        splitScreen = split;
    }

    // ---- settings and listeners the native side keeps ----

    private static volatile FromJNIInterface fromJNIInterface;
    private static volatile LiveInterface liveListener;
    private static volatile MgaResultInterface mgaResultInterface;
    private static volatile boolean netFirst, rotate, liveRunning, liveFlag;
    private static volatile int netType, platform, videoWidth, videoHeight, yuvFormat, yuvStride, yuvSliceHeight;
    private static volatile int stabilization, liveType, translationX, translationY;
    private static final int[] lastTouch = new int[3], glPixelBuffer = new int[9];

    public static void setFromJNIInterface(FromJNIInterface i) { fromJNIInterface = i; }
    public static void setLiveListener(LiveInterface l) { liveListener = l; }
    public static void setMgaResultInterface(MgaResultInterface m) { mgaResultInterface = m; }

    public static void setNetType(boolean first, int type) { netFirst = first; netType = type; }

    public static void setPlatform(int p, int w, int h) { platform = p; videoWidth = w; videoHeight = h; }

    public static void setYUVPlane(int colorFormat, int stride, int sliceHeight) {
        yuvFormat = colorFormat; yuvStride = stride; yuvSliceHeight = sliceHeight;
    }

    public static void setRotate(boolean r) { rotate = r; }
    public static void nativeSetStabilitation(int s) { stabilization = s; }
    public static void nativeSetTranslation(int x, int y) { translationX = x; translationY = y; }

    public static void nativeOnTouchEvent(int action, int x, int y) {
        synchronized (lastTouch) { lastTouch[0] = action; lastTouch[1] = x; lastTouch[2] = y; }
    }

    public static void nativeSetGLbindPixelBuffer(int a, int b, int c, int d, int e, int f, int g, int h, int i) {
        synchronized (glPixelBuffer) {
            int[] v = {a, b, c, d, e, f, g, h, i};
            System.arraycopy(v, 0, glPixelBuffer, 0, 9);
        }
    }

    // ---- SDL main loop, live video and tracking (device parts: state only) ----

    private static final Object mainLock = new Object();
    private static int quitCount;
    private static int frameCount, trackClickX, trackClickY;
    /** The follow mode last sent (1 normal until one is sent), and whether a tap picked the target since. */
    private static volatile int trackMode = 1;
    private static volatile boolean trackPicked, trackShown;
    private static volatile int streamWidth, streamHeight;

    /** Runs the "native main" of an SDLMain thread made when quitCount() was start: it lasts until quitSDL. */
    static void runMain(int mode, int start) {
        synchronized (mainLock) {
            Log.i(TAG, "SDL main running, mode " + mode);
            while (quitCount == start) {
                try {
                    mainLock.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    static int quitCount() {
        synchronized (mainLock) { return quitCount; }
    }

    public static void quitSDL() {
        synchronized (mainLock) { quitCount++; mainLock.notifyAll(); }
    }

    private static volatile Thread liveThread;
    private static volatile java.net.Socket liveSocket;

    public static synchronized void liveInit(int type, boolean flag) {
        liveType = type;
        liveFlag = flag;
        liveRunning = true;
        if (liveThread != null) return;
        liveThread = new Thread(SDLActivity::liveLoop, "live555");
        liveThread.setDaemon(true);
        liveThread.start();
    }

    public static synchronized void liveShutDown() {
        liveRunning = false;
        Thread t = liveThread;
        liveThread = null;
        closeLive();
        if (t != null) t.interrupt();
    }

    private static void closeLive() {
        try {
            if (liveSocket != null) liveSocket.close();
        } catch (IOException ignored) {
        }
    }

    /** Opens the stream (again a second after it fails) and passes its units on until liveShutDown. */
    private static void liveLoop() {
        Thread me = Thread.currentThread();
        while (liveRunning && liveThread == me) {
            try (java.net.Socket s = new java.net.Socket()) {
                liveSocket = s;
                if (liveThread != me) return;
                s.connect(new java.net.InetSocketAddress(System.getProperty("syma.drone", "192.168.100.1"), 19200), 3000);
                java.io.DataInputStream in = new java.io.DataInputStream(s.getInputStream());
                LiveInterface l = liveListener;
                if (l != null) l.onGetResult(0);
                while (liveRunning && liveThread == me) {
                    int n = in.readInt();
                    if (n < 0 || n > (8 << 20)) throw new IOException("bad unit length " + n);
                    byte[] unit = new byte[n];
                    in.readFully(unit);
                    if (unit.length >= 5 && unit[0] == 0x67) { // the stream's size, as its decoder learns it
                        streamWidth = (unit[1] & 0xff) << 8 | unit[2] & 0xff;
                        streamHeight = (unit[3] & 0xff) << 8 | unit[4] & 0xff;
                    }
                    l = liveListener;
                    if (l != null && unit.length > 0) l.onGetFrame(unit);
                }
            } catch (IOException e) {
                Log.w(TAG, "live stream: " + e.getMessage());
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A UDP video datagram; one that starts a JPEG (FF D8) counts as a frame. */
    public static void nativeUdpData(byte[] data, int length) {
        if (data != null && length >= 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xD8) {
            synchronized (mainLock) { frameCount++; }
        }
    }

    /**
     * Copies a decoded frame into the render buffer, counts it, and hands it to the live listener
     * to render (onSetYuvBuffer with the video size and no array: the frame is in the buffer).
     */
    public static void nativeUpdateDecodeYUV(ByteBuffer dst, int capacity, byte[] frame, int length) {
        if (dst != null && frame != null) {
            ByteBuffer d = dst.duplicate();
            d.clear();
            d.put(frame, 0, Math.min(Math.min(length, frame.length), Math.min(capacity, d.capacity())));
        }
        synchronized (mainLock) { frameCount++; }
        LiveInterface l = liveListener;
        if (l != null && dst != null) l.onSetYuvBuffer(videoWidth, videoHeight, null);
        if (l != null && frame != null) track(frame, Math.min(length, frame.length), l);
    }

    /**
     * The tracker: in the palm (5) and vision follow (0, 7) modes it finds the bright object of
     * the frame's luma plane (above 160; the frame of the stream's size) and reports its box in
     * pixels of the image size set by setPlatform (left, top, right, bottom): as a detection (blue) until a tap picks it, then as the tracked target (red). In
     * other modes it hides a box it showed.
     */
    private static void track(byte[] frame, int length, LiveInterface l) {
        int w = videoWidth, h = videoHeight, mode = trackMode;
        if (mode != 5 && mode != 0 && mode != 7) {
            if (trackShown) l.onSetDetectSquare(false, false, null);
            trackShown = false;
            return;
        }
        int fw = streamWidth, fh = streamHeight;
        if (w <= 0 || h <= 0 || fw <= 0 || fh <= 0 || length < fw * fh) return;
        int left = fw, top = fh, right = -1, bottom = -1;
        for (int y = 0; y < fh; y++) {
            for (int x = 0; x < fw; x++) {
                if ((frame[y * fw + x] & 0xff) > 160) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        trackShown = right >= 0;
        l.onSetDetectSquare(trackShown, !trackPicked, trackShown
                ? new int[]{left * w / fw, top * h / fh, (right + 1) * w / fw, (bottom + 1) * h / fh} : null);
    }

    /** Frames received since the previous call. */
    public static int getFrameCount() {
        synchronized (mainLock) { int n = frameCount; frameCount = 0; return n; }
    }

    public static void nativeOpencvKcf(int mode, int x, int y, int w, int h) {
        trackMode = mode;
        trackPicked = false;
        Log.i(TAG, "tracker: mode " + mode);
    }

    public static void nativeSetKcfClick(int x, int y) {
        trackClickX = x;
        trackClickY = y;
        trackPicked = true;
        Log.i(TAG, "tracker: target picked at " + x + "," + y);
    }

    /** No tracker runs here, so it tracks no frames. */
    public static int getTrackFPS() { return 0; }

    // ---- key derivation (the native one is not available: a SHA-256 derivation stands in) ----

    public static String nativeGetJavaAESKey(String key) { return derive("key:", key); }
    public static String nativeGetJavaInitVector(String iv) { return derive("iv:", iv); }

    private static String derive(String use, String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest((use + s).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(String.format("%02x", h[i]));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- handshake ----

    private static byte[] challenge;
    private static volatile boolean passEnc;
    private static final SecureRandom random = new SecureRandom();

    /** Fills buf with a new challenge: 0xE5 and random bytes. */
    public static byte[] getEncData(byte[] buf, int len) {
        if (buf == null || buf.length < len) buf = new byte[len];
        random.nextBytes(buf);
        buf[0] = (byte) 0xE5;
        synchronized (SDLActivity.class) {
            challenge = Arrays.copyOf(buf, len);
            passEnc = false;
        }
        return buf;
    }

    /**
     * The answer to a challenge: 0xE6, then a running rotate-and-XOR of the challenge bytes, each with
     * its top bit set (so the answer survives the TCP reader's trim and holds no braces).
     */
    public static byte[] encResponse(byte[] ch, int len) {
        byte[] r = new byte[len];
        r[0] = (byte) 0xE6;
        int x = 0x5A;
        for (int i = 1; i < len; i++) {
            x = (((x << 1) | (x >>> 7)) & 0xff) ^ (ch[i] & 0xff);
            r[i] = (byte) (0x80 | ((x ^ (i * 0x1D)) & 0x7F));
        }
        return r;
    }

    /** 0 when data answers the last challenge (the handshake is then passed), -1 otherwise. */
    public static int checkEncData(byte[] data, int len) {
        synchronized (SDLActivity.class) {
            if (challenge == null || data == null || len != challenge.length || data.length < len) return -1;
            if (!Arrays.equals(Arrays.copyOf(data, len), encResponse(challenge, len))) return -1;
            passEnc = true;
            return 0;
        }
    }

    /** True once the current challenge has been answered. */
    public static boolean isPassEnc() {
        return passEnc;
    }

    // ---- MP4 writer: writes the raw H.264 (and the AAC file) it is given to the path ----

    private static OutputStream mp4;

    public static synchronized int onRecordMp4Init(String path, int width, int height, int fps) {
        onRecordMp4Close();
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            mp4 = new FileOutputStream(f);
            return 0;
        } catch (IOException e) {
            Log.w(TAG, "onRecordMp4Init " + path + ": " + e);
            return -1;
        }
    }

    public static synchronized void onRecordSetSPSPPS(byte[] sps, int spsLen, byte[] pps, int ppsLen) {
        writeNal(sps, spsLen);
        writeNal(pps, ppsLen);
    }

    private static void writeNal(byte[] nal, int len) {
        boolean startCode = len >= 4 && nal[0] == 0 && nal[1] == 0 && (nal[2] == 1 || (nal[2] == 0 && nal[3] == 1));
        if (!startCode) onRecordMp4WriteVideo(new byte[]{0, 0, 0, 1}, 0, 4);
        onRecordMp4WriteVideo(nal, 0, len);
    }

    public static synchronized void onRecordMp4WriteVideo(byte[] data, int offset, int size) {
        if (mp4 == null || data == null) return;
        try {
            mp4.write(data, offset, Math.min(size, data.length - offset));
        } catch (IOException e) {
            Log.w(TAG, "onRecordMp4WriteVideo: " + e);
        }
    }

    /** Appends the audio file that covers frameCount frames at fps. */
    public static synchronized void onRecordMp4WriteAac(String aacPath, int startFrame, int frameCount, int fps) {
        if (mp4 == null || aacPath == null) return;
        try (InputStream in = new FileInputStream(aacPath)) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) mp4.write(b, 0, n);
        } catch (IOException e) {
            Log.w(TAG, "onRecordMp4WriteAac " + aacPath + ": " + e);
        }
    }

    public static synchronized void onRecordMp4Close() {
        if (mp4 == null) return;
        try {
            mp4.close();
        } catch (IOException e) {
            Log.w(TAG, "onRecordMp4Close: " + e);
        }
        mp4 = null;
    }

    // ---- encoders ----

    public static byte[] getFlySendData(FlySendInfo i) { return packFrame(0x0b, i, SPEC_CONTROL, i.getData()); }
    public static byte[] getFlySendData2(FlySendInfo i) { return packFrame(0x0b, i, SPEC_CONTROL, i.getData2()); }
    public static byte[] getFlySendDataA9(FlySendInfo i) { return packFrame(0x0b, i, SPEC_CONTROL, i.getDataA9()); }

    public static byte[] getFlySendDataA9HY(FlySendInfo i, boolean flag) {
        byte[] f = packFrame(0x0b, i, SPEC_CONTROL, i.getDataA9hy());
        if (f.length > 17) f[16] = (byte) (flag ? 1 : 0);
        return seal(f);
    }

    public static byte[] nativeGetFlySendControlExpand(FlySendControl c, int length) {
        if (length >= 4 && c.getData().length != length) c.setData(new byte[length]);
        return packFrame(0x1c, c, SPEC_CONTROL_EXT, c.getData());
    }

    public static byte[] getFlySendBaseData(FlySendBaseInfo b) { return packFrame(0x0a, b, SPEC_BASE, b.getData()); }
    public static byte[] getFlySendBaseData2(FlySendBaseInfo b) { return packFrame(0x0a, b, SPEC_BASE, b.getData2()); }
    public static byte[] getFlySendBaseData3(FlySendBaseInfo b) { return packFrame(0x0a, b, SPEC_BASE, b.getData3()); }
    public static byte[] getFlySendXLBaseData(FlySendBaseInfo b) { return packFrame(0x2b, b, SPEC_BASE, b.getDataXL()); }

    public static byte[] getFlySendCircleData(FlySendCircleInfo c) {
        byte[] f = packFrame(0x03, c, SPEC_CIRCLE, null);
        c.setData(f);
        c.setLength(f.length);
        return f;
    }

    public static byte[] getFlySendWayPointData(FlySendWayPointInfo w) {
        byte[] f = packFrame(0x04, w, SPEC_WAYPOINT, null);
        w.setData(f);
        w.setLength(f.length);
        return f;
    }

    public static byte[] getFlySendGPSData(FlySendGPSInfo g) { return packFrame(0x0c, g, SPEC_GPS, g.getData()); }

    public static byte[] getRemoteIdAppSystemData(RemoteIdAppSystemInfo r) {
        r.setTimestamp((int) (System.currentTimeMillis() / 1000));
        int[] v = {(int) Math.round(r.getOperatorLatitude() * 1e7), (int) Math.round(r.getOperatorLongitude() * 1e7),
                Math.round(r.getOperatorAltitudeGeo() * 100), r.getTimestamp(), r.getAppCMD()};
        byte[] f = new byte[24];
        f[0] = 0x58; f[1] = 0x40; f[2] = 20;
        for (int k = 0; k < 5; k++) put(f, 3 + 4 * k, v[k], 4);
        r.setData(seal(f));
        r.setLength(20);
        return f;
    }

    /** Native buffers of the send/receive threads: the stand-in only holds its field cache. */
    public static void releaseFlySendData() { synchronized (FIELDS) { FIELDS.clear(); } }
    public static void releaseFlyReceiveData() { synchronized (FIELDS) { FIELDS.clear(); } }

    // ---- decoders: return the payload length, or -1 for a frame that is not whole and valid ----

    public static int getFlyReceiveData(FlyReceiveInfo i, byte[] b, int len) { return unpack(i, SPEC_TELEMETRY, b, len, true); }
    public static int getFlyReceivePackedData(FlyReceiveInfo i, byte[] b, int len) { return unpack(i, SPEC_TELEMETRY, b, len, true); }
    public static int getFlyReceiveDataHY(FlyReceiveHYInfo i, byte[] b, int len) { return unpack(i, SPEC_TELEMETRY, b, len, true); }
    public static int getFlyReceiveGPSData(FlyReceiveGPSInfo i, byte[] b, int len) { return unpack(i, SPEC_GPS_RX, b, len, true); }
    public static int nativeGetFlyReceiveGPSLuoGData(FlyReceiveGPSInfo i, byte[] b, int len) { return unpack(i, SPEC_GPS_RX, b, len, true); }
    public static int getFlyReceiveBaseData(FlyReceiveBaseInfo i, byte[] b, int len) { return unpack(i, SPEC_BASE_RX, b, len, true); }
    public static int getFlyReceiveXLBaseData(FlyReceiveBaseInfo i, byte[] b, int len) { return unpack(i, SPEC_XL_BASE_RX, b, len, true); }
    public static int nativeGetFlyReceiveABBaseData(FlyReceiveBaseInfo i, byte[] b, int len) { return unpack(i, SPEC_AB_BASE_RX, b, len, true); }

    public static int getFlyReceiveData3C(FlyReceiveInfo2 i, byte[] b, int len) {
        int n = unpack(i, SPEC_STATE, b, len, true);
        if (n >= 0) i.setIsSuperDisAndAlt(n > 12 ? 1 : 0);
        return n;
    }

    public static int nativeGetFlyRemoteIdInfo(FlyRemoteIdInfo i, byte[] b, int len) {
        int n = checkFrame(b, len, true);
        if (n < 1 || (b[3] & 0xff) >= SPEC_REMOTE_ID.length) return -1;
        return unpack(i, SPEC_REMOTE_ID[b[3] & 0xff], b, len, true);
    }

    /** DecodeDataUtil has checked this frame's XOR and CRC and then zeroed the CRC bytes, so only its length is checked. */
    public static int getFlyHYReceiveData(FlyHYReceiveInfo i, byte[] b, int len) {
        return unpack(i, SPEC_HY, b, len, false);
    }

    private static int unpack(Object info, String spec, byte[] b, int len, boolean xor) {
        int n = checkFrame(b, len, xor);
        if (n < 0) {
            Log.w(TAG, "rejected frame for " + info.getClass().getSimpleName());
            return -1;
        }
        unpackPayload(info, spec, b, 3, n);
        Field data = field(info, "data");
        if (data != null && data.getType() == byte[].class) {
            try {
                data.set(info, Arrays.copyOf(b, n + 4));
            } catch (IllegalAccessException ignored) {
            }
        }
        return n;
    }

    // ---- frame helpers, shared with the drone stand-in ----

    /**
     * Writes a frame 0x58, type, len, payload, xor into out (or a new array sized to the spec when out
     * is null); the payload is out.length - 4 bytes and gets a prefix of spec. Spec tokens, space
     * separated: "Name:T" with T = B u8, b s8, H u16, h s16, i s32, zN string of N bytes (NUL padded);
     * "A,B/2,C" bit fields of one byte, lowest bit first, width after '/' (default 1); "_" a zero byte;
     * "#N" the constant byte N. Names are fields of info; missing ones are written as 0.
     */
    public static byte[] packFrame(int type, Object info, String spec, byte[] out) {
        if (out == null) out = new byte[specSize(spec) + 4];
        Arrays.fill(out, (byte) 0);
        int n = out.length - 4;
        out[0] = 0x58;
        out[1] = (byte) type;
        out[2] = (byte) n;
        int p = 3;
        for (String t : spec.split(" ")) {
            int w = tokenSize(t);
            if (p + w > 3 + n) break;
            if (t.startsWith("#")) {
                out[p] = (byte) Integer.parseInt(t.substring(1));
            } else if (t.equals("_")) {
                out[p] = 0;
            } else if (t.indexOf(':') > 0) {
                String name = t.substring(0, t.indexOf(':'));
                if (t.charAt(t.indexOf(':') + 1) == 'z') {
                    Object s = value(info, name);
                    byte[] sb = s == null ? new byte[0] : s.toString().getBytes(StandardCharsets.ISO_8859_1);
                    System.arraycopy(sb, 0, out, p, Math.min(w, sb.length));
                } else {
                    put(out, p, (int) number(info, name), w);
                }
            } else {
                int bits = 0, shift = 0;
                for (String part : t.split(",")) {
                    int slash = part.indexOf('/');
                    int bw = slash < 0 ? 1 : Integer.parseInt(part.substring(slash + 1));
                    long v = number(info, slash < 0 ? part : part.substring(0, slash));
                    bits |= (int) (v & ((1 << bw) - 1)) << shift;
                    shift += bw;
                }
                out[p] = (byte) bits;
            }
            p += w;
        }
        return seal(out);
    }

    /** Reads a payload of n bytes at b[off] into the fields of info, as packFrame wrote it. */
    public static void unpackPayload(Object info, String spec, byte[] b, int off, int n) {
        int p = off;
        for (String t : spec.split(" ")) {
            int w = tokenSize(t);
            if (t.endsWith(":z" + w)) w = Math.min(w, off + n - p); // a string may end early
            if (w <= 0 || p + w > off + n) break;
            if (t.indexOf(':') > 0) {
                String name = t.substring(0, t.indexOf(':'));
                char type = t.charAt(t.indexOf(':') + 1);
                if (type == 'z') {
                    int e = p;
                    while (e < p + w && b[e] != 0) e++;
                    setValue(info, name, new String(b, p, e - p, StandardCharsets.ISO_8859_1));
                } else {
                    long v = 0;
                    for (int k = w - 1; k >= 0; k--) v = (v << 8) | (b[p + k] & 0xff);
                    if (type == 'b') v = (byte) v;
                    else if (type == 'h') v = (short) v;
                    else if (type == 'i') v = (int) v;
                    setValue(info, name, v);
                }
            } else if (!t.startsWith("#") && !t.equals("_")) {
                int shift = 0;
                for (String part : t.split(",")) {
                    int slash = part.indexOf('/');
                    int bw = slash < 0 ? 1 : Integer.parseInt(part.substring(slash + 1));
                    setValue(info, slash < 0 ? part : part.substring(0, slash), (long) ((b[p] & 0xff) >> shift) & ((1 << bw) - 1));
                    shift += bw;
                }
            }
            p += w;
        }
    }

    /** Payload length of a whole frame 0x58, type, len, payload, xor within length bytes, or -1. */
    public static int checkFrame(byte[] b, int length, boolean checkXor) {
        if (b == null) return -1;
        length = Math.min(length, b.length);
        if (length < 4 || (b[0] & 0xff) != 0x58) return -1;
        int n = b[2] & 0xff;
        if (n + 4 > length) return -1;
        return !checkXor || xor(b, n + 3) == b[n + 3] ? n : -1;
    }

    /** Sets the last byte of a frame to the XOR of bytes 1 .. length-2. */
    public static byte[] seal(byte[] f) {
        f[f.length - 1] = xor(f, f.length - 1);
        return f;
    }

    private static byte xor(byte[] b, int end) {
        byte x = 0;
        for (int k = 1; k < end; k++) x ^= b[k];
        return x;
    }

    public static int specSize(String spec) {
        int s = 0;
        for (String t : spec.split(" ")) s += tokenSize(t);
        return s;
    }

    private static int tokenSize(String t) {
        int c = t.indexOf(':');
        if (c < 0) return 1;
        switch (t.charAt(c + 1)) {
            case 'H': case 'h': return 2;
            case 'i': return 4;
            case 'z': return Integer.parseInt(t.substring(c + 2));
            default: return 1;
        }
    }

    private static void put(byte[] b, int p, int v, int w) {
        for (int k = 0; k < w; k++) b[p + k] = (byte) (v >> (8 * k));
    }

    private static final Map<String, Field> FIELDS = new HashMap<>();

    private static Field field(Object o, String name) {
        String key = o.getClass().getName() + '#' + name;
        synchronized (FIELDS) {
            if (FIELDS.containsKey(key)) return FIELDS.get(key);
            Field f = null;
            for (Class<?> c = o.getClass(); c != null && f == null; c = c.getSuperclass()) {
                try {
                    f = c.getDeclaredField(name);
                    f.setAccessible(true);
                } catch (NoSuchFieldException ignored) {
                }
            }
            FIELDS.put(key, f);
            return f;
        }
    }

    private static Object value(Object o, String name) {
        Field f = field(o, name);
        try {
            return f == null ? null : f.get(o);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static long number(Object o, String name) {
        Object v = value(o, name);
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    private static void setValue(Object o, String name, Object v) {
        Field f = field(o, name);
        if (f == null) return;
        try {
            Class<?> t = f.getType();
            if (v instanceof String) {
                if (t == String.class) f.set(o, v);
            } else {
                long l = (Long) v;
                if (t == int.class) f.setInt(o, (int) l);
                else if (t == float.class) f.setFloat(o, l);
                else if (t == double.class) f.setDouble(o, l);
                else if (t == long.class) f.setLong(o, l);
                else if (t == boolean.class) f.setBoolean(o, l != 0);
            }
        } catch (IllegalAccessException e) {
            Log.w(TAG, "setValue " + name + ": " + e);
        }
    }
}
