/*
 * Plays one video from a gallery list inside a SurfaceView, with play/pause, seek, next, share and
 * delete controls. The list comes from DataHoldHelper and the starting index from the
 * "image_index" intent extra. The MediaPlayer is built or reused in play() and released when the
 * surface is destroyed, which saves the position so a later tap or seek can resume there. While
 * playing, playHandler polls the player every 500 ms to move the seekbar, which counts whole
 * seconds, and the time label. A screen wake lock and the flight controller are held only between
 * onResume and onPause.
 */
package com.hy.syma.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.GalleryDialogFragment;
import com.hy.syma.helper.DataHoldHelper;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class PlayerActivity extends BaseActivity {

    private static final float FLING_MIN_DISTANCE = 50.0F;
    private static final float FLING_MIN_VELOCITY = 0.0F;

    private SurfaceView surfaceView;
    private TextView titleTv;
    private SeekBar videoSeekbar;
    private ImageView backImg;
    private TextView timeTv;
    private ImageView controlImg;
    private ImageView deleteImg;
    private ImageView nextImg;
    private ImageView shareImg;

    /**
     * These look up the same ids as the ImageView fields above; bindView uses them only to
     * register the click listeners.
     */
    private View mBackImg;
    private View mControlImg;
    private View mDeleteImg;
    private View mNextImg;
    private View mShareImg;

    private PowerManager.WakeLock mWakeLock;
    private MediaPlayer mediaPlayer;

    /**
     * Gates every Log call in this class; no shown code sets it, so it stays at its default of
     * false.
     */
    private static boolean debug;

    private final String TAG = "PlayerActivity";

    protected static final int MSG_CURRENT_POSITION = 0;
    protected static final int MSG_MEDIA_PLAYER_ONCOMPLETION = 1;
    /**
     * Playback position in milliseconds, saved when the surface is destroyed; zero means the next
     * surface creation starts the video over from the beginning.
     */
    private int currentPosition = 0;
    private ArrayList<GalleryInfo> galleryInfos;
    /**
     * MSG_CURRENT_POSITION re-posts itself every 500 ms while a player exists, so exactly one
     * chain must run; callers check hasMessages before starting another. Progress is in whole
     * seconds, e.g. 12,750 ms gives progress 12.
     */
    Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CURRENT_POSITION:
                    if (mediaPlayer != null) {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        setTimeView(currentPosition, mediaPlayer.getDuration());
                        videoSeekbar.setProgress(getCurrentTime(currentPosition));
                        sendEmptyMessageDelayed(MSG_CURRENT_POSITION, 500);
                    }
                    break;
                case MSG_MEDIA_PLAYER_ONCOMPLETION:
                    controlImg.setImageResource(R.drawable.src_play);
                    currentPosition = 0;
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    setTimeView(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    videoSeekbar.setProgress(getCurrentTime(mediaPlayer.getDuration()));
                    break;
            }
        }
    };
    private String filePath;
    /**
     * Stays -1 until a player has been prepared; the seekbar fallback path needs it above zero to
     * turn a progress value back into milliseconds.
     */
    private int duration = -1;
    /**
     * Index into galleryInfos of the video now shown; next and delete move it.
     */
    private int playPosition = 0;
    private FlyControlManager flyControlManager;
    private TcpObservable tcpObservable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        final View rootView = getWindow().getDecorView();
        // Must run before getBundle, which writes to titleTv and timeTv.
        bindView(rootView);
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on during playback; ON_AFTER_RELEASE restarts
        // the screen-off timer when the lock is released.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);

        tcpObservable = TcpObservable.getInstance(this);
        getBundle();
        if (debug) {
            Log.d(TAG, "filePath:" + filePath);
        }
        flyControlManager = FlyControlManager.getInstance();
        initView();
        soundPoolHelper = SoundPoolHelper.getInstance(getApplicationContext());
        // Loads the click sound that onViewClicked and the delete dialog callbacks play.
        soundPoolHelper.load();
    }

    private void getBundle() {
        // Defaults to index 0; an index outside the list makes galleryInfos.get throw.
        playPosition = getIntent().getIntExtra("image_index", 0);
        galleryInfos = DataHoldHelper.getInstance().getData();
        if (debug) {
            Log.d(TAG, "getBundle called:" + playPosition + " " + galleryInfos.toString());
        }
        filePath = galleryInfos.get(playPosition).getPath();
        titleTv.setText(galleryInfos.get(playPosition).getName());
        // Shows a zero time until the player has been prepared and reports the real duration.
        setTimeView(0, 0);
    }

    private void initView() {
        // The surface callback starts the first playback, so nothing plays until the surface
        // exists.
        surfaceView.getHolder().addCallback(callback);
        videoSeekbar.setOnSeekBarChangeListener(change);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so each resume holds the lock exactly once.
        mWakeLock.acquire();
        flyControlManager.resume(null);
        // The control icon shows "play" after resuming unless the player is still playing.
        controlImg.setImageResource(R.drawable.src_play);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            controlImg.setImageResource(R.drawable.src_suspended);
            // Checked so resuming does not start a second polling chain that would update twice
            // per interval.
            if (!playHandler.hasMessages(MSG_CURRENT_POSITION)) {
                playHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
            }
        }
        if (debug) {
            Log.d(TAG, "onResume");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
        flyControlManager.pause();
        // Stops the position polling; the player itself is released only if the surface is
        // destroyed.
        playHandler.removeCallbacksAndMessages(null);
        if (debug) {
            Log.d(TAG, "onPause");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (debug) {
            Log.d(TAG, "onDestroy");
        }
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.control_img:
                // Three cases: no player means rebuild it at the saved position, a playing player
                // is paused with polling stopped, and a paused one resumes.
                if (mediaPlayer == null) {
                    if (debug) {
                        Log.d(TAG, "play_img mediaPlayer == null");
                    }
                    play(currentPosition);
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        if (debug) {
                            Log.d(TAG, "play_img pause");
                        }
                        controlImg.setImageResource(R.drawable.src_play);
                        playHandler.removeMessages(MSG_CURRENT_POSITION);
                    } else {
                        if (debug) {
                            Log.d(TAG, "play_img resume ");
                        }
                        resumePlay();
                    }
                }
                break;
            case R.id.delete_img:
                String string = getString(R.string.delete_file);
                Bundle bundle = new Bundle();
                bundle.putString("extra_dialog_title_key", string.toString());
                bundle.putBoolean("extra_dialog_cancelable", false);
                mDialogFactory.showConfirmDialog(bundle, new GalleryDialogFragment.GalleryDialogListener() {
                    @Override
                    public void onClickCancel() {
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                    }

                    @Override
                    public void onClickSubmit() {
                        // Keeps the index of the item to delete before playPosition may be moved.
                        int playPosition1 = playPosition;

                        if (debug) {
                            Log.d(TAG, " delete_img  playPosition :" + playPosition1 + "; galleryInfos.size():" + galleryInfos.size());
                        }
                        // When the last item is deleted, playPosition steps back so it stays
                        // inside the shorter list; with three items at index 2 it becomes 1 and
                        // item 2 is removed.
                        if (playPosition == galleryInfos.size() - 1) {
                            playPosition--;
                        }

                        File file = new File(galleryInfos.get(playPosition1).getPath());
                        file.delete();
                        galleryInfos.remove(playPosition1);

                        // The activity closes after every confirmed delete instead of loading
                        // another video.
                        onBackPressed();
                        soundPoolHelper.play(soundPoolHelper.buttomId);
                    }
                });
                break;
            case R.id.next_img:
                // At the last index a toast is shown and the switch is left, so the click sound
                // below still plays.
                if (playPosition == galleryInfos.size() - 1) {
                    ToastUtil.showToast(getApplicationContext(), R.string.last_video);
                    break;
                }
                // Pre-increment advances playPosition before the lookup; play(0) then resets and
                // reuses the existing player.
                filePath = galleryInfos.get(++playPosition).getPath();
                titleTv.setText(galleryInfos.get(playPosition).getName());
                play(0);
                break;
            case R.id.share_img:
                shareMsg("share", "", galleryInfos.get(playPosition).getPath());
                break;
            default:
                break;
        }
        // Runs for every click, including the delete click that only opens the dialog, so a delete
        // plays the sound once here and once more from the dialog callback.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }


    public void shareMsg(String activityTitle, String msgTitle, String msgText) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A non-empty path is sent as a video stream with a file URI; otherwise only text is sent.
        if (msgText != null && !msgText.equals("")) {
            File file = new File(msgText);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(android.content.Intent.EXTRA_TEXT, msgTitle);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    public void resumePlay() {
        // The computed progress is only logged; start() continues from the player's own paused
        // position, not from the seekbar.
        if (videoSeekbar.getMax() != 0) {
            int progress = videoSeekbar.getProgress() * mediaPlayer.getDuration() / videoSeekbar.getMax();
            if (debug) {
                Log.d(TAG, "resumePlay" + progress);
            }
            mediaPlayer.start();
            playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
            if (!playHandler.hasMessages(MSG_CURRENT_POSITION)) {
                playHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
            }
            controlImg.setImageResource(R.drawable.src_suspended);
        }
    }

    protected void stop() {
        if (debug) {
            Log.d(TAG, "stop");
        }
        if (mediaPlayer == null) {
            return;
        }
        // Pausing first, then stop and release; the field is nulled so the next play() creates a
        // new player.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (debug) {
            Log.d(TAG, " mediaPlayer stop");
        }
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }


    SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        // 当视图被销毁时调用
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (debug) {
                Log.i(TAG, "SurfaceHolder 被销毁");
            }
            // The position is read before release so surfaceCreated, a control tap or a seek can
            // restart from it; the player is not kept after its display surface is gone.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                currentPosition = mediaPlayer.getCurrentPosition();
                if (debug) {
                    Log.i(TAG, "stop 被销毁");
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        // 当视图被创建时调用
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (debug) {
                Log.i(TAG, "SurfaceHolder 被创建" + currentPosition + " " + (mediaPlayer == null));
            }
            // A saved position means the player was released mid-video, so it waits for a tap or
            // seek rather than autoplaying; with zero it plays from the start.
            if (currentPosition > 0) {
                if (debug) {
                    Log.d(TAG, "SurfaceHolder 被创建 pause");
                }
            } else {
                play(0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (debug) {
                Log.i(TAG, "SurfaceHolder 大小被改变");
            }
        }

    };
    protected void play(final int msec) {
        if (debug) {
            Log.d(TAG, "play  " + msec);
        }
        playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset() returns a reused player to the idle state, which setDataSource needs on a
            // player that already played something.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(filePath);
            // 把视频画面输出到SurfaceView
            mediaPlayer.setDisplay(surfaceView.getHolder());
            if (debug) {
                Log.i(TAG, "开始装载");
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (debug) {
                        Log.i(TAG, "装载完成");
                    }
                    mediaPlayer.start();
                    // A start point within 500 ms of the end restarts from 0; with a 10,000 ms
                    // video, msec 9,600 gives 10,100 ≥ 10,000, so value is 0.
                    final int value = msec + 500 >= mediaPlayer.getDuration() ? 0 : msec;
                    mediaPlayer.seekTo(value);
                    //带动进度条更新
                    videoSeekbar.setMax(mediaPlayer.getDuration() / 1000);
                    duration = mediaPlayer.getDuration();
                    if (debug) {
                        Log.i(TAG, "setMax" + mediaPlayer.getDuration());
                    }
                    setTimeView(value, mediaPlayer.getDuration());
                    // The saved position has now been used, so it is cleared.
                    currentPosition = 0;
                    playHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
                    controlImg.setImageResource(R.drawable.src_suspended);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (debug) {
                        Log.i(TAG, "setOnCompletionListener:" + mp.getCurrentPosition() + " / " + mp.getDuration());
                    }
                    controlImg.setImageResource(R.drawable.src_play);
                    // After completion a tap goes through resumePlay, whose start() plays the
                    // finished video again from the beginning.
                    currentPosition = 0;
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    setTimeView(mediaPlayer.getDuration(), mediaPlayer.getDuration());
                    videoSeekbar.setProgress(getCurrentTime(mediaPlayer.getDuration()));
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (debug) {
                        Log.i(TAG, " onError:" + mediaPlayer.getDuration());
                    }
                    // Releases the player and stops polling, so the next control tap builds a
                    // fresh one through play(currentPosition).
                    stop();
                    playHandler.removeMessages(MSG_CURRENT_POSITION);
                    return false;
                }
            });
        } catch (Exception e) {
            // A failing setDataSource, such as for a missing file, lands here and leaves the
            // player reset with no source.
            e.printStackTrace();
        }
    }

    private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // Maps seconds back to milliseconds through a long so the product cannot overflow int:
            // progress 30, max 120, duration 120,000 gives 30,000 ms.
            if (mediaPlayer != null && seekBar.getMax() != 0) {
                int value = (int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / seekBar.getMax());
                if (debug) {
                    Log.i(TAG, "value:" + value);
                }
                mediaPlayer.seekTo(value);
                mediaPlayer.start();
                playHandler.removeMessages(MSG_MEDIA_PLAYER_ONCOMPLETION);
                if (!playHandler.hasMessages(MSG_CURRENT_POSITION)) {
                    playHandler.sendEmptyMessage(MSG_CURRENT_POSITION);
                }
                controlImg.setImageResource(R.drawable.src_suspended);
            } else {
                // With the player released, seeking only works if a position was saved and the
                // duration is known; play(value) then rebuilds the player at the chosen point.
                if (currentPosition > 0 && duration > 0) {
                    int value = (int) ((long) seekBar.getProgress() * duration / seekBar.getMax());
                    play(value);
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    };

    /**
     * Both arguments are milliseconds; each is cut to whole seconds before TimeUtil formats it
     * into the time_indicator string.
     */
    private void setTimeView(final int currentLenght, final int total) {
        String time = getString(R.string.time_indicator, TimeUtil.secToTime(getCurrentTime(currentLenght)),
                TimeUtil.secToTime(getCurrentTime(total)));
        timeTv.setText(time);
    }

    /**
     * The float-to-int conversion truncates, so 1,999 ms gives 1 second.
     */
    private int getCurrentTime(int mill) {
        Float f = new Float(((float) mill / 1000.0f));
        return f.intValue();
    }

    private void bindView(final View rootView) {
        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        videoSeekbar = (SeekBar) rootView.findViewById(R.id.video_seekbar);
        backImg = (ImageView) rootView.findViewById(R.id.back_img);
        timeTv = (TextView) rootView.findViewById(R.id.time_tv);
        controlImg = (ImageView) rootView.findViewById(R.id.control_img);
        deleteImg = (ImageView) rootView.findViewById(R.id.delete_img);
        nextImg = (ImageView) rootView.findViewById(R.id.next_img);
        shareImg = (ImageView) rootView.findViewById(R.id.share_img);

        mBackImg = rootView.findViewById(R.id.back_img);
        mControlImg = rootView.findViewById(R.id.control_img);
        mDeleteImg = rootView.findViewById(R.id.delete_img);
        mNextImg = rootView.findViewById(R.id.next_img);
        mShareImg = rootView.findViewById(R.id.share_img);
        // All five buttons share onViewClicked, which tells them apart by view id.
        mBackImg.setOnClickListener((View view) -> {
            onViewClicked(view);
        });
        mControlImg.setOnClickListener((View view) -> {
            onViewClicked(view);
        });
        mDeleteImg.setOnClickListener((View view) -> {
            onViewClicked(view);
        });
        mNextImg.setOnClickListener((View view) -> {
            onViewClicked(view);
        });
        mShareImg.setOnClickListener((View view) -> {
            onViewClicked(view);
        });
    }


}
