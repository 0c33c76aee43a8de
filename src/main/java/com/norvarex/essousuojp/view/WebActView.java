/*
 * In-app browser: it configures a WebView, loads URLs the presenter passes in, and keeps the back,
 * forward and refresh/stop buttons in step with navigation. The page callbacks set isLoading.
 * updateBtnStatus reads it to pick the refresh icon, and freshAction reads it to choose between
 * stopping and reloading. The presenter handles button taps and downloads. destroyWebView tears
 * down and nulls the WebView, after which loadUrl, goBack, goForward, freshAction and refresh
 * would throw; only updateBtnStatus checks for null.
 */
package com.norvarex.essousuojp.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.presenter.WebAct;

public class WebActView extends MvpBaseView<WebAct> {


    private ImageView web_act_fresh;
    private ImageView web_act_go_back;
    private ImageView web_act_go_forward;
    private WebView web_act_wv;
    /**
     * True from onPageStarted until onPageFinished.
     */
    private boolean isLoading;
    private ProgressBar web_act_progress;
    private int back_num;

    @Override
    public int setLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void findMvpViews() {
        web_act_fresh = findViewById(R.id.web_act_fresh);
        web_act_go_back = findViewById(R.id.web_act_go_back);
        web_act_go_forward = findViewById(R.id.web_act_go_forward);
        web_act_wv = findViewById(R.id.web_act_wv);

        web_act_progress = findViewById(R.id.web_act_progress);

    }

    @Override
    protected void setData(Bundle savedInstanceState) {
        super.setData(savedInstanceState);
        back_num = 0;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        web_act_fresh.setOnClickListener(presenter);
        web_act_go_back.setOnClickListener(presenter);
        web_act_go_forward.setOnClickListener(presenter);
        web_act_wv.setDownloadListener(presenter);
    }

    @Override
    protected void setView() {
        super.setView();
        settingWebView();
    }

    /**
     * 设置浏览器webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void settingWebView() {
        WebSettings webSettings = web_act_wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Serves a cached copy whenever one exists, even a stale one, and goes to the network only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // The page starts at 30 percent zoom.
        web_act_wv.setInitialScale(30);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        web_act_wv.setVerticalScrollBarEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //设置WebViewClient
        web_act_wv.setWebViewClient(new MyWebClient());
        //设置WebChromeClient
        web_act_wv.setWebChromeClient(new MyWebChromeClient());
        // destroyWebView pauses the timers of every WebView, so a new screen resumes them.
        web_act_wv.resumeTimers();
    }

    private static boolean isShowedMsg;

    private class MyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            System.out.println("url = " + url);
            // Only an exact match on the full URL string takes the member branch.
            switch (url) {
                case "http://youxi.easou.com/game/index.html?resource=app":
                    // 已登录的会员改为加载带会员标记的游戏页
                    if (MyApplication.getInstance().isLogin()) {
                        if (MyApplication.getInstance().getUserType() >= 1) {
                            // The appended flag makes the new URL differ from the case label, so
                            // loading it does not re-enter this branch and loop.
                            url += "&memberFlag=1";
                            System.out.println("onPageStarted:::url = " + url);
                            view.loadUrl(url);
                        }
                    }
                    break;
                default:
                    super.onPageStarted(view, url, favicon);
                    break;
            }
            // This runs for every page start, including the reload with the member flag.
            isLoading = true;
            updateBtnStatus();
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            isLoading = false;
            updateBtnStatus();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Hides the progress bar on a load error so it does not stay visible.
            if (web_act_progress.getVisibility() == View.VISIBLE) {
                web_act_progress.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is shown on each progress update and hidden once progress reaches 100.
            web_act_progress.setVisibility(View.VISIBLE);
            if (newProgress >= 100) {
                web_act_progress.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The null check lets this run safely after destroyWebView has cleared the field.
     */
    private void updateBtnStatus() {
        if (web_act_wv != null) {
            web_act_go_back.setEnabled(web_act_wv.canGoBack());
            web_act_go_forward.setEnabled(web_act_wv.canGoForward());
            // While loading the button shows a stop icon, and otherwise a refresh icon, matching
            // what freshAction will do.
            web_act_fresh.setImageResource(isLoading ?
                    R.drawable.browser_btn_stop :
                    R.drawable.browser_btn_fresh);
        }

    }

    /**
     * 加载Url
     *
     * @param url url
     */
    public void loadUrl(String url) {
        web_act_wv.loadUrl(url);

    }

    /**
     * 前进
     */
    public void goForward() {
        // The buttons are refreshed only when a move actually happens.
        if (web_act_wv.canGoForward()) {
            web_act_wv.goForward();
            updateBtnStatus();
        }
    }

    /**
     * 后退
     */
    public void goBack() {
        if (web_act_wv.canGoBack()) {
            web_act_wv.goBack();
            updateBtnStatus();
        }
    }

    /**
     * 停止,刷新
     */
    public void freshAction() {
        // A tap during a load stops it, and a tap after the page finishes reloads it.
        if (isLoading) {
            web_act_wv.stopLoading();
        } else {
            web_act_wv.reload();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        web_act_wv.reload();
    }

    /**
     * 销毁WebView
     */
    public void destroyWebView() {
        // Teardown order matters: history and cache are cleared and a blank page is loaded before
        // timers pause and the view is destroyed. Nulling the field makes a second call do
        // nothing.
        if (web_act_wv != null) {
            web_act_wv.clearHistory();
            web_act_wv.clearCache(true);
            web_act_wv.loadUrl("about:blank");
            web_act_wv.freeMemory();
            web_act_wv.pauseTimers();
            web_act_wv.destroy();
            web_act_wv = null;
        }
    }
}
