/*
 * Carries login or registration credentials out to the server, set through the three-argument
 * constructor or through the setters after the empty one.
 */
package com.hy.syma.httpModel;

/**
 * Account sent to the server: name is the phone number or e-mail address, platform says which
 * ("phone" or "email").
 */
public class UserInfo {
    private String name;
    /**
     * The password is stored as given; nothing here hashes or checks it.
     */
    private String password;
    private String platform;

    public UserInfo() {
    }

    public UserInfo(String name, String password, String platform) {
        this.name = name;
        this.password = password;
        this.platform = platform;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Leaves password out, so printing the object shows only name and platform.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "name='" + name + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
