/*
 * Shows a full-screen WebView with a payment page, then ends the activity once the page redirects
 * to its success or failure address. The page URL carries a webId made from five random characters
 * and the stored user mobile. A custom WebViewClient checks each navigation and sends the two
 * redirect addresses to handlePayResult. On success a login request is sent again for the stored
 * mobile. If the server answers with result code 1, the app-wide login flag and user type are
 * updated and the activity finishes with result 10101.
 */
package com.norvarex.essousuojp.act;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.bean.BaseResult;
import com.norvarex.essousuojp.bean.UserLoginBean;
import com.norvarex.essousuojp.net.RetrofitClient;
import com.norvarex.essousuojp.net.api.UserLoginService;
import com.norvarex.essousuojp.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 支付的页面
 */

public class SPPayActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set, because
        // requesting it afterwards raises an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);


        webView = new WebView(this);

        //设置是否支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 扩大比例的缩放
        webView.getSettings().setUseWideViewPort(true);
        // A scale of 30 means 30 percent, so together with the wide viewport the page first
        // appears zoomed out.
        webView.setInitialScale(30);
        // 让JavaScript自动打开窗口，默认false
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setVerticalScrollBarEnabled(true);
        // 告诉WebView启用DOM storage
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.requestFocusFromTouch();

        // webId 中的五位随机字符
        StringBuilder randomChar = new StringBuilder();
        // The index i runs from 0 to 4, so exactly five characters are added. Each index is the
        // floor of random times the array length, which is always between 0 and length minus 1
        // because Math.random stays below 1.0.
        for (int i = 0; i <= 4; i++) {
            randomChar.append(randomChars[(int) (Math.random() * randomChars.length)]);
        }
        // The "#####" and "ChannelCodeValue" markers are replaced below. redirectURL and
        // failRedirectURL are the addresses that shouldOverrideUrlLoading compares against.
        String webUrl = "https://g.10086.cn:5443/h5pay/api/ygPay?" +
                "spCode=YOUR_SP_CODE&channelCode=ChannelCodeValue" +
                "&serviceID=YOUR_SERVICE_ID&webId=#####" +
                "&productDescribe=%E5%92%AA%E5%92%95%E5%AE%9C%E6%90%9C%E6%90%9C%E7%B4%A2" +
                "%E9%BB%84%E9%87%91%E4%BC%9A%E5%91%98&monthStatus=1" +
                "&redirectURL=www.searchapp.example&failRedirectURL=www.baidu.com";
        // For example, random characters "aB3xq" and mobile M give the webId "ysaB3xqes" followed
        // by M. A null mobile is concatenated as the text "null".
        webUrl = webUrl.replace("#####", "ys" + randomChar + "es" + MyApplication.getInstance().getUserMobile());
        webUrl = webUrl.replace("ChannelCodeValue", "YOUR_CHANNEL_CODE");
        webView.loadUrl(webUrl);
        Log.e("tag", webUrl);

        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView refuse any page whose certificate has an error,
                // instead of showing it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 跳转到成功或失败的回调地址即表示支付结束
                if (url.equals("www.searchapp.example")
                        || url.equals("http://www.searchapp.example/")
                        || url.equals("http://www.searchapp.example")) {
                    handlePayResult("success");

                } else if (url.equals("www.baidu.com")
                        || url.equals("http://www.baidu.com/")
                        || url.equals("http://www.baidu.com")) {
                    handlePayResult("fail");
                } else {
                    // Any address other than the two redirect targets is kept inside this WebView.
                    view.loadUrl(url);
                    return false;
                }
                // Returning true stops the WebView from actually opening the redirect address
                // after the result has been handled.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * This field is declared after onCreate but filled in during construction, so it is ready
     * before onCreate reads it. It holds single uppercase and lowercase letters and digits.
     */
    private String[] randomChars = {"q", "Q", "w", "W", "e", "2", "E", "R", "r", "T",
            "t", "Y", "y", "3", "O", "o", "P", "p", "A", "a", "D", "d", "F", "f",
            "4", "G", "g", "H", "h", "J", "j", "K", "k", "L", "l", "Z", "z", "X",
            "x", "5", "C", "c", "V", "v", "B", "b", "N", "n", "M", "m", "1"};

    /**
     * "success" and "fail" each get their own branch, and any other value shows a generic error
     * toast and finishes.
     */
    private void handlePayResult(String resultStr) {
        if ("success".equals(resultStr)) {
            ToastUtils.showShort(this, "支付成功");
            // The login call for the stored mobile with "1000" reads the account again after
            // payment, so the member type from the response can replace the stored one.
            RetrofitClient.getRetrofit(getString(R.string.server_url),
                    GsonConverterFactory.create())
                    .create(UserLoginService.class)
                    .login(MyApplication.getInstance().getUserMobile(), "1000")
                    .enqueue(new Callback<BaseResult<UserLoginBean>>() {
                        @Override
                        public void onResponse(Call<BaseResult<UserLoginBean>> call, Response<BaseResult<UserLoginBean>> response) {
                            BaseResult<UserLoginBean> userLoginBeanBaseResult = response.body();
                            // A null body or any result code other than 1 leaves the activity open
                            // with nothing changed. Once the code is 1, getData() is used directly
                            // with no null check.
                            if (userLoginBeanBaseResult != null && userLoginBeanBaseResult.getResultCode() == 1) {
                                int memberLevel = userLoginBeanBaseResult.getData().getUser_type();
                                MyApplication.getInstance().setUserMobile(MyApplication.getInstance().getUserMobile());
                                MyApplication.getInstance().setLogin(true);
                                MyApplication.getInstance().setUserType(memberLevel);
                                // Result code 10101 tells the calling activity that payment and
                                // the refresh both succeeded.
                                setResult(10101);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResult<UserLoginBean>> call, Throwable t) {

                        }
                    });

        } else if ("fail".equals(resultStr)) {
            ToastUtils.showShort(this, "支付失败");
            finish();

        } else {
            ToastUtils.showShort(this, "支付异常");
            finish();
        }
        // Loading stops after the result is handled, so the page does not keep running while the
        // activity closes or waits for the login reply.
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back one page if the view can, then clears the field and lets the default back
        // handling close the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
        webView = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because onBackPressed may already have cleared the field.
        if (webView != null) {
            webView.stopLoading();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LorvatecMonitorAgent.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LorvatecMonitorAgent.getInstance().onResume(this);
    }
}
