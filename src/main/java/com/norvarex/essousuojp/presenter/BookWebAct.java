package com.norvarex.essousuojp.presenter;

import android.Manifest;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;

import com.android.easou.easousearch.R;
import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.util.DownloadUtil;
import com.norvarex.essousuojp.util.PermissionHelper;
import com.norvarex.essousuojp.model.MJpModel;
import com.norvarex.essousuojp.sys.broadcast.ConnectionChangeReceiver;
import com.norvarex.essousuojp.sys.broadcast.DownLoadBroadCast;
import com.norvarex.essousuojp.view.BookWebView;

public class BookWebAct extends MvpBaseAct<BookWebView, MJpModel> implements View.OnClickListener, DownloadListener, PermissionHelper.PermissionCallback {
    private String originalUrl;
    private DownLoadBroadCast downloadReceiver;
    private String downloadUrl;
    private PermissionHelper permissionHelper;
    private ConnectionChangeReceiver connectionReceiver;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        originalUrl = getIntent().getStringExtra("originalUrl");
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mvpView.loadUrl(originalUrl);
        connectionReceiver = new ConnectionChangeReceiver(new ConnectionChangeReceiver.ConnectionListener() {
            @Override
            public void onConnectionChanged() {

            }

            @Override
            public void onConnected() {
                mvpView.reload();
            }

            @Override
            public void onDisconnected() {
                mvpView.reload();
            }
        });
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectionReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        mvpView.release();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.web_act_fresh:
                mvpView.toggleStopReload();
                break;
            case R.id.web_act_go_back:
                mvpView.goBack();
                break;
            case R.id.web_act_go_forward:
                mvpView.goForward();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mvpView.release();
        super.onDestroy();
        unregisterReceiver(connectionReceiver);
        connectionReceiver = null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        downloadUrl = url;
        permissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(downloadReceiver);
        downloadReceiver = null;
        LorvatecMonitorAgent.getInstance().onPause(this);
    }

    @Override
    public void onPermissionDenied(String... permissions) {
        permissionHelper.showDeniedDialog("下载");
    }

    @Override
    public void onPermissionGranted(String... permissions) {
        // 会员等级不足时提示开通会员
        if (MyApplication.getInstance().getMemberLevel() < 3) {
            mvpView.showVipDialog();
        } else {
            DownloadUtil.getInstance().download(this, downloadUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestResult(requestCode, this, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        downloadReceiver = new DownLoadBroadCast(this);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
        LorvatecMonitorAgent.getInstance().onResume(this);
    }
}
