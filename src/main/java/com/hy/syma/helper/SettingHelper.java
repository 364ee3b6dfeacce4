/*
 * Persists app settings, device version strings, account fields and a few cached lists in one
 * private SharedPreferences file, with one getter and setter per key. Callers normally go through
 * getInstance, which builds one instance on first use and returns it afterwards. The preferences
 * handle is a static field set by the constructor, so the static getDefaultLanguage works only
 * after some instance has been built. Setters open an editor, write their key and call commit, so
 * the value is on disk before they return. Plain getters return a fixed fallback when the key is
 * absent. Lists are stored as Gson JSON text, and camera data through CameraInfo's own JSON
 * methods.
 */
package com.hy.syma.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.MusicManagerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import zendesk.support.Request;

/**
 * Keeps no per-instance state: every method goes through the static preferences handle, so all
 * instances read and write the same file and see each other's changes at once.
 */
public class SettingHelper {

    /**
     * File name passed to getSharedPreferences; any instance built with any context opens this
     * same file.
     */
    private static final String MY_PREFS = "my_prefs";

    /**
     * These strings are the persisted identity of each setting. Renaming one leaves old values
     * stored under the old name, so the getter falls back to its default. Each key must be read
     * and written with a single type, because reading a key stored as another type throws
     * ClassCastException.
     */
    private static final String KEY_CAMERA_ID = "key_camera_id";
    private static final String KEY_CAMERA_VERSION = "key_camera_version";
    private static final String KEY_VERSION_STR = "KEY_VERSION_STR";
    private static final String KEY_DRONE_MODEL = "KEY_DRONE_MODEL";
    private static final String KEY_REJECT_PREMISSION = "KEY_REJECT_PREMISSION";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_MEDIACODEC_MP4_LIST = "key_mediacodec_mp4_list";
    private static final String KEY_EMAIL = "KEY_EMAIL";
    private static final String KEY_MUSIC_COLLECTION = "key_music_collection";
    private static final String KEY_FW_VERSION = "KEY_FW_VERSION";
    private static final String KEY_DECLINATION = "KEY_DECLINATION";
    private static final String KEY_DRONE_VERSION = "KEY_DRONE_VERSION";
    private static final String KEY_DRONE_VERSION_NUM = "KEY_DRONE_VERSION_NUM";
    private static final String KEY_VERSION_BATE = "KEY_VERSION_BATE";
    private static final String KEY_IMAGE_RATIO = "KEY_IMAGE_RATIO";
    /**
     * The stored key is this string value, not the constant's name, so only values saved under
     * exactly this text are seen by getContactUs.
     */
    private static final String KEY_CONTACT_US = "KEY_CONTACT_US_JP_1";
    private static final String KEY_USER_NAME = "KEY_USER_NAME";
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_USER_AVATAR = "KEY_USER_AVATAR";
    private static final String KEY_APP_ID = "KEY_APP_ID";
    private static final String KEY_APP_TAG = "KEY_APP_TAG";
    private static final String KEY_PLATFORM_FACTORY_ID = "KEY_PLATFORM_FACTORY_ID";
    private static final String KEY_PLATFORM_ID = "KEY_PLATFORM_ID";
    private static final String KEY_POLICY = "KEY_POLICY";
    private static final String KEY_PLATFORM_DATA = "key_platform_data";
    private static final String KEY_USER_LOGIN = "KEY_USER_LOGIN";
    private static final String KEY_DETECTION_MODE = "key_detection_mode";
    private static final String KEY_PLATFORM = "key_platform";
    private static final String KEY_PLATFORM_VERSION = "KEY_PLATFORM_VERSION";
    private static final String KEY_HELPER_GRIDS = "key_helper_grids";
    private static final String KEY_HELPER_X = "KEY_HELPER_X";
    private static final String KEY_HELPER_STAR = "KEY_HELPER_STAR";
    private static final String KEY_FIRMWARE_UPDATE = "key_firmware_update";
    private static final String KEY_FIRMWARE_UPDATE_M8 = "key_firmware_update_m8";
    private static final String KEY_FIRMWARE_UPDATE_A7_4M = "key_firmware_update_a7_4m";
    private static final String KEY_FIRMWARE_UPDATE_A7_8M = "key_firmware_update_a7_8m";
    private static final String KEY_FIRMWARE_UPDATE_H8 = "key_firmware_update_h8";
    private static final String KEY_ROOT_UPDATE = "key_root_update";
    private static final String KEY_ROOT_UPDATE_M8 = "key_root_update_m8";
    private static final String KEY_ROOT_UPDATE_A7_4M = "key_root_update_a7_4m";
    private static final String KEY_ROOT_UPDATE_A7_8M = "key_root_update_a7_8m";
    private static final String KEY_ROOT_UPDATE_H8 = "key_root_update_h8";
    private static final String KEY_UNIT = "key_unit";
    /**
     * The unit setting is stored as an int under this key by setUnit and read back by getUnit.
     */
    private static final String KEY_UNIT_INT = "KEY_UNIT_INT";
    private static final String KEY_USER_PWD = "KEY_USER_PWD";
    private static final String KEY_USER_TYPE = "KEY_USER_TYPE";
    private static final String KEY_STREAM_FORMAT = "KEY_STREAM_FORMAT";
    private static final String KEY_TIME = "KEY_TIME";
    private static final String KEY_CARD_STATUS = "KEY_CARD_STATUS";
    private static final String KEY_CODEC_SPS = "KEY_CODEC_SPS";
    private static final String KEY_CODEC_PPS = "key_codec_pps";
    private static final String KEY_DEF_HEIGHT = "KEY_DEF_HEIGHT";
    private static final String KEY_DEF_RADIUS = "KEY_DEF_RADIUS";
    private static final String KEY_DEF_GOHOME_HEIGHT = "KEY_DEF_GOHOME_HEIGHT";
    private static final String KEY_CAMERA_INFO = "key_camera_info";
    private static final String KEY_NET_TYPE = "key_net_type";
    private static final String KEY_NET_FIRST = "key_net_first";
    private static final String KEY_CREATE_TIME = "KEY_CREATE_TIME";
    private static final String KEY_CHANNEL = "KEY_CHANNEL";
    private static final String KEY_CREATE_NUM = "KEY_CREATE_NUM";
    private static final String KEY_LOGIN_NUM = "KEY_LOGIN_NUM";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String KEY_RECORD_AUDIO = "key_record_audio";
    private static final String KEY_BOTTOM_TIPS = "KEY_BOTTOM_TIPS";
    private static final String KEY_NEVER_SHOW_AD = "KEY_NEVER_SHOW_AD";
    private static final String KEY_STABILITATION = "KEY_STABILITATION";
    private static final String KEY_MODE = "key_mode";
    private static final String KEY_HAND_MODE = "key_hand_mode";
    private static final String KEY_ACC_MODE = "key_acc_mode";
    private static final String KEY_LAST_PIC_NAME = "key_last_pic_name";
    private static final String KEY_VIDEO_TYPE = "key_video_type";
    private static final String KEY_CLASSIC_FIRST = "key_classic_first";
    private static final String KEY_SOMATOSENSORY_FIRST = "key_somatosensory_first";
    private static final String KEY_CONTROL_MODE = "key_control_mode";
    private static final String KEY_DEF_LANGUAGE = "KEY_DEF_LANGUAGE";
    private static final String KEY_FLY_LAT = "KEY_FLY_LAT";
    private static final String KEY_FLY_LON = "KEY_FLY_LON";
    private static final String KEY_PHONE_LAT = "KEY_PHONE_LAT";
    private static final String KEY_PHONE_LON = "KEY_PHONE_LON";
    private static final String KEY_NOVICE_MODE = "KEY_NOVICE_MODE";
    private static final String KEY_REFUND = "KEY_REFUND";
    private static final String KEY_SHOW_OSD = "KEY_SHOW_OSD";
    private static final String KEY_FIRST_LAUNCH = "KEY_FIRST_LAUNCH";
    private static final String KEY_HW_ACC = "KEY_HW_ACC";
    private static final String KEY_SHOW_GET_FREE = "KEY_SHOW_GET_FREE";
    private static final String KEY_CLICK_GET_FREE = "KEY_CLICK_GET_FREE";

