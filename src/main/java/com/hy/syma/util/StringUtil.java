/*
 * Stateless static helpers for strings and bytes. They strip or add the quotes around Wi-Fi SSIDs,
 * turn version strings into floats that can be compared, format distances and speeds with unit
 * labels, and append timestamped lines to text files. None of the methods depends on another being
 * called first.
 */
package com.hy.syma.util;

import android.content.Context;
import android.util.Log;

import com.zendesk.util.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * 字符串处理
 */
public class StringUtil {

    private static final String TAG = "SubstringUtil";

    /**
     * 返回去掉多余字符（比如"123456"）之后的ssid
     * */
    public static String getSSID(String ssid) {
        // Quotes are removed only when both the first and last characters are double quotes;
        // shorter strings come back unchanged. For example, "Drone" with quotes becomes Drone.
        if (ssid.length() >= 2){
            Log.e(TAG, ssid.substring(ssid.length() - 1,ssid.length()));
            Log.d(TAG,ssid.substring(0,1));
            if (ssid.substring(0,1).equals("\"") && ssid.substring(ssid.length() - 1,ssid.length()).equals("\"")){
                Log.d(TAG,"substring:" + ssid);
                //加入去除了"的ssid
                ssid = ssid.substring(1,ssid.length() - 1);
            }
            Log.i(TAG,ssid);
        }

        return ssid;
    }
    /**
     * 替换字节数组中的0数值
     * */
    public static byte[] replaceZero(byte[] content){  //替换字节数组中的0数值
        // The buffer wraps content itself, so the kept bytes are written back over the front of
        // the caller's array. The write position never passes the read index, so no unread byte is
        // overwritten. For example, {1,0,2} leaves the array as {1,2,2} and returns {1,2}.
        ByteBuffer buffer = ByteBuffer.wrap(content);
        for(int i = 0; i<content.length; i++){
            if(content[i] != 0)
                buffer.put(content[i]);
        }
        // position() equals the number of non-zero bytes written; flip sets the limit to that
        // count so get copies exactly those bytes.
        byte[] temp = new byte[buffer.position()];
        buffer.flip();
        buffer.get(temp);
        return temp;
    }

    public static String setSSID(String ssid) {
        if (ssid.length() >= 2){
            Log.e(TAG, ssid.substring(ssid.length() - 1,ssid.length()));
            Log.d(TAG,ssid.substring(0,1));
            // Quotes are added only when neither end is a quote, so a string quoted at just one
            // end is returned as it is. For example, abc becomes "abc".
            if (!(ssid.substring(0,1).equals("\"") || ssid.substring(ssid.length() - 1,ssid.length()).equals("\""))) {
                Log.d(TAG,"substring:" + ssid);
                //加上引号的ssid
                ssid = new String ("\"" + ssid + "\"");
            }
            Log.i(TAG,ssid);
        }else {
            // Strings of zero or one character are always wrapped, even a single quote character.
            ssid = new String ("\"" + ssid + "\"");
        }

        return ssid;
    }

    /**
     * 根据函数转换版本号为float型数字：
     * 转换规则：
     * 1、1.0.0 → 10000.00 ；
     * 2、1.0.9 → 10009.00 ；1.0.10 → 10010.00
     * 3、1.0.1.9 →　10001.09
     * 4、1.0.0.1b → 10000.50
     * <p>
     * b：表示预览版本，位于当前正式版本后0.5
     *
     * @param version 1.2.3 (Major.Minor.Revise)
     * @return 版本号对应的数字，空或格式不对时返回 -1
     */
    public static float getNumberByVersion(String version) {

        // Null or empty input returns -1 before charAt can fail.
        if (StringUtils.isEmpty(version))
            return -1.0F;

        float versionFloat = -1.0F;

        //如果版本号检测是以b结尾的是表示是预览版本
        boolean preview = false;
        char end = version.charAt(version.length() - 1);
        if (end == 'b') {
            preview = true;
            version = version.substring(0, version.length() - 1);
        }

        // After any trailing b is removed, the string must be three or four dot-separated groups
        // of one or two digits; otherwise the result stays -1.
        if (isAvailVersion(version)) {

            String[] vArray = version.split("\\.");
            int Major = 0;
            int Minor = 0;
            int Revise = 0;
            int bugfix = 0;

            Major = Integer.valueOf(vArray[0]);
            Minor = Integer.valueOf(vArray[1]);
            Revise = Integer.valueOf(vArray[2]);
            if (vArray.length > 3) bugfix = Integer.valueOf(vArray[3]);

            if (preview) {
                versionFloat = Major * 10000 + Minor * 100 + Revise + 1f * 0.5f;
            } else {
                versionFloat = Major * 10000 + Minor * 100 + Revise + bugfix / 100.0F;
            }
        }
        return versionFloat;
    }

    public static boolean isAvailVersion(String versionNow) {
        //是版本号，d.d.d 或者 d.d.d.d 的形式，d表示数字，可以一位也可以两位
        return versionNow.matches("\\d{1,2}\\.\\d{1,2}\\.\\d{1,2}") || versionNow.matches("\\d{1,2}\\.\\d{1,2}\\.\\d{1,2}\\.\\d{1,2}");
    }

