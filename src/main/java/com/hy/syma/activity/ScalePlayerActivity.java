/*
 * Full-screen video player for one entry of a gallery list that another screen places in
 * DataHoldHelper, with the starting index taken from the Intent. onCreate binds views, resolves
 * the playable file and wires a TextureView listener; when the texture becomes available, play()
 * builds a MediaPlayer on its Surface, and playHandler then polls the position every 500 ms to
 * drive the time label and seek bar. The seek bar counts whole seconds while MediaPlayer works in
 * milliseconds, so every seek converts between the two. When the texture is destroyed the player
 * is released and its position is kept in currentPosition, so the control button or the seek bar
 * can restart from there. Buttons step to the next playable entry, delete, share or show file
 * details; deleting an SD entry also removes its thumbnail and sends a delete command over TCP.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.DataHoldHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.ViewTypeInfo;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.ScaleTextureView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ScalePlayerActivity extends BaseActivity {

    private final String TAG = "NewPlayerActivity";
    private TextView titleTv;
    private ImageView backImg;
    private ImageView controlImg;
    private ImageView deleteImg;
    private ImageView nextImg;
    private ImageView shareImg;
    private View mBackImg, mControlImg, mDeleteImg,
            mNextImg, mShareImg, mInfoImg;
    private SeekBar videoSeekbar;
    private TextView timeTv;
    private MediaPlayer mediaPlayer;
    private Surface mSurface;
    private ScaleTextureView mTextureView;
    /**
     * Index into galleryInfos of the entry being shown; getFilePath may move it forward past
     * entries that have no playable file.
     */
    private int playPosition;
    private static boolean debug = true;
    protected static final int MSG_CURRENT_POSITION = 0;
    protected static final int MSG_MEDIA_PLAYER_ONCOMPLETION =1;
    private static final float FLING_MIN_DISTANCE = 50.0F;

    private static final float FLING_MIN_VELOCITY = 0.0F;
    /**
     * Playback position in milliseconds, saved when the surface is destroyed; a non-zero value
     * stops the new surface from auto-playing and is where play() resumes, and it is reset to 0 on
     * prepare and on completion.
     */
    private int currentPosition = 0;
    /**
     * Clip length in milliseconds from the last successful prepare, -1 before any; the seek bar
     * uses it to restart playback once the player has been released.
     */
    private int duration = -1;
    private String filePath;
    private PowerManager.WakeLock mWakeLock;
    private ArrayList<GalleryInfo> galleryInfos;
    private ArrayList<ViewTypeInfo> viewTypeInfos;
    private TcpObservable tcpObservable;
    private FlyControlManager flyControlManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before getBundle because getFilePath writes the title
        // and setTimeView writes timeTv, and initView runs after getBundle so filePath is already
        // set when the surface arrives and play(0) runs.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scale_player);

        View view = getWindow().getDecorView();
        bindView(view);

        //电源管理
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_BRIGHT keeps the screen on while this screen is visible; it is acquired in
        // onResume and released in onPause, so each acquire is matched by one release.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, TAG);

        tcpObservable = TcpObservable.getInstance(this);

        getBundle();

        if (debug) Log.d(TAG, "filePath:" + filePath);

        flyControlManager = FlyControlManager.getInstance();

        initView();
    }

    /**
     * Reads the start index (default 0) and the shared list, then moves playPosition to the first
     * playable entry at or after it; if none is found, playPosition is kept and filePath stays
     * null.
     */
    private void getBundle() {
        playPosition = getIntent().getIntExtra("image_index", 0);
        galleryInfos = DataHoldHelper.getInstance().getData();
        viewTypeInfos = DataHoldHelper.getInstance().getDataType();
        if (debug)
            Log.d(TAG, "getBundle called:" + playPosition + " " + galleryInfos.toString());
        int position = getFilePath();
        if (position >= 0) {
            playPosition = position;
        }
        setTimeView(0, 0);
    }

    /**
     * Walks forward from playPosition and returns the first index with a playable file, or -1,
     * setting filePath and the title as a side effect. A non-SD entry is used by its own path; an
     * SD entry is used only if a file with its name, ".jpg" swapped for ".mp4", exists under SD
     * path 0. Example: "a.jpg" on SD resolves to "<sdpath>/a.mp4".
     */
    private int getFilePath() {
        for (int i = playPosition; i < galleryInfos.size(); i++) {
            if (debug) Log.i(TAG, "galleryInfos:" + galleryInfos.get(i));
            if (!galleryInfos.get(i).isSD()) {
                filePath = galleryInfos.get(i).getPath();
                titleTv.setText(galleryInfos.get(i).getName());
                return i;
            } else {
                DevMountUtil.getInstance(this);
                String path = DevMountUtil.getSDPath(0);
                String name = galleryInfos.get(i).getName().replace(".jpg", ".mp4");
                String videoPath = path + "/" + name;
                if (new File(videoPath).exists()) {
                    GalleryInfo galleryInfo = new GalleryInfo();
                    galleryInfo.setPath(videoPath);
                    galleryInfo.setName(name);
                    filePath = videoPath;
                    titleTv.setText(name);
                    return i;
                }
            }
        }
        return -1;
    }

    private void initView() {
        try {
            mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // A fresh playback starts on its own only when no position was saved; after a
                    // surface rebuild with a saved position the player stays released until the
                    // user taps control or moves the seek bar.
                    mSurface = new Surface(surface);
                    if (debug)
                        Log.i(TAG, "SurfaceHolder 被创建" + currentPosition + " " + (mediaPlayer == null));
                    if (currentPosition > 0) {
                        if (debug) Log.d(TAG, "SurfaceHolder 被创建 pause");
                    } else {
                        play(0);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (debug)
                        Log.i(TAG, "SurfaceHolder 被销毁");
                    // Pause first so getCurrentPosition reads a settled value, then stop and
                    // release so nothing keeps drawing into a Surface that is about to go away.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        currentPosition = mediaPlayer.getCurrentPosition();
                        if (debug) Log.i(TAG, "stop 被销毁");
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    // Returning true tells TextureView that the SurfaceTexture may be released
                    // now, since the Surface built on it has just been released above.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoSeekbar.setOnSeekBarChangeListener(change);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button icon is synced with the player here, and polling starts again only if no poll
        // is already queued, so two loops never run at once.
        mWakeLock.acquire();
        flyControlManager.resume(null);
        // The button shows pause while the clip is still playing, and polling starts again;
        // otherwise it shows the play icon.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            controlImg.setImageResource(R.drawable.src_suspended);
            if (!playHandler.hasMessages(MSG_CURRENT_POSITION)) {
                playHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
            }
        } else {
            controlImg.setImageResource(R.drawable.src_play);
        }
        if (debug) Log.d(TAG, "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
        flyControlManager.pause();
        // Clearing every queued message ends the 500 ms polling loop while the screen is hidden;
        // onResume restarts it if the clip is still playing.
        playHandler.removeCallbacksAndMessages(null);
        if (debug) Log.d(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (debug) Log.d(TAG, "onDestroy");
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.control_img:
                // Three states: no player (released with its surface) rebuilds one from the saved
                // currentPosition, playing pauses and stops polling, paused resumes via
                // resumePlay.
                if (mediaPlayer == null) {
                    if (debug) Log.d(TAG, "play_img mediaPlayer == null");
                    play(currentPosition);
                } else if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    if (debug) Log.d(TAG, "play_img pause");
                    controlImg.setImageResource(R.drawable.src_play);
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                } else {
                    if (debug) Log.d(TAG, "play_img resume ");
                    resumePlay();

                }
                break;
            case R.id.delete_img:
                UniversalDialog.newInstance(this, R.layout.dialog_choice
                        , new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener((view12, id, dialog) -> {
                            if (id == R.id.submit_tv) {
                                int mNowSelectPostion = playPosition;
                                if (debug)
                                    Log.d(TAG, " delete_img  playPosition :" + mNowSelectPostion + "; galleryInfos.size():" + galleryInfos.size());
                                // The entry's own path is deleted, which for an SD entry is the
                                // gallery item path rather than the .mp4 that filePath points at.
                                deleteFileByPath(galleryInfos.get(mNowSelectPostion).getPath());
                                // Entries stored under "/SD/" also have a thumbnail with the same
                                // name under thumb path 0, and the list holding that one entry is
                                // sent as a DEL_FILE command with control event 2 on a background
                                // thread.
                                if (galleryInfos.get(mNowSelectPostion).getPath().contains("/SD/")) {
                                    DevMountUtil.getInstance(null);
                                    String thumbPath = DevMountUtil.getThumbPath(0);
                                    String filePath = thumbPath + "/" + galleryInfos.get(mNowSelectPostion).getName();
                                    deleteFileByPath(filePath);
                                    ArrayList<GalleryInfo> list = new ArrayList<>();
                                    list.add(galleryInfos.get(mNowSelectPostion));
                                    startTcpThread(Config.DEL_FILE, 2, list);
                                }
                                // The screen closes after a confirmed delete.
                                onBackPressed();
                            }
                            dialog.dismiss();
                        })
                        .setTextForID(getString(R.string.delete_file), R.id.content_tv).show();
                break;
            case R.id.next_img:
                // At the last index there is nothing to step to. Otherwise the search moves
                // forward and may skip entries: from index 2, with 3 and 4 being SD items without
                // an .mp4 and 5 a local file, playPosition becomes 5; with no match the index is
                // put back and the same toast is shown.
                if (playPosition == galleryInfos.size() - 1) {
                    ToastUtil.showToast(getApplicationContext(), R.string.last_video);
                    return;
                }
                playPosition += 1;
                int position = getFilePath();
                if (position >= 0) {
                    playPosition = position;
                    play(0);
                } else {
                    playPosition -= 1;
                    ToastUtil.showToast(getApplicationContext(), R.string.last_video);
                }
                break;
            case R.id.share_img:
                Intent intent = new Intent(this, ShareActivity.class);
                startActivityByTag(intent, playPosition, galleryInfos);
                break;
            case R.id.info_img:
                int position1 = playPosition;
                String name = galleryInfos.get(position1).getName();
                // The format is the text after the last dot of the name, e.g. "clip.mp4" gives
                // "mp4".
                String format = name.substring(name.lastIndexOf(".") + 1);
                String path = galleryInfos.get(position1).getPath();
                String getData = TimeUtil.getData(galleryInfos.get(position1).getLastModified());
                File file = new File(path);
                long length = file.length();
                Log.i(TAG, "path:" + path + "; length" + length);
                DecimalFormat df = new DecimalFormat("0.00");
                String fileLength;
                // Sizes of at least 1 MiB are shown in M, smaller ones in k, both to two decimals:
                // 3670016 bytes gives "3.50M", 512000 bytes gives "500.00k".
                if ((length / 1024 / 1024) > 0) {
                    fileLength = df.format(length / 1024f / 1024f) + "M";
                } else {
                    fileLength = df.format(length / 1024f) + "k";
                }
                MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(path);
                String heightStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Shown as width*height from the file's metadata.
                String caliperStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + "*"
                        + heightStr;
                try {
                    metadataRetriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed duration read (-1) is clamped to 0 and shown as "0:00"; seconds are
                // zero-padded, so 125 s gives "2:05".
                int dm = Math.max(getPlayTime(path), 0);
                String duration = dm / 60 + ":" + (dm % 60 >= 10 ? dm % 60 : ("0" + dm % 60));

                UniversalDialog.newInstance(this, R.layout.dialog_file_info
                        , new int[]{R.id.constraint_layout})
                        .setOnClickViewListener((view1, id, dialog) -> dialog.dismiss())
                        .setTextForID(duration, R.id.duration_tv)
                        .setTextForID(getData, R.id.date_tv)
                        .setTextForID(format, R.id.format_tv)
                        .setTextForID(fileLength, R.id.size_tv)
                        .setTextForID(caliperStr, R.id.size_pix_tv).show();
                break;
        }
    }

    /**
     * Returns the clip length in whole seconds (metadata milliseconds divided by 1000, truncated),
     * or -1 if any step throws, such as a missing or non-numeric duration entry; the retriever is
     * released in every case.
     */
    private int getPlayTime(String filePath) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        int dm;
        try {
            if (filePath != null) {
                metadataRetriever.setDataSource(filePath);
            }
            dm = Integer.parseInt(metadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } catch (Exception e) {
            dm = -1;
        } finally {
            try {
                metadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dm;
    }

    /**
     * The index goes in the Intent and the list is handed over through DataHoldHelper, the same
     * way this screen received it.
     */
    private void startActivityByTag(Intent intent, int position, ArrayList<GalleryInfo> galleryInfos) {
        if (debug)
            Log.i(TAG, "startActivityByTag:" + position + " " + galleryInfos.size());
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", position);
        intent.putExtras(bundle);
        DataHoldHelper.getInstance().setData(galleryInfos);
        startActivity(intent);
    }

    /**
     * Acts only when the seek bar has a non-zero max, which is set once a prepare has succeeded;
     * it restarts the paused player in place, and the hasMessages check keeps a single polling
     * loop.
     */
    public void resumePlay() {
        if (videoSeekbar.getMax() != 0
        ) {
            int value = videoSeekbar.getProgress() * mediaPlayer.getDuration()
                    / videoSeekbar.getMax();
            if (debug) Log.d(TAG, "resumePlay" + value);
            mediaPlayer.start();
            playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
            if (!playHandler.hasMessages(MSG_CURRENT_POSITION)) {
                playHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
            }
            controlImg.setImageResource(R.drawable.src_suspended);
        }

    }

    /**
     * No-op without a player; after release the field is nulled, so the click, seek and polling
     * paths all take their "no player" branches.
     */
    protected void stop() {
        if (debug) Log.d(TAG, "stop");
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (debug) Log.d(TAG, " mediaPlayer stop");
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Loads filePath onto the current Surface and starts asynchronously; msec is the start point
     * in milliseconds. The existing player is reset and reused if there is one.
     */
    protected void play(final int msec) {
        if (debug) Log.d(TAG, "play  " + msec);
        playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.reset();
            mediaPlayer.setSurface(mSurface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(filePath);
            if (debug) Log.i(TAG, "开始装载");
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int i1, int i2) {
                    Log.i(TAG, "===========video=================" + i1 + "   " + i2 + "    " +
                            mp.getVideoWidth() + "   " + mp.getVideoHeight());//输出宽高
                    if (mp == null || i1 <= 0 || i2 <= 0)
                        return;
                    if (mp.getVideoHeight() <= 0 || mp.getVideoWidth() <= 0)
                        return;
                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();//视频宽高

                    // The view keeps the screen's full width and gets a height in the video's
                    // aspect: a 1920x1080 clip on a 1080-pixel-wide screen gives 1080 * 0.5625 =
                    // 607 pixels.
                    float videoProportion = (float) videoHeight / (float) videoWidth;//计算宽高比例
                    WindowManager wm = (WindowManager) (ScalePlayerActivity.this).getSystemService(WINDOW_SERVICE);
                    //按屏幕宽度等比例计算画面高度
                    int videoHeight2 = (int) (wm.getDefaultDisplay().getWidth() * videoProportion);
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mTextureView.getLayoutParams();//获取TextureView画面布局对象
                    lp.height = videoHeight2;
                    mTextureView.setLayoutParams(lp);
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (debug)
                        Log.i(TAG, "装载完成");
                    mediaPlayer.start();
                    int pos = msec;
                    // A start point within 500 ms of the end restarts from 0 instead: with a 10000
                    // ms clip, msec 9600 gives 10100 >= 10000, so pos becomes 0.
                    if (pos + 500 >= mediaPlayer.getDuration()) {
                        pos = 0;
                    }
                    mediaPlayer.seekTo(pos);
                    // The seek bar range is in whole seconds, e.g. 125000 ms gives max 125;
                    // progress values set elsewhere use the same truncation through
                    // getCurrentTime.
                    videoSeekbar.setMax(mediaPlayer.getDuration() / 1000);
                    duration = mediaPlayer.getDuration();
                    if (debug)
                        Log.i(TAG, "setMax" + mediaPlayer.getDuration());
                    setTimeView(pos, mediaPlayer.getDuration());
                    // Once playback is live the saved position is cleared, so a later surface
                    // rebuild without a new save would auto-play from the start.
                    currentPosition = 0;
                    playHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
                    controlImg.setImageResource(R.drawable.src_suspended);
                }
            });
            //设置完成事件通知
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (debug)
                        Log.i(TAG, "setOnCompletionListener:" + mp.getCurrentPosition() + " / " + mp.getDuration());
                    // Polling stops and the label and bar are pinned to the full length;
                    // currentPosition 0 means the next control tap reloads from the start only if
                    // the player has been released, otherwise resumePlay restarts it.
                    controlImg.setImageResource(R.drawable.src_play);
                    currentPosition = 0;
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    setTimeView(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    videoSeekbar.setProgress(getCurrentTime(mediaPlayer.getDuration()));
                }
            });
            //设置异常事件通知
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (debug) {
                        Log.i(TAG, " onError:" + mediaPlayer.getDuration());
                    }
                    // The failed player is released and polling stops; a later control tap builds
                    // a new player from currentPosition.
                    stop();
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Runs on the main thread; each MSG_CURRENT_POSITION updates the UI and queues the next one
     * 500 ms later, so the loop stops once the player is gone or the message is removed.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CURRENT_POSITION://获取当前位置时间
                    if (mediaPlayer != null) {
                        int position = mediaPlayer.getCurrentPosition();
                        setTimeView(position, mediaPlayer.getDuration());
                        videoSeekbar.setProgress(getCurrentTime(position));

                        sendEmptyMessageDelayed(MSG_CURRENT_POSITION, 500L);
                    }
                    break;

                // Same end-of-clip handling as the player's completion listener.
                case MSG_MEDIA_PLAYER_ONCOMPLETION://当这首播放完毕后需要处理的事件
                    controlImg.setImageResource(R.drawable.src_play);
                    currentPosition = 0;
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    setTimeView(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    videoSeekbar.setProgress(getCurrentTime(mediaPlayer.getDuration()));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both values are milliseconds, turned into whole seconds before formatting into the
     * time_indicator string.
     */
    private void setTimeView(int position, int duration) {
        String timeStr = getString(R.string.time_indicator, TimeUtil.secToTime(getCurrentTime(position)), TimeUtil.secToTime(getCurrentTime(duration)));
        timeTv.setText(timeStr);
    }

    /**
     * Milliseconds to whole seconds by truncation: 1999 gives 1, 125000 gives 125.
     */
    private int getCurrentTime(int currentDuration) {
        float mCurrentDuration = currentDuration / 1000f;
        return (int) (mCurrentDuration);
    }

    /**
     * Same save-and-release logic as the TextureView listener, written for the SurfaceHolder
     * callbacks.
     */
    SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (debug)
                Log.i(TAG, "SurfaceHolder 被创建" + currentPosition + " " + (mediaPlayer == null));
            if (currentPosition > 0) {
                if (debug) Log.d(TAG, "SurfaceHolder 被创建 pause");
            } else {
                play(0);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (debug)
                Log.i(TAG, "SurfaceHolder 被销毁");
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                currentPosition = mediaPlayer.getCurrentPosition();
                if (debug) Log.i(TAG, "stop 被销毁");
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (debug)
                Log.i(TAG, "SurfaceHolder 大小被改变");
        }
    };


    SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Progress is in seconds and max is the length in seconds, so progress * durationMs / max
        // gives milliseconds: progress 50 on a 125000 ms clip with max 125 gives 50000. The long
        // cast keeps the product from overflowing int.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer != null && seekBar.getMax() != 0) {
                int value = (int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / seekBar.getMax());
                if (debug) Log.i(TAG, "value:" + value);
                mediaPlayer.seekTo(value);
                mediaPlayer.start();
                playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
                if (!playHandler.hasMessages(MSG_CURRENT_POSITION)) {
                    playHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
                }
                controlImg.setImageResource(R.drawable.src_suspended);
            } else {
                // With no player (released with its surface) the same conversion uses the stored
                // duration, and play() rebuilds the player at that point; this needs a saved
                // position and a known length.
                if (currentPosition > 0 && duration > 0) {
                    int progress1 = (int) ((long) seekBar.getProgress() * duration / seekBar.getMax());
                    play(progress1);
                }
            }
        }
    };
    private void copy(){

    }

    /**
     * Builds the JSON command and sends it over the shared TCP connection off the main thread; the
     * Thread object is only used as the task handed to the thread pool.
     */
    private void startTcpThread(Config command, int controlEvent, ArrayList<GalleryInfo> galleryInfos) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonFile = JsonUtil.createJsonFile(command, controlEvent, galleryInfos
                );
                tcpObservable.send(jsonFile);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Null paths and missing files are skipped.
     */
    private void deleteFileByPath(String path) {
        if (null == path) return;

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Both the typed fields and the plain View fields are looked up by the same ids; every button
     * sends its click to onViewClicked, which switches on the view id.
     */
    private void bindView(View self) {
        mTextureView = (ScaleTextureView) self.findViewById(R.id.surface_view);
        titleTv = (TextView) self.findViewById(R.id.title_tv);
        videoSeekbar = (SeekBar) self.findViewById(R.id.video_seekbar);
        backImg = (ImageView) self.findViewById(R.id.back_img);
        timeTv = (TextView) self.findViewById(R.id.time_tv);
        controlImg = (ImageView) self.findViewById(R.id.control_img);
        deleteImg = (ImageView) self.findViewById(R.id.delete_img);
        nextImg = (ImageView) self.findViewById(R.id.next_img);
        shareImg = (ImageView) self.findViewById(R.id.share_img);
        mBackImg = self.findViewById(R.id.back_img);
        mControlImg = self.findViewById(R.id.control_img);
        mDeleteImg = self.findViewById(R.id.delete_img);
        mNextImg = self.findViewById(R.id.next_img);
        mShareImg = self.findViewById(R.id.share_img);
        mInfoImg = self.findViewById(R.id.info_img);
        mBackImg.setOnClickListener((view) -> {
            onViewClicked(view);
        });
        mControlImg.setOnClickListener((view) -> {
            onViewClicked(view);
        });
        mDeleteImg.setOnClickListener((view) -> {
            onViewClicked(view);
        });
        mNextImg.setOnClickListener((view) -> {
            onViewClicked(view);
        });
        mShareImg.setOnClickListener((view) -> {
            onViewClicked(view);
        });
        mInfoImg.setOnClickListener((view) -> {
            onViewClicked(view);
        });
    }
    
    
}
