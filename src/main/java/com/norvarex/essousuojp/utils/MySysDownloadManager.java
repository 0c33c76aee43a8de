/*
 * Lazily created singleton that downloads files through the system DownloadManager into the public
 * Downloads directory. startDownload takes the file name from the URL and opens a file that
 * already exists under that name. Otherwise it queues a request, asking for confirmation first
 * when not on Wi-Fi. The downloadManager field is set only in startDownload, so getFileWithId, the
 * open action in openFile and removeFile rely on an earlier startDownload call.
 */
package com.norvarex.essousuojp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 类描述：系统单例下载类
 */
public class MySysDownloadManager {
    private static MySysDownloadManager instance;
    private DownloadManager downloadManager;

    public static MySysDownloadManager getInstance() {
        if (instance == null) {
            instance = new MySysDownloadManager();
        }
        return instance;
    }

    private MySysDownloadManager() {
    }

    /**
     * 下载，开启下载JOB
     *
     * @param url
     */
    public void startDownload(final Activity activity, String url) {
        if (url == null) {
            throw new NullPointerException("url为空了，请检查下载的url正确性");
        }
        /* 取得下载的文件名 */
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        // fileName is the text after the last slash, so ".../app.apk" gives "app.apk"; with no
        // slash lastIndexOf returns -1 and the whole URL is used. The service is fetched again on
        // every call and stored for the other methods.
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        File downDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!downDir.exists()) {
            downDir.mkdirs();
        }
        File downFile = new File(downDir, fileName);
        // Only the name is compared, so any existing file with that name is opened instead of
        // being downloaded again.
        if (downFile.exists()) {
            ToastUtils.showShort(activity, "该文件已存在");
            AppUtils.openFile(activity, downFile);
        } else {
            /* 直接设定下载的文件名 */
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            /* 下载中和下载完成显示 */
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            /* 设定文件的名称 */
            request.setTitle(fileName);
            /* 设定文件的描述 */
            request.setDescription("下载完毕后请点击开启");
            // On Wi-Fi the request is restricted to Wi-Fi networks. The confirmation path leaves
            // the allowed network types at their default, so that download may use mobile data.
            if (MyNetWorkUtils.isWIFIConn(activity)) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                download(activity, request);
            } else {

                new AlertDialog.Builder(activity).setTitle("提示：").setMessage("检测到您未处于WIFI网络，可能会造成高额流量费，是否下载？")
                        .setPositiveButton("土豪下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                download(activity, request);
                            }
                        }).setNegativeButton("算了", null).create().show();
            }
        }
    }

    /**
     * 由ID值得到文件
     * @param downloadId
     * @return
     */
    private File getFileWithId(long downloadId) {
        // Looks up the local path of one download. Above Android M it parses COLUMN_LOCAL_URI and
        // keeps only the path part of a file URI. On older versions it reads
        // COLUMN_LOCAL_FILENAME. It returns null when there is no row or no path.
        DownloadManager.Query query = new DownloadManager.Query();
        String path = null;
        Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
            String downloadPath = cursor.getString(columnIndex);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//判断Android版本
                if (downloadPath != null) {//防止空指针
                    path = Uri.parse(downloadPath).getPath();

                }
            } else {
                int pathIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                path = cursor.getString(pathIndex);
            }

        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return path == null ? null : new File(path);

    }

    /**
     * Returns the dialog without showing it, so the caller must call show; choosing yes runs
     * startDownload.
     */
    public Dialog showDownloadDialog(final Activity context, final String url) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否下载该应用");
        builder.setTitle("友情提示！");
        builder.setNegativeButton("否", null);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownload(context, url);
            }
        });

        return builder.create();
    }


    /**
     * 下载成功打开
     */
    public void openFile(final Activity activity, final long downloadId) {
        // The file is looked up only when the user taps open, not when the dialog is built.
        new AlertDialog.Builder(activity).setTitle("提示：").setMessage("下载完毕！\n是否打开文件?")
                .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = getFileWithId(downloadId);
                        if (file != null) {
                            AppUtils.openFile(activity, getFileWithId(downloadId));
                        } else {
                            ToastUtils.showShort(activity, "没有找到此文件！");
                        }

                    }
                }).setNegativeButton("不了", null).create().show();
    }

    /**
     * Both the Wi-Fi path and the confirmation button in startDownload end here.
     */
    private void download(Activity context, DownloadManager.Request request) {
        try {
            // The id returned by enqueue is discarded. Failures are logged and toasted.
            downloadManager.enqueue(request);
            ToastUtils.showShort(context, "开始下载！请注意查看任务栏下载状态！");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context, "下载失败！");
        }
    }

    /**
     * 删除文件，文件ID
     */
    public void removeFile(long... downloadIds) {
        // DownloadManager.remove cancels these downloads and deletes their files and records; the
        // count it returns is ignored.
        downloadManager.remove(downloadIds);
    }
}
