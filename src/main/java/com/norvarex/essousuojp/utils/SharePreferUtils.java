package com.norvarex.essousuojp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferUtils {
    public static String KEY_IS_LOGIN = "isLogin";
    public static String KEY_VIP_TYPE = "vipType";
    public static String KEY_USER_MOBILE = "mobile";
    public static String KEY_USER_COOKIE = "cookie";
    public static String KEY_AVATAR = "avatar";
    /**
     * The preferences object is static, shared by every caller of the singleton.
     */
    private static SharePreferUtils instance = null;
    private static SharedPreferences mSharePreferences;
    private static final String SHARE_PREFER_NAME = "easou";

    /**
     * The context is unused here; the preferences are taken in getInstance.
     */
    private SharePreferUtils(Context context) {
    }

    /**
     * 单例方法
     */
    public static synchronized SharePreferUtils getInstance(Context context) {

        // Only the first call's context opens the preferences; contexts passed later are ignored.
        if (instance == null) {

            synchronized (SharePreferUtils.class) {

                instance = new SharePreferUtils(context);

                // Uses the private preferences file "easou".
                mSharePreferences = context.getSharedPreferences(SHARE_PREFER_NAME, Context.MODE_PRIVATE);

            }

        }
        return instance;
    }

    /**
     * get boolean value in sharepreference
     *
     * @param key
     * @param defValue
     * @return defValue if none
     */
    public boolean getBoolean(String key, boolean defValue) {

        return mSharePreferences.getBoolean(key, defValue);

    }

    /**
     * save the boolean value to share preference

     */
    public void setBoolean(String key, boolean value) {

        // apply() updates memory at once and writes to disk in the background, so the getters see
        // the new value immediately.
        mSharePreferences.edit().putBoolean(key, value).apply();

    }

    /**
     * get string value in share preference

     *
     * @return defValue if none
     */
    public String getString(String key, String defValue) {

        return mSharePreferences.getString(key, defValue);

    }

    /**
     * share preference save string

     */
    public void setString(String key, String value) {

        mSharePreferences.edit().putString(key, value).apply();

    }

    /**
     * get int from sharepreference
     */

    public int getInt(String key, int defValue) {


        return mSharePreferences.getInt(key, defValue);
    }

    /**
     * save int to sharepreference
     */

    public void setInt(String key, int value) {

        mSharePreferences.edit().putInt(key, value).apply();
    }
}