    private static final String KEY_CONNECT_TIPS = "KEY_CONNECT_TIPS";
    private static final String KEY_LOCATION_COUNTRY = "KEY_LOCATION_COUNTRY";
    private static final String KEY_LOCATION_CITY = "KEY_LOCATION_CITY";
    private static final String KEY_MALL_INFO = "KEY_MALL_INFO";
    private static final String KEY_BLUETOOTH_MAC = "KEY_BLUETOOTH_MAC";
    private static final String KEY_LAST_HEIGHT = "KEY_LAST_HEIGHT";
    private static final String KEY_LAST_RADIUS = "KEY_LAST_RADIUS";
    private static final String KEY_LAST_GOHOME_HEIGHT = "KEY_LAST_GOHOME_HEIGHT";
    private static final String KEY_LOCATION_PROVINCE = "KEY_LOCATION_PROVINCE";

    private static final String KEY_SOUND_TIPS = "KEY_SOUND_TIPS";
    private static final String KEY_SOUND_OPEN = "KEY_SOUND_OPEN";
    private static final String KEY_TF_TIPS = "KEY_TF_TIPS";
    private static final String KEY_PRIVACY = "KEY_PRIVACY";
    private static final String KEY_BOOTVersion = "KEY_BOOTVersion";
    private static final String KEY_SoftwareVersion = "KEY_SoftwareVersion";
    private static final String KEY_HardwareVersion = "KEY_HardwareVersion";
    private static final String KEY_EquipmentType = "KEY_EquipmentType";

    private static final String KEY_GIFT_SMALL = "KEY_GIFT_SMALL";
    private static final String KEY_GIFT_BIG = "KEY_GIFT_BIG";
    private static final String KEY_REQUEST = "KEY_REQUEST";

    private static final String KEY_MAP_MODEL_SELECT = "KEY_MAP_MODEL_SELECT";
    private static final String KEY_TAKE_HD = "KEY_TAKE_HD";
    private static final String KEY_PORTRAIT = "KEY_PORTRAIT";

    /**
     * Cached instance returned by getInstance; null until the first call creates it.
     */
    private static SettingHelper settingHelper = null;

    /**
     * The context given on the first call opens the preferences. On later calls the argument is
     * not used and the cached instance comes back unchanged.
     */
    public static SettingHelper getInstance(Context context){
        if (settingHelper == null) {
            settingHelper = new SettingHelper(context);
        }
        return settingHelper;
    }

    /**
     * Static, so every instance and the static getDefaultLanguage share it. Each constructor call
     * reassigns it to the handle for the same file.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Public as well as used by getInstance; building an instance directly also reassigns the
     * static handle that all instances use.
     */
    public SettingHelper(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        sharedPreferences = context.getSharedPreferences(MY_PREFS, 0);
    }

    public String getDroneVersionNum() {
        // Returns an empty string until a value has been stored under this key.
        return this.sharedPreferences.getString(KEY_DRONE_VERSION_NUM, "");
    }

