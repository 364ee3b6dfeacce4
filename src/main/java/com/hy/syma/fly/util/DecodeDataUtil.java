/*
 * Checks raw frames received from the device and turns them into listener callbacks, stored
 * settings and Handler messages. checkData is the entry point. It checks the framing and checksum
 * of frames that start with 0x58 or 0xa5 and writes checked 0x58 frames to a raw log file. It then
 * sends 0x58 frames of most types to decodeDataDefault and all other buffers to decodeDataPublic.
 * decodeDataDefault fills long-lived info objects through SDLActivity's native decoders and pushes
 * them to the FlyReceiveInterface listener under lock. decodeDataPublic handles 0x55 frames: it
 * posts status messages to the main Handler, sends an acknowledgement through FlyControlManager
 * and stores version strings in SettingHelper.
 */
package com.hy.syma.fly.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.DataConversionHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.FlyDevInfo;
import com.hy.syma.remoteId.RemoteIdDataManager;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.data.Identification;
import com.hy.syma.remoteId.data.LocationData;
import com.hy.syma.util.CRC16Util;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.TimeUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.libsdl.app.FlyHYReceiveInfo;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveHYInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.libsdl.app.FlyRemoteIdInfo;
import org.libsdl.app.SDLActivity;

/**
 * @description 解析由机器发的数据
 */
public class DecodeDataUtil {
    /**
     * Listener for decoded data. It is set and read only while holding lock, so a callback never
     * runs against a listener that is being replaced.
     */
    private FlyReceiveInterface flyReceiveHandle;

    private final static boolean debug = false;

    private static final String TAG = "DecodeDataUtil";

    public static DecodeDataUtil INSTANCE;
    private CameraInfo cameraInfo;
    private FlyReceiveInfo2 flyReceiveInfo2 = new FlyReceiveInfo2();
    private FlyDevInfo flyDevInfo = new FlyDevInfo();
    private FlyHYReceiveInfo flyHYReceiveInfo = new FlyHYReceiveInfo();
    private FlyRemoteIdInfo flyRemoteIdInfo = new FlyRemoteIdInfo();
    /**
     * Latched true by the first 0x8b frame whose yaw lies outside ±360 and never cleared here, so
     * every later attitude is divided by 100.
     */
    private boolean isLongYaw = false;
    private boolean has9d = false;
    /**
     * Guards flyReceiveHandle; context and mainHandler are guarded by this instead.
     */
    private Object lock = new Object();
    /**
     * Set once any 0x50 frame carries a nonzero CRC. From then on every 0x50 frame must pass the
     * CRC check, even when its CRC bytes are zero.
     */
    private boolean NewCrc = false;
    private Handler mainHandler;
    private Context context;

