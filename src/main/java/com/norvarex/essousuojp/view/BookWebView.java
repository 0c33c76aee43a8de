/*
 * Hosts a WebView for browsing novel pages, with back, forward and refresh/stop buttons and a
 * progress bar under an action bar that shows a back arrow. findMvpViews looks up the widgets,
 * setView configures the WebView and installs its two clients, and bindEvent routes button clicks
 * and page downloads to the presenter. The page client keeps the shared loading flag and the
 * Referer header current as pages start and finish. Each of those changes calls refreshControls,
 * so the button states and the refresh icon follow the WebView's history and load state. The
 * presenter also serves as the Context for dialogs and for the activities started from here.
 */
package com.norvarex.essousuojp.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvarex.essousuojp.R;
import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.presenter.BookWebAct;
import com.norvarex.essousuojp.presenter.DredgeVipAct;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 小说网页浏览
 */
public class BookWebView extends MvpBaseView<BookWebAct> {
    private ImageView refreshButton;  //刷新
    private ImageView backButton;  //后退
    private ImageView forwardButton;  //前进
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Extra headers sent with in-page http(s) navigations. The map starts empty and gets a Referer
     * entry when the first page finishes; each later finished page replaces it.
     */
    private Map<String, String> headers = new HashMap<>();
    private Toolbar toolbar;

    /**
     * True from onPageStarted until onPageFinished. It picks the stop or refresh icon, and it
     * decides whether toggleStopReload stops or reloads.
     */
    private boolean loading;
    private int stage = 0;

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // Together with setInitialScale(30) below, whose argument is a percentage, pages open
        // zoomed out to 30%.
        webSetting.setUseWideViewPort(true);
        //设置初始缩放比例
        webView.setInitialScale(30);
        //允许JS自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置垂直轴上滑动条
        webView.setVerticalScrollBarEnabled(true);
        //启用DOM存储
        webSetting.setDomStorageEnabled(true);
        //开始获取焦点
        webView.requestFocus();
        //请求Webview的焦点
        webView.requestFocusFromTouch();
        //https页面不加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an https page will not load any http subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //允许file域对url进行跨域处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        } else {
            // Below Jelly Bean the setter is looked up by reflection, so this class still loads on
            // devices that lack it. getMethod throws NoSuchMethodException rather than returning
            // null when the method is absent. Each of the three caught exceptions is only printed,
            // so configuration carries on.
            try {
                //important: below line is for not java.lang.NoSuchMethodError: android.webkit.WebSettings.setAllowUniversalAccessFromFileURLs
                Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The clients are installed after all settings. They keep loading, the controls, the
        // progress bar and the headers in step with the page.
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
    }

    /**
     * Back and forward are enabled only when the history allows, and the refresh button shows the
     * stop icon while loading. The null check covers calls made after release() has cleared
     * webView.
     */
    private void refreshControls() {
        if (webView != null) {
            backButton.setEnabled(webView.canGoBack());
            forwardButton.setEnabled(webView.canGoForward());
            refreshButton.setImageResource(loading ? R.drawable.browser_btn_stop : R.drawable.browser_btn_fresh);
        }
    }


