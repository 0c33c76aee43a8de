/*
 * Robolectric tests of WebAct, which is opened with the page address in the "originalUrl" extra.
 * The first test follows the WebView through loading, the member-flag rewrite, the refresh, back
 * and forward buttons, and a reload after a connectivity broadcast. The second drives the
 * WebView's download listener through the storage permission request, where a denial leads to app
 * settings, then a confirmation off Wi-Fi, a DownloadManager enqueue and the completion broadcast,
 * and finally a file already in Downloads. The helpers fake the active network and press the
 * newest dialog's positive button.
 */
package com.norvarex.essousuojp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

/** The web screen, its buttons, the member game page, reconnecting and downloads. */
@RunWith(RobolectricTestRunner.class)
public class WebActTest {
    static final String GAME = "http://youxi.easou.com/game/index.html?resource=app";
    /**
     * The one-element array serves as both the requested permissions and the result names, so
     * index 0 lines up with grant result index 0.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets a connected network of the given ConnectivityManager type as the active one on the
     * shadow service, where it stays for the rest of the test.
     */
    static void network(int type) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void clickDialogOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle runs the main-looper work the click posted, so whatever the OK handler starts or
        // shows is recorded before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebAct start(String url) {
        return Robolectric.buildActivity(WebAct.class, new Intent(app, WebAct.class).putExtra("originalUrl", url)).setup().get();
    }

    @Test
    public void browsesFollowsThePageAndReloadsOnReconnect() {
        // Login and user type 1 are set before start, so the rewrite on onPageStarted sees them
        // and appends memberFlag=1.
        MyApplication.getInstance().setLogin(true);
        MyApplication.getInstance().setUserType(1);
        WebAct act = start(GAME);
        WebView wv = act.findViewById(R.id.web_act_wv);
        ShadowWebView web = shadowOf(wv);
        assertEquals(GAME, web.getLastLoadedUrl());
        web.getWebViewClient().onPageStarted(wv, GAME, null);
        // GAME already has a query string, so the flag is expected after & rather than ?.
        assertEquals(GAME + "&memberFlag=1", web.getLastLoadedUrl());
        act.findViewById(R.id.web_act_fresh).performClick(); // loading: stops
        // Two history entries give back and forward somewhere to go; onPageFinished then marks
        // loading as done.
        web.pushEntryToHistory(GAME);
        web.pushEntryToHistory("http://a/2");
        web.getWebViewClient().onPageFinished(wv, "http://a/2");
        act.findViewById(R.id.web_act_fresh).performClick(); // loaded: reloads
        // Only the second refresh counts: the click made while loading must not call reload.
        assertEquals(1, web.getReloadInvocations());
        act.findViewById(R.id.web_act_go_back).performClick();
        act.findViewById(R.id.web_act_go_forward).performClick();
        // Back is clicked but not asserted; forward must have been called once.
        assertEquals(1, web.getGoForwardInvocations());

        network(ConnectivityManager.TYPE_MOBILE);
        // The broadcast is delivered on the main looper, hence the idle; a second reload shows
        // that a new mobile connection reloads the page.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, web.getReloadInvocations());
    }

    @Test
    public void downloadAsksPermissionConfirmsOffWifiAndOffersTheFile() throws Exception {
        // The mobile network is set before start so that the later download counts as off Wi-Fi.
        network(ConnectivityManager.TYPE_MOBILE);
        WebAct act = start("http://a/");
        DownloadListener dl = shadowOf((WebView) act.findViewById(R.id.web_act_wv)).getDownloadListener();
        // Only the URL matters here; user agent, content disposition and mime type are empty, and
        // the length is 1.
        dl.onDownloadStart("http://a/b.apk", "", "", "", 1);
        assertEquals(STORAGE[0], shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(act).getLastRequestedPermission().requestCode;
        // -1 is PackageManager.PERMISSION_DENIED; the resulting dialog's OK is expected to open
        // this app's details in settings.
        act.onRequestPermissionsResult(code, STORAGE, new int[]{-1});
        clickDialogOk();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());

        // On the second try the permission is granted in the shadow app first, then result 0
        // (PERMISSION_GRANTED) is reported with the request code taken from the first request.
        dl.onDownloadStart("http://a/b.apk", "", "", "", 1);
        shadowOf(app).grantPermissions(STORAGE);
        act.onRequestPermissionsResult(code, STORAGE, new int[]{0});
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        clickDialogOk(); // not on Wi-Fi: confirmed
        // Confirming the off-Wi-Fi dialog must enqueue exactly one download.
        assertEquals(1, shadowOf(dm).getRequestCount());

        // The shadow DownloadManager's query returns the enqueued download, and its id goes into
        // ACTION_DOWNLOAD_COMPLETE as the system would send it.
        Cursor c = dm.query(new DownloadManager.Query());
        c.moveToFirst();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID))));
        shadowOf(Looper.getMainLooper()).idle();
        clickDialogOk();
        // The completion dialog's OK is expected to start an activity whose data path ends with
        // the file name taken from the URL.
        assertTrue(shadowOf(act).getNextStartedActivity().getData().getPath().endsWith("/b.apk"));

        // a file already in Downloads opens instead
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "b.apk").createNewFile());
        dl.onDownloadStart("http://a/b.apk", "", "", "", 1);
        // With b.apk already in Downloads, the request count must stay at 1, and the file is
        // offered at once without a dialog.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(act).getNextStartedActivity().getData().getPath().endsWith("/b.apk"));
    }
}
