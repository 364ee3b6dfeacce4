/*
 * Holds one USBAoaHead together with body objects, of which the head's packet type selects one.
 * packFrameData serializes the head with its package2bytes and appends the selected body's
 * package2bytes output: type 1 uses the control body, 2 the file-connect body, 4 the stream body
 * and 5 the file-head body. The constructor sets only the head, so the body for the intended type
 * must be set through its setter before packing; the other bodies may stay null. The heart body
 * can be stored, but no packet type serializes it.
 */
package com.hy.syma.usb;

public class USBAoaFrame {
    private final String TAG = "USBAoaFrame";
    /**
     * Required: toString and packFrameData dereference it with no null check.
     */
    private USBAoaHead usbAoaHead;
    private USBAoaControl usbAoaControl;
    private USBAoaFileConnect usbAoaFileConnect;
    private USBAoaHeart usbAoaHeart;
    private USBAoaStream usbAoaStream;
    private USBAoaFileHead usbAoaFileHead;

    public USBAoaFrame(USBAoaHead usbAoaHead) {
        this.usbAoaHead = usbAoaHead;
    }

    public USBAoaHead getUsbAoaHead() {
        return usbAoaHead;
    }

    public void setUsbAoaHead(USBAoaHead usbAoaHead) {
        this.usbAoaHead = usbAoaHead;
    }

    public USBAoaControl getUsbAoaControl() {
        return usbAoaControl;
    }

    public void setUsbAoaControl(USBAoaControl usbAoaControl) {
        this.usbAoaControl = usbAoaControl;
    }

    public USBAoaFileConnect getUsbAoaFileConnect() {
        return usbAoaFileConnect;
    }

    public void setUsbAoaFileConnect(USBAoaFileConnect usbAoaFileConnect) {
        this.usbAoaFileConnect = usbAoaFileConnect;
    }

    public USBAoaHeart getUsbAoaHeart() {
        return usbAoaHeart;
    }

    public void setUsbAoaHeart(USBAoaHeart usbAoaHeart) {
        this.usbAoaHeart = usbAoaHeart;
    }

    public USBAoaStream getUsbAoaStream() {
        return usbAoaStream;
    }

    public void setUsbAoaStream(USBAoaStream usbAoaSteam) {
        this.usbAoaStream = usbAoaSteam;
    }

    public USBAoaFileHead getUsbAoaFileHead() {
        return usbAoaFileHead;
    }

    public void setUsbAoaFileHead(USBAoaFileHead usbAoaFileHead) {
        this.usbAoaFileHead = usbAoaFileHead;
    }

    /**
     * Only types 1 and 2 add body text; USBAoaFileConnect does not override toString, so type 2
     * prints its default object string.
     */
    @Override
    public String toString() {
        // 包类型 1: 控制包, 2: 文件连接包
        return "USBAoaFrame{" +
                usbAoaHead.toString() + ", " +
                (usbAoaHead.getPacketType() == 1 ? usbAoaControl.toString() : "") +
                (usbAoaHead.getPacketType() == 2 ? usbAoaFileConnect.toString() : "") +
                '}';
    }

    /**
     * Head bytes followed by body bytes. Any packet type other than 1, 2, 4 or 5 returns null. The
     * body field for the type must be non-null.
     */
    public byte[] packFrameData() {
        byte[] data = null;
        // The head is serialized before the type is checked, even for types that end up returning
        // null.
        byte[] head = usbAoaHead.package2bytes();
        // 包类型 1: 控制包, 2: 文件连接包, 4: 流数据包, 5: 文件头包
        switch (usbAoaHead.getPacketType()) {
            case 2: {
                byte[] body = usbAoaFileConnect.package2bytes();
                // Each case copies head bytes then body bytes; for a control body without payload
                // the frame is 25 bytes longer than the head.
                data = new byte[head.length + body.length];
                System.arraycopy(head, 0, data, 0, head.length);
                System.arraycopy(body, 0, data, head.length, body.length);
                break;
            }
            case 1: {
                byte[] body = usbAoaControl.package2bytes();
                data = new byte[head.length + body.length];
                System.arraycopy(head, 0, data, 0, head.length);
                System.arraycopy(body, 0, data, head.length, body.length);
                break;
            }
            case 4: {
                byte[] body = usbAoaStream.package2bytes();
                data = new byte[head.length + body.length];
                System.arraycopy(head, 0, data, 0, head.length);
                System.arraycopy(body, 0, data, head.length, body.length);
                break;
            }
            case 5: {
                byte[] body = usbAoaFileHead.package2bytes();
                data = new byte[head.length + body.length];
                System.arraycopy(head, 0, data, 0, head.length);
                System.arraycopy(body, 0, data, head.length, body.length);
                break;
            }
            default:
                break;
        }
        return data;
    }
}
