/*
 * Holds the operator's position, altitude and a command value, and packs them into a fixed byte
 * packet through onToByte for the remote ID interface. The setters fill the fields, and onToByte
 * reads them afresh on every call. It converts each value to bytes with DataTypeToBytesUtil and
 * copies the bytes to fixed offsets after a three-byte header.
 */
package org.libsdl.app;

import com.hy.syma.remoteId.RemoteIdToByteInterface;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.util.DataTypeToBytesUtil;

public class RemoteIdAppSystemInfo implements RemoteIdToByteInterface {
    /** double,操作者纬度*/
    private double OperatorLatitude ;//8
    /** double,操作者经度*/
    private double OperatorLongitude ;//8
    private float OperatorAltitudeGeo;//高度
    private int Timestamp;
    private int AppCMD;

    private int length = 20;
    private byte[]data = new byte[24];

    public RemoteIdAppSystemInfo() {
    }

    public double getOperatorLatitude() {
        return OperatorLatitude;
    }

    public void setOperatorLatitude(double operatorLatitude) {
        OperatorLatitude = operatorLatitude;
    }

    public double getOperatorLongitude() {
        return OperatorLongitude;
    }

    public void setOperatorLongitude(double operatorLongitude) {
        OperatorLongitude = operatorLongitude;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public float getOperatorAltitudeGeo() {
        return OperatorAltitudeGeo;
    }

    public void setOperatorAltitudeGeo(float operatorAltitudeGeo) {
        OperatorAltitudeGeo = operatorAltitudeGeo;
    }

    public int getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(int timestamp) {
        Timestamp = timestamp;
    }

    public int getAppCMD() {
        return AppCMD;
    }

    public void setAppCMD(int appCMD) {
        AppCMD = appCMD;
    }

    /**
     * Fills a new 32-byte array: three header bytes, then latitude at 3 to 10, longitude at 11 to
     * 18, altitude at 19 to 22, timestamp at 23 to 26 and the command at 27 to 30; byte 31 stays
     * zero. Each offset is the field's position in the payload plus 3 for the header, so longitude
     * starts at 8 + 3 = 11.
     */
    @Override
    public byte[] onToByte() {
        byte[] tempBytes =new byte[32];
        tempBytes[0] = (byte) 82;
        tempBytes[1] = 0;
        tempBytes[2] = (byte) 29;

        //操作者纬度
        byte[] OperatorLatitudeBytes = DataTypeToBytesUtil.doubleToBytes(getOperatorLatitude());
        //操作者经度
        byte[] OperatorLongitudeBytes = DataTypeToBytesUtil.doubleToBytes(getOperatorLongitude());
        //操作者高度
        byte[] OperatorAltitudeGeoBytes = DataTypeToBytesUtil.floatToBytes(getOperatorAltitudeGeo());
        //时间戳
        byte[] TimestampBytes = DataTypeToBytesUtil.intToBytes((int) (System.currentTimeMillis() / 1000));
        //AppCMD
        byte[] AppCMDBytes = DataTypeToBytesUtil.intToBytes(getAppCMD());

        // Each copy takes a fixed byte count, so the converted arrays must hold at least 8, 8, 4,
        // 4 and 4 bytes, or arraycopy throws.
        System.arraycopy(OperatorLatitudeBytes,0,tempBytes,3,8);
        System.arraycopy(OperatorLongitudeBytes,0,tempBytes,8+3,8);
        System.arraycopy(OperatorAltitudeGeoBytes,0,tempBytes,16+3,4);
        // The timestamp written here is the current clock in whole seconds, read while the packet
        // is built; the Timestamp field does not feed into it.
        System.arraycopy(TimestampBytes,0,tempBytes,20+3,4);
        System.arraycopy(AppCMDBytes,0,tempBytes,24+3,4);



        return tempBytes;
    }

    /**
     * Builds a sample instance and prints its packed bytes as a hex string.
     */
    public static void main(String[] args) {
        RemoteIdAppSystemInfo remoteIdAppSystemInfo = new RemoteIdAppSystemInfo();
        remoteIdAppSystemInfo.setOperatorLatitude(22.5789);
        remoteIdAppSystemInfo.setOperatorLongitude(113.9241);
        remoteIdAppSystemInfo.setOperatorAltitudeGeo(21.5f);
        remoteIdAppSystemInfo.setTimestamp((int) (System.currentTimeMillis() / 1000));
        System.out.println(UdpRemoteIdThread.bytesToHexString(remoteIdAppSystemInfo.onToByte()));
    }

    /**
     * Prints the stored Timestamp field, which can differ from the clock value that onToByte
     * writes.
     */
    @Override
    public String toString() {
        return "RemoteIdAppSystemInfo{" +
                "OperatorLatitude=" + OperatorLatitude +
                ", OperatorLongitude=" + OperatorLongitude +
                ", OperatorAltitudeGeo=" + OperatorAltitudeGeo +
                ", Timestamp=" + Timestamp +
                ", AppCMD=" + AppCMD +
                '}';
    }
}
