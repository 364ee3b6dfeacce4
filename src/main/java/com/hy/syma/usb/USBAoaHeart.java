/*
 * Decodes a fixed 37-byte status record into hardware and software version strings, a pair flag, a
 * channel, a WiFi SSID and a WiFi signal value. The layout is hw 0-7, sw 8-15, pair flag 16,
 * channel 17, SSID 18-32, and RSSI 33-36. Text fields keep any padding bytes, because the code
 * does not trim them. The RSSI is sent as ASCII digits and is turned into an int only when the
 * cleaned text is a plain signed integer.
 */
package com.hy.syma.usb;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class USBAoaHeart {


    private String hwver;
    private String swver;
    /**
     * Stays -1 when a ByteBuffer of the wrong size is parsed, because no field is read in that
     * case.
     */
    private int pairflag = -1;
    private String wifissid;
    /**
     * Stays 0 whenever the RSSI text is not numeric.
     */
    private int wifirssi = 0;
    private int channel;

    public static final int length = 37;

    public USBAoaHeart()
    {

    }

    /**
     * Only single bytes and byte arrays are read, so the byte order of the buffer does not matter
     * here.
     */
    public USBAoaHeart(ByteBuffer heart)
    {
        if (heart.remaining() != length)
        {
            return;
        }

        byte[] hw = new byte[8];
        heart.get(hw);
        hwver = new String(hw);

        byte[] sw = new byte[8];
        heart.get(sw);
        swver = new String(sw);
        pairflag = heart.get() & 0xff;

        channel = heart.get() & 0xff;

        byte[] ssid = new byte[15];
        heart.get(ssid);
        wifissid = new String(ssid);

        byte[] rssi = new byte[4];

        heart.get(rssi);
        // Control and other non-printable characters are stripped before parsing. For example, the
        // bytes "-65" followed by a zero byte become "-65" and parse to -65.
        String rssiStr = new String(rssi, StandardCharsets.UTF_8).replaceAll("[^\\p{Print}]", "");
        if (isNumber(rssiStr)) {
            wifirssi  = Integer.parseInt(rssiStr);
        }
    }

    /**
     * The array is not length-checked. It must hold at least 37 bytes, or System.arraycopy throws.
     */
    public USBAoaHeart(byte[] buffer)
    {
        byte[] hw = new byte[8];
        System.arraycopy(buffer,0,hw,0,8);
        hwver = new String(hw);

        byte[] sw = new byte[8];
        System.arraycopy(buffer,8,sw,0,8);
        swver = new String(sw);
        pairflag = buffer[16] & 0xff;


        channel = buffer[17] & 0xff;

        byte[] ssid = new byte[15];
        System.arraycopy(buffer,18,ssid,0,15);
        wifissid = new String(ssid);

        byte[] bwifirssi = new byte[4];
        System.arraycopy(buffer,33,bwifirssi,0,4);

        String rssiStr = new String(bwifirssi, StandardCharsets.UTF_8).replaceAll("[^\\p{Print}]", "");
        if(isNumber(rssiStr))
        {
            wifirssi = Integer.parseInt(rssiStr);
        }

    }

    /**
     * Accepts an optional sign followed by one or more digits. An empty string fails the test, so
     * parseInt is never given empty text. Values beyond the int range still match and would make
     * parseInt throw.
     */
    public static boolean isNumber(String rate) {
        return rate != null && rate.matches("^[-+]?\\d+$");
    }

    public String getHwver() {
        return hwver;
    }

    public void setHwver(String hwver) {
        this.hwver = hwver;
    }

    public String getSwver() {
        return swver;
    }

    public void setSwver(String swver) {
        this.swver = swver;
    }

    public int getPairflag() {
        return pairflag;
    }

    public void setPairflag(int pairflag) {
        this.pairflag = pairflag;
    }

    public String getWifissid() {
        return wifissid;
    }

    public void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public int getWifirssi() {
        return wifirssi;
    }

    public void setWifirssi(int wifirssi) {
        this.wifirssi = wifirssi;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "USBAoaHeart{" +
                "hwver='" + hwver  +
                "', swver='" + swver  +
                "', pairflag=" + pairflag +
                "', channel=" + channel +
                "', wifissid='" + wifissid +
                "', wifirssi='" + wifirssi +
                "'}";
    }
}
