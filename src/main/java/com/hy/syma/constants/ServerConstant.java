/*
 * Holds the string constants used for server requests and responses: the JSON key names for the
 * reply fields (code, msg, data), the request parameters and signature, paging, and the common
 * device, version, location and control parameters. It also holds the result codes, each paired
 * with a message. Every value is a string, including the numeric-looking codes, so callers compare
 * them as text.
 */
package com.hy.syma.constants;

/**
 * 服务器端请求参数命
 */
public class ServerConstant {
    //返回码
    public static final String CODE = "code";
    //返回消息
    public static final String MSG = "msg";
    //返回数据
    public static final String DATA = "data";
    //参数
    public static final String PARAMS = "params";
    //参数key
    public static final String KEY = "key";
    //参数sign
    public static final String SIGN = "sign";
    //分页
    public static final String TOTAL = "total";
    public static final String PAGE = "page";
    public static final String CURRENT = "current";
    public static final String PAGE_START = "pageStart";
    public static final String SIZE = "size";
    public static final String PAGE_SIZE = "pageSize";

    //公共参数
    public static final String ID = "id";
    public static final String PHONE = "phone";
    public static final String MODEL = "model";
    public static final String PLATFORM = "platform";
    public static final String FIRMWARE = "firmware";
    public static final String VERSION = "version";
    public static final String SYSTEM = "system";
    public static final String VER = "ver";
    public static final String CN = "cn";
    public static final String EN = "en";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String STATE = "state";
    public static final String RESULT = "result";
    public static final String SIGHT = "sight";
    public static final String GESTURE = "gesture";

    //结果
    /**
     * 操作成功
     */
    public static final String SUCCESS_CODE = "200";
    /**
     * Result codes are strings, so match them with equals and not as numbers. Each *_CODE constant
     * is followed by the *_MSG constant that belongs to it.
     */
    public static final String SUCCESS_MSG = "Success";
    /**
     * 异常
     */
    public static final String DATA_EXCEPTION_CODE = "49999";
    public static final String DATA_EXCEPTION_MSG = "Data Exception";
    /**
     * 服务器异常
     */
    public static final String SERVER_EXCEPTION_CODE = "403";
    public static final String SERVER_EXCEPTION_MSG = "Server Exception";
    /**
     * 未知异常
     */
    public static final String UNKOWN_EXCEPTION_CODE = "50000";
    public static final String UNKOWN_EXCEPTION_MSG = "Unkown Exception";
    /**
     * 异常
     */
    public static final String INSERT_CODE = "50001";
    public static final String INSERT_MSG = "Insert Exception";

    //设备已注册
    public static final String CODE_REGISTER_REPEAT = "-101";
    /**
     * The other messages are English text, but this one and MSG_USER_NO_EXIST are lowercase
     * identifiers. The codes -101, -102 and -4 to -6 are negative, while the success and exception
     * codes are positive.
     */
    public static final String MSG_REGISTER_REPEAT = "msg_register_repeat";

    //用户不存在
    public static final String CODE_USER_NO_EXIST = "-102";
    public static final String MSG_USER_NO_EXIST = "msg_user_no_exist";

    //手机model参数为空
    public static final String MODEL_NULL_ERROR_CODE = "-4";
    public static final String MODEL_NULL_ERROR_MSG = "Model null Exception";

    //手机固件版本参数为空
    public static final String FIRMWARE_NULL_ERROR_CODE = "-5";
    public static final String FIRMWARE_NULL_ERROR_MSG = "Firmware null Exception";

    //参数错误
    public static final String PARAM_ERROR_CODE = "-6";
    public static final String PARAM_ERROR_MSG = "Param Error";
}
