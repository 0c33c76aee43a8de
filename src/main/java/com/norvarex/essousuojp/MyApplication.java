/*
 * Holds a static reference to itself and wraps the preference helper, so the rest of the app reads
 * and writes the login fields through one object. Each accessor fetches the helper anew through
 * prefs.
 */
package com.norvarex.essousuojp;

import android.app.Application;

import com.norvarex.essousuojp.utils.SharePreferUtils;

/**
 * 应用入口，保存登录状态、手机号、会员类型和头像
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    private SharePreferUtils prefs() {
        return SharePreferUtils.getInstance(this);
    }

    public boolean isLogin() {
        return prefs().getBoolean(SharePreferUtils.KEY_IS_LOGIN, false);
    }

    public void setLogin(boolean login) {
        prefs().setBoolean(SharePreferUtils.KEY_IS_LOGIN, login);
    }

    public String getUserMobile() {
        return prefs().getString(SharePreferUtils.KEY_USER_MOBILE, "");
    }

    public void setUserMobile(String mobile) {
        prefs().setString(SharePreferUtils.KEY_USER_MOBILE, mobile);
    }

    public int getUserType() {
        return prefs().getInt(SharePreferUtils.KEY_VIP_TYPE, 0);
    }

    public void setUserType(int userType) {
        prefs().setInt(SharePreferUtils.KEY_VIP_TYPE, userType);
    }

    public int getAvatarIndex() {
        return prefs().getInt(SharePreferUtils.KEY_AVATAR, 0);
    }

    public void setAvatarIndex(int avatarIndex) {
        prefs().setInt(SharePreferUtils.KEY_AVATAR, avatarIndex);
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // Writes back the same defaults the getters fall back to (false, empty, 0, 0), so after
        // logout every getter reads as if nothing had been stored.
        setLogin(false);
        setUserMobile("");
        setUserType(0);
        setAvatarIndex(0);
    }
}
