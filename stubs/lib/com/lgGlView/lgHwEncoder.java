/* Stand-in for the vendor camera SDK's hardware encoder com.lgGlView.lgHwEncoder (not served):
 * only the callback interface its callers implement. */
package com.lgGlView;

public class lgHwEncoder {
    public interface lgHwEncoderInterface {
        void lgHwEncoderSpsPps(byte[] sps, byte[] pps, int w, int h);
        void lgHwEncoderH264(byte[] frame, long stampUs, int keyFrame);
        void lgHwEncoderStop();
    }
}
