/*
 * Plain data holder for a feedback message tied to an app id. The no-argument constructor leaves
 * appId at 0 and the three strings null for the setters to fill, while the four-argument
 * constructor sets every field at once.
 */
package com.hy.syma.httpModel;

/**
 * One feedback message of an app installation.
 */
public class FeedbackInfo {
    private int appId;
    private String content;
    private String contact;
    /**
     * time is kept as text, and this class neither parses it nor checks its format.
     */
    private String time;

    public FeedbackInfo() {
    }

    public FeedbackInfo(int appId, String content, String contact, String time) {
        this.appId = appId;
        this.content = content;
        this.contact = contact;
        this.time = time;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
