/* Stand-in for the vendor camera SDK's protocol object com.lgProLib.lgPro (not served by any
 * registry). It talks to the camera over one TCP link (port PORT of the address given to Connect, or
 * of the setting syma.camera where set) in lines of text, some followed by binary data:
 *   camera -> phone: HW fmtver | DEV sdCap sdUse | FRAME type w h pts len+bytes | SRL len+bytes |
 *                    CAPTURE res name | LIST type count (ftype name size)* | DL id received size |
 *                    DATA len+bytes (of the file being downloaded)
 *   phone -> camera: INFO (HW and DEV again) | PLAY ch | CAPTURE n | RECORD 0/1 | FORMAT | DEL type name | DIR type |
 *                    DLSTART type name offset | DLSTOP | CFG idx json | SRL len+bytes
 * The callbacks run on the link's reader thread, as the SDK's own threads call them; the connection
 * state (onCntStateCbk) and the firmware (onHwInFoCbk) reach the main thread. State 5 is "connected", 1 "failed". */
package com.lgProLib;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class lgPro {
    public interface Callback {
        void onCntStateCbk(lgPro pro, int state);
        void onStreamCbk(lgPro pro, lgFrameInFo frame);
        void onSrlDataCbk(lgPro pro, byte[] buf);
        void onDevInFoCbk(lgPro pro, lgDevInFo devInFo);
        void onHwInFoCbk(lgPro pro, lgHwInFo hwInFo);
        void onBoradCastCbk(lgPro pro, lgBroadCast dev);
        void onCaptureCbk(lgPro pro, int res, String path);
        void onCfgCbk(lgPro pro, int type, int val, String str);
        void onDlStateCbk(lgPro pro, int id, lgDlState state);
        void onFileListCbk(lgPro pro, int num, int idx, lgFileItem[] files);
    }

    public static class lgFrameInFo {
        public int FrameType, W, H;
        public long Pts;
        public byte[] FrameBuf;
        @Override public String toString() {
            return "lgFrameInFo{type=" + FrameType + ", " + W + "x" + H + ", pts=" + Pts
                    + ", len=" + (FrameBuf == null ? 0 : FrameBuf.length) + "}";
        }
    }
    public static class lgDevInFo { public long SdCap, SdUse; }
    public static class lgHwInFo { public int FmtVer; }
    public static class lgBroadCast { public String Ip; }
    public static class lgDlState { public int FType; public String Name; public long Receive, Size; }
    public static class lgFileItem { public int FType; public String Name; public long Size; }
    public static class lgExtendCfg {
        /** Config index of the JSON "extended" settings. */
        public static int getKId() { return 0x20000; }
    }

    public static final int CNT_IDLE = 0, CNT_FAILED = 1, CNT_CONNECTED = 5;
    public static final int PORT = 8060;

    public Callback Interface;
    public lgFrameInFo lastFrame;
    private volatile int cntState = CNT_IDLE;
    private volatile int playState = 0, recState = 0;
    private volatile long sdCap, sdUse;
    private volatile Socket socket;
    private volatile String dlPath;
    private lgDlState dl;

    public int CntState() { return cntState; }
    public int PlayState() { return playState; }
    public int RecState() { return recState; }
    public int RecMode() { return 0; }

    /** Tells the camera this phone's id: the link needs none. */
    public void SetDevId() { }

    /** Connects to the camera at the address; on a live link the camera tells its state again. */
    public synchronized void Connect(String ip) {
        if (socket != null) {
            if (cntState == CNT_CONNECTED && send("INFO", null, 0) == 0) state(CNT_CONNECTED);
            return;
        }
        String host = System.getProperty("syma.camera", ip);
        Socket s = new Socket();
        socket = s;
        Thread t = new Thread(() -> {
            try {
                s.connect(new InetSocketAddress(host, PORT), 2000);
            } catch (IOException e) {
                closed(s);
                return;
            }
            state(CNT_CONNECTED);
            try {
                read(new DataInputStream(new BufferedInputStream(s.getInputStream())));
            } catch (IOException ignored) {
                // the camera went away
            }
            closed(s);
        }, "lgPro");
        t.setDaemon(true);
        t.start();
    }

    private synchronized void closed(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
        if (socket == s) socket = null;
        playState = 0;
        recState = 0;
        state(CNT_FAILED);
    }

    private void state(int state) {
        cntState = state;
        Callback cb = Interface;
        if (cb == null) return;
        new Handler(Looper.getMainLooper()).post(() -> cb.onCntStateCbk(this, state));
    }

    private static String line(DataInputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("closed");
            b.write(c);
        }
        return b.toString("UTF-8");
    }

    private static byte[] bytes(DataInputStream in, int len) throws IOException {
        byte[] b = new byte[len];
        in.readFully(b);
        return b;
    }

    private void read(DataInputStream in) throws IOException {
        while (true) {
            String[] f = line(in).split(" ");
            Callback cb = Interface;
            switch (f[0]) {
                case "HW": {
                    lgHwInFo hw = new lgHwInFo();
                    hw.FmtVer = (int) Long.parseLong(f[1]);
                    // on the main thread, as the state: its receivers write it into their views
                    if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onHwInFoCbk(this, hw));
                    break;
                }
                case "DEV": {
                    lgDevInFo dev = new lgDevInFo();
                    dev.SdCap = sdCap = Long.parseLong(f[1]);
                    dev.SdUse = sdUse = Long.parseLong(f[2]);
                    if (cb != null) cb.onDevInFoCbk(this, dev);
                    break;
                }
                case "FRAME": {
                    lgFrameInFo fr = new lgFrameInFo();
                    fr.FrameType = Integer.parseInt(f[1]);
                    fr.W = Integer.parseInt(f[2]);
                    fr.H = Integer.parseInt(f[3]);
                    fr.Pts = Long.parseLong(f[4]);
                    fr.FrameBuf = bytes(in, Integer.parseInt(f[5]));
                    lastFrame = fr;
                    if (cb != null) cb.onStreamCbk(this, fr);
                    break;
                }
                case "SRL": {
                    byte[] data = bytes(in, Integer.parseInt(f[1]));
                    if (cb != null) cb.onSrlDataCbk(this, data);
                    break;
                }
                case "CAPTURE":
                    if (cb != null) cb.onCaptureCbk(this, Integer.parseInt(f[1]), f.length > 2 ? f[2] : "");
                    break;
                case "LIST": {
                    int type = Integer.parseInt(f[1]), n = Integer.parseInt(f[2]);
                    lgFileItem[] items = new lgFileItem[n];
                    for (int i = 0; i < n; i++) {
                        items[i] = new lgFileItem();
                        items[i].FType = type;
                        items[i].Name = f[3 + 2 * i];
                        items[i].Size = Long.parseLong(f[4 + 2 * i]);
                    }
                    if (cb != null) cb.onFileListCbk(this, n, 0, items);
                    break;
                }
                case "DATA": {
                    byte[] data = bytes(in, Integer.parseInt(f[1]));
                    String path = dlPath;
                    if (path != null) {
                        try (FileOutputStream out = new FileOutputStream(path, true)) {
                            out.write(data);
                        }
                    }
                    break;
                }
                case "DL": {
                    lgDlState st = dl;
                    if (st == null || dlPath == null) break;
                    st.Receive = Long.parseLong(f[2]);
                    st.Size = Long.parseLong(f[3]);
                    if (st.Receive >= st.Size) dlPath = null;
                    if (cb != null) cb.onDlStateCbk(this, Integer.parseInt(f[1]), st);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** Sends one command line (and its data); -1 when not connected. */
    private int send(String cmd, byte[] data, int len) {
        Socket s = socket;
        if (cntState != CNT_CONNECTED || s == null) return -1;
        try {
            OutputStream out = s.getOutputStream();
            synchronized (this) {
                out.write((cmd + "\n").getBytes(StandardCharsets.UTF_8));
                if (data != null) out.write(data, 0, len);
                out.flush();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Starts the stream; returns -1 when not connected. */
    public int StPlay(int ch) {
        int r = send("PLAY " + ch, null, 0);
        if (r == 0) playState = 1;
        return r;
    }

    public boolean sdCarIsOnline() { return cntState == CNT_CONNECTED && sdCap > 0; }
    public boolean sdCarIsFull() { return sdCarIsOnline() && sdUse >= sdCap; }
    public int SdCapture(int n) { return send("CAPTURE " + n, null, 0); }

    public int SdRecode(boolean on) {
        int r = send("RECORD " + (on ? 1 : 0), null, 0);
        if (r == 0) recState = on ? 1 : 0;
        return r;
    }

    public int SdFormat() { return send("FORMAT", null, 0); }
    public int SdFileDel(int type, String name) { return send("DEL " + type + " " + name, null, 0); }
    public int GetSdDir(int type) { return send("DIR " + type, null, 0); }

    /** Downloads the card's file into path; progress comes to onDlStateCbk. */
    public int SdDlStart(int type, String fileId, String path, long offset) {
        lgDlState st = new lgDlState();
        st.FType = type;
        st.Name = fileId;
        dl = st;
        if (offset == 0) new java.io.File(path).delete(); // the data is appended from the start
        dlPath = path;
        return send("DLSTART " + type + " " + fileId + " " + offset, null, 0);
    }

    public int SdDlStop() {
        dlPath = null;
        return send("DLSTOP", null, 0);
    }

    public int SetCfg(int idx, String json) { return send("CFG " + idx + " " + json.replace('\n', ' '), null, 0); }

    /** Passes flight-controller data on to the drone through the camera's serial port. */
    public int DataForward(byte[] data, int len) {
        return send("SRL " + len, data, len) == 0 ? len : -1;
    }

    /** Saves the last JPEG frame; -1 when there is none. */
    public long Capture(int w, int h, String path) {
        lgFrameInFo f = lastFrame;
        if (cntState != CNT_CONNECTED || f == null || f.FrameBuf == null) return -1;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(f.FrameBuf);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