    /**
     * Lazily creates the shared decoder. Construction runs the instance initializer that opens the
     * raw dump file, so the first call does file I/O.
     */
    public synchronized static DecodeDataUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DecodeDataUtil();
        }
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        synchronized (this) {
            this.context = context;
        }
    }

    public void setMainHandler(Handler mainHandler) {
        synchronized (this) {
            this.mainHandler = mainHandler;
        }
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setFlyReceiveHandle(FlyReceiveInterface flyReceiveHandle) {
        synchronized (lock) {
            this.flyReceiveHandle = flyReceiveHandle;
        }
    }

    /**
     * Obtained when the instance is built, with a null argument, and used to persist the drone
     * model and version.
     */
    SettingHelper settingHelper = SettingHelper.getInstance(null);

    /**
     * Entry point for one received buffer. length is clamped to the array size, and arrays shorter
     * than two bytes are dropped. Frames starting with 0x58 or 0xa5 that fail their checks are
     * dropped; buffers with any other first byte go on to routing unchecked.
     */
    public void checkData(byte[] data, int length) {
        if (data.length < 2) {
            return;
        }
        if (length > data.length) {
            length = data.length;
        }
        // Logs every buffer in hex, including those rejected below.
        Log.i(TAG, " data：" + data.length + "  16进制:" + ConverterUtil.bytes2Hex(data));
        if ((data[0] & 0xff) == 0x58) {
            if (length < 3) {
                return;
            }
            // A 0x58 frame is laid out as header, type, payload length, payload and XOR checksum,
            // so len payload bytes need len + 4 bytes in total.
            int len = data[2] & 0xff;
            if (length < (len + 4))
                return;
            // The XOR runs from the type byte through the last payload byte. For len = 5 it covers
            // indices 1 to 7 and is compared with index 8.
            byte byteCheckSum = data[1];
            for (int i = 2; i < (len + 3); i++) {
                byte byteCur = data[i];
                byteCheckSum ^= byteCur;
            }

            if (byteCheckSum != ((byte) (data[len + 3] & 0xff))) {
                return;
            }

            // Type 0x50 frames with more than 63 payload bytes carry a big-endian CRC16 at indices
            // 64 and 65.
            if (((byte) (data[1] & 0xff)) == 0x50 && len > 63) {
                byte crcHigh = (byte) (data[64] & 0xff);
                byte crcHigh1 = (byte) (data[65] & 0xff);

                if ((crcHigh != 0 || crcHigh1 != 0) || NewCrc) {
                    NewCrc = true;
                    // crcHigh is a signed byte, so the int starts sign-extended and the final mask
                    // removes that. For example, bytes 0x9A and 0x3C give 0xFFFF9A3C, which masks
                    // to 0x9A3C.
                    int crc16 = crcHigh;
                    crc16 <<= 8;
                    crc16 |= (crcHigh1 & 0xFF);
                    crc16 &= 0xFFFF;

                    // the CRC is computed with its own two bytes zeroed
                    byte[] crcBuffer = new byte[len];
                    // These writes change the caller's array, so the dump and the decoders below
                    // see both CRC bytes as zero.
                    data[64] = 0;
                    data[65] = 0;
                    // The CRC covers the len payload bytes starting at index 3.
                    System.arraycopy(data, 3, crcBuffer, 0, len);
                    if (crc16 != CRC16Util.calculate(crcBuffer)) {
                        return;
                    }
                } else if (crcHigh == 0 && crcHigh1 == 0 && byteCheckSum == 0) {
                    return;
                }
            }

            // Only 0x58 frames that passed the checks above are dumped. The stream is null when
            // the file could not be opened, and then nothing is written.
            OutputStream rawDataOutputStream = this.rawDataOutputStream;
            if (rawDataOutputStream != null) {
                // record header: magic 0x12345678 followed by the time in seconds, little endian
                byte[] bytes = new byte[length + 8];

                bytes[0] = (byte) 0x12;
                bytes[1] = (byte) 0x34;
                bytes[2] = (byte) 0x56;
                bytes[3] = (byte) 0x78;
                long time = System.currentTimeMillis() / 1000;
                bytes[4] = (byte) (time & 0xFF);
                bytes[5] = (byte) ((time >> 8) & 0xFF);
                bytes[6] = (byte) ((time >> 16) & 0xFF);
                bytes[7] = (byte) ((time >> 24) & 0xFF);

                System.arraycopy(data, 0, bytes, 8, length);
                try {
                    rawDataOutputStream.write(bytes);
                    rawDataOutputStream.flush();
                } catch (IOException e) {
                    // A failed write is only printed; decoding of the frame still goes ahead.
                    e.printStackTrace();
                }
            }
        } else if ((data[0] & 0xff) == 0xa5) {
            // data_len = data[1]
            int len = data[1] & 0xff;
            // In an 0xa5 frame, len is the total frame length and must be at least 3 and fit in
            // the received length. The last byte must be 0x5A, and the byte before it is the XOR
            // of bytes 2 to len - 3. For len = 8 that is bytes 2 to 5, checked against byte 6.
            if(length<len||len<3) {
                return;
            }

            if ((data[len-1] & 0xff) != 0x5A) {
                return;
            }
            byte byteCheckSum = data[2];
            for (int i = 3; i < (len - 2); ++i) {
                byte byteCur = data[i];
                byteCheckSum ^= byteCur;
            }
            if (byteCheckSum != (byte) (data[len - 2] & 0xff)) {
                return;
            }
        }
        // 0x58 frames of types other than 0xA0 and 0xAC go to decodeDataDefault. Everything else,
        // including 0xa5 frames, goes to decodeDataPublic, which acts only on buffers that start
        // with 0x55.
        if ((data[0] & 0xff) == 0x58 && (data[1] & 0xff) != 0xA0 && (data[1] & 0xff) != 0xAC) {
            decodeDataDefault(data, length);
        } else {
            decodeDataPublic(data);
        }
    }

    /**
     * Dispatches one checked 0x58 frame on its type byte. Native decoders receive the whole frame
     * (payload length plus 4 bytes) and fill long-lived info objects. The listener then gets those
     * same objects, so fields a frame does not touch keep their last decoded values.
     */
    private void decodeDataDefault(byte[] buffer, int bufferLength) {
        if ((buffer[1] & 0xff) == 0x50) {
            // Type 0x50 is decoded once into flyHYReceiveInfo and split into the main, GPS and
            // second info objects, which are stored back into the fields; all three callbacks then
            // fire.
            SDLActivity.getFlyHYReceiveData(flyHYReceiveInfo, buffer, (buffer[2] & 0xff) + 4);
            if (flyHYReceiveInfo != null) {
                flyReceiveInfo = flyHYReceiveInfo.getFlyReceiveInfo(flyReceiveInfo);
                flyReceiveGPSInfo = flyHYReceiveInfo.getFlyReceiveGPSInfo(flyReceiveGPSInfo);
                flyReceiveInfo2 = flyHYReceiveInfo.getFlyReceiveInfo2(flyReceiveInfo2);
            }
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    flyReceiveHandle.onFlyReceiveProcess(flyReceiveInfo);
                    flyReceiveHandle.onFlyReceiveGPSData(flyReceiveGPSInfo);
                    flyReceiveHandle.onFlyReceiveProcess2(flyReceiveInfo2);
                }
            }
        } else if ((buffer[1] & 0xff) == 0x8b) {
            // cameraInfo picks the decoder. Protocol version 1006 uses the HY layout converted
            // into flyReceiveInfo, any other camera uses the plain layout, and no camera uses the
            // packed layout.
            if (cameraInfo != null && cameraInfo.getProtoVersion() == 1006) {
                SDLActivity.getFlyReceiveDataHY(flyReceiveHYInfo, buffer, (buffer[2] & 0xff) + 4);

                DataConversionHelper.flyReceiveHyInfoToFlyReceiveInfo(flyReceiveHYInfo, flyReceiveInfo);

            } else if (cameraInfo != null) {
                SDLActivity.getFlyReceiveData(flyReceiveInfo, buffer, (buffer[2] & 0xff) + 4);
            } else {
                SDLActivity.getFlyReceivePackedData(flyReceiveInfo, buffer, (buffer[2] & 0xff) + 4);
                // Packed-layout GPS handling: mode 1 marks GPS as fine. Otherwise, while firstlock
                // is 0, the mode is forced to 1 with GPS not fine; in every other case the mode is
                // set to 2.
                if (flyReceiveInfo.getMode_gps() == 1) {
                    flyReceiveInfo.setGpsFine(1);
                } else if (flyReceiveInfo.getMode_gps() != 1 && flyReceiveInfo.getFirstlock() == 0) {
                    flyReceiveInfo.setMode_gps(1);
                    flyReceiveInfo.setGpsFine(0);
                } else {
                    flyReceiveInfo.setMode_gps(2);
                }
            }

            // For example, a yaw of 18000 lies outside ±360, so it sets the latch and becomes 180;
            // pitch and roll get the same division.
            if (isLongYaw || (flyReceiveInfo.getAttitudeYaw() > 360 || flyReceiveInfo.getAttitudeYaw() < -360)) {
                isLongYaw = true;
                flyReceiveInfo.setAttitudePitch(flyReceiveInfo.getAttitudePitch() / 100);
                flyReceiveInfo.setAttitudeRoll(flyReceiveInfo.getAttitudeRoll() / 100);
                flyReceiveInfo.setAttitudeYaw(flyReceiveInfo.getAttitudeYaw() / 100);
            }
            if (flyReceiveInfo != null) {
                synchronized (lock) {
                    if (flyReceiveHandle != null) {
                        flyReceiveHandle.onFlyReceiveProcess(flyReceiveInfo);
                    }
                }
            }
        } else if ((buffer[1] & 0xff) == 0x8a) {
            // Needs 11 bytes: the three header bytes plus the 8-byte name at indices 3 to 10.
            if (bufferLength < 11) {
                return;
            }
            // The previous name is captured before decoding so that a change can be detected.
            String droneName = new String(flyReceiveBaseInfo.getName());
            SDLActivity.getFlyReceiveBaseData(flyReceiveBaseInfo, buffer, (buffer[2] & 0xff) + 4);
            synchronized (lock) {
                if (flyReceiveBaseInfo != null && flyReceiveHandle != null) {
                    byte[] nameBuffer = new byte[8];
                    // The name is set from the raw 8 bytes using the default charset. The drone
                    // model is persisted only when this name differs from the previous one.
                    System.arraycopy(buffer, 3, nameBuffer, 0, 8);
                    String name = new String(nameBuffer);
                    flyReceiveBaseInfo.setName(name);
                    if (!droneName.equals(flyReceiveBaseInfo.getName())) {
                        settingHelper.setDroneModel(flyReceiveBaseInfo.getName());
                    }
                    flyReceiveHandle.onFlyReceiveBaseData(flyReceiveBaseInfo);
                }
            }
        } else if ((buffer[1] & 0xff) == 0x8e) {
            // Same 11-byte rule. The 8 version bytes at indices 3 to 10 are persisted only when
            // they differ from the stored version.
            if (bufferLength < 11) {
                return;
            }
            synchronized (lock) {
                if (flyReceiveBaseInfo != null && flyReceiveHandle != null) {
                    byte[] versionBuffer = new byte[8];
                    System.arraycopy(buffer, 3, versionBuffer, 0, 8);
                    String version = new String(versionBuffer);
                    String oldVersion = flyReceiveBaseInfo.getVersion();
                    flyReceiveBaseInfo.setVersion(version);
                    if (!oldVersion.equals(flyReceiveBaseInfo.getVersion())) {
                        settingHelper.setDroneVersionNum(flyReceiveBaseInfo.getVersion());
                    }
                    flyReceiveHandle.onFlyReceiveBaseData(flyReceiveBaseInfo);
                }
            }
        } else if ((buffer[1] & 0xff) == 0x8c) {
            // GPS frames are ignored while has9d is set. Otherwise cameraInfo picks the decoder:
            // one layout when no camera is known, another when one is.
            if (has9d) {
                return;
            }
            if (cameraInfo == null) {
                SDLActivity.nativeGetFlyReceiveGPSLuoGData(flyReceiveGPSInfo, buffer, (buffer[2] & 0xff) + 4);
            } else {
                SDLActivity.getFlyReceiveGPSData(flyReceiveGPSInfo, buffer, (buffer[2] & 0xff) + 4);
            }
            synchronized (lock) {
                if (flyReceiveGPSInfo != null && flyReceiveHandle != null) {
                    flyReceiveHandle.onFlyReceiveGPSData(flyReceiveGPSInfo);
                }
            }
        } else if ((buffer[1] & 0xff) == 0x84) {
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    // The result byte at index 3 is passed unsigned, in the range 0 to 255; the
                    // 0x83 branch below does the same.
                    flyReceiveHandle.onFlyReceiveWayPointResult(buffer[3] & 0xff);
                }
            }
        } else if ((buffer[1] & 0xff) == 0x0f) {
            if (bufferLength < 5) {
                return;
            }
            // Takes the low two bits of byte 4, so 0x06 gives 2. The whole shared flyReceiveInfo
            // is pushed again with only this field changed.
            int propeller_fail = buffer[4] & 0x03;
            flyReceiveInfo.setPropeller_fail(propeller_fail);
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    flyReceiveHandle.onFlyReceiveProcess(flyReceiveInfo);
                }

            }
        } else if ((buffer[1] & 0xff) == 0x83) {
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    flyReceiveHandle.onFlyReceiveCircleResult(buffer[3] & 0xff);
                }
            }
        } else if ((buffer[1] & 0xff) == 0xa1) {
            // The whole buffer goes to the remote ID manager with a fixed identifier and a zero
            // time. The manager's callbacks, defined at the end of the class, forward the parsed
            // data to the listener.
            remoteIdInfo.setData(buffer);
            remoteIdDataManager.processRemoteIdVendorIE("xxx", 0L, remoteIdInfo.getData());
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    flyReceiveHandle.onRemoteIdLifeCycle(true);
                }
            }
        } else if ((buffer[1] & 0xff) == 0x9c) {
            SDLActivity.getFlyReceiveData3C(flyReceiveInfo2, buffer, (buffer[2] & 0xff) + 4);
            // A 12-byte payload sets IsSuperDisAndAlt to 0 after decoding.
            if ((buffer[2] & 0xff) == 12) {
                flyReceiveInfo2.setIsSuperDisAndAlt(0);
            }
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    flyReceiveHandle.onFlyReceiveProcess2(flyReceiveInfo2);
                }
            }
        } else if ((buffer[1] & 0xff) == 0xc0) {
            SDLActivity.nativeGetFlyRemoteIdInfo(flyRemoteIdInfo, buffer, (buffer[2] & 0xff) + 4);
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    flyReceiveHandle.onFlyRemoteIdInfo(flyRemoteIdInfo);
                }
            }
        } else if ((buffer[1] & 0xff) == 0xab) {
            // Needs 27 bytes: a 12-byte name at indices 3 to 14 and a 12-byte version at indices
            // 15 to 26. Frames of up to 36 bytes use the XL decoder; longer ones use the AB
            // decoder.
            if (bufferLength < 27) {
                return;
            }
            if (bufferLength <= 36) {
                SDLActivity.getFlyReceiveXLBaseData(flyReceiveBaseInfo, buffer, bufferLength);
            } else {
                SDLActivity.nativeGetFlyReceiveABBaseData(flyReceiveBaseInfo, buffer, bufferLength);
            }

            synchronized (lock) {
                if (flyReceiveBaseInfo != null && flyReceiveHandle != null) {
                    byte[] nameBuffer = new byte[12];
                    // Name and version are then set from the raw bytes and sent both as base data
                    // and as device info.
                    System.arraycopy(buffer, 3, nameBuffer, 0, 12);
                    String name = new String(nameBuffer);
                    flyReceiveBaseInfo.setName(name);

                    byte[] uavVersionBuffer = new byte[12];
                    System.arraycopy(buffer, 15, uavVersionBuffer, 0, 12);
                    String uavVersion = new String(uavVersionBuffer);
                    flyReceiveBaseInfo.setUavVersion(uavVersion);

                    flyReceiveHandle.onFlyReceiveBaseData(flyReceiveBaseInfo);

                    flyDevInfo.setDroneName(name);
                    flyDevInfo.setDroneVer(uavVersion);
                    flyReceiveHandle.onFlyDevInfo(flyDevInfo);
                }
            }
        }

    }

    private Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Handles frames whose first byte is 0x55, choosing the branch by the second byte; other
     * buffers are ignored. Unlike checkData, the length checks here use the array length.
     */
    private void decodeDataPublic(byte[] buffer) {
        if ((buffer[0] & 0xff) == 0x55 && (buffer[1] & 0xff) == 0x0A) {
            // 0 初始化 1 初始化ok 2 正在初始化  3 检查错误一 4检查错误一+二 5 检查错误二 0x10 电机校准中 0x11 电机校准完成
            if (buffer.length < 5) {
                return;
            }
            // Known statuses post a message to the main handler; other values, including 0, post
            // nothing. context and the handler are read under this, matching their setters.
            int status = buffer[4] & 0xff;
            synchronized (this) {
                if (context != null && getMainHandler() != null) {
                    switch (status) {
                        case 0x01:
                            // Status 0x01 sends the resource id itself as obj, while the other
                            // cases send the resolved string. It also sends 4354 at once, whereas
                            // status 0x11 sends it after 1000 ms.
                            getMainHandler().sendMessage(getMainHandler().obtainMessage(4355, R.string.eptz_init_ok));
                            getMainHandler().sendEmptyMessage(4354);
                            break;
                        case 0x03:
                            getMainHandler().sendMessage(getMainHandler().obtainMessage(4353, context.getString(R.string.eptz_check_error1)));
                            break;
                        case 0x02:
                            getMainHandler().sendMessage(getMainHandler().obtainMessage(4353, context.getString(R.string.eptz_init)));
                            break;
                        case 0x04:
                            getMainHandler().sendMessage(getMainHandler().obtainMessage(4353, context.getString(R.string.eptz_check_error1_2)));
                            break;
                        case 0x05:
                            getMainHandler().sendMessage(getMainHandler().obtainMessage(4353, context.getString(R.string.eptz_check_error2)));
                            break;
                        case 0x10:
                            getMainHandler().sendMessage(getMainHandler().obtainMessage(4353, context.getString(R.string.ptz_calibrating)));
                            break;
                        case 0x11:
                            getMainHandler().sendMessage(getMainHandler().obtainMessage(4353, context.getString(R.string.ptz_calibrate_ok)));
                            getMainHandler().sendEmptyMessageDelayed(4354, 1000);
                            break;
                    }
                }
            }
            // The acknowledgement is sent for every status frame, even when no handler or context
            // is set.
            gotStatus();
        } else if ((buffer[0] & 0xff) == 0x55 && (buffer[1] & 0xff) == 0xA3) {
            // Type 0xA3 stores the device version strings through decodeDataInfo.
            checkCanUpdate(buffer, false, true);
        } else if ((buffer[0] & 0xff) == 0x55 && (buffer[1] & 0xff) == 0x08) {
            if (buffer.length < 10) {
                return;
            }
            int[] value = new int[3];
            // Each value is a signed 16-bit little-endian number: the low byte is masked and the
            // high byte keeps its sign. For example, bytes 0x10 and 0xFF give -240.
            value[0] = (buffer[4] & 0xff) | (buffer[5] << 8);
            value[1] = (buffer[6] & 0xff) | (buffer[7] << 8);
            value[2] = (buffer[8] & 0xff) | (buffer[9] << 8);
            synchronized (this) {
                if (getMainHandler() != null) {
                    getMainHandler().sendMessage(getMainHandler().obtainMessage(4356, value));
                }
            }
        } else if ((buffer[0] & 0xff) == 0x55 && (buffer[1] & 0xff) == 0xAC) {
            // Type 0xAC needs 57 bytes before its version strings are stored.
            if (buffer.length < 57) {
                return;
            }
            byte c = buffer[56];
            decodeDataInfo(buffer);
        }
    }

    /**
     * Builds a fixed 10-byte acknowledgement starting with 0xAA and sends it through
     * FlyControlManager's sendStableData.
     */
    private void gotStatus() {
        byte[] buffer = new byte[10];
        buffer[0] = (byte) 0xAA;
        buffer[1] = 0x01;
        buffer[2] = 0x01;
        buffer[3] = 0x00;
        buffer[4] = (byte) 0x01;
        buffer[5] = 0x01;

        for (int i = 2; i < 10; i++) {
            buffer[5] ^= buffer[i];
        }

        FlyControlManager.getInstance().sendStableData(buffer);
    }

    /**
     * Reads four 12-byte strings at offsets 4, 16, 28 and 40 and persists them as the equipment
     * type and the hardware, software and boot versions. Buffers shorter than 52 bytes are
     * skipped. The strings use the default charset and keep any trailing zero bytes.
     */
    private void decodeDataInfo(byte[] buffer) {
        if (buffer.length < 52) {
            return;
        }
        byte[] tmpbuf = new byte[12];
        byte[] HardVerbuf = new byte[12];
        byte[] SelfSoftVerbuf = new byte[12];
        byte[] BootSoftVerbuf = new byte[12];
        byte[] Sat_Soft_Verbuf = new byte[12];
        byte[] Channel_Soft_Verbuf = new byte[100];

        System.arraycopy(buffer, 4, tmpbuf, 0, 12);
        System.arraycopy(buffer, 16, HardVerbuf, 0, 12);
        System.arraycopy(buffer, 28, SelfSoftVerbuf, 0, 12);
        System.arraycopy(buffer, 40, BootSoftVerbuf, 0, 12);

        String uavMode = new String(tmpbuf);
        String HardVer = new String(HardVerbuf);
        String SelfSoftVer = new String(SelfSoftVerbuf);
        String BootSoftVer = new String(BootSoftVerbuf);
        SettingHelper settingHelper = SettingHelper.getInstance(null);
        if (buffer.length > 169) {
            System.arraycopy(buffer, 57, Sat_Soft_Verbuf, 0, 12);
            System.arraycopy(buffer, 69, Channel_Soft_Verbuf, 0, 100);
            String gps_ver = ConverterUtil.bytes2Hex(Sat_Soft_Verbuf);
            String cameraType_ver = new String(Channel_Soft_Verbuf);
        }
        settingHelper.setEquipmentType(uavMode);
        settingHelper.setHardwareVersion(HardVer);
        settingHelper.setSoftwareVersion(SelfSoftVer);
        settingHelper.setBOOTVersion(BootSoftVer);
    }

    private void checkCanUpdate(byte[] buffer, boolean eptz, boolean format) {
        decodeDataInfo(buffer);
        if (buffer.length < 57) {
            return;
        }
        byte ret = buffer[55];
        byte ret1 = buffer[54];
        byte ret2 = buffer[53];
        byte ret3 = buffer[52];
        byte index = buffer[56];
    }

    //dump raw data
    String rawDataName = DevMountUtil.getInstance(null).getDBPath() + TimeUtil.getDate2() + "_RawData.logbin";
    /**
     * Binary log of checked 0x58 frames, each preceded by an 8-byte header. It is null when the
     * file could not be created.
     */
    private OutputStream rawDataOutputStream;

    {
        // Runs at construction, after rawDataName is set, and creates the parent folder if needed.
        // A failure to open is only logged, which leaves the dump switched off.
        File file = new File(rawDataName);
        File file1 = file.getParentFile();
        if (!file1.exists()) {
            file1.mkdirs();
        }
        try {
            rawDataOutputStream = new FileOutputStream(rawDataName);
        } catch (FileNotFoundException e) {
            Log.w("TAG", "rawDataName outFile error:" + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * These info objects are created once and reused for every frame. All instance initializers
     * run before the constructor returns, so their place after the methods does not matter.
     */
    private FlyReceiveInfo flyReceiveInfo = new FlyReceiveInfo();

    private RemoteIdInfo remoteIdInfo = new RemoteIdInfo();
    private FlyReceiveHYInfo flyReceiveHYInfo = new FlyReceiveHYInfo();
    private FlyReceiveGPSInfo flyReceiveGPSInfo = new FlyReceiveGPSInfo();
    private FlyReceiveBaseInfo flyReceiveBaseInfo = new FlyReceiveBaseInfo();
    /**
     * Forwards remote ID results to the listener under lock, like the other callbacks.
     */
    private RemoteIdDataManager remoteIdDataManager = new RemoteIdDataManager(new RemoteIdDataManager.CallStatusBack() {
        @Override
        public void onStatusListener(LocationData locationData) {
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    flyReceiveHandle.onRemoteIdUpdateRemoteIdStatus(locationData);
                }
            }
        }

        @Override
        public void onUpdateBasic(Identification identification) {
            synchronized (lock) {
                if (flyReceiveHandle != null) {
                    flyReceiveHandle.onRemoteIdUpdateRemoteId(identification.getUasId());
                }
            }
        }
    });

}
