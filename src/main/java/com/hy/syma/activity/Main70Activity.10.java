package com.hy.syma.activity;
import android.os.Handler;
import android.util.Log;
import com.hy.syma.Listenner.OnMapCallback;
import com.hy.syma.R;
import com.hy.syma.arBase.ARApplication;
import com.hy.syma.constants.Config;
import com.hy.syma.encoder.OnMediaCodecErrorListener;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.interfaces.ChangeFrameCallBack;
import com.hy.syma.interfaces.FlyReceiveInterface;
import com.hy.syma.interfaces.FromJNIInterface;
import com.hy.syma.interfaces.LiveInterface;
import com.hy.syma.interfaces.UdpHandlerInterface;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.mv.MusicObserver;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.DroneCheck;
import com.hy.syma.view.ImageLinearLayout;
import com.hy.syma.view.TrailLayoutView;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.FlyReceiveBaseInfo;
import org.libsdl.app.FlyReceiveInfo;
import org.libsdl.app.FlySendInfo;

public class Main70Activity extends ARApplication implements OnMapCallback, TcpObserver,
		OnMediaCodecErrorListener, ChangeFrameCallBack, UdpHandlerInterface,FlyReceiveInterface,FromJNIInterface,
		LiveInterface,TrailLayoutView.TrailListener, MusicObserver {
	private static boolean debug = true;

	private Handler handler;

	private boolean isH265;
	private static long mCount = 0;

	private CameraInfo cameraInfo;
	private ImageLinearLayout nightModelImg;
	private ImageLinearLayout portLayout;
	private SettingHelper settingHelper;
	private String wifiData;
	String nightCameraStr;
	String portCameraStr;
	String lastCameraStr;
	private boolean isRecording;
	private boolean initCameraParam;
	private int imageSteamConfigIndex;
	private int imageRatioConfigIndex;
	private int recordFps;


	/**
	 * *******************************************************************************
	 * 读取数据Json处理
	 * ******************************************************************************
	 */
	@Override
	public void updateJsonInfo(final JsonInfo jsonInfo) {

		if (jsonInfo.getReport() != 0) {
			// Config is looked up by ordinal: by cmd, unless cmd is -1, in which case by report.
			// Both must be valid indexes into Config.values(), or the lookup throws before the
			// switch.
			Config mConfig = jsonInfo.getCmd() == -1 ? Config.values()[jsonInfo.getReport()] : Config.values()[jsonInfo.getCmd()];
			switch (mConfig) {
				case DATE_TIME_SET:
					startTcpThread(Config.CARD_INFO_GET, -1);
					break;
				case FORMAT:
					handler.sendMessage(handler.obtainMessage(121,
							jsonInfo.getResult()));
					break;
				case CARD_INFO_GET:
					try {  JSONObject json = new JSONObject(jsonInfo.getParam());
						int online = json.optInt("online", 0);
						settingHelper.setCardStatus(online == 1);
						int totalSpace = 0;
						int freeSpace = 0;
						int usedSpace = 0;
						if (online == 1) {
							totalSpace = json.getInt("totalSpace");
							freeSpace = json.getInt("freeSpace");
							usedSpace = json.getInt("usedSpace");
							// Example: 500 free of 8000 total gives 0.0625, which is below 0.1, so
							// both low-space messages fire. If totalSpace is 0, the quotient is
							// NaN or Infinity, and neither value passes the check.
							float ff = freeSpace * 1.0f / totalSpace;
							if (ff < 0.1) {
								handler.sendEmptyMessage(39);
								handler.sendEmptyMessage(279);
							}
							if (debug)
								Log.i("Main70Activity", "updateJsonInfo totalSpace:" + totalSpace + "; freeSpace:" + freeSpace + "; freeSpace*1f/totalSpace:" + ff);
						}
						int format = json.optInt("format", 0);
						// The order is free, total, format. When the card is offline, both space
						// values stay 0.
						int[] cardData = new int[3];
						cardData[0] = freeSpace;
						cardData[1] = totalSpace;
						cardData[2] = format;
						handler.sendMessage(handler.obtainMessage(120, cardData));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case SYS_PARAM_GET:
					initSwitchCameraView();
					cameraInfo = settingHelper.getCameraInfo();
					// The start message is sent only when no preview is running, so a repeated
					// parameter report does not restart it.
					if (!isPreviewing()) {
						handler.sendEmptyMessage(33);
					}
					break;
				case PERSPECTIVE:
					if (debug)
						Log.d("Main70Activity", "updateJsonInfo PERSPECTIVE");
					// Reports that arrive before SYS_PARAM_GET has loaded cameraInfo are dropped.
					if (cameraInfo != null) {
						try {
							JSONObject json = new JSONObject(jsonInfo.getParam());
							int mode = json.getInt("cur_csi");
							cameraInfo.setCur_csi(mode);
							settingHelper.setCameraInfo(cameraInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The camera info is stored again even when parsing failed, which keeps
						// the rest of cameraInfo persisted.
						settingHelper.setCameraInfo(cameraInfo);

						if (cameraInfo.getFirmwareVersion() < 10007) {
							mCount = -1;
						}
					}
					break;
				case PALM:
//					手势拍照
					handler.sendMessage(handler.obtainMessage(50, jsonInfo.getResult()));
					break;
				case VID_ENC_CAPTURE:
					// The delayed message is sent only for these platform and firmware
					// combinations. Other cameras ignore the report.
					if ((cameraInfo.getPlatform() == 6 && cameraInfo.getFirmwareVersion() > 10108.08) || (cameraInfo.getPlatform() == 2 && cameraInfo.getFirmwareVersion() > 10206) || cameraInfo.getPlatform() == 7 || cameraInfo.getPlatform()==9) {
						// Rescheduling message 130 collapses a burst of capture reports into one
						// message, sent 1500 ms after the last one.
						if (handler.hasMessages(130))
							handler.removeMessages(130);
						handler.sendEmptyMessageDelayed(130, 1500);
					}
					break;
				case MAX:

					handler.sendEmptyMessage(38);
					break;
				case CMD_CHANNEL_SET:
					handler.sendEmptyMessage(308);
					getWIFIChannelInfo();
					break;
				case CMD_MAINCAMERA_PIXEL_FPS_GET:
					if(debug) Log.i("Main70Activity", "CMD_MAINCAMERA_PIXEL_FPS_GET:"+jsonInfo.toString());
					try {  JSONObject json = new JSONObject(jsonInfo.getParam());
						int width = json.optInt("width");
						int height = json.optInt("height");
						int fps = json.optInt("fps");
						// A missing or zero fps keeps the previous recordFps, so the value passed
						// to setFps below is never 0 from this path.
						if(fps > 0) recordFps = fps;
						imageSteamConfigIndex = 0;
						// A 720 height with 25, 30 or 40 fps maps to 0, 1 or 2. Any other 720 fps,
						// and heights below 1080, stay at 0. A height of 1080 or more maps to 3 at
						// any fps.
						if(height == 720){
							if(fps == 25)
								imageSteamConfigIndex = 0;
							else if(fps == 30)
								imageSteamConfigIndex = 1;
							else if(fps == 40)
								imageSteamConfigIndex = 2;
						}else if(height >= 1080) {
							imageSteamConfigIndex = 3;
						}

						handler.post(new Runnable() {
							@Override
							public void run() {
								updateOSD();
							}
						});

						if(getGLARThread()!=null)
							getGLARThread().setFps(recordFps);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case CMD_CAMERA_RESO_FPS_SET:
					getCameraParam(0, 0);
					break;
				case FOLLOW_MODEL://图传修改分辨率
					try {
						if(!jsonInfo.getParam().isEmpty()){
							JSONObject json = new JSONObject(jsonInfo.getParam());
							int type = json.getInt("Type");
							if (type == 18) {
								int x = json.getInt("W");
								// Only Type 18 reports change the index: W of 5700 gives 2, W of
								// 4096 gives 1, and any other width gives 0. An empty param leaves
								// the index unchanged.
								if(x==5700) imageRatioConfigIndex=2;
								else if(x==4096) imageRatioConfigIndex=1;
								else imageRatioConfigIndex=0;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case CMD_GET_WIFI_SIGNAL_CONF: {
					try {
						JSONObject json = new JSONObject(jsonInfo.getParam());
						String info = json.getString("wifi_signal_config");
						analyzeWIFIChannel(info);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				case CMD_CAMERA_RESO_FPS_GET:
					// This is set before parsing, so it is true even when the reso array is empty
					// or the JSON fails to parse.
					initCameraParam = true;
					Log.i("Main70Activity", "CMD_CAMERA_RESO_FPS_GET:"+jsonInfo.toString());
					try {  JSONObject resultJson = new JSONObject(jsonInfo.getParam());
						JSONArray resoArray = resultJson.getJSONArray("reso");
						// With an empty reso array, message 129 is not sent and the stored mode
						// strings are left unchanged.
						if (resoArray.length() > 0) {
							String cur_reso = resultJson.optString("cur_reso");
							int cur_fps = resultJson.optInt("cur_fps");
							int index = 0;
							// This is built in the same "reso,fpsfps" shape as the list entries so
							// that the equals checks below line up. For example, reso "2K" with
							// fps 30 gives "2K,30fps".
							String curData = cur_reso + "," + cur_fps + "fps";
							ArrayList<String> cameraStrList = new ArrayList<String>();
							for (int i = 0; i < resoArray.length(); i++) {
								String reso = resoArray.getString(i);
								// Each reso name is also the key of its own fps array in the same
								// object.
								JSONArray fpsArray = resultJson.getJSONArray(reso);
								for (int j = 0; j < fpsArray.length(); j++) {
									final int fps = fpsArray.getInt(j);
									// Portrait and night modes only take their first frame rate
									if(reso.contains("2K_V")) {
										portCameraStr = reso + "," + fps + "fps";
										break;
									}
									else if(reso.equals("2K")) {
										nightCameraStr = reso + "," + fps + "fps";
										break;
									}
									else {
										// Entries match the current setting when the fps is equal
										// and the reso contains cur_reso as a substring, so a
										// later, longer name can overwrite the index. With no
										// match, the index stays 0. The index counts only normal
										// entries, not the 2K_V or 2K ones.
										if (cur_fps == fps &&  reso.contains( cur_reso )){
											index = cameraStrList.size();
										}
										cameraStrList.add(reso + "," + fps + "fps");
									}
								}
							}
							// lastCameraStr keeps the last normal mode, so switching back out of
							// night or portrait mode has something to restore.
							if(!curData.equals(nightCameraStr)&&!curData.equals(portCameraStr))
								lastCameraStr = curData;

							// The runnable reads nightCameraStr and portCameraStr when it runs on
							// the handler thread, not when it is posted.
							handler.post(new Runnable() {
								@Override
								public void run() {
									if(curData.equals(nightCameraStr)) {
										nightModelImg.setSelected(true);
										portLayout.setSelected(false);
									}else {
										if(!curData.equals(portCameraStr))
											lastCameraStr = curData;
										nightModelImg.setSelected(false);
									}
								}
							});
							handler.sendMessage(handler.obtainMessage(129, index, 0, cameraStrList));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case CMD_GET_VIDEO_STATUS:
					try {  JSONObject json = new JSONObject(jsonInfo.getParam());
						int mRecording = json.optInt("recording");
						if (mRecording == 1)
							handler.sendEmptyMessage(146);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case CMD_STREAM_FORMAT:
					if(debug) Log.i("Main70Activity", "CMD_STREAM_FORMAT:"+jsonInfo.toString());
					try {
						if(!jsonInfo.getParam().isEmpty()){
							JSONObject json = new JSONObject(jsonInfo.getParam());
							String type = json.getString("format");
							// Only the exact string "H265" selects H.265. Any other value,
							// including a lower-case one, selects the other format.
							if ("H265".equals(type)) {
								isH265 = true;
							}else {
								isH265 = false;
							}
							settingHelper.setStreamFormatH265(isH265);
							// Control starts only after a non-empty format report, so the stream
							// format is stored before it is used.
							startControl();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case CMD_RK_CPU_TEMP_REPORT:
					try {  JSONObject json = new JSONObject(jsonInfo.getParam());
						wifiData = jsonInfo.getParam();
						float temperature = Float.valueOf(json.optString("data"));
						// Recording is stopped only when all three conditions hold. Message 48
						// below is sent for every report, whatever the temperature.
						if (temperature > 108 && isRecording && settingHelper.getCardStatus()) {
							handler.obtainMessage(4357, R.string.temp_height_stop_record).sendToTarget();
							// 温度过高，执行录制停止命令
							recordStop(false, true, false, false);
						}
						handler.sendMessage(handler.obtainMessage(48, json.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}else{
			// A report of 0 carries card info without a command, so it is parsed the same way as
			// the CARD_INFO_GET case.
			try {  JSONObject json = new JSONObject(jsonInfo.getParam());
				int online = json.optInt("online", 0);
				settingHelper.setCardStatus(online == 1);
				int totalSpace = 0;
				int freeSpace = 0;
				if (online == 1) {
					totalSpace = json.getInt("totalSpace");
					freeSpace = json.getInt("freeSpace");
					int usedSpace = json.getInt("usedSpace");
					float ff = freeSpace * 1.0f / totalSpace;
					if (ff < 0.1) {
						handler.sendEmptyMessage(39);
						handler.sendEmptyMessage(279);
					}
					if(debug) Log.i("Main70Activity", "updateJsonInfo totalSpace:"+totalSpace+"; freeSpace:"+freeSpace+"; freeSpace*1f/totalSpace:"+ff);
				}
				int format = json.optInt("format", 0);
				int[] cardData = new int[3];
				cardData[0] =  freeSpace;
				cardData[1] = totalSpace;
				cardData[2] = format;
				handler.sendMessage(handler.obtainMessage(120,  cardData));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void sdlNotify() {
		handler.sendEmptyMessage(0);
	}

	private FlySendInfo flySendInfo;
	private FlyReceiveInfo flyReceiveInfo;
	private FlyReceiveBaseInfo flyReceiveBaseInfo;

	public FlySendInfo getFlySendInfo() {
		return flySendInfo;
	}

	/**
	 * 接收到的数据处理
	 */
	@Override
	public void onFlyReceiveProcess(FlyReceiveInfo flyReceiveInfo_add) {
		// Only fields that changed are copied, and most copies send one handler message per
		// transition. Each field is set before its message is sent, so the handler reads the new
		// value.
		if(!flyReceiveInfo.equals(flyReceiveInfo_add)){
			flyReceiveInfo.setHexString(flyReceiveInfo_add.getHexString());

			if(flyReceiveInfo.getRoll() != flyReceiveInfo_add.getRoll()) {
				flyReceiveInfo.setRoll(flyReceiveInfo_add.getRoll());
			}
			if(flyReceiveInfo.getPitch() != flyReceiveInfo_add.getPitch()) {
				flyReceiveInfo.setPitch(flyReceiveInfo_add.getPitch());
			}

			if (flyReceiveInfo.getInsCalib() != flyReceiveInfo_add.getInsCalib()){
				// Only values 1 and 0 send a message. Any other value is stored without one.
				if (flyReceiveInfo_add.getInsCalib() == 1){
					handler.sendEmptyMessage(149);
				}else if(flyReceiveInfo_add.getInsCalib() == 0){
					handler.sendEmptyMessage(295);
				}
				flyReceiveInfo.setInsCalib(flyReceiveInfo_add.getInsCalib());
			}

			// Roll and pitch are written together when either one changes. Only a yaw change sends
			// message 118.
			if (flyReceiveInfo.getAttitudeRoll() != flyReceiveInfo_add.getAttitudeRoll()
					|| flyReceiveInfo.getAttitudePitch() != flyReceiveInfo_add.getAttitudePitch() ) {
				flyReceiveInfo.setAttitudeRoll(flyReceiveInfo_add.getAttitudeRoll());
				flyReceiveInfo.setAttitudePitch(flyReceiveInfo_add.getAttitudePitch());
			}
			if (flyReceiveInfo.getAttitudeYaw() != flyReceiveInfo_add.getAttitudeYaw()) {
				flyReceiveInfo.setAttitudeYaw(flyReceiveInfo_add.getAttitudeYaw());
				handler.sendEmptyMessage(118);
			}
			// This message goes out for every differing packet, even when no single field below
			// changes.
			handler.sendEmptyMessage(263);

			if (flyReceiveInfo.getCurrOver() != flyReceiveInfo_add.getCurrOver()) {
				flyReceiveInfo.setCurrOver(flyReceiveInfo_add.getCurrOver());
				handler.sendEmptyMessage(20);
			}

			if (flyReceiveInfo.getTime_to_go() != flyReceiveInfo_add.getTime_to_go()) {
				flyReceiveInfo.setTime_to_go(flyReceiveInfo_add.getTime_to_go());
			}

			if (flyReceiveInfo.getFlowInitOk() != flyReceiveInfo_add.getFlowInitOk()) {
				flyReceiveInfo.setFlowInitOk(flyReceiveInfo_add.getFlowInitOk());
			}

			if (flyReceiveInfo.getPhoto() != flyReceiveInfo_add.getPhoto()) {
				// Photo and camera send a message only on a transition to 1. A transition back to
				// 0 only updates the stored value.
				if (flyReceiveInfo_add.getPhoto() == 1) {
					handler.sendEmptyMessage(53);
				}
				flyReceiveInfo.setPhoto(flyReceiveInfo_add.getPhoto());
				if(debug) Log.d("Main70Activity", "flyReceiveInfo.getPhoto():"+flyReceiveInfo.getPhoto());
			}

			if (flyReceiveInfo.getCamera() != flyReceiveInfo_add.getCamera()) {
				if (flyReceiveInfo_add.getCamera() == 1) {
					handler.sendEmptyMessage(54);
				}
				// This logs the value from before the update, unlike the photo log above.
				if(debug) Log.i("Main70Activity", "flyReceiveInfo.getCamera():"+flyReceiveInfo.getCamera());
				flyReceiveInfo.setCamera(flyReceiveInfo_add.getCamera());
			}

			if( flyReceiveInfo.getVideoOn()!=flyReceiveInfo_add.getVideoOn()){
				if(debug) Log.i("Main70Activity", "flyReceiveInfo.getVideoOn():"+flyReceiveInfo.getVideoOn());
				flyReceiveInfo.setVideoOn(flyReceiveInfo_add.getVideoOn());
			}

			if (flyReceiveInfo.getArmed() != flyReceiveInfo_add.getArmed()) {
				flyReceiveInfo.setArmed(flyReceiveInfo_add.getArmed());
				handler.sendEmptyMessage(26);
			}

			if (flyReceiveInfo.getLowBat() != flyReceiveInfo_add.getLowBat()) {
				flyReceiveInfo.setLowBat(flyReceiveInfo_add.getLowBat());
				handler.sendEmptyMessage(12);
			}

			if( flyReceiveInfo.getHome_reset() != flyReceiveInfo_add.getHome_reset()){
				flyReceiveInfo.setHome_reset(flyReceiveInfo_add.getHome_reset());
				handler.sendEmptyMessage(306);
			}

			if (flyReceiveInfo.getBatVal() != flyReceiveInfo_add.getBatVal()) {
				flyReceiveInfo.setBatVal(flyReceiveInfo_add.getBatVal());
				handler.sendEmptyMessage(18);
			}

			if (flyReceiveInfo.getIndoorMode() != flyReceiveInfo_add.getIndoorMode()) {
				flyReceiveInfo.setIndoorMode(flyReceiveInfo_add.getIndoorMode());
				// Indoor mode and GPS mode share message 89, so the handler has to read both
				// fields.
				handler.sendEmptyMessage(89);
			}

			if (flyReceiveInfo.getMode_gps() != flyReceiveInfo_add.getMode_gps()) {
				flyReceiveInfo.setMode_gps(flyReceiveInfo_add.getMode_gps());
				handler.sendEmptyMessage(89);
			}

			if (flyReceiveInfo.getGpsFine() != flyReceiveInfo_add.getGpsFine()) {
				flyReceiveInfo.setGpsFine(flyReceiveInfo_add.getGpsFine());
				handler.sendEmptyMessage(29);
			}

			if (flyReceiveInfo.getFlyMode() != flyReceiveInfo_add.getFlyMode()) {
				flyReceiveInfo.setFlyMode(flyReceiveInfo_add.getFlyMode());
				handler.sendEmptyMessage(13);
			}

			if (flyReceiveInfo.getGpsQuality() != flyReceiveInfo_add.getGpsQuality()) {
				flyReceiveInfo.setGpsQuality(flyReceiveInfo_add.getGpsQuality());
				handler.sendEmptyMessage(30);
			}

			if (flyReceiveInfo.getGpsNum() != flyReceiveInfo_add.getGpsNum()) {
				flyReceiveInfo.setGpsNum(flyReceiveInfo_add.getGpsNum());
				handler.sendEmptyMessage(28);
			}

			if (flyReceiveInfo.getRcFastMode() != flyReceiveInfo_add.getRcFastMode()) {
				flyReceiveInfo.setRcFastMode(flyReceiveInfo_add.getRcFastMode());
				handler.sendEmptyMessage(31);
			}

			if (flyReceiveInfo.getPTZadj() != flyReceiveInfo_add.getPTZadj()) {
				flyReceiveInfo.setPTZadj(flyReceiveInfo_add.getPTZadj());
				// A PTZ change is reported only for the camera that DroneCheck.isSymaW1 accepts.
				// Otherwise it is just stored.
				if(DroneCheck.isSymaW1(cameraInfo)){
					handler.sendEmptyMessage(87);
				}
			}

			if (flyReceiveInfo.getMagError() != flyReceiveInfo_add.getMagError()) {
				flyReceiveInfo.setMagError(flyReceiveInfo_add.getMagError());
				handler.sendEmptyMessage(148);
			}

			if (flyReceiveInfo.getMagstatus() != flyReceiveInfo_add.getMagstatus()) {
				flyReceiveInfo.setMagstatus(flyReceiveInfo_add.getMagstatus());
				handler.sendMessage(handler.obtainMessage(147, flyReceiveInfo.getMagstatus()));
			}

			if (flyReceiveInfo.getRFval() != flyReceiveInfo_add.getRFval()) {
				flyReceiveInfo.setRFval(flyReceiveInfo_add.getRFval());
				handler.sendMessage(handler.obtainMessage(150, flyReceiveInfo.getRFval()));
			}

			if (flyReceiveInfo.getAutoLand() != flyReceiveInfo_add.getAutoLand()) {
				flyReceiveInfo.setAutoLand(flyReceiveInfo_add.getAutoLand());
				handler.sendEmptyMessage(23);
			}

			if (flyReceiveInfo.getSpecialfly() != flyReceiveInfo_add.getSpecialfly()) {
				flyReceiveInfo.setSpecialfly(flyReceiveInfo_add.getSpecialfly());
				handler.sendEmptyMessage(153);
			}

			if (flyReceiveInfo.getTakeoff() != flyReceiveInfo_add.getTakeoff()) {
				flyReceiveInfo.setTakeoff(flyReceiveInfo_add.getTakeoff());
				if(flyReceiveInfo.getTakeoff() == 1){//离地
					handler.sendEmptyMessage(32);
				}
			}

			if (flyReceiveInfo.getPower_overload() != flyReceiveInfo_add.getPower_overload()) {
				flyReceiveInfo.setPower_overload(flyReceiveInfo_add.getPower_overload());
				handler.obtainMessage(311,flyReceiveInfo.getPower_overload()).sendToTarget();
			}

			if (flyReceiveInfo.getPropeller_fail() != flyReceiveInfo_add.getPropeller_fail()) {
				flyReceiveInfo.setPropeller_fail(flyReceiveInfo_add.getPropeller_fail());
				handler.obtainMessage(310,flyReceiveInfo.getPropeller_fail()).sendToTarget();
			}
		}
	}

	/**
	 * 接收到的数据处理
	 */
	@Override
	public void onFlyReceiveBaseData(FlyReceiveBaseInfo flyReceiveBaseInfo_add) {
		if (!flyReceiveBaseInfo.equals(flyReceiveBaseInfo_add)) {
			flyReceiveBaseInfo.setName(flyReceiveBaseInfo_add.getName());
			// The name and version are persisted only when they are non-null. The cached copy
			// takes whatever arrives.
			if (flyReceiveBaseInfo.getName() != null)
				settingHelper.setDroneModel(flyReceiveBaseInfo.getName());
			flyReceiveBaseInfo.setVersion(flyReceiveBaseInfo_add.getVersion());
			if (flyReceiveBaseInfo.getVersion() != null)
				settingHelper.setDroneVersionNum(flyReceiveBaseInfo.getVersion());
			flyReceiveBaseInfo.setMaxdistance(flyReceiveBaseInfo_add.getMaxdistance());
			flyReceiveBaseInfo.setMaxhigh(flyReceiveBaseInfo_add.getMaxhigh());
			flyReceiveBaseInfo.setMaxpoint(flyReceiveBaseInfo_add.getMaxpoint());
			flyReceiveBaseInfo.setGohomehigh(flyReceiveBaseInfo_add.getGohomehigh());
			flyReceiveBaseInfo.setEnable_home_position_modify(flyReceiveBaseInfo_add.getEnable_home_position_modify());
			flyReceiveBaseInfo.setTakeoff_lat(flyReceiveBaseInfo_add.getTakeoff_lat());
			flyReceiveBaseInfo.setTakeoff_lon(flyReceiveBaseInfo_add.getTakeoff_lon());

			// The coordinates arrive as integer degrees times 10^7. For example, 313000000 /
			// 10000000.0 gives 31.3 degrees.
			setTakeOffLatLon(flyReceiveBaseInfo_add.getTakeoff_lat() / 10000000.0, flyReceiveBaseInfo_add.getTakeoff_lon() / 10000000.0);
		}
	}

}
