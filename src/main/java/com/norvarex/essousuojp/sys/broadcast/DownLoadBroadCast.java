/*
 * Opens the file of a finished system download. Only ACTION_DOWNLOAD_COMPLETE broadcasts that
 * carry a download id are acted on, and the file is opened through MySysDownloadManager with the
 * activity given at construction.
 */
package com.norvarex.essousuojp.sys.broadcast;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvarex.essousuojp.utils.MySysDownloadManager;

/**
 * 类描述：广播接收者
 * 系统下载完成时，提示用户打开下载的文件
 */
public class DownLoadBroadCast extends BroadcastReceiver {
    private Activity activity;

    public DownLoadBroadCast(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 is the fallback when the broadcast carries no id, and such broadcasts are
            // ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId != -1) {
                MySysDownloadManager.getInstance().openFile(activity, downloadId);
            }
        }
    }
}
