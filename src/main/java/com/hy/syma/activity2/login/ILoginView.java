package com.hy.syma.activity2.login;

/**
 * Email登录界面和手机登录界面相互切换的接口。
 *
 */
public interface ILoginView {
    /**
     * 改变为邮箱登录界面。
     */
    void changeToLoginEmailView();

    /**
     * 改变为手机登录界面。
     */
    void changeToLoginPhoneView();

    /**
     * 隐藏手机登录界面。
     */
    void hideLoginPhoneView();

    /**
     * 重置为中国区的设置。
     */
    void resetLocationChina();

    /**
     * 获取当前登录的类型。
     * @return false:Email。true:手机。
     */
    boolean getLoginType();

    /**
     * 存储当前登录的类型。
     * @param isPhone false:Email。true:手机。
     */
    void setLoginType(boolean isPhone);
}
