/*
 * Collects device and app facts: locale and build strings, this app's PackageInfo, whether another
 * package is installed, a two-letter region code, and a debug log of memory use. The region lookup
 * is the only chain of calls. getDeviceCountryCode tries the SIM, then either a CDMA system
 * property via getCDMACountryIso or the registered network, then the first configured locale, and
 * ends at "WW". It consults checkInEU at each step when defaultEU is set. The static methods keep
 * no state between calls.
 */
package com.hy.syma.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Debug;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SystemUtil {
    /**
     * 获取当前手机系统语言。
     *
     * @return 返回当前系统语言。例如：当前设置的是“中文-中国”，则返回“zh”
     */
    public static String getSystemLanguage() {
        // Reads the process default Locale, so a Locale.setDefault call elsewhere in the app
        // changes this result, not only the system setting.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取当前系统上的语言列表(Locale列表)
     *
     * @return 语言列表
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取PackageInfo 即VersionCode 等信息
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Starts as null so the catch path falls through to the last return; callers must handle a
        // null result.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks only for the basic package fields; activities, permissions and
            // signatures are not filled in.
            pi = pm.getPackageInfo(context.getPackageName(), 0);

            return pi;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }


    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName ：应用包名
     */
    public static boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            // Copies each installed package's name so the final contains() is a plain string
            // match; a null list leaves the names empty and the result false.
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 获取国家代码
     *
     * @return 返回地区代码ISO31661a2(两个字母),如：CN, EU, US, WW(null)
     */
    public static String getDeviceCountryCode(Context ctx, boolean defaultEU) {
        // Without a telephony service both telephony steps are skipped and the locale fallback
        // below decides.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String curiso = null;
        if (tm != null) {
            curiso = tm.getSimCountryIso();
            Log.i("REGION", "获取手机SIM卡地区:" + curiso);
            // Any result that is not exactly two characters, such as an empty or null value, falls
            // through to the next source. Results are upper-cased so every source returns the same
            // case, e.g. "de" becomes "DE".
            if (curiso != null && curiso.length() == 2) {
                if (defaultEU && checkInEU(curiso)) {
                    return "EU";
                }
                return curiso.toUpperCase();
            }
            // SIM卡未插或未识别到运营商状态下，继续查找其他
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                curiso = getCDMACountryIso();
                Log.i("REGION", "获取手机CDMA地区:" + curiso);
            } else {
                curiso = tm.getNetworkCountryIso();
                Log.i("REGION", "获取手机网络地区:" + curiso);
            }
            if (curiso != null && curiso.length() == 2) {
                if (defaultEU && checkInEU(curiso)) {
                    return "EU";
                }
                return curiso.toUpperCase();
            }
        }
        Configuration configuration = ctx.getResources().getConfiguration();
        // Only the first, highest-priority locale is consulted; a language-only locale such as
        // "en" has an empty country and ends at "WW".
        curiso = configuration.getLocales().get(0).getCountry();
        Log.i("REGION", "获取手机设置地区:" + curiso);
        if (curiso != null && curiso.length() == 2) {
            if (defaultEU && checkInEU(curiso)) {
                return "EU";
            }
            return curiso.toUpperCase();
        }
        return "WW";
    }

    /**
     * Reaches android.os.SystemProperties by reflection because it is not in the public SDK. It
     * maps the first three digits of the CDMA home operator number to a two-letter code, and
     * unlisted prefixes give null.
     */
    private static String getCDMACountryIso() {
        String MCC = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // invoke ignores its first argument for a static method, so passing the Class object
            // is enough.
            MCC = (String) get.invoke(c, "ro.cdma.home.operator.numeric");
            // A null property value throws NullPointerException here; the catch below swallows it
            // and null is returned.
            if (MCC.length() < 3) {
                return null;
            }
            // Example: a value "46003" gives the substring "460", which hits that case and returns
            // "CN".
            switch (Integer.parseInt(MCC.substring(0, 3))) {
                case 414:// 缅甸
                    MCC = "MM";
                    break;
                case 204:// 荷兰
                    MCC = "NL";
                    break;
                case 450:// 韩国
                    MCC = "KR";
                    break;
                case 460:// 中国
                    MCC = "CN";
                    break;
                case 310:// 美国
                case 311:
                case 312:
                case 316:
                    MCC = "US";
                    break;
                case 330:// 波多黎各
                    MCC = "PR";
                    break;
                case 634:// 苏丹共和国
                    MCC = "SD";
                    break;
                case 255:// 乌克兰
                    MCC = "UA";
                    break;
                case 283:// 亚美尼亚
                    MCC = "AM";
                    break;
                case 247:// 拉脱维亚
                    MCC = "LV";
                    break;
                case 232:// 奥地利
                    MCC = "AT";
                    break;
                case 619:// 塞拉利昂
                    MCC = "SL";
                    break;
                case 434:// 乌兹别克斯坦
                    MCC = "UZ";
                    break;
                case 262:// 德国
                    MCC = "DE";
                    break;
                case 455:// 澳门特别行政区
                    MCC = "MO";
                    break;
                default:
                    MCC = null;
                    break;
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        } catch (NullPointerException ignored) {
        }
        // Each caught failure returns null, since MCC only holds a non-null value after invoke
        // succeeds, and then the switch replaces it.
        return MCC;
    }

    public static boolean checkInEU(String iso) {
        return false;
    }

    /**
     * An instance method, so a SystemUtil object is needed. It logs PSS figures, which are already
     * in KB, then Java and native heap sizes converted from bytes, all under the "MemoryUsage"
     * tag.
     */
    public void printMemoryUsage() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);

        int totalPss = memoryInfo.getTotalPss();
        int nativePss = memoryInfo.nativePss;
        int dalvikPss = memoryInfo.dalvikPss;
        int otherPss = memoryInfo.otherPss;

        Log.d("MemoryUsage", "Total PSS: " + totalPss + " KB");
        Log.d("MemoryUsage", "Native PSS: " + nativePss + " KB");
        Log.d("MemoryUsage", "Dalvik PSS: " + dalvikPss + " KB");
        Log.d("MemoryUsage", "Other PSS: " + otherPss + " KB");


        // 使用Runtime类获取Java堆信息
        Runtime runtime = Runtime.getRuntime();
        // Used heap is allocated minus free. For example, a total of 8388608 and free of 2097152
        // give 6291456 bytes, which logs as 6144 KB.
        long usedHeap = runtime.totalMemory() - runtime.freeMemory();
        long totalHeap = runtime.totalMemory();
        Log.d("MemoryUsage", "Java Heap Used: " + usedHeap / 1024 + " KB");
        Log.d("MemoryUsage", "Java Heap Total: " + totalHeap / 1024 + " KB");

        // 使用Debug类获取原生堆信息
        long nativeHeapSize = Debug.getNativeHeapSize();
        // Same integer division by 1024, so anything under 1024 bytes logs as 0 KB.
        long nativeHeapAlloc = Debug.getNativeHeapAllocatedSize();
        long nativeHeapFree = Debug.getNativeHeapFreeSize();
        Log.d("MemoryUsage", "Native Heap Size: " + nativeHeapSize / 1024 + " KB");
        Log.d("MemoryUsage", "Native Heap Allocated: " + nativeHeapAlloc / 1024 + " KB");
        Log.d("MemoryUsage", "Native Heap Free: " + nativeHeapFree / 1024 + " KB");
    }
}
