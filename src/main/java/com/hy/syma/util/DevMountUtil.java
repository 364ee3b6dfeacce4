/*
 * Singleton that fixes the app's external files directory once, as privatePath, in its
 * constructor, builds a SYMA folder tree under it, and hands out paths for videos, photos,
 * thumbnails, hidden recordings, music, logs and the database. Recording names come from a
 * millisecond timestamp, and getNextFileName returns them only when StatFs reports enough free
 * space. The rest copies bundled assets and raw resources into app storage: AAC tracks are listed
 * from disk and re-extracted when their count differs from the expected count, and OTA images are
 * stored under a numeric version suffix that is also saved through SettingHelper. The static path
 * getters read privatePath, so getInstance must have run first.
 */
package com.hy.syma.util;

import android.content.Context;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.hy.syma.constants.AACTYPE;
import com.hy.syma.constants.Constant;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.AACInfo;
import com.hy.syma.model.MusicManagerInfo;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class DevMountUtil {

    private final static String TAG = "DevMountUtil";
    /**
     * Gates the verbose Log calls throughout; a static boolean without an initializer starts
     * false.
     */
    private static boolean debug;

    /**
     * Starting value for the OTA version in copyOtaFromAssets; setVersion ignores any negative
     * version, so an unparsed asset version is never saved.
     */
    private static final int ERROR = -1;

    private String currentFileName = "-";

    private Context context;
    private boolean isTFCard = false;
    /**
     * Filled by init with the mounted, writable volumes that listAvaliableStorage finds.
     */
    private ArrayList<StorageInfo> storaggeArrayList = new ArrayList<StorageInfo>();

    /**
     * Both objects are reused by getDateFileName on every call instead of being allocated each
     * time.
     */
    private SimpleDateFormat simpleDateFormat;
    private Date date;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DevMountUtil INSTANCE = null;
    /**
     * Static, but set only by the constructor; every static path getter and the free-space check
     * read it.
     */
    private static String privatePath;
    private DevMountUtil devMountUtil;

    private String nextMp4FileName;
    private String nextJpegFileName;
    /**
     * Sub-paths joined after privatePath + "/SYMA"; createDirs creates each one. The thumb, SD and
     * start paths have no trailing slash, so callers must add a separator before a file name.
     */
    public static String BASE_START = "/start";
    public static String BASE_PHOTO = "/photos/";
    public static String BASE_VIDEO = "/videos/";
    public static String BASE_MUSIC = "/music/";
    public static String BASE_SYSTEM = "/system/";
    public static String BASE_LOG = "/log/";
    public static String BASE_DB = "/db/";
    public static String BASE_THUMB_PHOTO = "/thumb/photo";
    public static String BASE_THUMB_VIDEO = "/thumb/video";
    public static String BASE_HIDE_VIDEO = "/.videoTmp/";
    public static String BASE_HIDE_VIDEO_AAC = "/.videoAac/";
    public static String BASE_HIDE_PHOTO_AAC = "/.photoAac/";
    public static String BASE_HIDE_AAC = "/.aacs/";
    public static String BASE_SD_VIDEO = "/SD/video";
    public static String BASE_SD_PHOTO = "/SD/photo";

    /**
     * Raw resource ids paired by index with aacFileTime in getMusicListFromRaw. Its length is the
     * expected number of tracks on disk; while it stays empty, any track found in the hidden AAC
     * folder makes the counts differ and the folder is emptied.
     */
    public int[] aacRawsName = new int[0];

    /**
     * Each name follows s<duration>_<rawId>_n<type>_<title>, which getMusicListFromRaw and
     * getNumber parse. Tracing "s15_1_n0_Despacito" gives duration 15, raw id 1 and type 0. The
     * array needs at least as many entries as aacRawsName.
     */
    public String[] aacFileTime = {"s15_1_n0_Despacito",
            "s15_2_n1_HandClap",
            "s15_3_n2_haicaowu",
            "s20_4_n3_Faded",
            "s20_5_n0_Not only like",
            "s20_6_n5_yuanzougaofei",
            "s20_7_n0_zuimeideqidai",
            "s20_8_n4_aidegushishangji",
            "s30_9_n5_Deve",
            "s30_10_n0_Friendships",
            "s30_11_n4_That girl",
            "s30_12_n3_Time",
            "s30_13_n2_aiyutongdebianyuan",
            "s30_14_n2_zhuiguangzhe",
            "s30_15_n4_kongkongriye",
            "s30_16_n1_lirenchou",
            "s30_17_n3_woduizijikaileyiqiang",
            "s30_18_n2_dainiqulvxing",
            "s30_19_n1_buyaowangjiwoxiangni"};

    /**
     * Display names assigned by position once the raw track list is sorted, so entry i names the
     * i-th sorted track; keep the order in step with aacFileTime.
     */
    private String[] accFileName = {"Despacito",
            "HandClap",
            "海草舞",
            "Faded",
            "不仅仅是喜欢",
            "远走高飞",
            "最美的期待",
            "爱的故事上集",
            "Deve",
            "Friendships",
            "That girl",
            "Time",
            "爱与痛的边缘",
            "追光者",
            "空空如也",
            "离人愁",
            "我对自己开了一枪",
            "带你去旅行",
            "不要忘记我想你"};

    /**
     * The order matters: privatePath must be set before init, because init builds the tree from
     * getAvailablePath. init runs before date and simpleDateFormat exist, so nothing reached from
     * init may call getDateFileName.
     */
    private DevMountUtil(Context context) {
        this.context = context;
        privatePath = context.getExternalFilesDir("").getAbsolutePath();
        init(context);
        date = new Date();
        simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
    }

    /**
     * Only the first Context passed in is kept; later calls return the existing instance whatever
     * context they pass. The class lock stops two threads from each constructing one.
     */
    public static DevMountUtil getInstance(Context context) {
        synchronized (DevMountUtil.class) {
            if (INSTANCE == null) {
                INSTANCE = new DevMountUtil(context);
            }
            return INSTANCE;
        }
    }

    /**
     * what == 1 selects the photo folder and any other value the video folder; getDir(1) gives
     * "<privatePath>/SYMA/photos/". It returns the same path as getPrivateDir.
     */
    public static String getDir(int what) {
        int flag = (what == 1 ? 1 : 0);
        return privatePath + File.separator + "SYMA" + (flag != 0 ? BASE_PHOTO : BASE_VIDEO);
    }

    public static String getPrivateDir(int what) {
        int flag = (what == 1 ? 1 : 0);
        return privatePath + File.separator + "SYMA" + (flag != 0 ? BASE_PHOTO : BASE_VIDEO);
    }

    /**
     * Same what == 1 test. The result has no trailing slash.
     */
    public static String getThumbPath(int what) {
        int flag = (what == 1 ? 1 : 0);
        return getAvailablePath() + File.separator + "SYMA" + (flag != 0 ? BASE_THUMB_PHOTO : BASE_THUMB_VIDEO);
    }

    public static String getSDPath(int what) {
        int flag = (what == 1 ? 1 : 0);
        return getAvailablePath() + File.separator + "SYMA" + (flag != 0 ? BASE_SD_PHOTO : BASE_SD_VIDEO);
    }

    public static String getStartPath() {
        return getAvailablePath() + File.separator + "SYMA" + BASE_START;
    }

    /**
     * The state picks the required free space in MB: 1 needs 1, 3 needs 100, and 0 or any other
     * value falls through default into case 0 and needs 150. The path is only checked for
     * emptiness; free space is always measured on privatePath. If privatePath is empty,
     * getAvailableMemorySize gives -1, which bigDecimal turns into 0, so every threshold fails.
     */
    public static boolean spaceAvailable(String path, int state) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            switch (state) {
                default:
                case 0: {
                    if (bigDecimal(getAvailableMemorySize()) >= 150.0f) {
                        result = true;
                    }
                    break;
                }
                case 1: {

                    if (bigDecimal(getAvailableMemorySize()) >= 1.0f) {
                        result = true;
                    }
                    break;
                }
                case 3: {
                    if (bigDecimal(getAvailableMemorySize()) >= 100.0f) {
                        result = true;
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The long division truncates to whole MB before the BigDecimal is built, so setScale(2) only
     * adds zero decimals. For example, 157,286,399 bytes becomes 149, one byte short of the 150 MB
     * that state 0 needs.
     */
    private static float bigDecimal(long availableMemorySize) {

        if (debug) {
            Log.d(TAG, "bigDecimal:" + availableMemorySize + " setScale:" +
                    new BigDecimal(availableMemorySize / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        }
        return new BigDecimal(availableMemorySize / 1024 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    /**
     * The cast to long happens before the multiply; StatFs gives both values as int, and 4096-byte
     * blocks times 1,000,000 blocks would overflow int. Returns -1 when privatePath is empty or
     * null.
     */
    public static long getAvailableMemorySize() {
        long size = -1;
        if (!TextUtils.isEmpty(privatePath)) {
            StatFs statFs = new StatFs(privatePath);
            size = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        }
        return size;
    }

    public String getDBPath() {
        return getAvailablePath() + getMainDirName() + BASE_DB;
    }

    /**
     * The pattern yields year, month, day, then hour, minute, second and milliseconds. Two calls
     * within the same millisecond produce the same name. The shared Date is mutated on each call.
     */
    public String getDateFileName() {
        date.setTime(System.currentTimeMillis());
        return simpleDateFormat.format(date);
    }

    /**
     * An inner, non-static class, so it can be created only through a DevMountUtil instance. state
     * holds the volume-state string from getVolumeState, and isMounted compares it with the
     * "mounted" value.
     */
    public class StorageInfo {
        public String path;
        public boolean isRemoveable;
        public String state;

        public StorageInfo(String path) {
            this.path = path;
        }

        public boolean isMounted() {
            return "mounted".equals(state);
        }
    }

    /**
     * Reads the volume list through reflection on StorageManager. A volume is kept only if its
     * path is an existing, writable directory and getVolumeState reports it mounted. If
     * getVolumeState fails, the error is caught for that volume alone and its state stays null, so
     * it is skipped. Any of the four reflection exceptions caught at the end stops the loop but
     * keeps the volumes already collected.
     */
    public ArrayList<StorageInfo> listAvaliableStorage(Context mContext) {
        ArrayList<StorageInfo> storages = new ArrayList<StorageInfo>();
        StorageManager storageManager = (StorageManager) mContext.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?>[] paramClasses = {};
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList", paramClasses);
            getVolumeList.setAccessible(true);
            Object[] params = {};
            Object[] invokes = (Object[]) getVolumeList.invoke(storageManager, params);
            if (invokes != null) {
                StorageInfo info = null;
                for (int i = 0; i < invokes.length; i++) {
                    Object obj = invokes[i];
                    Method getPath = obj.getClass().getMethod("getPath", new Class[0]);
                    String path = (String) getPath.invoke(obj, new Object[0]);
                    info = new StorageInfo(path);
                    if (debug) {
                        Log.i(TAG, "info.path = " + info.path);
                    }
                    File f = new File(info.path);
                    if ((!f.exists()) || (!f.isDirectory()) || (!f.canWrite())) {
                        continue;
                    }
                    Method isRemovable = obj.getClass().getMethod("isRemovable", new Class[0]);
                    String state = null;
                    try {
                        Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                        state = (String) getVolumeState.invoke(storageManager, info.path);
                        info.state = state;
                        if (debug) {
                            Log.i(TAG, "info.path11 = " + info.path + " info.state = " + info.state);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (info.isMounted()) {
                        info.isRemoveable = ((Boolean) isRemovable.invoke(obj, new Object[0])).booleanValue();
                        storages.add(info);
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        storages.trimToSize();
        return storages;
    }

    public String getMainDirName() {
        return File.separator + "SYMA";
    }

    /**
     * Every "/videos/" and ".mp4" is replaced, then the count is appended. ".../SYMA/videos/A.mp4"
     * with count 2 becomes ".../SYMA/.videoTmp/A_2.h264".
     */
    public String getNextHideH264Path(String path, int count) {
        return path.replace(BASE_VIDEO, BASE_HIDE_VIDEO).replace(".mp4", "").concat("_").concat(String.valueOf(count)).concat(".h264");
    }

    /**
     * Callers need at least 150 MB free: getNextFileName(0) returns null below that, and so does
     * this method.
     */
    public String getNextHideMP4Path() {
        String name = getNextFileName(0);
        // Moves the timestamped video name into the hidden temp folder and keeps the .mp4
        // extension.
        return name == null ? null : name
                .replace(BASE_VIDEO, BASE_HIDE_VIDEO);
    }

    /**
     * Swallows IOException. The copy methods close their streams explicitly and then call this
     * again in finally; Closeable.close has no effect on an already closed stream.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Lives in the app's internal cache directory, not under privatePath; createDirs creates it.
     */
    public String getCacheFileParentPath() {
        return context.getCacheDir().getAbsolutePath().concat("/.tmp/");
    }

    /**
     * ext must include its dot, such as ".jpg"; the name is the timestamp from getDateFileName.
     */
    public String getCacheFilePath(String ext) {
        return context.getCacheDir().getAbsolutePath().concat("/.tmp/").concat(getDateFileName()).concat(ext);
    }

    /**
     * Despite its name, this returns the hidden video folder under privatePath, not the Context
     * cache directory.
     */
    public static String getCacheDir() {
        return getAvailablePath() + File.separator + "SYMA" + BASE_HIDE_VIDEO;
    }

    /**
     * 将文件复制到新目录
     */
    public static boolean copyFile(String oldPath$Name, String newPath$Name) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(oldPath$Name);
            fileOutputStream = new FileOutputStream(newPath$Name);
            byte[] buffer = new byte[1024 * 100];
            int byteRead = 0; //读取的字节数
            while ((byteRead = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. Returns true
     * whenever the file existed, even if a delete call failed. For a plain file, the second delete
     * at the end is a no-op.
     */
    public static boolean deleteLocal(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (File nFile : files) {
                    deleteLocal(nFile);
                }
            }
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * Removes everything inside a directory but keeps the directory itself; a plain file is
     * deleted outright. Returns false only when nothing exists at that path.
     */
    public static boolean cleanLocalDirectory(File file) {
        if (debug) {
            Log.i(TAG, "cleanLocalDirectory:" + file.getAbsolutePath());
        }
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (File nFile : files) {
                    deleteLocal(nFile);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The state picks the folder and extension: 1 gives photos/.jpg, 3 gives .videoTmp/.h264, and
     * 0 or any other value gives videos/.mp4. The same state goes to spaceAvailable, so a photo
     * needs 1 MB and a video 150 MB. With 50 MB free, state 1 returns
     * "<privatePath>/SYMA/photos/<stamp>.jpg" while state 0 returns null.
     */
    public String getNextFileName(int state) {
        StringBuffer sb = new StringBuffer();
        String ext = ".mp4";
        String baseDir = BASE_VIDEO;
        switch (state) {
            default:
            case 0: {
                ext = ".mp4";
                baseDir = BASE_VIDEO;
                break;
            }
            case 1: {

                ext = ".jpg";
                baseDir = BASE_PHOTO;
                break;
            }
            case 3: {
                ext = ".h264";
                baseDir = BASE_HIDE_VIDEO;
                break;
            }
        }
        String path = getAvailablePath();
        Log.d(TAG, "path:" + path);
        if (spaceAvailable(path, state)) {
            sb.append(path).append(getMainDirName()).append(baseDir).append(getDateFileName())
                    .append(ext);
        } else {
            return null;
        }
        return sb.toString();
    }

    public static void createDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Always returns true. The folder tree is created only when privatePath is non-null.
     */
    public boolean init(Context mContext) {
        storaggeArrayList = listAvaliableStorage(mContext);
        String path = getAvailablePath();
        if (path != null) {
            createDirs(path);
        }
        return true;
    }

    /**
     * Creates every BASE_* folder under path; the last call targets the internal cache folder
     * instead.
     */
    private void createDirs(String path) {
        createDir(path + getMainDirName() + BASE_VIDEO);
        createDir(path + getMainDirName() + BASE_PHOTO);
        createDir(path + getMainDirName() + BASE_HIDE_VIDEO);
        createDir(path + getMainDirName() + BASE_HIDE_AAC);
        createDir(path + getMainDirName() + BASE_HIDE_VIDEO_AAC);
        createDir(path + getMainDirName() + BASE_HIDE_PHOTO_AAC);
        createDir(path + getMainDirName() + BASE_MUSIC);
        createDir(path + getMainDirName() + BASE_SYSTEM);
        createDir(path + getMainDirName() + BASE_THUMB_PHOTO);
        createDir(path + getMainDirName() + BASE_THUMB_VIDEO);
        createDir(path + getMainDirName() + BASE_SD_PHOTO);
        createDir(path + getMainDirName() + BASE_SD_VIDEO);
        createDir(path + getMainDirName() + BASE_START);
        createDir(path + getMainDirName() + BASE_LOG);
        createDir(path + getMainDirName() + BASE_DB);
        createDir(getCacheFileParentPath());
    }

    /**
     * Checks writability by creating a marker file in the folder and deleting it again. Returns
     * the path, or null when path is null or createNewFile throws.
     */
    public String isWrite(String path) {
        if (debug) {
            Log.e(TAG, "isWrite");
        }
        String str = null;
        if (path == null) {
            return null;
        }
        String fristPath = path + File.separator + "isFVPWrite_test.text";
        File tempFile = new File(fristPath);
        // an already existing test file counts as writable and is left in place
        if (tempFile.exists()) {
            return path;
        }
        try {
            tempFile.createNewFile();
            str = path;
        } catch (Exception e) {
            if (debug) {
                Log.e(TAG, "createNewFile e:" + e.toString());

            }
            str = null;
        } finally {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        return str;
    }

    /**
     * A file in the internal files directory whose name contains filename is returned as-is, with
     * nothing copied; the match is by substring, so "a.bin5" satisfies "a.bin". Otherwise the name
     * must exactly match a top-level asset, which is copied under the same name. Returns null if
     * there is no such asset or the copy fails.
     */
    public String copyFilesFromAssets(String filename) {
        File path2 = context.getFilesDir();

        String[] fileList = context.fileList();
        StringBuffer pathName = new StringBuffer();
        pathName.append(path2);
        pathName.append(File.separator);
        int versionCount = -1;
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].contains(filename)) {
                versionCount = i;
                break;
            }
        }
        if (versionCount < 0) {
            try {
                String[] assetsFileNames = context.getAssets().list("");
                String assetFileName = null;
                for (int i = 0; i < assetsFileNames.length; i++) {
                    if (assetsFileNames[i].equals(filename)) {
                        assetFileName = assetsFileNames[i];
                        break;
                    }
                }
                if (assetFileName == null) {
                    return null;
                }
                InputStream mInput = context.getAssets().open(assetFileName);
                FileOutputStream out = null;
                try {
                    out = context.openFileOutput(filename, Context.MODE_PRIVATE);

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = mInput.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    mInput.close();
                    out.close();
                } finally {
                    closeQuietly(mInput);
                    closeQuietly(out);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (debug) {
                    Log.d(TAG, "Exception:" + e.toString());
                }
                return null;
            }
            return pathName.append(filename).toString();
        } else {
            return pathName.append(fileList[versionCount]).toString();
        }
    }

    /**
     * Uses the same substring lookup in the internal files directory. On a match it returns that
     * internal path rather than toFilePath and copies nothing. Otherwise it writes the asset to
     * toFilePath and returns toFilePath, or null on any exception.
     */
    public String copyFileFromAssets(String filename, String toFilePath) {
        File path2 = context.getFilesDir();
        String[] fileList = context.fileList();
        StringBuffer pathName = new StringBuffer();
        pathName.append(path2);
        pathName.append(File.separator);
        int versionCount = -1;
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].contains(filename)) {
                versionCount = i;
                break;
            }
        }
        if (versionCount < 0) {
            try {
                String[] assetsFileNames = context.getAssets().list("");
                String assetFileName = "";
                for (int i = 0; i < assetsFileNames.length; i++) {
                    if (assetsFileNames[i].equals(filename)) {
                        assetFileName = assetsFileNames[i];
                        break;
                    }
                }
                InputStream is = context.getAssets().open(assetFileName);
                File file = new File(toFilePath);
                FileOutputStream fos = new FileOutputStream(file);  //如果 file 对应的文件如果不存在，则创建。

                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (debug) {
                    Log.d(TAG, "Exception:" + e.toString());
                }
                return null;
            }
            return toFilePath;
        } else {
            return pathName.append(fileList[versionCount]).toString();
        }
    }

    /**
     * Mirrors an asset folder into filesDir/<filename>, recursing into any entry that itself lists
     * children. Files that already exist locally are left alone, so changed assets do not replace
     * them. A failure inside a subfolder ends only that inner call, and its false result is not
     * checked, so the outer loop goes on.
     */
    public boolean copyFileFromAssets(String filename) {
        if (debug) {
            Log.i(TAG, "copyMVModelFromAssets:" + filename);
        }

        try {
            String[] assetsFileNames = context.getAssets().list(filename);
            if (debug) {
                Log.i(TAG, "assetsFileNames size:" + assetsFileNames.length);
            }
            for (int i = 0; i < assetsFileNames.length; i++) {
                String tempCheckFiles[] = context.getAssets().list(filename + "/" + assetsFileNames[i]);
                if (debug) {
                    Log.i(TAG, i + "-----files--path:" + filename + "; name:" + assetsFileNames[i]);
                }
                if (tempCheckFiles.length > 0) {
                    copyFileFromAssets(filename + "/" + assetsFileNames[i]);
                } else {
                    File locationFile = new File(context.getFilesDir().toString() + "/" + filename + "/" + assetsFileNames[i]);
                    if (debug) {
                        Log.i(TAG, i + "-----files--" + assetsFileNames[i] + " exists:" + locationFile.exists() + "; locationFile.path:" + locationFile.toString());
                    }
                    if (!locationFile.exists()) {
                        File directory = locationFile.getParentFile();
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }

                        String assetFileName = assetsFileNames[i];
                        try (InputStream mInput = context.getAssets().open(filename + "/" + assetFileName);
                             FileOutputStream out = new FileOutputStream(locationFile)) {
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = mInput.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                            out.flush();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.d(TAG, "Exception:" + e.toString());
            }
            return false;
        }
        return true;
    }

    public boolean copyAccFromAssets() {
        try {
            // Only entries whose names contain ".aac" are copied, into the music folder, and only
            // when not already present. getMusicPath ends with a slash, so the asset name can be
            // appended directly.
            String[] assetsFileNames = context.getAssets().list("aacFolder");
            for (int i = 0; i < assetsFileNames.length; i++) {
                String assetFileName = assetsFileNames[i];
                if (assetsFileNames[i].contains(".aac")) {
                    File locationFile = new File(getMusicPath() + assetsFileNames[i]);
                    if (debug) {
                        Log.i(TAG, i + "-----files--" + assetsFileNames[i] + " exists:" + locationFile.exists());
                    }
                    if (!locationFile.exists()) {
                        InputStream mInput = context.getAssets().open("aacFolder/" + assetFileName);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(locationFile);
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = mInput.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                            out.flush();
                            mInput.close();
                            out.close();
                        } finally {
                            closeQuietly(mInput);
                            closeQuietly(out);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.d(TAG, "Exception:" + e.toString());
            }
            return false;
        }
        return true;
    }

    /**
     * Not recursive: it copies only .png and .aac entries directly inside filePaths to
     * filesDir/<filePaths>/, skipping any that already exist.
     */
    public boolean copyMVModelFromAssets(String filePaths) {
        if (debug) {
            Log.i(TAG, "copyMVModelFromAssets:" + filePaths);
        }

        try {
            String[] assetsFileNames = context.getAssets().list(filePaths);
            for (int i = 0; i < assetsFileNames.length; i++) {
                if (debug) {
                    Log.i(TAG, i + "-----files--" + assetsFileNames[i]);
                }
                if (assetsFileNames[i].contains(".png") || assetsFileNames[i].contains(".aac")) {
                    File locationFile = new File(context.getFilesDir().toString() + "/" + filePaths + "/" + assetsFileNames[i]);
                    if (debug) {
                        Log.i(TAG, i + "-----files--" + assetsFileNames[i] + " exists:" + locationFile.exists() + "; locationFile.path:" + locationFile.toString());
                    }
                    if (!locationFile.exists()) {
                        File directory = locationFile.getParentFile();
                        if (!directory.exists()) {
                            directory.mkdirs();
                        }

                        String assetFileName = assetsFileNames[i];
                        InputStream mInput =
                                context.getAssets().open(filePaths + "/" + assetFileName);
                        FileOutputStream out = new FileOutputStream(locationFile);
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = mInput.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                        mInput.close();
                        out.close();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.d(TAG, "Exception:" + e.toString());
            }
            return false;
        }
        return true;
    }

    public String getMusicParentPath() {
        return getAvailablePath() + getMainDirName() + BASE_MUSIC;
    }

    public String getLogPath() {
        return getAvailablePath() + getMainDirName() + BASE_LOG;
    }

    public String getMusicPath() {
        return getAvailablePath() + getMainDirName() + BASE_MUSIC;
    }

    public String getSystemPath() {
        return getAvailablePath() + getMainDirName() + BASE_SYSTEM;
    }

    /************
     * 子目录
     ****************/
    public String getHideParentPath(String childPath) {
        return getAvailablePath() + getMainDirName() + childPath;
    }

    /**
     * 获取model mv music
     */
    public List<MusicManagerInfo> getModelMusicListFromRaw(int[] rawIndex, String[] rawNames, String path, boolean flush) {
        File files = new File(getHideParentPath(path));
        if (debug) {
            Log.i(TAG, "getModelMusicListFromRaw:" + getHideParentPath(path) + " " + files.exists());
        }
        List<MusicManagerInfo> infos = new ArrayList<MusicManagerInfo>();
        if (files.exists()) {
            File[] subFiles = files.listFiles();
            for (File file : subFiles) {
                if (!file.getAbsolutePath().contains(".aac")) {
                    continue;
                }
                if (file.getName().startsWith("mv_")) {
                    String name = file.getName();
                    String[] array = name.split("_");
                    if (array.length >= 4) {
                        int duration = 30;
                        try {
                            // The fourth part with ".aac" and every "s" removed gives the duration,
                            // falling back to 30. The third part must parse as an int; otherwise the
                            // NumberFormatException leaves this method.
                            duration = Integer.parseInt(array[3].replace(".aac", "").replace("s", ""));
                        } catch (Exception ex) {
                        }
                        // Runs outside the try, so a non-numeric third part throws out of this
                        // method.
                        int rawId = Integer.parseInt(array[2]);
                        AACInfo aacInfo = new AACInfo(rawId, file.getAbsolutePath(), duration, name, file.getName());
                        infos.add(new MusicManagerInfo(aacInfo));
                    }
                }
            }
        }
        if (infos.size() != rawIndex.length) {
            File[] subFiles = files.listFiles();
            if (subFiles != null) {
                for (File file : subFiles) {
                    file.delete();
                }
            }
            // A copy that fails, for example because the folder is missing, is logged and skipped,
            // so the next scan can still come up short.
            for (int i = 0; i < rawIndex.length; i++) {
                try {
                    copyAACFromRaw(path, rawNames[i], rawIndex[i]);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (debug) {
                        Log.e(TAG, "getModelMusicListFromRaw throwable:" + e.toString() + " " + rawIndex.length);
                    }
                }
            }
            if (flush) {
                return getModelMusicListFromRaw(rawIndex, rawNames, path, false);
            }
        }
        if (infos.size() > 0) {
            // Sorted ascending by getLocalId, using subtraction as the comparison.
            Collections.sort(infos, new Comparator<MusicManagerInfo>() {
                @Override
                public int compare(MusicManagerInfo info1, MusicManagerInfo info2) {
                    return info1.getLocalId() - info2.getLocalId();
                }
            });
        }
        if (debug) {
            Log.i(TAG, "getModelMusicListFromRaw throwable:" + infos.size());
        }
        return infos;
    }

    /**
     * 获取raw 中的音乐
     */
    public List<MusicManagerInfo> getMusicListFromRaw(boolean flush) {
        File files = new File(getHideParentPath(BASE_HIDE_AAC));
        if (debug) {
            Log.i(TAG, "getAACListFrom:" + getHideParentPath(BASE_HIDE_AAC));
        }
        List<MusicManagerInfo> infos = new ArrayList<MusicManagerInfo>();
        if (files.exists()) {
            File[] subFiles = files.listFiles();
            for (File file : subFiles) {
                if (!file.getAbsolutePath().contains(".aac")) {
                    continue;
                }
                if (file.getName().startsWith("s")) {
                    String name = file.getName();
                    String[] arrays = name.split("_");
                    int duration = 0;
                    int rawId = 0;
                    int minterval = 1;
                    int lastIndex = 0;
                    if (arrays.length >= 4) {
                        duration = 10;
                        try {
                            duration = Integer.parseInt(arrays[0].replace("s", ""));
                        } catch (Exception ex) {

                        }
                        rawId = Integer.parseInt(arrays[1]);
                        lastIndex = (arrays[0].length() + arrays[1].length() + minterval + 1);
                    }
                    String aacName = name.substring(lastIndex);
                    AACInfo aacInfo = new AACInfo(rawId, file.getAbsolutePath(), duration, aacName, file.getName());
                    if (debug) {
                        Log.i(TAG, "getAACListFrom aacInfo:" + aacInfo.toString());
                    }
                    infos.add(new MusicManagerInfo(aacInfo));
                }
            }
        }
        // Re-extraction happens only when the folder exists; each aacRawsName[i] is written under
        // the name aacFileTime[i].
        if (infos.size() != aacRawsName.length && files.exists()) {
            File[] subFiles = files.listFiles();
            if (subFiles != null) {
                for (File file : subFiles) {
                    file.delete();
                }
            }
            for (int i = 0; i < aacRawsName.length; i++) {
                try {
                    copyAACFromRaw(BASE_HIDE_AAC, aacFileTime[i], aacRawsName[i]);
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (debug) {
                        Log.e(TAG, "getAACListFrom throwable:" + e.toString());
                    }
                }
            }
            if (flush) {
                return getMusicListFromRaw(false);
            }
        }
        if (infos.size() > 0) {
            Collections.sort(infos, new Comparator<MusicManagerInfo>() {
                @Override
                public int compare(MusicManagerInfo info1, MusicManagerInfo info2) {
                    return info1.getLocalId() - info2.getLocalId();
                }
            });
            // Only the first accFileName.length sorted entries are renamed. The type number is
            // looked up in AACTYPE and its ordinal stored, which is the same number; a number at
            // or beyond the count of AACTYPE constants throws.
            for (int i = 0; i < infos.size(); i++) {
                if (i < accFileName.length) {
                    infos.get(i).getAacInfo().setName(accFileName[i]);
                    int typeNuber=getNumber(infos.get(i).getAacInfo().getFileName());
                    if (debug) {
                        Log.i(TAG,"getNumber "+typeNuber+"  "+ infos.get(i).toString());
                    }
                    if(typeNuber!=-1){
                        AACTYPE aactype = AACTYPE.values()[typeNuber];
                        infos.get(i).getAacInfo().setAacType(aactype.ordinal());
                    }
                }

            }

        }
        if (debug) {
            Log.i(TAG, "getAACListFrom size:" + infos.size());
        }
        return infos;
    }

    /**
     * 获取本地音乐目录中的音乐
     */
    public List<MusicManagerInfo> getMusicListFromLocation(boolean flush) {
        String pp = getMusicPath();
        File files = new File(pp);
        if (debug) {
            Log.i(TAG, "getAACListFrom:" + files.getPath());
        }
        List<MusicManagerInfo> infos = new ArrayList<MusicManagerInfo>();
        if (files.exists()) {
            File[] subFiles = files.listFiles();
            for (File file : subFiles) {
                if (!file.getAbsolutePath().contains(".aac")) {
                    continue;
                }
                String name = file.getName();
                String[] arrays = name.split("_");
                int duration = 0;
                if (arrays.length >= 2) {
                    duration = 10;
                    try {
                        duration = Integer.parseInt(arrays[0]);
                    } catch (Exception ex) {

                    }
                    name = arrays[1];
                }
                String aacName = name.replace(".aac", "");
                AACInfo aacInfo = new AACInfo(0, file.getAbsolutePath(), duration, aacName, file.getName());
                if (debug) {
                    Log.i(TAG, "getAACListFrom aacInfo:" + aacInfo.toString());
                }
                infos.add(new MusicManagerInfo(aacInfo));
            }
        }
        return infos;
    }

    /**
     * Takes the digits between the first "n" in the string and the first "_" after it:
     * "s15_1_n0_Despacito.aac" gives 0. If those characters are not all digits, or no "_" follows
     * that "n", it throws instead of returning -1.
     */
    public int getNumber(String path){
        if( path.contains("n")&&path.contains("_")){
            String sub=path.substring(path.indexOf("n"));
            if(debug){
                Log.i(TAG,"getNumber path:"+path);
            }
            if(debug){
                Log.i(TAG,"getNumber "+ sub+"  "+ sub.indexOf("n") +" "+sub.indexOf("_")+" "+sub.substring(sub.indexOf("n"),sub.indexOf("_")));
            }
            return  Integer.valueOf( sub.substring(sub.indexOf("n")+1,sub.indexOf("_")));
        }
       return -1;
    }

    /**
     * Reads the whole raw resource into memory, then writes it to <hidden folder>/<name>.aac,
     * replacing any existing file. It throws if the folder does not exist, and callers catch that.
     */
    private void copyAACFromRaw(String filePath, String name, int rawIndex) throws Throwable {
        InputStream fis = context.getResources().openRawResource(rawIndex);
        FileOutputStream fos = null;
        try {
            byte[] buffer = new byte[1024];
            File destAacFile = new File(getHideParentPath(filePath), name + ".aac");
            fos = new FileOutputStream(destAacFile);
            int count = 0;
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            while ((count = fis.read(buffer)) != -1) {
                byteStream.write(buffer, 0, count);
            }
            fos.write(byteStream.toByteArray());
            byteStream.close();
            fis.close();
            fos.flush();
            fos.close();
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * Returns the first internal file whose name contains fileName, which covers version-suffixed
     * copies such as fileName plus a number, or null if there is none.
     */
    public String getOtaPath(String fileName) {
        File path2 = context.getFilesDir();
        String[] fileList = context.fileList();
        for (int i = 0; i < fileList.length; i++) {
            if (debug) {
                Log.i(TAG, "copyOtaFromAssets_x:" + i + " path:" + fileList[i]);
            }
            if (fileList[i].contains(fileName)) {
                return path2 + File.separator + fileList[i];
            }
        }
        return null;
    }

    /**
     * Locates the existing internal copy, then the asset under folder path whose name contains the
     * rootfs or uImage marker; the digits after the marker are the asset version, so "<marker>12"
     * gives 12. If that version exceeds versionCount, or no copy exists yet, the old copy is
     * deleted and the asset is written as fileName plus the larger of the two numbers. With
     * version 5 and versionCount 3, the result is "<fileName>5" and 5 is saved.
     */
    public String copyOtaFromAssets(String path, String fileName, int versionCount, boolean isRootfs) {
        File path2 = context.getFilesDir();
        String[] fileList = context.fileList();
        if (path2.exists() && path2.isDirectory()) {
            // Only logs the directory listing; it changes nothing.
            String[] dirList = path2.list();
            for (int x = 0; x < dirList.length; x++) {
                if (debug) {
                    Log.i(TAG, "copyOtaFromAssets_x:" + x + " path:" + dirList[x]);
                }
            }
        }

        int version = ERROR;
        int otaIndex = -1;
        String otapath = null;
        for (int i = 0; i < fileList.length; i++) {
            if (debug) {
                Log.i(TAG, "copyOtaFromAssets_x:" + i + " path:" + fileList[i]);
            }
            if (fileList[i].contains(fileName)) {
                otaIndex = i;
                otapath = path2 + File.separator + fileList[i];
                break;
            }
        }

        try {
            String[] assetsFileNames = context.getAssets().list("");
            String assetFileName = "";
            for (int i = 0; i < assetsFileNames.length; i++) {
                if (debug) {
                    Log.i(TAG, "copyOtaFromAssets: assetsFileNames " + i + " " + assetsFileNames[i] + " // " + (assetsFileNames[i].equals(path)));
                }
                if (assetsFileNames[i].equals(path)) {
                    String child[] = context.getAssets().list(assetsFileNames[i]);

                    String checkName = null;
                    if (isRootfs) {
                        checkName = Constant.OTA_FILE_NAME_ROOTFS;
                    } else {
                        checkName = Constant.OTA_FILE_NAME_UIMAGE;
                    }
                    for (int j = 0; j < child.length; j++) {
                        if (child[j].contains(checkName)) {
                            assetFileName = assetsFileNames[i] + File.separator + child[j];
                            String sub = child[j].substring(child[j].indexOf(checkName) + checkName.length(), child[j].length());
                            if (debug) {
                                Log.w(TAG, "copyOtaFromAssets: " + checkName + " child[i]:" + child[j] + " " + sub);
                            }
                            // A suffix that is not all digits throws here, and the method returns
                            // null.
                            version = Integer.valueOf(sub);
                            break;
                        }
                    }

                    break;
                }
            }
            if (debug) {
                Log.w(TAG, "copyOtaFromAssets ------ " + otaIndex + " version:" + version + " " + versionCount + " dir:" + path + "  otaPath==null:" + (otapath == null));
            }
            if (version > versionCount || otapath == null) {
                if (otaIndex >= 0) {
                    File oldFile = new File(path2 + File.separator + fileList[otaIndex]);
                    oldFile.delete();
                }
                InputStream mInput = context.getAssets().open(assetFileName);
                FileOutputStream out = null;
                try {
                    out = context.openFileOutput(fileName + (version > versionCount ? version : versionCount), Context.MODE_PRIVATE);//|Context.MODE_WORLD_WRITEABLE如果想让别的apk也可以访问这个文件

                    byte[] buf = new byte[1024 * 1];
                    int len;
                    while ((len = mInput.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    mInput.close();
                    out.close();
                } finally {
                    closeQuietly(mInput);
                    closeQuietly(out);
                }

                setVersion(fileName, version, isRootfs);
                otapath = path2 + File.separator + fileName + (version > versionCount ? version : versionCount);
            } else {
                // The existing copy is kept, and the caller's versionCount is recorded as the
                // current version.
                setVersion(fileName, versionCount, isRootfs);
            }
            if (debug) {
                String[] newFileList = context.fileList();
                for (int i = 0; i < newFileList.length; i++) {
                    Log.w(TAG, "fileNames:name   i:" + i + " " + newFileList[i] + " --- " + fileName + " otaPath:" + otapath);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (debug) {
                Log.w(TAG, "copyOtaFromAssets Exception:" + e.toString());
            }
            return null;
        }
        return otapath;
    }

    /**
     * Saves only for rootfs images with a non-negative version; fileName is not used.
     */
    private void setVersion(String fileName, int version, boolean isRootfs) {
        if (version < 0) {
            return;
        }
        SettingHelper instance = SettingHelper.getInstance(context);
        if (isRootfs) {
            instance.setRootVersion(version);
        }
    }

    public static String getAvailablePath() {
        return privatePath;
    }

    /**
     * True once the constructor has set privatePath.
     */
    public boolean privateAvailable() {
        if (null != privatePath) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates or overwrites outFile with the whole array. Errors are printed, not thrown: if the
     * file cannot be opened it returns at once, and a failed write still closes the stream.
     */
    public static void saveFile(byte[] data, String outFile) {
        if (debug) {
            Log.w(TAG, "saveH264:" + data.length);
        }
        OutputStream stream;
        try {
            if (debug) {
                Log.w(TAG, "saveH264 outFile:" + outFile);
            }
            stream = new FileOutputStream(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            stream.write(data, 0, data.length);
            stream.flush();
            if (debug) {
                Log.w(TAG, "saveH264 write data");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            closeQuietly(stream);
        }
    }

}