    /**
     * Refreshes the controls right away, so the buttons update without waiting for onPageStarted
     * of the new page.
     */
    public void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
            refreshControls();
        }
    }

    @Override
    protected void setData(Bundle savedInstanceState) {
        super.setData(savedInstanceState);
        stage = 0;
    }

    @Override
    public void settingActionBar(ActionBar actionBar) {
        super.settingActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.left_back_24dp);
    }

    /**
     * A plain load with no saved headers; the Referer is attached only in
     * shouldOverrideUrlLoading.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    protected void setView() {
        super.setView();
        // configureWebView dereferences webView, so findMvpViews must have run before this.
        configureWebView();
    }

    @Override
    public void bindEvent() {
        super.bindEvent();

        // The presenter is the single click listener for all three buttons, and it also receives
        // download requests from pages.
        refreshButton.setOnClickListener(presenter);
        backButton.setOnClickListener(presenter);
        forwardButton.setOnClickListener(presenter);
        webView.setDownloadListener(presenter);
    }

    @Override
    public android.support.v7.widget.Toolbar getToolBar() {
        return toolbar;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_book_web;
    }

    @Override
    public void findMvpViews() {
        refreshButton = findViewById(R.id.web_act_fresh);
        backButton = findViewById(R.id.web_act_go_back);
        forwardButton = findViewById(R.id.web_act_go_forward);
        webView = findViewById(R.id.web_act_wv);
        progressBar = findViewById(R.id.web_act_progress);
        toolbar = findViewById(R.id.dredge_book_toolbar);
    }

    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            refreshControls();
        }
    }

    /**
     * Matches the refresh button's icon: while loading (stop icon) it stops the page, otherwise it
     * reloads. The loading flag itself is updated by the page client, not here.
     */
    public void toggleStopReload() {
        if (loading) {
            webView.stopLoading();
        } else {
            webView.reload();
        }
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Destroys the WebView and drops the reference; a second call does nothing because of the null
     * check. After this, only refreshControls and release tolerate the null field; the other
     * methods expect webView to be set.
     */
    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    //显示激活VIP dialog
    public void showVipDialog() {
        // The purchase button opens DredgeVipAct. The refusal button has no listener, so it only
        // dismisses the dialog.
        new AlertDialog.Builder(presenter)
                .setTitle("温馨提示")
                .setMessage(String.format("免费下载小说请先购买 %s 会员", presenter.getString(R.string.vip_name_game)))
                .setIcon(android.R.drawable.stat_sys_warning)
                .setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(presenter, DredgeVipAct.class);
                        presenter.startActivity(intent);
                    }
                }).setNegativeButton("不下载", null).create().show();
    }

    /**
     * Answers page permission requests through a dialog and drives the progress bar.
     */
    private class ChromeClient extends WebChromeClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // The message lists the requesting origin and each requested resource, joined with a
            // full-width comma.
            AlertDialog dialog = new AlertDialog.Builder(presenter)
                    .setTitle("权限请求")
                    .setMessage(String.format("%s 请求使用以下权限：%s", request.getOrigin(), TextUtils.join("，", request.getResources())))
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Grants exactly the resources that were asked for, all at once.
                            request.grant(request.getResources());
                        }
                    }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            request.deny();
                        }
                    }).create();
            // Cancelling the dialog, for example with the back key, counts as a refusal, so the
            // request still gets an answer.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    request.deny();
                }
            });
            dialog.show();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is shown on every progress step and hidden once progress reaches 100, so a
            // new load after a finished page brings it back.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tracks loading state and the Referer, rewrites one entry URL for members, and decides where
     * tapped links open.
     */
    private class PageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The finished URL becomes the Referer for the next link followed through
            // shouldOverrideUrlLoading.
            headers.put("Referer", url);
            loading = false;
            refreshControls();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("url = " + url);
            // Only an exact match on the entry URL is rewritten. The rewritten URL adds
            // memberFlag=1, so when it starts loading it no longer matches and falls to default,
            // which keeps the rewrite from repeating.
            switch (url) {
                case "http://portal.example/game/index.html?resource=app":
                    // The rewrite needs a logged-in user whose user type is 1 or higher; with type
                    // 0 the original URL loads unchanged. This case skips super.onPageStarted.
                    if (MyApplication.getInstance().isLogin() && MyApplication.getInstance().getUserType() >= 1) {   //判断是否是VIP
                        System.out.println("onPageStarted:::url = " + "http://portal.example/game/index.html?resource=app&memberFlag=1");
                        view.loadUrl("http://portal.example/game/index.html?resource=app&memberFlag=1");
                    }
                    break;
                default:
                    super.onPageStarted(view, url, favicon);
                    break;
            }
            // Set after either branch, so the entry URL counts as loading even when a rewritten
            // load replaces it.
            loading = true;
            refreshControls();

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the bar when a resource fails, so an aborted load does not leave it on screen.
            // This overload is invoked from API 23 on.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returns the default, which is null, so the WebView fetches every request itself.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //判断是否是以http开头
            if (url.startsWith("http")) {
                // Both http and https pass this prefix test. Such links load in this WebView with
                // the saved headers, such as the Referer of the last finished page.
                view.loadUrl(url, headers);
            } else {
                try {
                    // Other schemes go to whichever app handles them. Any failure, such as no app
                    // able to handle the URI, is printed and the tap is dropped.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    presenter.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Returning true in both branches tells the WebView that this method took charge of
            // the URL, so the WebView does not load it again itself.
            return true;
        }
    }
}
