package com.hy.syma.fly.util;

import static org.junit.Assert.assertEquals;

import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.util.CRC16Util;
import com.hy.syma.util.DevMountUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlyReceiveInfo2;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frame rules DecodeDataUtil applies to what the drone sends: 0x58, type, len, payload, xor. */
@RunWith(RobolectricTestRunner.class)
public class DecodeDataUtilTest {
    private final List<String> got = new ArrayList<>();
    private DecodeDataUtil decoder;

    @Before
    public void decoder() {
        SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        DevMountUtil.getInstance(RuntimeEnvironment.getApplication());
        decoder = new DecodeDataUtil();
        decoder.setFlyReceiveHandle(new FlyReceiveInterface() {
            public void onFlyReceiveBaseData(FlyReceiveBaseInfo i) { got.add("base"); }
            public void onFlyReceiveProcess(FlyReceiveInfo i) { got.add("process"); }
            public void onFlyReceiveProcess2(FlyReceiveInfo2 i) { got.add("process2"); }
            public void onFlyReceiveGPSData(FlyReceiveGPSInfo i) { got.add("gps"); }
            public void onFlyReceiveWayPointResult(int r) { got.add("waypoint " + r); }
            public void onFlyReceiveCircleResult(int r) { got.add("circle " + r); }
        });
    }

    /** 0x58, type, payload length, payload, XOR of type, length and payload. */
    private static byte[] frame(int type, byte... payload) {
        byte[] f = new byte[payload.length + 4];
        f[0] = 0x58;
        f[1] = (byte) type;
        f[2] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 3, payload.length);
        for (int i = 1; i < f.length - 1; i++) f[f.length - 1] ^= f[i];
        return f;
    }

    @Test
    public void aWholeFrameWithItsXorIsDelivered() {
        byte[] f = frame(0x84, (byte) 7);
        decoder.checkData(f, f.length);
        f = frame(0x83, (byte) 1);
        byte[] datagram = new byte[42]; // the receiver's buffer: the frame, then unused bytes
        System.arraycopy(f, 0, datagram, 0, f.length);
        decoder.checkData(datagram, f.length);
        assertEquals(List.of("waypoint 7", "circle 1"), got);
    }

    @Test
    public void aBadXorIsDropped() {
        byte[] f = frame(0x84, (byte) 7);
        f[f.length - 1] ^= 0x10;
        decoder.checkData(f, f.length);
        f = frame(0x84, (byte) 7);
        f[3] = 8; // payload changed after the XOR was made
        decoder.checkData(f, f.length);
        assertEquals(List.of(), got);
    }

    @Test
    public void aFrameLongerThanWhatArrivedIsDropped() {
        byte[] f = frame(0x84, (byte) 7, (byte) 0, (byte) 0);
        decoder.checkData(f, f.length - 1);
        f = frame(0x84, (byte) 7);
        f[2] = 9; // claims more payload than the datagram holds
        decoder.checkData(f, f.length);
        assertEquals(List.of(), got);
    }

    /** A 0x50 frame also carries a CRC16 of its payload, high byte first at payload 61-62. */
    @Test
    public void theAllInOneFrameNeedsItsCrcToo() {
        byte[] payload = new byte[64];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) (i * 7 + 3);
        payload[61] = 0;
        payload[62] = 0;
        int crc = CRC16Util.calculate(payload);
        payload[61] = (byte) (crc >> 8);
        payload[62] = (byte) crc;
        byte[] good = frame(0x50, payload);
        payload[10] ^= 1; // a changed byte: the XOR is made again, but the CRC no longer fits
        byte[] bad = frame(0x50, payload);
        decoder.checkData(bad, bad.length);
        assertEquals(List.of(), got);
        decoder.checkData(good, good.length);
        assertEquals(List.of("process", "gps", "process2"), got);
    }
}
