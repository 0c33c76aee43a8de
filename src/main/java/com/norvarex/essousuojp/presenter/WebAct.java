/*
 * Hosts a web page whose address arrives as the originalUrl extra, and passes the refresh, back
 * and forward buttons to the view. A connectivity receiver, registered in created and removed in
 * onDestroy, reloads the page whenever a mobile or wifi connection appears. Downloads started by
 * the page go through a permission step: the URL is remembered, storage write permission is
 * requested, and the system download manager starts only if the permission is granted. A
 * download-completion receiver is registered in onResume and removed in onPause.
 */
package com.norvarex.essousuojp.presenter;

import android.Manifest;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.DownloadListener;

import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.model.MJpModel;
import com.norvarex.essousuojp.sys.broadcast.ConnectionChangeReceiver;
import com.norvarex.essousuojp.sys.broadcast.DownLoadBroadCast;
import com.norvarex.essousuojp.utils.MPermissionHelper;
import com.norvarex.essousuojp.utils.MySysDownloadManager;
import com.norvarex.essousuojp.view.WebActView;

public class WebAct extends MvpBaseAct<WebActView, MJpModel> implements View.OnClickListener, DownloadListener, MPermissionHelper.PermissionCallBack {
    private MPermissionHelper permissionHelper;

    /**
     * downUrl holds the most recent download request; a second download started before the
     * permission answer replaces it.
     */
    private String originalUrl, downUrl;
    private DownLoadBroadCast downLoadBroadCast; //下载广播
    private ConnectionChangeReceiver connectionChangeReceiver; //网络状态变化监听广播

    @Override
    public void create(Bundle saveInstance) {
        super.create(saveInstance);
        // created loads this value, so it is read here first.
        originalUrl = getIntent().getStringExtra("originalUrl");
        permissionHelper = new MPermissionHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //下载广播
        downLoadBroadCast = new DownLoadBroadCast(this);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downLoadBroadCast, intentFilter);
    }

    @Override
    public void created(Bundle saveInstance) {
        super.created(saveInstance);
        mvpView.loadUrl(originalUrl);

        connectionChangeReceiver = new ConnectionChangeReceiver(new ConnectionChangeReceiver.ConnInterface() {
            @Override
            public void isMobile() {
                mvpView.refresh();
            }

            @Override
            public void isWifi() {
                mvpView.refresh();
            }

            @Override
            public void noNetWork() {

            }
        });

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionChangeReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_act_fresh:
                mvpView.freshAction();
                break;
            case R.id.web_act_go_back:
                mvpView.goBack();
                break;
            case R.id.web_act_go_forward:
                mvpView.goForward();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectionChangeReceiver);
        connectionChangeReceiver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downLoadBroadCast);
        downLoadBroadCast = null;
    }

    // 在主线程中回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the helper, with this activity as the callback that receives the
        // outcome.
        permissionHelper.handleRequestPermissionsResult(requestCode, this, grantResults);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        //记下下载地址，申请存储权限后再下载
        downUrl = url;
        permissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void permissionRegisterSuccess(String... permissions) {
        // Uses the URL saved in onDownloadStart, since the permission callback carries only the
        // permission names.
        MySysDownloadManager.getInstance().startDownload(this, downUrl);
    }

    @Override
    public void permissionRegisterError(String... permissions) {
        // On refusal no download starts; instead the user is offered a dialog to grant the
        // permission in settings.
        permissionHelper.showGoSettingPermissionsDialog("下载");
    }
}
