package com.hy.syma.httpModel;

/**
 * Envelope of every request to and reply from the server: the client key goes out, and the
 * reply's code and msg come back in it.
 */
public class MessageInfo {
    private String key;
    private String code;
    private String msg;

    public MessageInfo() {
    }

    public MessageInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                "key='" + key + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