    /**
     * Passing null removes the key, because putString with a null value acts as remove, so the
     * next read gives the empty-string fallback again.
     */
    public void setDroneVersionNum(String droneVersionNum) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DRONE_VERSION_NUM, droneVersionNum);
        // commit writes synchronously and blocks until the write finishes; its boolean success
        // result is dropped and not passed back to the caller.
        editor.commit();
    }

    public String getDroneModel() {
        // Returns "N/A" when nothing is stored, so callers can show it directly as a placeholder.
        return this.sharedPreferences.getString(KEY_DRONE_MODEL, "N/A");
    }

    /**
     * A null model removes the key, after which getDroneModel reads "N/A" again.
     */
    public void setDroneModel(String droneModel) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DRONE_MODEL, droneModel);
        editor.commit();
    }

    /**
     * False until setRejectPermission(true) has been committed.
     */
    public boolean isRejectPermission() {
        return sharedPreferences.getBoolean(KEY_REJECT_PREMISSION, false);
    }

    public void setRejectPermission(boolean rejectPermission) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_REJECT_PREMISSION, rejectPermission);
        editor.commit();
    }

    /**
     * Takes the first entry of the locale list in the resources' current configuration, the
     * highest-priority locale. Configuration.getLocales exists from API level 24.
     */
    public static Locale getCurrentLocale(Context context){
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * The device's default locale only picks the fallback. Once setLanguage has stored a value,
     * that value wins on every branch. Example: device language fr with nothing stored gives en;
     * device language ja gives ja; after setLanguage("de") every branch returns de.
     */
    public String getLanguage() {

        String defaultLanguageType = Locale.getDefault().getLanguage();
        // Only language codes are compared, so any Chinese locale, whatever its country part,
        // reports zh and takes this branch.
        if (defaultLanguageType.equals(java.util.Locale.CHINA.getLanguage())) {
            return sharedPreferences.getString(KEY_LANGUAGE, java.util.Locale.CHINA.getLanguage());
        } else if (defaultLanguageType.equals(java.util.Locale.JAPAN.getLanguage())) {
            // JAPAN and JAPANESE both report the language code ja, so the check and its fallback
            // agree.
            return sharedPreferences.getString(KEY_LANGUAGE, Locale.JAPANESE.getLanguage());
        } else if (defaultLanguageType.equals(java.util.Locale.GERMAN.getLanguage())) {
            // German locales report de and fall back to de.
            return sharedPreferences.getString(KEY_LANGUAGE, java.util.Locale.GERMAN.getLanguage());
        } else {
            // Every other device language falls back to English.
            return sharedPreferences.getString(KEY_LANGUAGE,java.util.Locale.ENGLISH.getLanguage());
        }

    }

    public String getEmail() {
        // Empty string when no email has been saved.
        return sharedPreferences.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_EMAIL, email);
        editor.commit();
    }

    public boolean isShowOSD() {
        // False until set, so the on-screen display flag starts off.
        return sharedPreferences.getBoolean(KEY_SHOW_OSD, false);
    }

    public void setShowOSD(boolean show) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SHOW_OSD, show);
        editor.commit();
    }

    public int getDefGoHomeHeight() {
        // Falls back to 30 when nothing is stored. That is a different key, and a different
        // fallback, from getLastGoHomeHeight.
        return sharedPreferences.getInt(KEY_DEF_GOHOME_HEIGHT, 30);
    }

    public void setDefGoHomeHeight(int height) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DEF_GOHOME_HEIGHT, height);
        editor.commit();
    }

    public boolean isSoundTips() {
        // Returns true until false is explicitly stored.
        return sharedPreferences.getBoolean(KEY_SOUND_TIPS, true);
    }

    public void setSoundTips(boolean show) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SOUND_TIPS, show);
        editor.commit();
    }

    /**
     * One boolean under KEY_STREAM_FORMAT. True is what this method reports as H265, and the
     * fallback is false.
     */
    public boolean isStreamFormatH265() {
        return sharedPreferences.getBoolean(KEY_STREAM_FORMAT, false);
    }

    public void setStreamFormatH265(boolean h265) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_STREAM_FORMAT, h265);
        editor.commit();
    }

    public String getDefaultLanguageStr() {
        // Unlike most string getters the fallback is null, so callers must handle null while
        // nothing is stored.
        return sharedPreferences.getString(KEY_DEF_LANGUAGE, null);
    }

    /**
     * Passing null removes the key, so getDefaultLanguageStr returns null again.
     */
    public void setDefaultLanguageStr(String language) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DEF_LANGUAGE, language);
        editor.commit();
    }

    /**
     * The stored value overrides the locale-based fallback in getLanguage and is the value
     * getDefaultLanguage compares.
     */
    public void setLanguage(String language) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LANGUAGE, language);
        editor.commit();
    }

    /**
     * Static, so it uses the handle set by the latest constructor call; calling it before any
     * instance exists dereferences a null field. With nothing stored the fallback code is zh, so
     * it returns true even on a non-Chinese device, unlike getLanguage. After setLanguage("en") it
     * returns false.
     */
    public static boolean getDefaultLanguage() {
        return sharedPreferences.getString(
                KEY_LANGUAGE,
                java.util.Locale.SIMPLIFIED_CHINESE.getLanguage()).equals(java.util.Locale.CHINESE.getLanguage());
    }

    public int getShowGetFree() {
        // Counter-style int that reads 0 until a value is stored.
        return sharedPreferences.getInt(KEY_SHOW_GET_FREE, 0);
    }

    public void setShowGetFree(int showGetFree) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_SHOW_GET_FREE, showGetFree);
        editor.commit();
    }

    public int getClickGetFree() {
        // Reads 0 until setClickGetFree stores a value; it is kept separate from the show count.
        return sharedPreferences.getInt(KEY_CLICK_GET_FREE, 0);
    }

    public void setClickGetFree(int clickGetFree) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CLICK_GET_FREE, clickGetFree);
        editor.commit();
    }

    public boolean getMode() {
        // False until setMode stores true.
        return sharedPreferences.getBoolean(KEY_MODE, false);
    }

    public String getLastPicName() {
        // Empty string until a picture name is saved.
        return sharedPreferences.getString(KEY_LAST_PIC_NAME, "");
    }

    public void setLastPicName(String name) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LAST_PIC_NAME, name);
        editor.commit();
    }

    public void setMode(boolean mode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_MODE, mode);
        editor.commit();
    }

    public long getTime() {
        // Stored as a long; 0 is returned when no value has been saved.
        return sharedPreferences.getLong(KEY_TIME, 0);
    }

    public void setTime(long time) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_TIME, time);
        editor.commit();
    }

    public float getFlyLat() {
        // Kept as a 32-bit float, so a coordinate keeps about seven significant digits. Returns 0
        // until a value is saved.
        return sharedPreferences.getFloat(KEY_FLY_LAT, 0f);
    }

    public void setFlyLat(float lat) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_FLY_LAT, lat);
        editor.commit();
    }

    public float getFlyLon() {
        // Same float storage and 0 fallback as getFlyLat.
        return sharedPreferences.getFloat(KEY_FLY_LON, 0f);
    }

    public void setFlyLon(float lon) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_FLY_LON, lon);
        editor.commit();
    }

    public float getPhoneLat() {
        // Falls back to a fixed non-zero value rather than 0, unlike the fly coordinates.
        return sharedPreferences.getFloat(KEY_PHONE_LAT, 35.414177f);
    }

    public void setPhoneLat(float lat) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_PHONE_LAT, lat);
        editor.commit();
    }

    public float getPhoneLon() {
        // Non-zero fixed fallback, paired with getPhoneLat's.
        return sharedPreferences.getFloat(KEY_PHONE_LON, 137.5458f);
    }

    public void setPhoneLon(float lon) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(KEY_PHONE_LON, lon);
        editor.commit();
    }

    public boolean isNoviceMode() {
        // Returns true until false is stored, so a fresh install reads true.
        return sharedPreferences.getBoolean(KEY_NOVICE_MODE, true);
    }

    public void setNoviceMode(boolean novice) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_NOVICE_MODE, novice);
        editor.commit();
    }

    public boolean getBottomTips() {
        // False until set.
        return sharedPreferences.getBoolean(KEY_BOTTOM_TIPS, false);
    }

    public void setBottomTips(boolean tips) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_BOTTOM_TIPS, tips);
        editor.commit();
    }

    public boolean getRecordAudio() {
        // False until setRecordAudio(true) is committed.
        return sharedPreferences.getBoolean(KEY_RECORD_AUDIO, false);
    }

    public void setRecordAudio(boolean record) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_RECORD_AUDIO, record);
        editor.commit();
    }

    public int getNetType() {
        // Falls back to 1 rather than 0 when no type has been stored.
        return sharedPreferences.getInt(KEY_NET_TYPE, 1);
    }

    public void setNetType(int netType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_NET_TYPE, netType);
        editor.commit();
    }

    public boolean getNetFirst() {
        // True until setNetFirst(false) is committed.
        return sharedPreferences.getBoolean(KEY_NET_FIRST, true);
    }

    public void setNetFirst(boolean netFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_NET_FIRST, netFirst);
        editor.commit();
    }

    /**
     * Null becomes an empty string, and anything longer than ten characters is cut to its first
     * ten. Example: a 19-character value keeps characters 0 to 9, while a value of ten or fewer
     * characters is stored unchanged.
     */
    public void setCreateTime(String time) {
        if (time == null) {
            time = "";
        } else if (time.length() > 10) {
            time = time.substring(0, 10);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CREATE_TIME, time);
        editor.commit();
    }

    public String getCreateTime() {
        return sharedPreferences.getString(KEY_CREATE_TIME, "");
    }

    public String getSelectChannel() {
        // Stored as a string, with the text "188" returned when no channel has been saved.
        return sharedPreferences.getString(KEY_CHANNEL, "188");
    }

    public void setSelectChannel(String channel) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CHANNEL, channel);
        editor.commit();
    }

    public String getVersionStr() {
        // "N/A" when no version string is stored.
        return this.sharedPreferences.getString(KEY_VERSION_STR, "N/A");
    }

    public void setVersionStr(String versionStr) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_VERSION_STR, versionStr);
        editor.commit();
    }

    public int getCameraId() {
        // Camera id 0 is returned when nothing is stored.
        return sharedPreferences.getInt(KEY_CAMERA_ID, 0);
    }

    public void setCameraId(int cameraId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CAMERA_ID, cameraId);
        editor.commit();
    }

    /**
     * Null is replaced by "N/A", the same text the getter returns for an absent key, so a cleared
     * version and a never-set version read the same.
     */
    public void setCameraVersion(String cameraVersion) {
        if (cameraVersion == null) {
            cameraVersion = "N/A";
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CAMERA_VERSION, cameraVersion);
        editor.commit();
    }

    public String getCameraVersion() {
        return sharedPreferences.getString(KEY_CAMERA_VERSION, "N/A");
    }

    public boolean getSomatosSensoryFirst() {
        // Returns true until false is stored.
        return sharedPreferences.getBoolean(KEY_SOMATOSENSORY_FIRST, true);
    }

    public void setSomatosSensoryFirst(boolean somatosensoryFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SOMATOSENSORY_FIRST, somatosensoryFirst);
        editor.commit();
    }

    public boolean getClassicFirst() {
        // Returns true until false is stored, independent of the somatosensory flag.
        return sharedPreferences.getBoolean(KEY_CLASSIC_FIRST, true);
    }

    public void setClassicFirst(boolean classicFirst) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_CLASSIC_FIRST, classicFirst);
        editor.commit();
    }

    public int getControlMode() {
        // Falls back to 2 when no control mode has been stored.
        return sharedPreferences.getInt(KEY_CONTROL_MODE, 2);
    }

    public void setControlMode(int controlMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CONTROL_MODE, controlMode);
        editor.commit();
    }

    public int getDefHeight() {
        // Fallback 30, shared with getDefRadius and getDefGoHomeHeight; that is lower than the
        // getLast* fallbacks.
        return sharedPreferences.getInt(KEY_DEF_HEIGHT, 30);
    }

    public void setDefHeight(int height) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DEF_HEIGHT, height);
        editor.commit();
    }

    public int getDefRadius() {
        // Returns 30 until a radius is stored.
        return sharedPreferences.getInt(KEY_DEF_RADIUS, 30);
    }

    public void setDefRadius(int radius) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DEF_RADIUS, radius);
        editor.commit();
    }

    public boolean getHandMode() {
        // False until set.
        return sharedPreferences.getBoolean(KEY_HAND_MODE, false);
    }

    public void setHandMode(boolean handMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HAND_MODE, handMode);
        editor.commit();
    }

    public int getVideoType() {
        // Video type 0 is the fallback.
        return sharedPreferences.getInt(KEY_VIDEO_TYPE, 0);
    }

    public void setVideoType(int videoType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_VIDEO_TYPE, videoType);
        editor.commit();
    }

    public boolean getNeverShowAD() {
        // False until setNeverShowAD(true) is committed.
        return sharedPreferences.getBoolean(KEY_NEVER_SHOW_AD, false);
    }

    public void setNeverShowAD(boolean neverShowAD) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_NEVER_SHOW_AD, neverShowAD);
        editor.commit();
    }

    public boolean getAccMode() {
        // False until set.
        return sharedPreferences.getBoolean(KEY_ACC_MODE, false);
    }

    public void setAccMode(boolean accMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ACC_MODE, accMode);
        editor.commit();
    }

    /**
     * Reads the int unit key and falls back to 1.
     */
    public int getUnit() {
        return sharedPreferences.getInt(KEY_UNIT_INT, 1);
    }

    public void setUnit(int unitCode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_UNIT_INT, unitCode);
        editor.commit();
    }

    public boolean getRefund() {
        // False until setRefund stores true.
        return sharedPreferences.getBoolean(KEY_REFUND, false);
    }

    public void setRefund(boolean clickRefund) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_REFUND, clickRefund);
        editor.commit();
    }

    public boolean isSoundOpen() {
        // Returns true until false is stored.
        return sharedPreferences.getBoolean(KEY_SOUND_OPEN, true);
    }

    public void setSoundOpen(boolean open) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_SOUND_OPEN, open);
        editor.commit();
    }

    public int getRootVersionM8() {
        // Each model has its own root version key; every one of these getters returns 0 when its
        // key is absent.
        return sharedPreferences.getInt(KEY_ROOT_UPDATE_M8, 0);
    }

    public void setRootVersionM8(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE_M8, version);
        editor.commit();
    }

    public int getRootVersionA7_8M() {
        return sharedPreferences.getInt(KEY_ROOT_UPDATE_A7_8M, 0);
    }

    public void setRootVersionA7_8M(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE_A7_8M, version);
        editor.commit();
    }

    public int getRootVersionA7_4M() {
        return sharedPreferences.getInt(KEY_ROOT_UPDATE_A7_4M, 0);
    }

    public void setRootVersionA7_4M(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE_A7_4M, version);
        editor.commit();
    }

    public int getRootVersion() {
        // The key without a model suffix; it is stored independently of the per-model root
        // versions.
        return sharedPreferences.getInt(KEY_ROOT_UPDATE, 0);
    }

    public void setRootVersion(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE, version);
        editor.commit();
    }

    public int getRootVersionH8() {
        return sharedPreferences.getInt(KEY_ROOT_UPDATE_H8, 0);
    }

    public void setRootVersionH8(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_ROOT_UPDATE_H8, version);
        editor.commit();
    }

    public int getFirmwareVersion() {
        // The key without a model suffix; its value is separate from the per-model firmware keys
        // below, and it reads 0 when absent.
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE, 0);
    }

    public void setFirmwareVersion(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE, version);
        editor.commit();
    }

    public int getStabilitation() {
        // Stored as an int, falling back to 0.
        return sharedPreferences.getInt(KEY_STABILITATION, 0);
    }

    public void setStabilitation(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_STABILITATION, version);
        editor.commit();
    }


    public int getFirmwareVersionM8() {
        // Per-model firmware version; 0 when never stored.
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE_M8, 0);
    }
    public void setFirmwareVersionM8(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE_M8, version);
        editor.commit();
    }

    public int getFirmwareVersionA7_4M() {
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE_A7_4M, 0);
    }
    public void setFirmwareVersionA7_4M(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE_A7_4M, version);
        editor.commit();
    }

    public int getFirmwareVersionA7_8M() {
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE_A7_8M, 0);
    }
    public void setFirmwareVersionA7_8M(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE_A7_8M, version);
        editor.commit();
    }

    public int getFirmwareVersionH8() {
        // Per-model firmware version for this key; 0 when never stored.
        return sharedPreferences.getInt(KEY_FIRMWARE_UPDATE_H8, 0);
    }

    public void setFirmwareVersionH8(int version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_FIRMWARE_UPDATE_H8, version);
        editor.commit();
    }

    public int getDetectionMode() {
        // Detection mode 0 is the fallback.
        return sharedPreferences.getInt(KEY_DETECTION_MODE, 0);
    }

    public void setDetectionMode(int detectionMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DETECTION_MODE, detectionMode);
        editor.commit();
    }

    public int getPlatform() {
        // Returns -1 when nothing is stored, so a stored 0 can be told apart from absence.
        return sharedPreferences.getInt(KEY_PLATFORM, -1);
    }

    public void setPlatform(int platform) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_PLATFORM, platform);
        editor.commit();
    }

    public String getPlatformVersion() {
        // Returns "--" when no platform version is stored.
        return sharedPreferences.getString(KEY_PLATFORM_VERSION, "--");
    }

    public void setPlatformVersion(String platformVersion) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PLATFORM_VERSION, platformVersion);
        editor.commit();
    }

    public boolean getHelperGrids() {
        // Each helper overlay flag has its own key and falls back to false.
        return sharedPreferences.getBoolean(KEY_HELPER_GRIDS, false);
    }

    public void setHelperGrids(boolean showHelper) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HELPER_GRIDS, showHelper);
        editor.commit();
    }

    public boolean getHelperX() {
        return sharedPreferences.getBoolean(KEY_HELPER_X, false);
    }

    public void setHelperX(boolean showHelper) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HELPER_X, showHelper);
        editor.commit();
    }

    public boolean getHelperStar() {
        return sharedPreferences.getBoolean(KEY_HELPER_STAR, false);
    }

    public void setHelperStar(boolean showHelper) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HELPER_STAR, showHelper);
        editor.commit();
    }

    public String getCodecSPS() {
        // The fallback is a fixed hex string returned as-is when nothing is stored. A stored value
        // comes back exactly as it was set.
        return sharedPreferences.getString(KEY_CODEC_SPS, "0000000167640029ac1b1a805005ba01e1108a70");
    }

    public void setCodecSPS(String codecSPS) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CODEC_SPS, codecSPS);
        editor.commit();
    }

    public String getCodecPPS() {
        // Same pattern as getCodecSPS: a fixed hex fallback, otherwise the stored text unchanged.
        return sharedPreferences.getString(KEY_CODEC_PPS, "0000000168ea43cb");
    }

    public void setCodecPPS(String codecPPS) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CODEC_PPS, codecPPS);
        editor.commit();
    }

    public boolean isTFTips() {
        // Returns true until false is stored.
        return sharedPreferences.getBoolean(KEY_TF_TIPS, true);
    }

    public void setTFTips(boolean show) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_TF_TIPS, show);
        editor.commit();
    }

    public boolean getCardStatus() {
        // False until setCardStatus(true) is committed.
        return sharedPreferences.getBoolean(KEY_CARD_STATUS, false);
    }

    public void setCardStatus(boolean ok) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_CARD_STATUS, ok);
        editor.commit();
    }

    public int getContactUs() {
        // Falls back to 3 under the key string declared for KEY_CONTACT_US.
        return sharedPreferences.getInt(KEY_CONTACT_US, 3);
    }

    public void setContactUs(int status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_CONTACT_US, status);
        editor.commit();
    }


    public int getImageRatio() {
        // Ratio 0 is the fallback.
        return sharedPreferences.getInt(KEY_IMAGE_RATIO, 0);
    }

    public void setImageRatio(int ratio) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_IMAGE_RATIO, ratio);
        editor.commit();
    }


    public boolean getVersionB() {
        // False until setVersionB(true) is committed.
        return sharedPreferences.getBoolean(KEY_VERSION_BATE, false);
    }

    public void setVersionB(boolean versionB) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_VERSION_BATE, versionB);
        editor.commit();
    }

    public String getDroneVersion() {
        // Returns the fixed fallback "HS175D" when no drone version has been stored.
        return sharedPreferences.getString(KEY_DRONE_VERSION, "HS175D");
    }

    public void setDroneVersion(String droneVersion) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DRONE_VERSION, droneVersion);
        editor.commit();
    }

    /**
     * Passes the stored JSON text to CameraInfo.parseJSONString, or an empty string when the key
     * is absent. If parsing throws JSONException the method returns null, so callers must
     * null-check the result.
     */
    public CameraInfo getCameraInfo() {
        CameraInfo cameraInfo = null;
        try {
            cameraInfo = CameraInfo
                    .parseJSONString(sharedPreferences.getString(KEY_CAMERA_INFO, ""));
        } catch (JSONException e) {
        }
        return cameraInfo;
    }

    /**
     * A null argument is stored as an empty string. If toJSON throws, the trace is printed and
     * commit still runs with nothing put, so the previously stored camera data stays in place.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            if (cameraInfo == null)
                editor.putString(KEY_CAMERA_INFO, "");
            else
                editor.putString(KEY_CAMERA_INFO, cameraInfo.toJSON().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    public int getDeclination() {
        // Declination 0 is the fallback.
        return sharedPreferences.getInt(KEY_DECLINATION, 0);
    }

    public void setDeclination(int declination) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_DECLINATION, declination);
        editor.commit();
    }

    /**
     * Serialises the whole list with Gson, replacing the previous one. A null list is written as
     * the JSON text null, which getCollection then reads back as null rather than an empty list.
     */
    public void setCollection(List<MusicManagerInfo> musicManagerInfos) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_MUSIC_COLLECTION, gson.toJson(musicManagerInfos));
        editor.commit();
    }

    /**
     * Returns a fresh empty list only when the key is absent. The anonymous TypeToken subclass
     * carries the element type, so Gson builds MusicManagerInfo objects instead of generic maps.
     */
    public List<MusicManagerInfo> getCollection() {
        List<MusicManagerInfo> list = new ArrayList<>();
        String json = sharedPreferences.getString(KEY_MUSIC_COLLECTION, null);
        if (json == null)
            return list;
        Gson gson = new Gson();
        list = gson.fromJson(json, new TypeToken<ArrayList<MusicManagerInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Same full-list replacement as setCollection, under the gallery key.
     */
    public void setGalleryInfo(ArrayList<GalleryInfo> galleryInfos) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_MEDIACODEC_MP4_LIST, gson.toJson(galleryInfos));
        editor.commit();
    }

    /**
     * An empty list is returned only when the key is absent. The TypeToken keeps GalleryInfo as
     * the element type so Gson produces typed entries.
     */
    public ArrayList<GalleryInfo> getGalleryInfo() {
        ArrayList<GalleryInfo> list = new ArrayList<>();
        String json = sharedPreferences.getString(KEY_MEDIACODEC_MP4_LIST, null);
        if (json == null)
            return list;
        Gson gson = new Gson();
        list = gson.fromJson(json, new TypeToken<ArrayList<GalleryInfo>>() {
        }.getType());
        return list;
    }

    public String getUserName() {
        // Empty string until a user name is saved.
        return sharedPreferences.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_NAME, userName);
        editor.commit();
    }

    public int getAvatarImgIndex() {
        // Avatar index 0 is the fallback.
        return sharedPreferences.getInt(KEY_USER_AVATAR, 0);
    }

    public void setAvatarImgIndex(int avatarImg) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_USER_AVATAR, avatarImg);
        editor.commit();
    }

    public int getUserID() {
        // User id 0 is returned when nothing is stored.
        return sharedPreferences.getInt(KEY_USER_ID, 0);
    }

    public void setUserID(int userId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_USER_ID, userId);
        editor.commit();
    }

    public String getKeyUserType() {
        // Returns "email" as the fallback user type.
        return sharedPreferences.getString(KEY_USER_TYPE, "email");
    }

    public void setKeyUserType(String userType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_TYPE, userType);
        editor.commit();
    }

    public String getUserPWD() {
        // Empty string until a value is saved.
        return sharedPreferences.getString(KEY_USER_PWD, "");
    }

    public void setUserPWD(String pwd) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_PWD, pwd);
        editor.commit();
    }

    public boolean isLogin() {
        // False until setLogin(true) is committed.
        return sharedPreferences.getBoolean(KEY_USER_LOGIN, false);
    }

    public void setLogin(boolean login) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_USER_LOGIN, login);
        editor.commit();
    }

    public int getAppID() {
        // App id 0 is the fallback.
        return sharedPreferences.getInt(KEY_APP_ID, 0);
    }

    public void setAppID(int id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_APP_ID, id);
        editor.commit();
    }

    public int getAppTAG() {
        // Returns -1 when nothing is stored, like the platform id getters.
        return sharedPreferences.getInt(KEY_APP_TAG, -1);
    }

    public void setAppTAG(int tag) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_APP_TAG, tag);
        editor.commit();
    }

    public int getPlatformFactoryId() {
        // -1 marks an absent value here, separating it from a stored 0.
        return sharedPreferences.getInt(KEY_PLATFORM_FACTORY_ID, -1);
    }

    public void setPlatformFactoryId(int factoryId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_PLATFORM_FACTORY_ID, factoryId);
        editor.commit();
    }

    public int getPlatformId() {
        // Returns -1 until a platform id is stored.
        return sharedPreferences.getInt(KEY_PLATFORM_ID, -1);
    }

    public void setPlatformId(int platformId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_PLATFORM_ID, platformId);
        editor.commit();
    }

    public boolean isCheckPolicy() {
        // False until setCheckPolicy(true) is committed.
        return sharedPreferences.getBoolean(KEY_POLICY, false);
    }

    public void setCheckPolicy(boolean policy) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_POLICY, policy);
        editor.commit();
    }

    public String getPlatformData() {
        // "N/A" when no platform data is stored.
        return sharedPreferences.getString(KEY_PLATFORM_DATA, "N/A");
    }

    public void setPlatformData(String data) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PLATFORM_DATA, data);
        editor.commit();
    }

    public String getFWVersion() {
        // String firmware version, "N/A" when absent. It is separate from the int firmware keys
        // above.
        return sharedPreferences.getString(KEY_FW_VERSION, "N/A");
    }

    public void setFWVersion(String version) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_FW_VERSION, version);
        editor.commit();
    }

    public String getDeviceID() {
        // "N/A" when no device id has been saved.
        return sharedPreferences.getString(KEY_DEVICE_ID, "N/A");
    }

    public void setDeviceID(String id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DEVICE_ID, id);
        editor.commit();
    }

    public String getLoginNum() {
        // Kept as a string, not a number; empty when absent.
        return sharedPreferences.getString(KEY_LOGIN_NUM, "");
    }

    public void setLoginNum(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOGIN_NUM, value);
        editor.commit();
    }

    public String getCreateNum() {
        // String value, empty when absent.
        return sharedPreferences.getString(KEY_CREATE_NUM, "");
    }

    public void setCreateNum(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_CREATE_NUM, value);
        editor.commit();
    }

    public String getLocationCountry() {
        // Each location field has its own key and falls back to an empty string.
        return sharedPreferences.getString(KEY_LOCATION_COUNTRY, "");
    }

    public void setLocationCountry(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOCATION_COUNTRY, value);
        editor.commit();
    }

    public String getLocationCity() {
        return sharedPreferences.getString(KEY_LOCATION_CITY, "");
    }

    public void setLocationCity(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOCATION_CITY, value);
        editor.commit();
    }

    public String getLocationProvince() {
        return sharedPreferences.getString(KEY_LOCATION_PROVINCE, "");
    }

    public void setLocationProvince(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_LOCATION_PROVINCE, value);
        editor.commit();
    }


    public String getMallInfo() {
        // Empty string until mall info is stored.
        return sharedPreferences.getString(KEY_MALL_INFO, "");
    }

    public void setMallInfo(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_MALL_INFO, value);
        editor.commit();
    }

    public String getBluetoothMac() {
        // Empty string until a Bluetooth address is stored.
        return sharedPreferences.getString(KEY_BLUETOOTH_MAC, "");
    }

    public void setBluetoothMac(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_BLUETOOTH_MAC, value);
        editor.commit();
    }

    /**
     * Stored under KEY_EquipmentType; getEquipmentType reads it back with an empty-string
     * fallback.
     */
    public void setEquipmentType(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_EquipmentType, value);
        editor.commit();
    }

    public String getEquipmentType() {
        return sharedPreferences.getString(KEY_EquipmentType, "");
    }

    /**
     * Kept apart from the software and boot version keys; each falls back to an empty string.
     */
    public void setHardwareVersion(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_HardwareVersion, value);
        editor.commit();
    }

    public String getHardwareVersion() {
        return sharedPreferences.getString(KEY_HardwareVersion, "");
    }

    public void setSoftwareVersion(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_SoftwareVersion, value);
        editor.commit();
    }

    public String getSoftwareVersion() {
        return sharedPreferences.getString(KEY_SoftwareVersion, "");
    }

    public void setBOOTVersion(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_BOOTVersion, value);
        editor.commit();
    }

    public String getBOOTVersion() {
        return sharedPreferences.getString(KEY_BOOTVersion, "");
    }


    public boolean isCheckPrivacy() {
        // False until setCheckPrivacy(true) is committed; it is independent of the policy flag.
        return sharedPreferences.getBoolean(KEY_PRIVACY, false);
    }

    public void setCheckPrivacy(boolean policy) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PRIVACY, policy);
        editor.commit();
    }


    public boolean isFirstLaunch() {
        // Returns true until setFirstLaunch(false) is stored, so a fresh install reads true.
        return sharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public void setFirstLaunch(boolean first) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_FIRST_LAUNCH, first);
        editor.commit();
    }

    /**
     * Overwrites the stored count; nothing here adds to the previous value.
     */
    public void setGiftSmallCount(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_GIFT_SMALL, value);
        editor.commit();
    }

    public int getGiftSmallCount() {
        // Gift counts read 0 when never stored.
        return sharedPreferences.getInt(KEY_GIFT_SMALL, 0);
    }

    public void setGiftBigCount(int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_GIFT_BIG, value);
        editor.commit();
    }

    public int getGiftBigCount() {
        return sharedPreferences.getInt(KEY_GIFT_BIG, 0);
    }

    // Replaces the stored request with the same id, or appends it if none matches.
    synchronized public void setRequest(Request value) {
        // Reads the whole stored list, edits it in memory and writes it back in one commit. The
        // synchronized modifier runs setRequest calls on this instance one at a time, so two calls
        // cannot read the same old list and overwrite each other.
        List<Request> list = getRequest();
        boolean flag = false;
        // Linear scan by id. Only the first entry with an equal id is replaced, and the loop stops
        // there.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(value.getId())) {
                list.set(i, value);
                flag = true;
                break;
            }
        }
        // With no match the new request goes at the end, so earlier entries keep their order.
        if (!flag) {
            list.add(value);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        // The full list is serialised on every call, so the stored JSON grows by one entry per new
        // id.
        editor.putString(KEY_REQUEST, gson.toJson(list));
        editor.commit();
    }

    /**
     * Takes no lock, unlike setRequest; it returns whatever list was last committed, or a fresh
     * empty list when the key is absent.
     */
    public List<Request> getRequest() {
        List<Request> list = new ArrayList<>();
        String json = sharedPreferences.getString(KEY_REQUEST, null);
        if (json == null)
            return list;
        Gson gson = new Gson();
        list = gson.fromJson(json, new TypeToken<ArrayList<Request>>() {
        }.getType());
        return list;
    }

    /**
     * Maps the stored requests to their ids in stored order; the result is empty when nothing is
     * stored.
     */
    public List<String> getRequestStr() {
        List<Request> list = getRequest();
        List<String> result = new ArrayList<>();
        for (Request item : list) {
            result.add(item.getId());
        }
        return result;
    }



    public void setMapModelSelect(int value) {
        // Overwrites the stored map model selection.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_MAP_MODEL_SELECT, value);
        editor.commit();
    }

    public int getMapModelSelect() {
        // Selection 0 is the fallback.
        return sharedPreferences.getInt(KEY_MAP_MODEL_SELECT, 0);
    }


    public boolean isConnectTips() {
        // Returns true until false is stored.
        return sharedPreferences.getBoolean(KEY_CONNECT_TIPS, true);
    }

    public void setConnectTips(boolean show) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_CONNECT_TIPS, show);
        editor.commit();
    }

    public boolean getTakeHD() {
        // False until setTakeHD(true) is committed.
        return sharedPreferences.getBoolean(KEY_TAKE_HD, false);
    }

    public void setTakeHD(boolean handMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_TAKE_HD, handMode);
        editor.commit();
    }

    public boolean getPortraitMode() {
        // False until set.
        return sharedPreferences.getBoolean(KEY_PORTRAIT, false);
    }

    public void setPortraitMode(boolean handMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_PORTRAIT, handMode);
        editor.commit();
    }

    public int getLastHeight() {
        // Falls back to 120, unlike the 30 used by getDefHeight.
        return sharedPreferences.getInt(KEY_LAST_HEIGHT, 120);
    }

    public void setLastHeight(int height) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_LAST_HEIGHT, height);
        editor.commit();
    }

    public int getLastRadius() {
        // Falls back to 1000 when no last radius is stored.
        return sharedPreferences.getInt(KEY_LAST_RADIUS, 1000);
    }

    public void setLastRadius(int radius) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_LAST_RADIUS, radius);
        editor.commit();
    }

    public int getLastGoHomeHeight() {
        // Falls back to 50, while getDefGoHomeHeight uses 30.
        return sharedPreferences.getInt(KEY_LAST_GOHOME_HEIGHT, 50);
    }

    public void setLastGoHomeHeight(int height) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_LAST_GOHOME_HEIGHT, height);
        editor.commit();
    }

    public boolean getHwAcc() {
        // False until setHwAcc(true) is committed.
        return sharedPreferences.getBoolean(KEY_HW_ACC, false);
    }

    public void setHwAcc(boolean handMode) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_HW_ACC, handMode);
        editor.commit();
    }
}
