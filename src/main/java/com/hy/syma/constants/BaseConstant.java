/*
 * Defines the string keys used to build and read request and reply maps: field names such as url,
 * code, msg and data, then paging, device and account fields, then paired status codes and message
 * values. Every member is a public static final String, so there is no shared state and no call
 * order to keep.
 */
package com.hy.syma.constants;

/**
 * 服务器返回数据字段名常量类
 */
public class BaseConstant {
    public static final String URL = "url";
    public static final String PARAMS = "params";
    /**
     * A reply carries its status under CODE and its text under MSG; the status read from CODE is
     * what gets matched against the CODE_ values below.
     */
    public static final String CODE = "code";        // 返回状态码
    public static final String MSG = "msg";         // 返回提示信息
    public static final String MESSAGE = "message";

    public static final String ID = "id";
    public static final String RESULT = "result";
    public static final String DATA = "data";
    public static final String TIME = "time";
    public static final String KEY = "key";
    public static final String VER = "ver";
    public static final String SIZE = "size";

    public static final String FILENAME = "fileName";

    public static final String SYSTEM = "system";
    public static final String PLATFORM = "platform";
    public static final String START = "start";
    public static final String PAGE = "page";
    public static final String PAGE_START = "pageStart";
    public static final String PAGE_SIZE = "pageSize";
    public static final String RECORD_COUNT = "recordCount";
    public static final String TOTAL = "total";
    public static final String CURRENT = "current";

    public static final String TITLE = "title";
    public static final String CONTACT = "contact";
    public static final String CONTENT = "content";
    public static final String APP_PROVINCE = "province";
    public static final String APP_CITY = "city";
    public static final String APP_STYLE = "style";
    
    // 用户
	public static final String APP_USER_ID = "userId";
	public static final String APP_CLIENT_ID = "clientId";
	public static final String APP_UUID = "uuid";
	public static final String APP_PF_FACTORY_ID = "platformFactoryId";
	public static final String APP_PF_ID = "platformId";
	public static final String APP_VERSION = "version";
	public static final String APP_MODEL = "model";
	public static final String APP_SYSTEM = "appSystem";
	public static final String APP_FW_VER = "firmwareVersion";
	/**
	 * ACCOUNT_PLATFORM has the same value as PLATFORM, and ACCOUNT_NAME the same as APP_NAME, so
	 * putting both keys of either pair into one map leaves a single entry and the later put
	 * replaces the earlier one.
	 */
	public static final String ACCOUNT_PLATFORM = "platform";
	public static final String ACCOUNT_NAME = "name";
	public static final String ACCOUNT_PASSWORD = "password";

	/**
	 * Status codes are strings, so match them with equals on the text from the reply; "200" as a
	 * String never equals the int 200.
	 */
	public static final String CODE_SUCCESS = "200";
	public static final String CODE_PARAMS_CORRECT = "201";
	/**
	 * A parameter error has two distinct codes, "-100" and "-6", so a check must name the one it
	 * expects.
	 */
	public static final String ID_PARAMS_ERROR = "-100";
	public static final String CODE_PARAMS_ERROR = "-6";
	public static final String CODE_REGISTER_REPEAT = "-101";
	public static final String CODE_USER_NO_EXIST = "-102";
	public static final String CODE_USER_PASSWORD_ERROR = "-103";
	public static final String CODE_USER_CODE_ERROR = "-104";
	public static final String CODE_LOGGED_IN = "-105";
	public static final String CODE_PLATFORM_NO_EXIST = "-106";
	public static final String CODE_APP_ACTIVATE_EXIST = "-107";
	public static final String CODE_APP_ACTIVATE_FAILED = "-108";
	public static final String CODE_PLATFORM_NO_ACTIVATE = "-109";
	public static final String CODE_FEEDBACK_FAILED = "-110";
	public static final String CODE_F_R_NO_EXIST = "-111";

	/**
	 * Each MSG_ value pairs by name with a CODE_ value above; only MSG_SUCCESS and
	 * MSG_PARAMS_ERROR hold readable text, the rest are lowercase identifiers.
	 */
	public static final String MSG_SUCCESS = "Success";
	public static final String MSG_PARAMS_CORRECT = "msg_params_correct";
	public static final String MSG_PARAMS_ERROR = "Param error";
	public static final String MSG_REGISTER_REPEAT = "msg_register_repeat";
	public static final String MSG_USER_NO_EXIST = "msg_user_no_exist";
	public static final String MSG_USER_PASSWORD_ERROR = "msg_user_password_error";
	public static final String MSG_USER_CODE_ERROR = "msg_user_code_wrong";
	public static final String MSG_LOGGED_IN = "msg_logged_in";
	public static final String MSG_PLATFORM_NO_EXIST = "msg_platform_no_exist";
	public static final String MSG_APP_ACTIVATE_EXIST = "msg_app_activate_exist";
	public static final String MSG_APP_ACTIVATE_FAILED = "msg_app_activate_failed";
	public static final String MSG_PLATFORM_NO_ACTIVATE = "msg_platform_no_activate";
	public static final String MSG_FEEDBACK_FAILED = "msg_feedback_failed";
	/**
	 * The value is "msg_app_id_no_exist", worded differently from the field name; it pairs with
	 * CODE_F_R_NO_EXIST ("-111").
	 */
	public static final String MSG_F_R_NO_EXIST = "msg_app_id_no_exist";
	
	
    public static final String APP_PF_NAME = "platformName";        // 平台名称
    public static final String APP_NAME = "name";                   // APP名称
    public static final String APP_IMAGE = "image";                 // APP图片
    public static final String APP_VIDEO = "video";                 // APP视频
    public static final String APP_POSITION = "position";           // 定位描述
    public static final String APP_LAT = "lat";                     // 纬度
    public static final String APP_LON = "lon";                     // 经度
    public static final String APP_TAG = "tag";
    public static final String APP_ID = "appId";

    /**
     * Keys for a flight record's time, distance, speed, height and photo count; SIGN here is
     * "sign" and is a separate field from Constant.SIGN.
     */
    public static final String FLY_TIME = "flyTime";
    public static final String MAX_DISTANCE = "maxDistance";
    public static final String MAX_SPEED = "maxSpeed";
    public static final String MAX_HEIGHT = "maxHeight";
    public static final String SIGN = "sign";
    public static final String PHOTO_COUNT = "photoCount";
}
