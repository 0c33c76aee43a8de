/*
 * Listens for connectivity-change broadcasts and reports the new state. With no connection it
 * shows a short toast and calls noNetWork; otherwise it calls isWifi and/or isMobile, depending on
 * which link MyNetWorkUtils reports as connected. The no-argument constructor leaves the callback
 * null, so only the toast appears.
 */
package com.norvarex.essousuojp.sys.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norvarex.essousuojp.utils.MyNetWorkUtils;
import com.norvarex.essousuojp.utils.ToastUtils;

/**
 * 类描述：广播接收者
 * 网络状态发生变化时，发送广播
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private ConnInterface connInterface;

    public ConnectionChangeReceiver(ConnInterface connInterface) {
        this.connInterface = connInterface;
    }

    public ConnectionChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action do nothing.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (!MyNetWorkUtils.isNetworkConn(context)) {
                ToastUtils.showShort(context, "无网络！！");
                if (connInterface != null) {
                    //无网络
                    connInterface.noNetWork();
                }
            } else {
                // The Wi-Fi and mobile checks are independent, so if both report connected, isWifi
                // and then isMobile are both called.
                if (MyNetWorkUtils.isWIFIConn(context) && connInterface != null) {
                        connInterface.isWifi();
                }
                if (MyNetWorkUtils.isMobileConn(context) && connInterface != null) {
                        connInterface.isMobile();
                }
            }
        }
    }

    public interface ConnInterface {
        void noNetWork();
        void isWifi();
        void isMobile();
    }
}
