/* Stand-in for the vendor camera SDK's protocol object com.lgProLib.lgPro (not served by any
 * registry). No such camera is attached here: the link never reaches state 5 ("connected"),
 * Connect reports state 1 (failed) through the callback, and commands for the camera are dropped. */
package com.lgProLib;

import android.os.Handler;
import android.os.Looper;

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

    public Callback Interface;
    public lgFrameInFo lastFrame;
    private int cntState = CNT_IDLE;
    private int playState = 0;

    public int CntState() { return cntState; }
    public int PlayState() { return playState; }
    public int RecState() { return 0; }
    public int RecMode() { return 0; }

    /** Tells the camera this phone's id: no camera here. */
    public void SetDevId() { }

    /** Tries the camera at the address; none answers here, so the state becomes "failed". */
    public void Connect(String ip) {
        cntState = CNT_FAILED;
        playState = 0;
        final Callback cb = Interface;
        if (cb == null) return;
        Looper looper = Looper.getMainLooper();
        if (looper != null) new Handler(looper).post(() -> cb.onCntStateCbk(this, CNT_FAILED));
        else cb.onCntStateCbk(this, CNT_FAILED);
    }

    private boolean connected() { return cntState == CNT_CONNECTED; }

    /** Starts the stream; returns -1 when not connected. */
    public int StPlay(int ch) {
        if (!connected()) return -1;
        playState = 1;
        return 0;
    }

    public boolean sdCarIsOnline() { return false; }
    public boolean sdCarIsFull() { return false; }
    public int SdCapture(int n) { return connected() ? 0 : -1; }
    public int SdRecode(boolean on) { return connected() ? 0 : -1; }
    public int SdFormat() { return connected() ? 0 : -1; }
    public int SdFileDel(int type, String name) { return connected() ? 0 : -1; }
    public int GetSdDir(int type) { return connected() ? 0 : -1; }
    public int SdDlStart(int type, String fileId, String path, long offset) { return connected() ? 0 : -1; }
    public int SdDlStop() { return connected() ? 0 : -1; }
    public int SetCfg(int idx, String json) { return connected() ? 0 : -1; }
    public int DataForward(byte[] data, int len) { return connected() ? len : -1; }
    /** Saves the last JPEG frame; -1 when there is none. */
    public long Capture(int w, int h, String path) {
        lgFrameInFo f = lastFrame;
        if (!connected() || f == null || f.FrameBuf == null) return -1;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) {
            out.write(f.FrameBuf);
            return 0;
        } catch (java.io.IOException e) {
            return -1;
        }
    }
}
