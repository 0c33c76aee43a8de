/*
 * Stand-in for the analytics SDK's core, whose service can't be had: nothing is sent; what each
 * call records is kept on the device (util.RecordStore, a file under the app's files dir) and can be
 * read back.
 */
package com.lorvatec.monitor.webview;

import android.content.Context;
import android.webkit.WebView;

import com.lorvatec.monitor.util.RecordStore;

public class WebViewReporter {
    private static WebViewReporter instance;
    private final Context context;

    private WebViewReporter(Context context) {
        this.context = context;
    }

    public static synchronized WebViewReporter getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new WebViewReporter(context);
        }
        return instance;
    }

    public void onLoadResource(WebView view, String url) {
        RecordStore.add(context, "resource", url);
    }
}