    /**
     * Appends one line to fileName, prefixed with the TimeUtil.getData3 time, and creates any
     * missing parent directories first. Errors are printed, not thrown.
     */
    public static void WriteXlsToFileByName(String fileName, String msg) {
        File xlsFile = new File(fileName);
        File parent = xlsFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        BufferedWriter bw = null;
        Calendar.getInstance();
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)));
            bw.write(TimeUtil.getData3(System.currentTimeMillis()) + msg);
            bw.write("\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 旧版：根据函数转换版本号为float型数字，每一段占两位：
     * 1.0.0 → 10000 ；1.0.9 → 10009 ；
     * b:表示预览版本，位于当前正式版本后0.5
     *
     * @param version 1.2.3 (Major.Minor.Revise)
     * @return 版本号对应的数字，格式不对时返回 -1
     */
    @Deprecated
    public static float getNumberByVersion2(String version) {
        /**
         * 版本号检测是以b结尾的是表示是预览版本
         */
        boolean previewFlag = false;
        char end = version.charAt(version.length() - 1);
        if (end == 'b') {
            previewFlag = true;
            version = version.substring(0, version.length() - 1);
        }

        String checkRegex = "";
        checkRegex += "\\d{1,2}";

        char[] chars = version.toCharArray();

        for (char c : chars) {
            if (c == '.') {
                checkRegex += "\\.";
                checkRegex += "\\d{1,2}";
            }
        }

        // The pattern gets one digit group per dot, so any number of groups is accepted, unlike
        // getNumberByVersion.
        if (!version.matches(checkRegex)) {
            return -1f;
        } else {
            String[] vArray = version.split("\\.");
            float versionFloat = 0;
            // The first group is weighted by 100 to the power of the group count minus one. For
            // 1.0.9 that is 10000, giving 1*10000 + 0*100 + 9*1 = 10009.
            int numerator = (int) Math.pow(100d, vArray.length - 1);

            for (String s : vArray) {
                versionFloat += (float) (Integer.parseInt(s) * numerator);
                numerator /= 100;
            }
            if (previewFlag) versionFloat += 0.5f;
            return versionFloat;
        }
    }

    public static void main(String[] args) {
        // Prints two sample conversions to check the numeric rules by hand.
        System.out.println("1.0.0:  " + getNumberByVersion("2.0.1") + "  --- 1.0.0.5:  " + getNumberByVersion("1.0.1.5"));
    }

    /**
     * Unit 0 shows feet as metres times 3.3, rounded to a whole number, so 10 becomes "33 ft".
     * Units 1 and 2 both show metres with one decimal, and any other unit gives an empty string.
     * String.format uses the default locale, so the decimal mark may be a comma.
     */
    public static String addDistanceUnit(int unit, float value) {
        switch (unit) {
            case 2:
                return String.format("%.1f", value) + " m";

            case 0:
                return String.format("%.0f", value * 3.3) + " ft";

            case 1:
                return String.format("%.1f", value) + " m";

            default:
                return "";
        }
    }

    /**
     * Unit 2 shows km/h as the value times 3.6, so 5 becomes "18.00 km/h". Unit 0 shows the value
     * times 2.2 as whole MPH, so 5 becomes "11 MPH". Unit 1 keeps m/s, and any other unit gives an
     * empty string.
     */
    public static String addSpeedUnit(int unit, float value) {
        switch (unit) {
            case 2:
                return String.format("%.2f", value * 3.6) + " km/h";

            case 0:
                return String.format("%.0f", value * 2.2) + " MPH";

            case 1:
                return String.format("%.1f", value) + " m/s";

            default:
                return "";
        }
    }

    // Write message to the .txt
    public static void WriteXlsToFile(Context context, String fileName, String msg) {
        DevMountUtil devMountUtil = DevMountUtil.getInstance(context);
        String path = devMountUtil.getDBPath();
        // The directory and fileName are joined with no separator added, so the result depends on
        // how getDBPath ends.
        String fi = path + fileName;

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fi, true)));
            bw.write(devMountUtil.getDateFileName() + " " + msg);
            bw.write("\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // Write message to the .txt
    public static void WriteXlsToFile(String path, String msg) {
        BufferedWriter bw = null;
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;// 0-11 so 1 must be added.
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // One file per day, named year-month-day.txt with no zero padding, so month 3 day 7 ends
        // in "-3-7.txt". The path must already end with a separator.
        String fi = path + mYear + "-" + mMonth + "-" + mDay + ".txt";
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fi, true)));
            // Each entry is a timestamp, a dashed separator line and then the message, which keeps
            // multi-line messages together.
            bw.write(TimeUtil.getData3(System.currentTimeMillis()) + "--------------------------------------\n" + msg);
            bw.write("\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Format Double with at most the given number of fraction digits
     *
     * @param d      Double need to format
     * @param digits maximum number of fraction digits
     * @return the formatted number
     */
    public static String getDoubleMaxDigits(double d, int digits) {
        // The default DecimalFormat follows the locale's number pattern, including grouping, and
        // rounds half-even. For example, 1234.5678 with 2 digits gives "1,234.57" in an English
        // locale.
        DecimalFormat mFormat = new DecimalFormat();
        mFormat.setMaximumFractionDigits(digits);
        return mFormat.format(d);
    }

}
