/*
 * Plays spoken flight prompts and short sound effects through one shared SoundPool, and measures
 * each clip's length up front so spoken prompts play one after another without overlapping. load()
 * registers every clip once, picking the spoken set by the device language, and records each
 * SoundPool sample ID with its duration in milliseconds, probed with a MediaPlayer. play() sends
 * the button click straight to the pool but queues every other ID; a background PlayThread takes
 * queued IDs one at a time, starts each, and sleeps for its recorded duration before taking the
 * next. Callers get the instance through getInstance, call load() before any play method, and call
 * release() to stop the thread, free the pool and clear the singleton.
 */
package com.hy.syma.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hy.syma.R;
import com.hy.syma.util.DevMountUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Registers itself as the pool's load-complete listener in the constructor, so SoundPool reports
 * each finished sample decode back to onLoadComplete.
 */
public class SoundPoolHelper implements SoundPool.OnLoadCompleteListener {

    private static final boolean debug = false;
    private Context context;

    private static SoundPoolHelper soundPoolHelper;
    private SoundPool soundPool;
    private SettingHelper settingHelper;
    private DevMountUtil devMountUtil;
    private boolean isCN;

    /**
     * A value of -1 means the camera effect is not loaded. load() runs only while soudId is -1, so
     * this field also serves as the whole helper's "already loaded" flag, and release() sets it
     * back to -1.
     */
    public int soudId = -1;
    public int buttomId = -1;
    public int alarmId = -1;
    public int flyId = -1;
    public int streamID = -1;
    public int notFiexdID = -1;
    /**
     * Set by onLoadComplete as soon as any one sample finishes decoding, so it turns true after
     * the first sample and does not track the others.
     */
    private boolean isLoadComplated = false;

    // 当前语言
    String language;

    // 返航点已更新
    public int updateHomeLocatId = -1;

    // gps模式
    int gpsModelID;
    // 信号弱
    int gpsLowID;
    // 把飞机放在水平面上
    int setHorizontalID;
    // 到达最大高度时提示语
    int maxHeightID;
    // 到达最大距离时提示语
    int maxDistanceID;
    // 返航
    int goHomeID;
    // 飞行
    int flyID;
    // 跟随
    int followID;
    // 降落
    int landID;
    // 开始环绕
    int startCircleID;
    // 可以起飞
    int canFlyID;
    // 取消跟随
    int cancelFollowID;
    // 取消环绕
    int cancelCircleID;
    // 取消降落
    int cancelLandID;
    // 手机GPS信号弱
    int phoneGPSLowID;
    // 水平校准成功
    int horizontalCalibrateSuccessID;
    //停止返航
    int stopGoHomeID;
    //无人机电压过低
    int batLowID;
    // gps 搜索中，请等候
    int findGPSID;
    //指北针受到干扰
    int compassLowID;
    // 已切换到姿态模式
    int attitudeModelID;
    // 指南针校准成功
    int compassCalibrateSuccessID;
    // 遥控器电压过低
    int remoteBatLowID;
    // 解锁
    int unlockID;

