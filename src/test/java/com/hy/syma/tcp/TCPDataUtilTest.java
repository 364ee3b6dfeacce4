/*
 * Robolectric tests that hand byte arrays straight to TCPDataUtil.checkTcpData, as if each were
 * one socket read, and record what reaches an observer on a new TcpObservable. Parsed JSON lines
 * arrive through updateJsonInfo into lines, and data passed on raw arrives through update into
 * other. The cases are one line, two lines back to back, a line split over two reads, an all-zero
 * read, and binary data. The last two cases check the system-parameter reply, which sets the drone
 * version and the camera info in SettingHelper.
 */
package com.hy.syma.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.util.DevMountUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How TCPDataUtil cuts what one socket read brings into the drone's JSON lines. */
@RunWith(RobolectricTestRunner.class)
public class TCPDataUtilTest {
    static {
        // The address is set only when absent, and before any TcpObservable is built.
        if (System.getProperty("syma.drone") == null) System.setProperty("syma.drone", "127.0.0.2");
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<JsonInfo> lines = new ArrayList<>();
    private final List<byte[]> other = new ArrayList<>();
    private TcpObservable observable;

    @Before
    public void listen() {
        SettingHelper.getInstance(context);
        DevMountUtil.getInstance(context);
        // Each test gets a new observable, so observers registered by earlier tests are not
        // carried over.
        observable = new TcpObservable(context);
        observable.register(new TcpObserver() {
            @Override
            public void update(byte[] bytes) {
                other.add(bytes);
            }

            @Override
            public void updateJsonInfo(JsonInfo jsonInfo) {
                lines.add(jsonInfo);
            }
        });
    }

    private void read(byte[] b) throws Exception {
        TCPDataUtil.checkTcpData(observable, b, b.length);
    }

    private void read(String s) throws Exception {
        // ISO-8859-1 maps each char below 256 to one byte, so the bytes match the string's
        // characters one for one.
        read(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void oneLineGivesItsCommandParamAndResult() throws Exception {
        read("{\"CMD\":100,\"PARAM\":{\"recording\":1},\"RESULT\":0}\n");
        assertEquals(1, lines.size());
        assertEquals(100, lines.get(0).getCmd());
        // A line without REPORT gives -1 for it. PARAM comes back as its raw JSON text.
        assertEquals(-1, lines.get(0).getReport());
        assertEquals("{\"recording\":1}", lines.get(0).getParam());
        assertEquals(0, lines.get(0).getResult());
    }

    @Test
    public void twoLinesInOneReadAreCutAtTheBraces() throws Exception {
        // There is no newline between the two objects, so each line has to be cut at its object's
        // closing brace.
        read("{\"CMD\":28,\"PARAM\":{},\"RESULT\":0}{\"REPORT\":0,\"PARAM\":{\"online\":1},\"RESULT\":-1}");
        assertEquals(2, lines.size());
        assertEquals(28, lines.get(0).getCmd());
        // The second line has no CMD, which reads as -1.
        assertEquals(-1, lines.get(1).getCmd());
        assertEquals(0, lines.get(1).getReport());
        assertEquals(-1, lines.get(1).getResult());
    }

    @Test
    public void aLineSplitOverTwoReadsIsNotJsonAndGoesOutAsBytes() throws Exception {
        read("{\"CMD\":88,\"PARAM\":{\"devi");
        read("ceID\":\"X1\"},\"RESULT\":0}");
        assertTrue(lines.isEmpty());
        // Each half goes to update as its own byte array. The halves are not joined.
        assertEquals(2, other.size());
        assertEquals("{\"CMD\":88,\"PARAM\":{\"devi", new String(other.get(0), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void aReadOfZeroBytesGivesNothing() throws Exception {
        // Eight zero bytes count as an empty read.
        read(new byte[8]);
        assertTrue(lines.isEmpty());
    }

    @Test
    public void binaryRepliesReachTheObserversWhole() throws Exception {
        byte[] answer = {(byte) 0xE6, (byte) 0x81, (byte) 0xFE, (byte) 0x9A, (byte) 0xC3};
        read(answer);
        assertTrue(lines.isEmpty());
        // The observer receives the same bytes in the same order.
        assertArrayEquals(answer, other.get(0));
    }

    @Test
    public void sysParamTellsTheHS790FromOtherDronesAndDropsZeroBytes() throws Exception {
        SettingHelper settings = SettingHelper.getInstance(context);
        // HS175D is stored first, so the test can see the reply change it.
        settings.setDroneVersion("HS175D");
        // The trailing NUL bytes after the JSON must not stop the line from being parsed.
        byte[] b = ("{\"CMD\":0,\"PARAM\":{\"FirmWare\":\"2.1.4\",\"platform\":\"HS790-1080P-3-1-1-1-0004-1-1006-1-4\","
                + "\"region\":0,\"cur_csi\":0,\"card_status\":1},\"RESULT\":0}\0\0").getBytes(StandardCharsets.ISO_8859_1);
        read(b);
        assertEquals(0, lines.get(0).getCmd());
        // A platform starting with HS790 switches the stored version. FirmWare 2.1.4 is kept as
        // the version string and as 2*10000 + 1*100 + 4 = 20104.
        assertEquals("HS790", settings.getDroneVersion());
        assertEquals("2.1.4", settings.getVersionStr());
        assertEquals(20104f, settings.getCameraInfo().getFirmwareVersion(), 0);

        read("{\"CMD\":0,\"PARAM\":{\"FirmWare\":\"1.2.6\",\"platform\":\"A9-1080P-3-1-1-1-0004-1-1001-1-4\","
                + "\"region\":0,\"cur_csi\":0},\"RESULT\":0}");
        // A platform starting with A9 switches the stored version back to HS175D and gives camera
        // platform 4.
        assertEquals("HS175D", settings.getDroneVersion());
        assertEquals(4, settings.getCameraInfo().getPlatform());
    }

    @Test
    public void anA6CameraIsBinocular() throws Exception {
        read("{\"CMD\":0,\"PARAM\":{\"FirmWare\":\"1.2.6\",\"platform\":\"A6-1080P-3-1-1-1-0004-1-1001-1-4\","
                + "\"region\":0,\"cur_csi\":0},\"RESULT\":0}");
        assertEquals(5, SettingHelper.getInstance(context).getCameraInfo().getPlatform());
        // For an A6 platform, isWide returns the int 3, not a boolean.
        assertEquals(3, SettingHelper.getInstance(context).getCameraInfo().isWide());
    }
}
