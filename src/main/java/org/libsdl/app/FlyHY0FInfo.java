/*
 * Packs home-point and cruise settings into a fixed 49-byte frame. Callers set the int fields
 * through the setters, then call getData, which writes a header, the fields in order and a
 * trailing XOR checksum into one shared buffer. Setters leave the buffer untouched until getData
 * runs again.
 */
package org.libsdl.app;

public class FlyHY0FInfo {

    /**
     * The checksum sits at index length-1 and covers indices 2 through length-2.
     */
    private int length = 49;
    private byte[] data = new byte[49];

    int home_reset_flag;
    int home_type;
    int home_gps_lon;
    int home_gps_lat;
    int cruise_speed_change;
    int cruise_ver;
    int cruise_hor;
    int cruise_heading;
    int abort_lowbat_rtl_flag;
    int ack_request;
    int[] tbd;
    /**
     * Rewrites the shared buffer on each call and returns it, not a copy. Bytes 22 to 47 are not
     * written here, so they keep whatever the buffer held, which is zero for the default buffer.
     */
    public byte[] getData(){
        //0x68
       data[0] = 0x68;
        //len
        data[1] = 0x0f;
        //cmdid
        data[2] = 0x2d;
        // Single-byte fields keep only their low 8 bits, so 256 becomes 0 and -1 becomes 0xFF.
        data[3] = (byte)home_reset_flag;
        data[4] = (byte)home_type;
        // coordinates are written little-endian
        data[5] = (byte)((this.home_gps_lon >> 0) & 0xFF);
        // With lon 0x12345678, bytes 5 to 8 hold 0x78, 0x56, 0x34, 0x12; negative values come out
        // in two's complement.
        data[6] = (byte)((this.home_gps_lon >> 8) & 0xFF);
        data[7] = (byte)((this.home_gps_lon >> 16) & 0xFF);
        data[8] = (byte)((this.home_gps_lon >> 24) & 0xFF);
        data[9] = (byte)((this.home_gps_lat >> 0) & 0xFF);
        data[10] = (byte)((this.home_gps_lat >> 8) & 0xFF);
        data[11] = (byte)((this.home_gps_lat >> 16) & 0xFF);
        data[12] = (byte)((this.home_gps_lat >> 24) & 0xFF);
        // the cruise fields follow in their order, the three values little-endian in two bytes
        data[13] = (byte)cruise_speed_change;
        // Bits above 16 are dropped; 300 is written as 0x2C then 0x01.
        data[14] = (byte)(cruise_ver & 0xFF);
        data[15] = (byte)((cruise_ver >> 8) & 0xFF);
        data[16] = (byte)(cruise_hor & 0xFF);
        data[17] = (byte)((cruise_hor >> 8) & 0xFF);
        data[18] = (byte)(cruise_heading & 0xFF);
        data[19] = (byte)((cruise_heading >> 8) & 0xFF);
        data[20] = (byte)abort_lowbat_rtl_flag;
        data[21] = (byte)ack_request;
        // XOR checksum over bytes 2..47, seeded with 0x0f
        data[48] = 0x0f;
        // Bytes 0 and 1 are left out of the checksum, but the command id at index 2 is included.
        for (int i = 2;i<length-1;i++)
        {
            data[48]  ^=  data[i];

        }
        return data;
    }
    /**
     * getData fills this array up to index 48, so it needs at least 49 elements.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public int getHome_reset_flag() {
        return home_reset_flag;
    }

    public void setHome_reset_flag(int home_reset_flag) {
        this.home_reset_flag = home_reset_flag;
    }

    public int getHome_type() {
        return home_type;
    }

    public void setHome_type(int home_type) {
        this.home_type = home_type;
    }

    public int getHome_gps_lon() {
        return home_gps_lon;
    }

    public void setHome_gps_lon(int home_gps_lon) {
        this.home_gps_lon = home_gps_lon;
    }

    public int getHome_gps_lat() {
        return home_gps_lat;
    }

    public void setHome_gps_lat(int home_gps_lat) {
        this.home_gps_lat = home_gps_lat;
    }

    public int getCruise_speed_change() {
        return cruise_speed_change;
    }

    public void setCruise_speed_change(int cruise_speed_change) {
        this.cruise_speed_change = cruise_speed_change;
    }

    public int getCruise_ver() {
        return cruise_ver;
    }

    public void setCruise_ver(int cruise_ver) {
        this.cruise_ver = cruise_ver;
    }

    public int getCruise_hor() {
        return cruise_hor;
    }

    public void setCruise_hor(int cruise_hor) {
        this.cruise_hor = cruise_hor;
    }

    public int getCruise_heading() {
        return cruise_heading;
    }

    public void setCruise_heading(int cruise_heading) {
        this.cruise_heading = cruise_heading;
    }

    public int getAbort_lowbat_rtl_flag() {
        return abort_lowbat_rtl_flag;
    }

    public void setAbort_lowbat_rtl_flag(int abort_lowbat_rtl_flag) {
        this.abort_lowbat_rtl_flag = abort_lowbat_rtl_flag;
    }

    public int getAck_request() {
        return ack_request;
    }

    public void setAck_request(int ack_request) {
        this.ack_request = ack_request;
    }
}
