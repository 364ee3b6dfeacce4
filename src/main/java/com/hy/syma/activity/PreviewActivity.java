/*
 * Plays the media files passed in the launching intent on a SurfaceView, with a custom seek bar
 * that spans all the items. Playback starts only once the surface exists: surfaceCreated calls
 * play at the saved index and position, and surfaceDestroyed saves the position and releases the
 * player. A handler message reposts itself so the seek bar and time label refresh once a second
 * while a player exists; onPause clears it and onResume posts it again. With several files, each
 * completion moves to the next file and wraps to the first. The delete button removes the current
 * file from disk and from the list.
 */
package com.hy.syma.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.util.AnimationUtil;
import com.hy.syma.view.PreviewSeekBar;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PreviewActivity extends BaseActivity {

    private final String TAG = "PreviewActivity";
    /**
     * Message code for the once-a-second seek-bar refresh handled by PreviewHandler.
     */
    private static final int MSG_UPDATE_SEEK_BAR = 0;
    private static boolean debug = true;

    private AnimationUtil animationUtil;
    private FlyControlManager flyControlManager;

    private SurfaceView surfaceView;
    private TextView indexTotalTv;
    private List<GalleryInfo> galleryInfos;
    /**
     * Index into galleryInfos of the file now loaded, moved by playNext, by a seek onto another
     * item and by delete.
     */
    private int playIndex = 0;
    /**
     * Millisecond position saved when the surface is destroyed, so surfaceCreated can resume from
     * there.
     */
    private int playPosition = 0;

    private PreviewHandler previewHandler;
    private MediaPlayer mediaPlayer;
    /**
     * False from the moment play resets the player until onPrepared has started it; the play
     * button and onResume check it so nothing drives a player that is still preparing.
     */
    private boolean isStartPlay;

    private String filePath;
    private PreviewSeekBar previewSeekbar;
    private ImageView mvCancelImg;
    private ImageView deleteImg;
    private ImageView controlImg;
    private MVMusicHelper mvMusicHelper;

    /**
     * Screen-bright wake lock taken in onResume and released in onPause, which keeps the screen on
     * while the preview is visible.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // Views must be bound first, because getBundle configures the seek bar and setIndexTotalTv
        // writes to the label.
        bindView(getWindow().getDecorView());
        mvMusicHelper = MVMusicHelper.getInstance(this);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ON_AFTER_RELEASE, "PreviewActivity");
        getBundle();

        previewHandler = new PreviewHandler();
        animationUtil = AnimationUtil.getInstance(this);
        setIndexTotalTv(0, 0);
        flyControlManager = FlyControlManager.getInstance();
        initView();
    }

    /**
     * Reads the list from the "image_urls" extra, starts at index 0, gives the list to the seek
     * bar and installs the seek listener; the list needs at least one entry because entry 0's path
     * is read.
     */
    private void getBundle() {
        playIndex = 0;
        galleryInfos = getIntent().getParcelableArrayListExtra("image_urls");
        for (int i = 0; i < galleryInfos.size(); i++) {
            if (debug) {
                Log.w(TAG, "getBundle called:" + playIndex + " " + galleryInfos.get(i).toString());
            }
        }
        filePath = galleryInfos.get(playIndex).getPath();
        previewSeekbar.setDurationPlayer(galleryInfos);
        previewSeekbar.setPreviewSeekBarListener(new PreviewSeekBar.PreviewSeekBarListener() {
            @Override
            public void onSeekBarStart(int playIndex, float sec) {
                // Stops the refresh loop during a drag so the handler's setProgress calls do not
                // move the bar under the finger.
                previewHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }

            @Override
            public void onSeekBarStop(int p, float sec) {
                if (debug) {
                    Log.w(TAG, "mediaPlayer onSeekBarStop:" + p + " " + sec);
                }
                // A drop inside the current item seeks the running player and restarts the loop; a
                // drop on another item loads that file through play, e.g. releasing on item 2 at
                // 3000 loads galleryInfos[2] and seeks to 3000 ms once it is prepared.
                if (playIndex == p) {
                    mediaPlayer.seekTo((int) sec);
                    mediaPlayer.start();
                    previewHandler.sendEmptyMessage(MSG_UPDATE_SEEK_BAR);
                    controlImg.setImageResource(R.drawable.yulan_stop);
                } else {
                    playIndex = p;
                    play(galleryInfos.get(p).getPath(), (int) sec);
                }
            }
        });
    }

    /**
     * Created in onCreate without a looper argument, so it runs on the main thread. Each message
     * updates the bar only while playing, then posts itself again after 1000 ms; the loop ends
     * once mediaPlayer is null or the messages are removed.
     */
    public class PreviewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SEEK_BAR:
                    if (mediaPlayer != null) {
                        if (debug) Log.i(TAG, "mediaPlayer.getDuration(): " + mediaPlayer.getCurrentPosition());
                        if (mediaPlayer.isPlaying()) {
                            previewSeekbar.setProgress(playIndex, mediaPlayer.getCurrentPosition());
                            // Milliseconds become whole seconds, e.g. 65400 of 120000 shows 65 and
                            // 120.
                            setIndexTotalTv(mediaPlayer.getCurrentPosition() / 1000, mediaPlayer.getDuration() / 1000);
                        }
                        sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 1000);
                    }
                    break;
            }
        }
    }

    /**
     * Fills the index_total string with the current and total seconds.
     */
    public void setIndexTotalTv(int i, int total) {
        indexTotalTv.setText(getString(R.string.index_total, i, total));
    }

    private void initView() {
        surfaceView.getHolder().addCallback(callback);
    }

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.i(TAG, "surfaceCreated");
            // Playback waits for this callback because setDisplay needs a live surface; after the
            // surface is recreated this resumes at playPosition.
            play(galleryInfos.get(playIndex).getPath(), playPosition);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Nulling the field makes play build a new MediaPlayer the next time the surface
            // appears.
            playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    };

    /**
     * Reuses or creates the player, then prepares path asynchronously; onPrepared seeks to msec,
     * starts playback, starts the refresh loop unless it is already queued, and sets isStartPlay.
     * An IOException is only printed, which leaves the player reset and isStartPlay false.
     */
    private void play(final String path, final int msec) {
        Log.i(TAG, "play path:" + path);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset returns a reused player to idle so that setDataSource is allowed again.
            mediaPlayer.reset();
            isStartPlay = false;
            controlImg.setImageResource(R.drawable.yulan_stop);
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.seekTo(msec);
                    mediaPlayer.start();
                    if (!previewHandler.hasMessages(MSG_UPDATE_SEEK_BAR))//通知程序去获取播放位置进行展示
                        previewHandler.sendEmptyMessage(MSG_UPDATE_SEEK_BAR);
                    setIndexTotalTv(mediaPlayer.getCurrentPosition()/1000, mediaPlayer.getDuration()/1000);
                    isStartPlay = true;
                }
            });
            // A single file loops; otherwise each completion calls playNext.
            if (galleryInfos.size() == 1) {
                mediaPlayer.setLooping(true);//单个文件循环播放
            } else {
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (debug) Log.d(TAG, "setOnCompletionListener onResume playIndex:" + playIndex);
                        playNext();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps forward and wraps, e.g. with 3 files index 2 becomes 3, which equals the size, so it
     * goes back to 0 and that file plays from the start.
     */
    private void playNext() {
        playIndex++;
        if (playIndex == galleryInfos.size()) {
            playIndex = 0;
        }
        play(galleryInfos.get(playIndex).getPath(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flyControlManager.resume(null);
        mWakeLock.acquire();
        // onPause cleared the loop, so it is restarted here only for a prepared player and only
        // when no message is already queued.
        if (mediaPlayer != null && isStartPlay && !previewHandler.hasMessages(MSG_UPDATE_SEEK_BAR))
            previewHandler.sendEmptyMessage(MSG_UPDATE_SEEK_BAR);
        if (debug) Log.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
        flyControlManager.pause();
        // Removes every pending message, which stops the refresh loop while the activity is
        // hidden.
        previewHandler.removeCallbacksAndMessages(null);
        if (debug) Log.d(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (debug) Log.d(TAG, "onDestroy");
    }

    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.control_img:
                // Taps are ignored while the seek bar is being touched.
                if (previewSeekbar.isTouch()) return;
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        controlImg.setImageResource(R.drawable.yulan1_play);
                    } else if (isStartPlay){
                        mediaPlayer.start();
                        controlImg.setImageResource(R.drawable.yulan_stop);
                    }
                }
                break;
            case R.id.delete_img:
                if (previewSeekbar.isTouch()) return;
                mediaPlayer.pause();
                // With one file left, the file is deleted and the screen closes. Otherwise the
                // seek-bar entry, the file and the list entry are removed, and playIndex now
                // points at the next file or wraps, e.g. deleting index 2 of 3 leaves 2 files and
                // index 0.
                if (galleryInfos.size() == 1) {
                    //删除
                    new File(galleryInfos.get(0).getPath()).delete();
                    finish();
                } else {
                    previewSeekbar.delete(playIndex);
                    new File(galleryInfos.get(playIndex).getPath()).delete();
                    galleryInfos.remove(playIndex);
                    if (playIndex == galleryInfos.size()){
                        playIndex = 0;
                    }
                    play(galleryInfos.get(playIndex).getPath(), 0);
                }
                break;
            case R.id.mv_cancel_img:
                if (previewSeekbar.isTouch()) return;
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The same views fetched again as plain View, used only to attach click listeners.
     */
    private View mSurfaceView;
    private View mMvCancelImg;
    private View mDeleteImg;
    private View mControlImg;

    private void bindView(View view) {
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        indexTotalTv = (TextView) view.findViewById(R.id.index_total_tv);
        mvCancelImg = (ImageView) view.findViewById(R.id.mv_cancel_img);
        deleteImg = (ImageView) view.findViewById(R.id.delete_img);
        controlImg = (ImageView) view.findViewById(R.id.control_img);
        previewSeekbar = (PreviewSeekBar) view.findViewById(R.id.preview_seekbar);

        mSurfaceView = view.findViewById(R.id.surface_view);
        mMvCancelImg = view.findViewById(R.id.mv_cancel_img);
        mDeleteImg = view.findViewById(R.id.delete_img);
        mControlImg = view.findViewById(R.id.control_img);

        // onViewClicked has no case for the surface view's id, so tapping it falls to default.
        mSurfaceView.setOnClickListener(v -> onViewClicked(v));
        mMvCancelImg.setOnClickListener(v -> onViewClicked(v));
        mDeleteImg.setOnClickListener(v -> onViewClicked(v));
        mControlImg.setOnClickListener(v -> onViewClicked(v));
    }
}
