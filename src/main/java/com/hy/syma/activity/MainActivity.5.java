package com.hy.syma.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.gprinter.utils.CallbackListener;
import com.hy.syma.HyApplication;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.bluetooth.BlueToothDeviceFragment;
import com.hy.syma.bluetooth.PrintContent;
import com.hy.syma.bluetooth.Printer;
import com.hy.syma.bluetooth.ThreadPoolManager;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.FlySetFragment;
import com.hy.syma.fragment.MainFlySetFragment;
import com.hy.syma.fragment.SlideUnlockFragment;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MVMusicFragment;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.remoteId.RemoteIdInfo;
import com.hy.syma.remoteId.UdpRemoteIdThread;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.MarqueeTextView;
import com.hy.syma.view.RockerControlSuperView;
import com.hy.syma.view.TrailLayoutView;
import com.lgProLib.lgPro;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;
import org.libsdl.app.FlyReceiveGPSInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendBaseInfo;
import org.libsdl.app.FlySendCircleInfo;
import org.libsdl.app.FlySendInfo;
import org.libsdl.app.SDLActivity;

/**
 * Main flight screen. It receives callbacks from video, TCP, UDP, flight data, the map, music and
 * the lgPro link, and maps button taps to flight commands.
 */
public class MainActivity extends ARApplication implements OnMapCallback, TcpObserver, OnMediaCodecErrorListener,
        ChangeFrameCallBack, UdpHandlerInterface, FlyReceiveInterface, FromJNIInterface, LiveInterface,
        TrailLayoutView.TrailListener, MusicObserver, CallbackListener, lgPro.Callback {

    private static boolean debug = true;
    public static int followMode = 1;
    private BlueToothDeviceFragment blueToothDeviceFragment;
    private Bundle bundle;
    private CameraInfo cameraInfo;
    private FlyControlManager flyControlManager;
    private FlyReceiveGPSInfo flyReceiveGPSInfo;
    private FlyReceiveInfo flyReceiveInfo;
    private FlySendBaseInfo flySendBaseInfo;
    private FlySendCircleInfo flySendCircleInfo;
    private FlySendInfo flySendInfo;
    private ConstraintLayout gpsInfoLayout;
    //Rid信息
    private RemoteIdInfo hyRemoteIdInfo;
    private boolean isMVRandCut;
    private ImageView ivCircleTips;
    private ImageView ivClockwiseCircleBtn;
    private ImageView ivDrawTips;
    private ImageView ivMapCircleDirectionBtn;
    private ConstraintLayout ivMapCircleLayout;
    private ImageView ivMapDrawBtn;
    private ConstraintLayout ivMapDrawLayout;
    private MainFlySetFragment mainFlySetFragment;
    private int mediaCodecWidth;
    private ConstraintLayout menuLayout;
    private MusicManagerInfo musicManagerInfo;
    private TextView mvCurrentTimeTv;
    private ImageView mvDetectImg;
    private RecyclerView mvFilterView;
    private ConstraintLayout mvLayout;
    private MVMusicFragment mvMusicFragment;
    private TextView mvNameTv;
    private ImageView mvRandImg;
    private ImageView mvRotateImg;
    private RecyclerView mvScreenView;
    private SeekBar mvSeekBar;
    private TextView mvTimeLongTv;
    private ImageView numberTv;
    private ConstraintLayout remoteIdInfoLayout;
    private RockerControlSuperView rockerSuperView;
    private SettingHelper settingHelper;
    private SlideUnlockFragment slideUnlockFragment;
    private ImageView takePhotosImg;
    private TextView test1;
    private UniversalDialog tfFormatDialog;
    private MarqueeTextView tvBottomTips;
    private String uasIdSN;
    private UdpRemoteIdThread udpRemoteIdThread;
    private int unit;
    private ConstraintLayout zoomTipsLayout;
    private int maxRadiusSeekBerMax = 350;// 最大飞行距离
    private int maxHightSeekBarMax = 100;// 最大飞行限高
    private int def_round_hight = 0;
    private int def_round_speed = 5;
    private int def_round_radius = 5;
    private int def_round_cylinder = 0;
    private boolean formatHigtSpeed;
    private boolean cameraTakePic;// 切换为拍照
    private boolean isRecording;
    private int showTest;
    DecimalFormat decimalFormat2;
    private int controlMode;
    private boolean isTakeOffed;//判断是否起飞
    private boolean isTakingPhoto;
    private int speedPercent;
    private boolean is790;
    private boolean isLg;
    private Printer printer;
    private boolean isBottom;
    private boolean isAnticlockwise;//环绕方向，true逆时针，false顺时针
    private boolean inSendWayPoint;
    private boolean isShowControl;
    private boolean isRotate;
    private ArrayList<String> recordParamData;
    private int recordParamIndex;
    private ArrayList<String> imageParamData;
    private int imageSteamConfigIndex;
    private Handler handler;

    /**
     * Dispatches every button tap by view id. Cases that end in break fall through to the shared
     * button sound at the end, while those that return skip it.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_set_img: {
                if (isLg) {
                    initSetting();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("extra_dialog_record_data", recordParamData);
                    bundle.putInt("extra_dialog_record_index", recordParamIndex);
                    bundle.putStringArrayList("extra_dialog_steam_data", imageParamData);
                    bundle.putInt("extra_dialog_steam_index", imageSteamConfigIndex);
                    bundle.putBoolean("extra_dialog_cancelable", true);
                    mainFlySetFragment.setArguments(bundle);
                    mainFlySetFragment.show();
                } else {
                    FlySetFragment flySetFragment = new FlySetFragment();
                    //飞机经纬度在±1以内时，使用保存的经纬度
                    if (fly_lat > 1 || fly_lat < -1 || fly_lng > 1 || fly_lng < -1) {
                        flySetFragment.initData(def_maxHight, def_maxRadius, settingHelper.isNoviceMode(), fly_lat, fly_lng);
                    } else {
                        flySetFragment.initData(def_maxHight, def_maxRadius, settingHelper.isNoviceMode(), settingHelper.getFlyLat(), settingHelper.getFlyLon());
                    }
                    // unit 0 selects feet in the settings dialog.
                    flySetFragment.setUnit(unit == 0);
                    flySetFragment.initSeekBarMax(maxHightSeekBarMax, maxRadiusSeekBerMax);
                    flySetFragment.setFlySetCallBack(new FlySetFragment.FlySetCallBack() {
                        @Override
                        public void flySetResult(int maxHight, int maxRadius, boolean noviceMode) {
                            if (debug) {
                                Log.i("MainActivity", "defWayPointResult:" + maxHight + "," + maxRadius);
                            }
                            // The new limits are sent to the drone with magnetic declination 0
                            // before being saved. GPS mode is then set back to 1, with follow-up
                            // message 65 posted 1 s later.
                            def_maxHight = maxHight;
                            def_maxRadius = maxRadius;
                            unitFlySendBase();
                            flySendBaseInfo.setMagDec(0);//不考虑磁偏角
                            flyControlManager.sendBaseInfo(flySendBaseInfo);
                            settingHelper.setDefHeight(def_maxHight);
                            settingHelper.setDefRadius(def_maxRadius);
                            settingHelper.setNoviceMode(noviceMode);
                            refreshPhoneLatLng();
                            ToastUtil.showToast(MainActivity.this, R.string.save_success);
                            flySendInfo.setGpsMode(1);
                            notifyFlyCommand();
                            handler.sendEmptyMessageDelayed(65, 1000);
                        }

                        @Override
                        public void find(double lat, double lng) {
                            refreshFlyLatLng(lat, lng, true, true);
                            switchToBigMap();
                            findDrone();
                        }
                    });
                    flySetFragment.show(getSupportFragmentManager(), "FlySetFragment");
                }
                break;
            }
            case R.id.ble_iv:
                // Armed 2, or a remote-ID type of 4, leaves the tap with no effect apart from the
                // button sound.
                if (flyReceiveInfo.getArmed() == 2
                        || hyRemoteIdInfo != null && hyRemoteIdInfo.getType() == 4) {
                    break;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    // The command is held for 1 s and then reset to 0. The
                                    // emergency button uses the same pulse.
                                    udpRemoteIdThread.setCmd(2);
                                    handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000);
                                    ToastUtil.showToast(MainActivity.this, R.string.ble_model);
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.change_to_ble_mode_tips), R.id.content_tv).show();
                break;
            case R.id.error_iv:
                udpRemoteIdThread.setCmd(1);
                handler.postDelayed(() -> udpRemoteIdThread.setCmd(0), 1000);
                ToastUtil.showToast(this, R.string.send_emergency);
                break;
            case R.id.rid_tv:
                // Printing runs only with a port manager that reports connected. Otherwise the tap
                // connects, or picks a printer first.
                if ((printer.getPortManager() != null) && printer.getConnectState()) {
                    if (uasIdSN == null) {
                        ToastUtil.showToast(this, getString(R.string.connect_device2));
                        break;
                    }
                    ThreadPoolManager.getInstance().addTask(new Runnable() {
                        @Override
                        public void run() {
                            String status;
                            // This is checked again on the pool thread because the task runs
                            // later, and the port may have gone away after the check on the UI
                            // thread.
                            if (printer.getPortManager() == null) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(MainActivity.this, getString(R.string.conn_first));
                                    }
                                });
                                return;
                            }
                            try {
                                String text = "SN:" + uasIdSN;
                                // The serial number is printed as a 400×80 bitmap label, drawn
                                // white first so the text sits on an opaque background.
                                Bitmap bitmap = Bitmap.createBitmap(400, 80, Bitmap.Config.ARGB_4444);
                                Canvas canvas = new Canvas(bitmap);
                                canvas.drawColor(Color.WHITE);
                                Paint mPaint = new Paint();
                                mPaint.setAntiAlias(true);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/OPPOSans.ttf");
                mPaint.setTypeface(typeface);
                mPaint.setFakeBoldText(true);
                mPaint.setTextSize(25);
                Log.d("MainActivity", "println_XML getTextSize:" + mPaint.getTextSize());
                mPaint.setColor(Color.BLACK);
                Rect textRect = new Rect();
                Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
                int textH = fm.bottom - fm.top;
                int textW;
                mPaint.getTextBounds(text, 0, text.length(), textRect);
                textW = (textRect.right - textRect.left);
                // This centres the text in the label. With textH 33 and fm.top -27, startY is
                // (80-33)/2 = 23 and the baseline is 23+27 = 50. With textW 200, startX is
                // (400-200)/2 = 100, and the text is drawn 5 px further left, at 95.
                int startY = (80 - textH) / 2;
                int startX = (400 - textW) / 2;
                int baseLineY = startY - fm.top;
                mPaint.setColor(Color.BLACK);
                canvas.drawText(text, startX - 5, baseLineY, mPaint);
                Vector<Byte> datas = PrintContent.getXmlBitmap(bitmap, 50, 10);
                if (printer.getPortManager().writeDataImmediately(datas)) {
                    status = getString(R.string.send_success);
                } else {
                    status = getString(R.string.send_fail);
                }
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
                            } catch (IOException e) {
                                status = getString(R.string.status_error) + e.getMessage();
                            } catch (Exception e) {
                                status = getString(R.string.status_error) + e.getMessage();
                            }
                            // The status is copied into a final local so the UI-thread Runnable
                            // can capture it.
                            String finalStatus = status;
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast(MainActivity.this, finalStatus);
                                }
                            });
                        }
                    });
                } else {
                    String bluetoothMac = settingHelper.getBluetoothMac();
                    // An empty stored address means no printer has been chosen yet. The picker
                    // saves the selection before connecting, so later taps connect directly.
                    if (bluetoothMac.equals("")) {
                        blueToothDeviceFragment = new BlueToothDeviceFragment(new BlueToothDeviceFragment.OnSelectMacListener() {
                            @Override
                            public void selectMacListener(String mac) {
                                settingHelper.setBluetoothMac(mac);
                                autoConnectBlue(mac);
                                blueToothDeviceFragment.dismiss();
                            }
                        });
                        blueToothDeviceFragment.show(this.getSupportFragmentManager(), BlueToothDeviceFragment.class.getName());
                    } else {
                        autoConnectBlue(bluetoothMac);
                    }
                }
                break;
            case R.id.remote_id_layout:
                if (remoteIdInfoLayout.getVisibility() != View.VISIBLE) {
                    remoteIdInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    remoteIdInfoLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.gps_info_layout:
                //连续点击多次后显示测试信息
                if (showTest > 5) {
                    test1.setVisibility(View.VISIBLE);
                } else {
                    showTest = showTest + 1;
                }
                break;
            case R.id.mv_detect_img:
                // The chosen music can be cleared only while not recording.
                if (musicManagerInfo != null && !isRecording) {
                    musicManagerInfo = null;
                    mvNameTv.setText(R.string.choose_music);
                    mvDetectImg.setImageResource(R.drawable.mv_music);
                }
                break;
            case R.id.mv_name_tv: {
                if (isRecording) {
                    // Any running recording is stopped before the music picker opens.
                    recordStop(false, true, false, false);
                }
                mvMusicFragment = new MVMusicFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("extra_dialog_cancelable", true);
                mvMusicFragment.setArguments(bundle);
                mvMusicFragment.show(getSupportFragmentManager(), "MVMusicFragment");
                break;
            }
            case R.id.mv_cancel_img:
                recordStop(false, true, false, true);
                setAllViewVisible(View.VISIBLE);
                mvLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.mv_filter_img:
                if (debug) {
                    Log.d("MainActivity", "mv FilterView:" + mvFilterView.getVisibility());
                }
                // In MV mode, opening the filter list hides the joysticks first.
                if (isMVModelState() && isShowControl) {
                    isShowControl = false;//强制隐藏摇杆
                    setControlView(View.INVISIBLE, false, false);
                }
                if (mvFilterView.getVisibility() == View.VISIBLE) {
                    mvFilterView.setVisibility(View.INVISIBLE);
                    mvScreenView.setVisibility(View.INVISIBLE);
                } else {
                    mvFilterView.setVisibility(View.VISIBLE);
                    mvScreenView.setVisibility(View.VISIBLE);
                    mvFilterView.bringToFront();
                    mvScreenView.bringToFront();
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.mv_rand_img:
                // The random-cut toggle is locked while recording.
                if (isRecording) {
                    break;
                } else {
                    if (!isMVRandCut) {
                        isMVRandCut = true;
                        mvRandImg.setImageResource(R.drawable.mv_rand_pre);
                    } else {
                        isMVRandCut = false;
                        mvRandImg.setImageResource(R.drawable.mv_rand);
                    }
                }
                break;
            case R.id.mv_video_img:
                // Recording starts or stops only while previewing or while the lgPro link reports
                // state 5.
                if (!isPreviewing() && !(mPro != null && mPro.CntState() == 5)) {
                    break;
                }
                if (!isRecording) {
                    recordStart(false, true);
                } else {
                    recordStop(false, true, true, false);
                }
                break;
            case R.id.mv_rotate_img:
                if (isPreviewing()) {
                    isRotate = !isRotate;
                    SDLActivity.setRotate(isRotate);
                    mvRotateImg.setSelected(isRotate);
                }
                break;
            case R.id.mv_photo_img:
                if (!isTakingPhoto) {
                    startTakePhotoThread(false);
                }
                break;

            case R.id.mv_img:
                // Widths of 2000 and over refuse MV mode. A 1920-wide stream still enters it.
                if (mediaCodecWidth >= 2000) {
                    ToastUtil.showToast(this, R.string.hd_not_mv);
                } else {
                    if (isRecording) {
                        recordStop(false, true, false, false);
                    }
                    mvCurrentTimeTv.setText(TimeUtil.secToTime(0));
                    mvTimeLongTv.setText(TimeUtil.secToTime(0));
                    menuLayout.setVisibility(View.GONE);
                    openGPSLayout(7);
                    setAllViewVisible(View.INVISIBLE);
                    mvLayout.setVisibility(View.VISIBLE);
                    mvSeekBar.setProgress(0);
                }
                break;
            case R.id.folder_img:
            case R.id.mv_file_layout:
                startActivity(new Intent(this, FolderActivity.class));
                break;

            case R.id.vr_img:
                startVRModel();
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.main_gps_info_btn:
                if (gpsInfoLayout.getVisibility() != View.VISIBLE) {
                    gpsInfoLayout.setVisibility(View.VISIBLE);
                    setFlipImage();
                } else gpsInfoLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.palm_img:
                // Follow mode 5 (palm) and 7 (vision) are entered only after confirmation, with
                // mode_gps 2 and isBottom false. Tapping again returns to mode 1.
                if (followMode != 5) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                        UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        if (id == R.id.submit_tv) {
                                            if (isBottom) {
                                                ToastUtil.showToast(MainActivity.this, R.string.open_vison_follow_tips);
                                            } else {
                                                followMode = 5;
                                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                                chooseControlMode(controlMode, followMode, isShowControl);
                                                setFollowModel(followMode);
                                                // A pending message 34 is cancelled whenever the
                                                // follow mode changes, and its numberTv is hidden
                                                // with it.
                                                if (handler.hasMessages(34)) {
                                                    handler.removeMessages(34);
                                                    numberTv.setVisibility(View.INVISIBLE);
                                                }
                                                switchToMinMap();
                                                rockerSuperView.setDoubleHideMode(true);
                                                rockerSuperView.setVisibility(View.VISIBLE);
                                                openGPSLayout(5);
                                                tvBottomTips.setText(getResources().getString(R.string.palm_track_roll_tips));
                                                tvBottomTips.startScroll();
                                            }
                                        }
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        dialog.dismiss();
                                    }
                                }).setTextForID(getString(R.string.palm_follow_tips), R.id.content_tv).show();
                    } else {
                        ToastUtil.showToast(this, R.string.vision_track_tips1);
                    }
                } else {
                    followMode = 1;
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                    if (handler.hasMessages(34)) {
                        handler.removeMessages(34);
                        numberTv.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.flight_recorder_img:
            case R.id.ptez_img:
                startActivity(new Intent(this, FlyRecorderActivity.class));
                break;

            case R.id.video_layout:
            case R.id.main_layout:
                Log.i("MainActivity", " main_layout click");
                switchToMinMap();
                // return, not break, so taps on the video or main surface only shrink the map and
                // play no button sound.
                return;
            case R.id.zoom_tips_layout:
                zoomTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.zoom_tips_btn:
                zoomTipsLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_map_draw_text:
                if (ivDrawTips.getVisibility() == View.VISIBLE) {
                    ivDrawTips.setVisibility(View.GONE);
                } else {
                    ivDrawTips.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_map_round_text:
                if (ivCircleTips.getVisibility() == View.VISIBLE) {
                    ivCircleTips.setVisibility(View.GONE);
                } else {
                    ivCircleTips.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.main_back_iv:
                this.onBackPressed();
                // The back handling runs first, then returnStartUp.
                HyApplication.getInstance().returnStartUp();
                break;
            // In fly mode 1 this sends gpsMode 1 with follow-up 65. In any other mode it sends
            // return-home, which needs gpsFine 1, with follow-up 71.
            case R.id.map_gps_landing_layout:
                if (flyReceiveInfo.getFlyMode() == 1) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                } else {
                    if (flyReceiveInfo.getGpsFine() != 1) {
                        ToastUtil.showToast(MainActivity.this, R.string.not_accurate_cannot_open);
                        break;
                    }
                    flySendInfo.setGoHome(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(71, 1000);
                }
                break;
            case R.id.take_off_and_landing_layout:
                // Armed 0 refuses both take-off and landing. A pending message 4 (take-off) or 10
                // (landing) marks a command sent within the last second, and a tap during that
                // window is ignored.
                if (flyReceiveInfo.getArmed() == 0) {
                    ToastUtil.showToast(this, R.string.unlock_takeoff_tips);
                } else {
                    if (!isTakeOffed) {
                        if (handler.hasMessages(4)) {
                            break;
                        }
                        if (debug) {
                            Log.i("MainActivity", "take_off_layout up:" + flySendInfo.getAutoTakeoff());
                        }
                        slideUnlockFragment = new SlideUnlockFragment();
                        // HS460 gets a 1.2 height factor on the take-off slider. The landing
                        // slider keeps the default.
                        if ("HS460".equals(settingHelper.getDroneVersion())) {
                            slideUnlockFragment.setHeight(1.2f);
                        }
                        slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                            @Override
                            public void slideUnlockResult() {
                                soundPoolHelper.play(soundPoolHelper.flyId);
                                // quitMaster runs before the auto take-off or land flag is set, so
                                // the command goes out after that mode is left.
                                quitMaster();
                                flySendInfo.setAutoTakeoff(1);
                                notifyFlyCommand();
                                handler.sendEmptyMessageDelayed(4, 1000);
                            }
                        });
                        slideUnlockFragment.show(this.getSupportFragmentManager(), "SlideUnlockFragment");
                    } else {
                        if (debug) {
                            Log.i("MainActivity", "take_off_layout down:" + flySendInfo.getLength());
                        }
                        if (handler.hasMessages(10)) {
                            break;
                        }
                        slideUnlockFragment = new SlideUnlockFragment();
                        slideUnlockFragment.setLanding(true);
                        slideUnlockFragment.setSlideUnlockCallBack(new SlideUnlockFragment.SlideUnlockCallBack() {
                            @Override
                            public void slideUnlockResult() {
                                soundPoolHelper.play(soundPoolHelper.flyId);
                                quitMaster();
                                flySendInfo.setAutoLand(1);
                                notifyFlyCommand();
                                handler.sendEmptyMessageDelayed(10, 1000);
                            }
                        });
                        slideUnlockFragment.show(this.getSupportFragmentManager(), "SlideUnlockFragment");
                    }
                }
                break;
            case R.id.switch_camera_img:
                // A pending message 73 means a camera switch is already queued, so repeated taps
                // add no second one.
                if (cameraInfo != null && isPreviewing() && !handler.hasMessages(73)) {
                    handler.sendEmptyMessage(73);
                }
                break;
            case R.id.video_img:
                // In photo mode a started capture returns early and skips the shared button sound.
                // A capture already running falls through to it.
                if (cameraTakePic) {
                    if (!isTakingPhoto) {
                        startTakePhotoThread(false);
                        return;
                    }
                } else if (isPreviewing() || (mPro != null && mPro.CntState() == 5)) {
                    if (!isRecording) {
                        recordStart(false, true);
                    } else {
                        recordStop(false, true, false, false);
                    }
                }
                break;
            case R.id.take_photos_img:
                // The button's selected state is the inverse of cameraTakePic, so selected means
                // video mode.
                cameraTakePic = !cameraTakePic;
                if (cameraTakePic) {
                    takePhotosImg.setSelected(false);
                } else {
                    takePhotosImg.setSelected(true);
                }
                break;
            // The menu button acts on the first thing that applies: close the filter/screen lists,
            // close the menu, cancel an active GPS mode (2 follow, 4 waypoints, 3 circle), drop a
            // non-default follow mode, and only then open the menu.
            case R.id.menu_iv:
                if (mvFilterView.getVisibility() == View.VISIBLE) {
                    mvFilterView.setVisibility(View.GONE);
                    mvScreenView.setVisibility(View.GONE);
                    break;
                }
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                    break;
                }
                // Leaving GPS follow also pauses GPS sending and clears inSendWayPoint before
                // gpsMode 1 is sent.
                if (flyReceiveInfo.getFlyMode() == 2) {
                    flyControlManager.pauseGPS();
                    inSendWayPoint = false;
                    flyControlManager.setSendOverTime();
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_gps_follow);
                } else if (flyReceiveInfo.getFlyMode() == 4) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    clearPath();
                    ToastUtil.showToast(this, R.string.cancel_way_point);
                    if (ivMapDrawLayout.getVisibility() != View.GONE) {
                        openGPSLayout(1);
                    }
                } else if (flyReceiveInfo.getFlyMode() == 3) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_circle);
                    if (ivMapCircleLayout.getVisibility() != View.GONE) {
                        openGPSLayout(2);
                    }
                } else if (followMode != 1) {
                    followMode = 1;
                    openGPSLayout(7);
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.speed_img:
                switch (flyReceiveInfo.getRcFastMode()) {
                    case 0:
                    case 1:
                    case 2:
                        ToastUtil.showToast(this, R.string.in_yaokong, android.widget.Toast.LENGTH_SHORT);
                        break;
                    case 3:
                        // speedPercent cycles 0 → 1 → 0, and only when rcFastMode is 3. Modes 0–2
                        // show a toast instead.
                        if (++speedPercent > 1) {
                            speedPercent = 0;
                        }
                        setSpeedTv(speedPercent);
                        break;
                }
                break;
            case R.id.fly_truco1_img:
                // Far fly needs a GPS fix that is not 0, plus either a camera connection or
                // mode_gps 1. The other two special flights check only the fix.
                if (flyReceiveInfo.getGpsFine() != 0
                        && (cameraInfo != null || flyReceiveInfo.getMode_gps() == 1)) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                        ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                        break;
                    }
                    // When specialfly is 1, taps on any of the three special-flight buttons send
                    // gpsMode 1 and skip the confirm dialog.
                    if (flyReceiveInfo.getSpecialfly() == 1) {
                        flySendInfo.setGpsMode(1);
                        notifyFlyCommand();
                        handler.sendEmptyMessageDelayed(65, 1000);
                        break;
                    }
                    UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    if (id == R.id.submit_tv) {
                                        openFarFly();
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                }
                            }).setTextForID(getContext().getString(R.string.far_fly_tips), R.id.content_tv).show();
                    break;
                }
                ToastUtil.showToast(getContext(), R.string.not_accurate_cannot_open2);
                break;
            case R.id.fly_truco2_img:
                if (flyReceiveInfo.getGpsFine() == 0) {
                    ToastUtil.showToast(getContext(), R.string.not_accurate_cannot_open2);
                    break;
                }
                if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                    ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                    break;
                }
                if (flyReceiveInfo.getSpecialfly() == 1) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    break;
                }
                UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openSkyFly();
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.sky_fly_tips), R.id.content_tv).show();
                break;
            case R.id.fly_truco3_img:
                if (flyReceiveInfo.getGpsFine() == 0) {
                    ToastUtil.showToast(getContext(), R.string.not_accurate_cannot_open2);
                    break;
                }
                if (flyReceiveInfo != null && flyReceiveInfo.getLowBat() > 0) {
                    ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                    break;
                }
                if (flyReceiveInfo.getSpecialfly() == 1) {
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    break;
                }
                UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    openSpiraFly();
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getContext().getString(R.string.spira_fly_tips), R.id.content_tv).show();
                break;
            case R.id.iv_master_track_btn:
                //视觉跟随
                if (followMode != 7) {
                    if (flyReceiveInfo != null && flyReceiveInfo.getMode_gps() == 2) {
                        UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                                .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                    @Override
                                    public void onClickView(View view, int id, UniversalDialog dialog) {
                                        if (id == R.id.submit_tv) {
                                            if (isBottom) {
                                                ToastUtil.showToast(MainActivity.this, R.string.open_vison_follow_tips);
                                            } else {
                                                followMode = 7;
                                                chooseControlMode(controlMode, followMode, isShowControl);
                                                setFollowModel(followMode);
                                                setShowHideSelectTips(true);
                                                switchToMinMap();
                                                if (handler.hasMessages(34)) {
                                                    handler.removeMessages(34);
                                                    numberTv.setVisibility(View.INVISIBLE);
                                                }
                                                openGPSLayout(5);
                                                tvBottomTips.setText(getResources().getString(R.string.master_track_roll_tips));
                                                tvBottomTips.startScroll();
                                            }
                                        }
                                        soundPoolHelper.play(soundPoolHelper.buttomId);
                                        dialog.dismiss();
                                    }
                                }).setTextForID(getString(R.string.master_follow_tips), R.id.content_tv).show();

                    } else {
                        ToastUtil.showToast(this, R.string.vision_track_tips1);
                    }
                } else {
                    followMode = 1;
                    chooseControlMode(controlMode, followMode, isShowControl);
                    setFollowModel(followMode);
                    if (handler.hasMessages(34)) {
                        handler.removeMessages(34);
                        numberTv.setVisibility(View.INVISIBLE);
                    }
                }
                menuLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_gps_track_btn:
                if (flyReceiveInfo.getAutoLand() == 1) {//一键降落不能设置轨迹
                    break;
                }
                if (flyReceiveInfo.getGpsFine() != 1) {
                    ToastUtil.showToast(this, R.string.gps_track_tips);
                } else if (flyReceiveInfo.getGpsFine() == 1) {
                     // Altitude arrives with an offset of 1000, and non-790 models report ten
                     // times the resolution of 790 ones. 1050 and 1005 both mean the 5 m floor
                     // named in the toast, and 1000 itself is ground level.
                     if ((!is790 && flyReceiveGPSInfo.getAltitude() < 1050)//高度小于5米
                            || (is790 && flyReceiveGPSInfo.getAltitude() < 1005)) {
                        //5米;
                        String unitText = unit == 0 ? decimalFormat2.format(16.404199600219727) + "ft" : "5m";
                        ToastUtil.showToast(this, String.format(getResources().getString(R.string.gps_track_height_tips), unitText));
                        break;
                    } else if ((!is790 && (flyReceiveGPSInfo.getAltitude() > 1450 || flyReceiveGPSInfo.getDistance() > 450))
                            || (is790 && (flyReceiveGPSInfo.getAltitude() > 1045 || flyReceiveGPSInfo.getDistance() > 45))) {
                        //当超过50米不给设置
                        String unitText = unit == 0 ? decimalFormat2.format(164.04199600219727) + "ft" : "50m";
                        ToastUtil.showToast(this, String.format(getResources().getString(R.string.gps_track_too_far_tips), unitText));
                        break;
                    }
                    UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog dialog) {
                            if (id == R.id.submit_tv) {
                                flyControlManager.resumeGPS();
                                flySendInfo.setFollowMe(1);//进入跟随
                                notifyFlyCommand();
                                // Follow starts with GPS sending resumed, followed by message 64
                                // at 1 s and message 97 at 2 s.
                                handler.sendEmptyMessageDelayed(64, 1000);
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                handler.sendEmptyMessageDelayed(97, 2000);
                            }
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            dialog.dismiss();
                        }

                    }).setTextForID(getString(R.string.fly_tips), R.id.content_tv)
                            .show();
                } else {
                    ToastUtil.showToast(this, R.string.gps_track_tips);
                }
                menuLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_map_draw_btn:
                // XOR with true flips the draw flag on each tap.
                drawPathFlag ^= true;
                if (drawPathFlag) {
                    ivMapDrawBtn.setSelected(true);
                } else {
                    ivMapDrawBtn.setSelected(false);
                }
                break;
            case R.id.iv_map_clear_btn:
                clearPath();
                break;
            case R.id.iv_clockwise_round_btn:
                //顺时针
                isAnticlockwise = false;
                ivMapCircleDirectionBtn.setSelected(false);
                ivClockwiseCircleBtn.setSelected(true);
                break;
            case R.id.iv_map_round_direction_btn:
                isAnticlockwise = true;
                ivMapCircleDirectionBtn.setSelected(true);
                ivClockwiseCircleBtn.setSelected(false);
                break;
            case R.id.iv_map_round_send_btn:
                // Circling needs the 15 m floor: 1150 on non-790 models and 1015 on the 790, using
                // the same offset and scale as the follow check.
                if ((!is790 && flyReceiveGPSInfo.getAltitude() < 1150) || (is790 && flyReceiveGPSInfo.getAltitude() < 1015)) {
                    //15米
                    String unitText = unit == 0 ? decimalFormat2.format(49.21259880065918) + "ft" : "15m";
                    ToastUtil.showToast(this, String.format(getResources().getString(R.string.round_no_15), unitText));
                    break;
                }
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv}).setOnClickViewListener(
                        new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View view, int id, UniversalDialog dialog) {
                                if (id == R.id.submit_tv) {
                                    // The circle centre is the aircraft's current position, read
                                    // when the dialog is confirmed rather than when it was opened.
                                    flySendCircleInfo.setCircleGpsLat(flyReceiveGPSInfo.getAirplaneLat());
                                    flySendCircleInfo.setCircleGpsLon(flyReceiveGPSInfo.getAirplaneLon());
                                    //逆时针为负
                                    flySendCircleInfo.setCircleSpeed(isAnticlockwise ? -10 * def_round_speed :
                                            10 * def_round_speed);
                                    flySendCircleInfo.setCircleAltitude(10 * def_round_hight);//高度
                                    flySendCircleInfo.setCircleRadius(10 * def_round_radius);//半径
                                    flySendCircleInfo.setCircleNumber(def_round_cylinder);
                                    flyControlManager.sendCircleInfo(flySendCircleInfo);
                                    ToastUtil.showToast(MainActivity.this, R.string.sending);
                                    if (ivMapCircleLayout.getVisibility() == View.VISIBLE) {
                                        openGPSLayout(2);
                                    }
                                }
                                soundPoolHelper.play(soundPoolHelper.buttomId);
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.fly_tips), R.id.content_tv).show();
                break;
            case R.id.iv_map_send_btn:
                if ((!is790 && flyReceiveGPSInfo.getAltitude() < 1150) || (is790 && flyReceiveGPSInfo.getAltitude() < 1015)) {
                    //15米
                    String unitText = unit == 0 ? decimalFormat2.format(49.21259880065918) + "ft" : "15m";
                    ToastUtil.showToast(this, String.format(getResources().getString(R.string.height_to_low), unitText));
                    break;
                }
                // inSendWayPoint blocks a second upload while one is in flight. In this method it
                // is cleared only when the menu button cancels GPS follow.
                if (inSendWayPoint) {
                    ToastUtil.showToast(MainActivity.this, R.string.sending);
                    break;
                }
                if (getWayPoints().size() > 0) {
                    // The callback is installed before sendWayPointInfo, so an upload that
                    // finishes at once still cancels the timeout and posts 69.
                    flyControlManager.setFlyControlSendCallBack(new
                            FlyControlManager.FlyControlSendCallBack() {

                                @Override
                                public void sendWayPointOver() {
                                    if (handler.hasMessages(68))
                                        handler.removeMessages(68);
                                    handler.sendEmptyMessage(69);
                                }
                            });
                    // Waypoints are sent with the aircraft's altitude minus the 1000 offset, so
                    // they use the same height base as the drone.
                    flyControlManager.sendWayPointInfo(getWayPoints(), flyReceiveGPSInfo.getAltitude() - 1000);
                    inSendWayPoint = true;
                    ToastUtil.showToast(MainActivity.this, R.string.sending);
                    //发送超时
                    if (handler.hasMessages(68))
                        handler.removeMessages(68);
                    handler.sendEmptyMessageDelayed(68, 10000);
                    if (ivMapDrawLayout.getVisibility() == View.VISIBLE) {
                        openGPSLayout(1);
                    }
                } else {
                    ToastUtil.showToast(MainActivity.this, R.string.please_draw);
                }
                break;
            case R.id.iv_map_draw_layout_btn:
                if (flyReceiveInfo.getAutoLand() == 1) {//一键降落不能设置轨迹
                    break;
                }
                // While a waypoint flight is running, this button cancels it instead of opening
                // the draw panel.
                if (flyReceiveInfo.getFlyMode() == 4) {//航线飞行中则关闭航线
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_way_point);
                    if (ivMapDrawLayout.getVisibility() != View.GONE) {
                        openGPSLayout(1);
                        clearPath();
                    }
                } else {
                    if (ivMapDrawLayout.getVisibility() != View.GONE) {
                        openGPSLayout(1);
                        clearPath();
                    } else {
                        // The draw panel needs the full map, so a minimised map is enlarged first.
                        changeShowMap(true);
                        if (miniMapFlag) {
                            switchToBigMap();
                        }
                        openGPSLayout(1);
                    }
                }
                menuLayout.setVisibility(View.GONE);
                break;
            case R.id.circle_img:
                if (flyReceiveInfo.getAutoLand() == 1) {//一键降落不能设置画点
                    break;
                }

                if (flyReceiveInfo.getFlyMode() == 3) {//环绕飞行中则关闭环绕
                    flySendInfo.setGpsMode(1);
                    notifyFlyCommand();
                    handler.sendEmptyMessageDelayed(65, 1000);
                    ToastUtil.showToast(this, R.string.cancel_circle);
                    if (ivMapCircleLayout.getVisibility() != View.GONE) {
                        openGPSLayout(2);
                    }
                } else {
                    if (ivMapCircleLayout.getVisibility() != View.GONE) {
                        openGPSLayout(2);
                    } else {
                        // The circle panel opens only with no low-battery flag and gpsFine 1. It
                        // always closes without those checks.
                        if (flyReceiveInfo.getLowBat() > 0) {
                            ToastUtil.showToast(this, R.string.low_bat_cannot_open);
                        } else if (flyReceiveInfo.getGpsFine() != 1) {
                            ToastUtil.showToast(this, R.string.not_accurate_cannot_open3);
                        } else openGPSLayout(2);
                    }
                }
                menuLayout.setVisibility(View.GONE);
                break;

            case R.id.sd_layout:
                // Two format paths. An lgPro link in state 5 with a card present formats through
                // mPro. Otherwise the card is formatted over TCP, which needs cameraInfo and a
                // card status of true. Either dialog clears tfFormatDialog when it is dismissed.
                if(mPro != null && mPro.CntState() == 5 && mPro.sdCarIsOnline()){
                    tfFormatDialog = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    if (id == R.id.submit_tv) {
                                        mPro.SdFormat();
                                        ToastUtil.showToast(SDLActivity.getContext(),  SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                    tfFormatDialog = null;
                                }
                            }).setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
                    tfFormatDialog.show();
                }else {
                    if (cameraInfo == null || !settingHelper.getCardStatus()) {
                        break;
                    }
                    tfFormatDialog = UniversalDialog.newInstance(getContext(), R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                            .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                                @Override
                                public void onClickView(View view, int id, UniversalDialog dialog) {
                                    if (id == R.id.submit_tv) {
                                        // formatHigtSpeed is set before the TCP format command is
                                        // started.
                                        formatHigtSpeed = true;
                                        startTcpThread(Config.FORMAT, 2);
                                        showDetectionView(SDLActivity.getContext().getResources().getString(R.string.tf_format_in));
                                    }
                                    soundPoolHelper.play(soundPoolHelper.buttomId);
                                    dialog.dismiss();
                                    tfFormatDialog = null;
                                }
                            }).setTextForID(getContext().getString(R.string.tf_format_short), R.id.content_tv);
                    tfFormatDialog.show();
                }

                break;

            case R.id.ar_img:
                showARLayout();
                break;
            case R.id.radar_view2:
                changeShowMap(true);
                break;
            case R.id.show_radar_iv:
                changeShowMap(false);
                break;
            default:
                break;
        }
        // Shared button sound for every case that breaks out of the switch.
        soundPoolHelper.play(soundPoolHelper.buttomId);
    }
}