    /**
     * Builds the pool and starts the playback thread at once, so the thread is already blocked on
     * the empty queue before load() or play() is ever called. The handler is bound to the main
     * looper, so messages sent from the pool's load callback are handled on the UI thread.
     */
    public SoundPoolHelper(Context context) {
        this.context = context;
        settingHelper = SettingHelper.getInstance(context);
        devMountUtil = DevMountUtil.getInstance(context);
        // Allows up to 16 simultaneous streams on the music stream. The button click plays with
        // priority 1 and queued prompts with priority 0, which is how the pool chooses which
        // stream to drop when all 16 are busy.
        soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
        // Uses the AUDIO_SERVICE constant through the context instance; the result is the system
        // AudioManager.
        am= (AudioManager)context.getSystemService(context.AUDIO_SERVICE);
        playThread = new PlayThread();
        // The thread runs until release() sets the flag and interrupts it, and it is never
        // restarted on this object.
        playThread.start();
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){

                }
            }
        };
    }

    private AudioManager am;
    private PlayThread playThread;
    /**
     * 获取单例对象
     * @param context
     * @return
     */
    public static synchronized SoundPoolHelper getInstance(Context context) {
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(context);
        }
        return soundPoolHelper;
    }

    // 音频ID -> 音频时长(毫秒)
    Map<Integer, Integer> soundIdMap = new HashMap<>();
    private Handler handler;
    /**
     * 加载所有音频文件
     */
    public void load(){
        // Guarded by the camera sample ID, so repeated calls on a loaded helper do nothing.
        // Changing the device language therefore needs release() and a new instance before the
        // other prompt set is loaded.
        if (soudId == -1) {
            // Drops any old ID-to-duration pairs before the new samples are added, so PlayThread
            // never sleeps for a stale length.
            soundIdMap.clear();
            Integer[] soundIdAndLength;
            // These five effects come from packaged raw resources and are loaded for every
            // language. Each loadRaw call returns {sampleId, durationMs}: index 0 goes into the
            // public ID field and index 1 into the duration map.
            soundIdAndLength = loadRaw(soundPool, context, R.raw.camera);
            soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
            soudId = soundIdAndLength[0];
            soundIdAndLength = loadRaw(soundPool, context, R.raw.button);
            soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
            buttomId = soundIdAndLength[0];
            soundIdAndLength = loadRaw(soundPool, context, R.raw.alarm);
            soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
            alarmId = soundIdAndLength[0];
            soundIdAndLength = loadRaw(soundPool, context, R.raw.fly);
            soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
            flyId = soundIdAndLength[0];
            soundIdAndLength = loadRaw(soundPool, context, R.raw.du);
            soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
            notFiexdID = soundIdAndLength[0];
            // Only the language code is compared. "zh" selects the first set, "de" the second, and
            // any other code, including an empty one, falls through to the else branch. Each
            // branch assigns the same prompt fields, so callers never need to know which set was
            // loaded.
            language = SettingHelper.getCurrentLocale(context).getLanguage();
            if (language.equals("zh")){
                // For "zh" the home-point prompt is a packaged raw resource; every other clip in
                // this branch is read from the app's private files directory.
                soundIdAndLength = loadRaw(soundPool, context, R.raw.cn_update_home_locat);
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                updateHomeLocatId = soundIdAndLength[0];
                // The path is the app's internal files directory plus "/sound/" plus a file name,
                // so these files must already be present there. SoundPool loads them
                // asynchronously, but the duration probe in loadRaw opens each file synchronously
                // on the calling thread.
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"GPS模式.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                gpsModelID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"GPS信号弱.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                gpsLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"把飞机放在水平面.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                setHorizontalID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"到达高度限制.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                maxHeightID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"到达距离限制.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                maxDistanceID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"返回起飞点.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                goHomeID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"飞行.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                flyID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"跟随.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                followID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"降落.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                landID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"开始环绕.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                startCircleID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"可以起飞.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                canFlyID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"取消跟随.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelFollowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"取消环绕.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelCircleID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"取消降落.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelLandID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"手机GPS信号弱.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                phoneGPSLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"水平校准成功.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                horizontalCalibrateSuccessID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"停止返航.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                stopGoHomeID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"无人机电压低.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                batLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"正在搜索GPS信号.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                findGPSID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"指南针受到干扰.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                compassLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"姿态模式.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                attitudeModelID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"指南针校准成功.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                compassCalibrateSuccessID = soundIdAndLength[0];
                // The unlock prompt for this set is an .m4a file; the MediaPlayer duration probe
                // handles it the same way as the .mp3 clips.
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"chinese_unlock.m4a");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                unlockID = soundIdAndLength[0];

            }else if (language.equals("de")){
                // "de" and the fallback branch share the same raw home-point resource; only "zh"
                // uses its own.
                soundIdAndLength = loadRaw(soundPool, context, R.raw.return_point_refreshed);
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                updateHomeLocatId = soundIdAndLength[0];
                // Most German clips are .aac files with a "de_" prefix. SoundPool and the
                // MediaPlayer probe both accept that format, so no separate code path is needed.
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_GPS模式.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                gpsModelID = soundIdAndLength[0];
                // The weak-GPS prompt reuses the same file name as the "zh" branch.
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"GPS信号弱.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                gpsLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_把飞机放在水平地面上.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                setHorizontalID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_到达高度限制.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                maxHeightID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_到达距离限制.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                maxDistanceID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_返回起飞点.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                goHomeID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_飞行.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                flyID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_跟随.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                followID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_降落.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                landID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_开始环绕.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                startCircleID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_可以起飞.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                canFlyID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_取消跟随.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelFollowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_取消环绕.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelCircleID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_取消降落.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelLandID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_手机信号弱.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                phoneGPSLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_水平校准成功.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                horizontalCalibrateSuccessID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_停止返回起飞点.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                stopGoHomeID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_无人机电池电量低.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                batLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/" + "de_正在搜索GPS信号.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                findGPSID = soundIdAndLength[0];
                // compassLowID gets a different clip in each language branch; playCompassLow
                // simply plays whatever was assigned here.
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/" + "de_指南针故障需手动返航和降落.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                compassLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_姿态模式.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                attitudeModelID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_指南针校准成功.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                compassCalibrateSuccessID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"de_解锁.aac");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                unlockID = soundIdAndLength[0];
            } else {
                // Fallback for every language other than "zh" and "de". Its clips use plain file
                // names and, apart from the weak-GPS clip shared with the other branches, do not
                // overlap with them.
                soundIdAndLength = loadRaw(soundPool, context, R.raw.return_point_refreshed);
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                updateHomeLocatId = soundIdAndLength[0];
                // The weak-GPS clip is the same file used by both other branches, and here it is
                // loaded before the GPS-mode clip; the order of loads only changes which sample
                // IDs the pool hands out.
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"GPS信号弱.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                gpsLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"hint_gps_mode.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                gpsModelID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Place_the_drone_in_a_horizontal_plane_to_calibrate_the_posture.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                setHorizontalID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"hint_height_limited.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                maxHeightID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"hint_distance_limited.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                maxDistanceID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"hint_return_home.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                goHomeID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"hint_fly.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                flyID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Following.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                followID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Land.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                landID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Start_circling.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                startCircleID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Ready_to_fly.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                canFlyID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Stop_GPS_Follow.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelFollowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Stop_circling.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelCircleID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Stop_landing.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                cancelLandID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Phone_GPS_signal_too_weak.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                phoneGPSLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Vertical_calibration_okay.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                horizontalCalibrateSuccessID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"hint_stop_return_home.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                stopGoHomeID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Low_battery.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                batLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Waiting_for_GPS_signal.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                findGPSID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"hint_compass_fault_alert.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                compassLowID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"hint_attitude_mode.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                attitudeModelID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"Compass_calibration_successful.mp3");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                compassCalibrateSuccessID = soundIdAndLength[0];
                soundIdAndLength = loadRaw(soundPool, context.getFilesDir().toString() + "/sound/"+"en_unlock.m4a");
                soundIdMap.put(soundIdAndLength[0], soundIdAndLength[1]);
                unlockID = soundIdAndLength[0];
            }
        }
    }


    /**
     * The button click bypasses the queue and starts at once, so it can overlap a prompt that is
     * already playing. Every other ID is queued for PlayThread. The queue is unbounded, so put()
     * does not wait for space and can only throw if the calling thread is interrupted.
     */
    public void play(int soundId){

        if (soundId == buttomId){
            soundPool.play(soundId, 1F, 1F, 1, 0, 1F);
            return;
        }
        try {
            // Keeps the backlog short: once more than five prompts are waiting, all of them are
            // discarded before the new one is added. For example, with six IDs pending, a new call
            // clears all six and the queue then holds only the new ID, so the newest event is
            // heard next instead of after stale ones.
            if (linkedBlockingQueue.size()>5){
                clearMsg();
            }
            linkedBlockingQueue.put(soundId);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 依次播放队列中的提示音，每条播放完再播放下一条
    private class PlayThread extends Thread {

        /**
         * Drives queued playback: blocks for the next ID, starts it, then sleeps for the clip's
         * measured length. SoundPool reports no end of playback, so the stored duration stands in
         * for it.
         */
        @Override
        public void run() {
            try {
                // The volatile flag is checked once per clip. Interrupting the thread during
                // take() throws to the outer catch and ends run(). Interrupting it during sleep
                // lands in the inner catch, after which the loop re-reads the flag that release()
                // already set and exits.
                while (!release){
                    int soundId = linkedBlockingQueue.take();
                    // Plays at full left and right volume, priority 0, no loop and normal rate.
                    // The return value (stream ID, or 0 on failure) is not kept, so a queued
                    // prompt cannot be stopped early.
                    soundPool.play(soundId, 1F, 1F, 0, 0, 1F);
                    try {
                        // The map holds each sample ID's duration in milliseconds, as measured by
                        // getMp3Duration. A 1500 ms clip makes the thread sleep 1500 ms before
                        // taking the next ID. An ID that is missing from the map gives null and
                        // skips the wait, and a probe that failed was stored as 0, which also
                        // skips the wait, so the next clip may overlap it.
                        Integer soundLength = soundIdMap.get(soundId);
                        if (soundLength != null) {
                            Thread.sleep(soundLength);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Each prompt method checks the user's sound-tip setting on every call, so turning the setting
     * on or off takes effect on the next prompt. When the setting is enabled, the method passes
     * the ID chosen by load() to play(). These prompt fields have no -1 initializer and hold 0
     * until load() assigns them.
     */
    public void playGpsModel() {
        if (settingHelper.isSoundTips()) {
            play(gpsModelID);
        }
    }

    public void playGpsLow() {
        if (settingHelper.isSoundTips()) {
            play(gpsLowID);
        }
    }

    public void playSetHorizontal() {
        if (settingHelper.isSoundTips()) {
            play(setHorizontalID);
        }
    }

    public void playMaxHeight() {
        if (settingHelper.isSoundTips()) {
            play(maxHeightID);
        }
    }

    public void playMaxDistance() {
        if (settingHelper.isSoundTips()) {
            play(maxDistanceID);
        }
    }

    public void playGoHome() {
        if (settingHelper.isSoundTips()) {
            play(goHomeID);
        }
    }

    /**
     * flyID is the spoken "fly" prompt from the language set, not the flyId effect loaded from the
     * raw resource.
     */
    public void playFly() {
        if (settingHelper.isSoundTips()) {
            play(flyID);
        }
    }

    public void playFollow() {
        if (settingHelper.isSoundTips()) {
            play(followID);
        }
    }

    public void playLand() {
        if (settingHelper.isSoundTips()) {
            play(landID);
        }
    }

    public void playStartCircle() {
        if (settingHelper.isSoundTips()) {
            play(startCircleID);
        }
    }

    public void playCanFly() {
        if (settingHelper.isSoundTips()) {
            play(canFlyID);
        }
    }

    public void playCancelFollow() {
        if (settingHelper.isSoundTips()) {
            play(cancelFollowID);
        }
    }

    public void playCancelCircle() {
        if (settingHelper.isSoundTips()) {
            play(cancelCircleID);

        }
    }

    /**
     * Like the other prompt methods, the call goes through the queue, so this prompt is heard only
     * after any earlier queued prompts finish, or after a backlog clear in play().
     */
    public void playCancelLand(){
        if (settingHelper.isSoundTips()){
            play(cancelLandID);
        }
    }

    public void playPhoneGPSLow(){
        if (settingHelper.isSoundTips()){
            play(phoneGPSLowID);
        }
    }

    public void playHorizontalCalibrateSuccess(){
        if (settingHelper.isSoundTips()){
            play(horizontalCalibrateSuccessID);
        }
    }
    public void playStopGoHome(){
        if (settingHelper.isSoundTips()){
            play(stopGoHomeID);
        }
    }

    public void playBatLow(){
        if (settingHelper.isSoundTips()){
            play(batLowID);
        }
    }

    public void playRemoteBatLow(){
        if (settingHelper.isSoundTips()){
            play(remoteBatLowID);
        }
    }
    public void playFindGPS(){
        if (settingHelper.isSoundTips()){
            play(findGPSID);
        }
    }
    public void playCompassLow(){
        if (settingHelper.isSoundTips()){
            play(compassLowID);
        }
    }
    public void playCompassCalibrateSuccess(){
        if (settingHelper.isSoundTips()){
            play(compassCalibrateSuccessID);
        }
    }

    /**
     * unlockID is an .m4a file for "zh" and the fallback set and an .aac file for "de"; its queue
     * wait comes from the probed duration like every other clip.
     */
    public void playUnlock(){
        if (settingHelper.isSoundTips()){
            play(unlockID);
        }
    }

    public void playAttitudeModel(){
        if (settingHelper.isSoundTips()){
            play(attitudeModelID);
        }
    }

    /**
     * Volatile so that the write in release(), made on the caller's thread, is seen by PlayThread
     * when it next checks the loop condition.
     */
    private volatile boolean release = false;
    /**
     * 释放音频文件
     */
    public void release() {
        // The flag is set before the interrupt so that, whichever blocking call the thread wakes
        // from, the next loop check sees true and the thread does not take another ID.
        release = true;
        playThread.interrupt();
        // Each effect sample is unloaded and its field reset to -1; resetting soudId also reopens
        // the guard in load().
        if (soudId != -1) {
            soundPool.unload(soudId);
            soundPool.release();
            soudId = -1;
        }
        if (alarmId != -1) {
            soundPool.unload(alarmId);
            soundPool.release();
            alarmId = -1;
        }
        if (buttomId != -1) {
            soundPool.unload(buttomId);
            soundPool.release();
            buttomId = -1;
        }
        if (flyId != -1) {
            soundPool.unload(flyId);
            soundPool.release();
            flyId = -1;
        }
        if (notFiexdID != -1) {
            soundPool.unload(notFiexdID);
            soundPool.release();
            notFiexdID = -1;
        }
        // Releasing the pool frees every remaining sample, including the spoken prompts, which are
        // not unloaded one by one.
        soundPool.release();
        // Clears the singleton so the next getInstance call builds a new helper. Any caller still
        // holding this object has a released pool and a stopped thread.
        soundPoolHelper = null;
    }

    /**
     * Shared between callers of play() and PlayThread. LinkedBlockingQueue is thread-safe, so no
     * extra locking is used around put, take, size or clear.
     */
    private LinkedBlockingQueue<Integer> linkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * Removes only the prompts still waiting. A prompt that PlayThread has already taken keeps
     * playing, and the thread still sleeps for its full length.
     */
    public void clearMsg(){
        linkedBlockingQueue.clear();
    }

    /**
     * The only message code sent to the main-thread handler, once for each completed sample load.
     */
    private static final int MSG_LOAD_COMPLETED = 0;

    /**
     * SoundPool calls this once for each loaded sample. The flag is set and the message sent
     * whatever sampleId or status is passed, so a failed decode also counts as completion here.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        isLoadComplated = true;
        handler.sendEmptyMessage(MSG_LOAD_COMPLETED);
    }

    /**
     * SoundPool.load returns a sample ID at once while decoding continues in the background. The
     * duration is then measured synchronously, so load() blocks for each MediaPlayer prepare.
     * Returns {sampleId, durationMs}, the pair that load() splits into a field and a map entry.
     */
    private Integer[] loadRaw(SoundPool soundPool, Context context, int rawId){
        int soundId = soundPool.load(context, rawId, 1);
        int soundLength = getMp3Duration(context, rawId);
        return new Integer[]{soundId, soundLength};
    }

    /**
     * Same contract as the resource variant but for a file path, and it uses the helper's stored
     * context for the duration probe.
     */
    private Integer[] loadRaw(SoundPool soundPool, String filePath){
        int soundID = soundPool.load(filePath, 1);
        int soundLength = getMp3Duration(context, filePath);
        return new Integer[]{soundID, soundLength};
    }

    /**
     * Builds an android.resource URI from the package name and numeric resource ID, prepares a
     * throwaway MediaPlayer synchronously and reads getDuration in milliseconds. The finally block
     * releases the player on both the return path and the exception path. An IOException yields 0,
     * which makes PlayThread skip the wait for that clip. Despite the name, any format MediaPlayer
     * can open works.
     */
    private int getMp3Duration(Context context, int rawID) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + rawID);
            mediaPlayer.setDataSource(context, uri);
            // The stream type is set before prepare(), because MediaPlayer only accepts it before
            // preparing; it matches the pool's music stream.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return 0;
    }

    /**
     * File-path twin of the resource probe: Uri.fromFile wraps the absolute path, and the same
     * prepare, read and release sequence returns the length in milliseconds, or 0 after an
     * IOException.
     */
    private int getMp3Duration(Context context, String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            Uri uri = Uri.fromFile(new File(filePath));
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            mediaPlayer.release();
        }
        return 0;
    }
}
