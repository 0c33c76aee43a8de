/*
 * Reports whether the currently active network is connected, and whether it is Wi-Fi or mobile.
 * Each check reads the active NetworkInfo and returns false when there is none. A connected
 * network that is not the active one is never reported.
 */
package com.norvarex.essousuojp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类描述：网络状态工具类，按当前活动网络判断
 */
public class MyNetWorkUtils {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager, the result is the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 是否有网络连接
     */
    public static boolean isNetworkConn(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 是否连接WIFI
     */
    public static boolean isWIFIConn(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // Requires connected and Wi-Fi together, so a Wi-Fi network that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否连接移动网络
     */
    public static boolean isMobileConn(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
