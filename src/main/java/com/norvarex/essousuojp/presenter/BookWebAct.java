/*
 * Shows a web page whose address comes from the "originalUrl" intent extra, through BookWebView,
 * and handles its toolbar, downloads and network changes. create reads the extra and builds the
 * permission helper, and created then loads the page and registers a connectivity receiver that
 * reloads on a Wi-Fi or mobile connection. A download request saves its URL and asks for storage
 * write permission. Once permission is granted, users with type below 3 see the VIP dialog and all
 * others start a system download. The download-complete receiver is registered in onResume and
 * removed in onPause, while the connectivity receiver lasts from created until onDestroy.
 */
package com.norvarex.essousuojp.presenter;

import android.Manifest;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;

import com.norvarex.essousuojp.R;
import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.model.MJpModel;
import com.norvarex.essousuojp.sys.broadcast.ConnectionChangeReceiver;
import com.norvarex.essousuojp.sys.broadcast.DownLoadBroadCast;
import com.norvarex.essousuojp.utils.MPermissionHelper;
import com.norvarex.essousuojp.utils.MySysDownloadManager;
import com.norvarex.essousuojp.view.BookWebView;

public class BookWebAct extends MvpBaseAct<BookWebView, MJpModel> implements View.OnClickListener, DownloadListener, MPermissionHelper.PermissionCallBack {
    private String originalUrl;
    private DownLoadBroadCast downloadReceiver;
    /**
     * This is set in onDownloadStart and read later in permissionRegisterSuccess, because the
     * permission answer arrives asynchronously.
     */
    private String downloadUrl;
    private MPermissionHelper permissionHelper;
    private ConnectionChangeReceiver connectionReceiver;

    @Override
    public void create(Bundle savedInstanceState) {
        super.create(savedInstanceState);
        // No default is applied, so a missing extra sends null on to loadUrl in created.
        originalUrl = getIntent().getStringExtra("originalUrl");
        permissionHelper = new MPermissionHelper(this);
    }

    @Override
    public void created(Bundle savedInstanceState) {
        super.created(savedInstanceState);
        mvpView.loadUrl(originalUrl);
        connectionReceiver = new ConnectionChangeReceiver(new ConnectionChangeReceiver.ConnInterface() {
            @Override
            public void noNetWork() {

            }

            @Override
            public void isWifi() {
                mvpView.reload();
            }

            @Override
            public void isMobile() {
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
        // The three toolbar ids map to view navigation, and any other id is ignored.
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
        // release may already have run in onBackPressed. The connectivity receiver registered in
        // created is removed here.
        mvpView.release();
        super.onDestroy();
        unregisterReceiver(connectionReceiver);
        connectionReceiver = null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the latest URL is kept, so a second request made before permission is answered
        // replaces the first.
        downloadUrl = url;
        permissionHelper.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so a receiver is registered only while the
        // activity is resumed.
        unregisterReceiver(downloadReceiver);
        downloadReceiver = null;
        LorvatecMonitorAgent.getInstance().onPause(this);
    }

    @Override
    public void permissionRegisterError(String... permissions) {
        // When permission is refused, a dialog pointing the user to settings is shown, labelled
        // with the download action.
        permissionHelper.showGoSettingPermissionsDialog("下载");
    }

    @Override
    public void permissionRegisterSuccess(String... permissions) {
        // 会员等级不足时提示开通会员
        if (MyApplication.getInstance().getUserType() < 3) {
            // A user type below 3 blocks the download, and the saved URL stays unused.
            mvpView.showVipDialog();
        } else {
            MySysDownloadManager.getInstance().startDownload(this, downloadUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper, which received this activity as the callback for the
        // permission outcome.
        permissionHelper.handleRequestPermissionsResult(requestCode, this, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume, because onPause unregisters the old one and
        // sets it to null.
        downloadReceiver = new DownLoadBroadCast(this);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, intentFilter);
        LorvatecMonitorAgent.getInstance().onResume(this);
    }
}
