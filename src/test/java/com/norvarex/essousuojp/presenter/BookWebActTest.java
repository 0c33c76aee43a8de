/*
 * One Robolectric test checks BookWebAct, the web screen for novels. It covers loading the given
 * originalUrl, blocking mixed content, allowing downloads only for user type 3, recording pause
 * and resume in RecordStore, and destroying the WebView on back. The test logs the shared
 * MyApplication out first, then uses WebActTest's helpers to report a Wi-Fi network and grant
 * storage permissions, so the user type is what decides the download.
 */
package com.norvarex.essousuojp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorvatec.monitor.util.RecordStore;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The novel web screen; downloads for user type 3 only, pause/resume to the analytics agent. */
@RunWith(RobolectricTestRunner.class)
public class BookWebActTest {
    @Test
    public void downloadNeedsUserType3ElseOffersVipAndPauseResumeAreReported() {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.getInstance().loginOut();
        WebActTest.network(ConnectivityManager.TYPE_WIFI);
        shadowOf(app).grantPermissions(WebActTest.STORAGE);
        ActivityController<BookWebAct> controller = Robolectric.buildActivity(BookWebAct.class,
                new Intent(app, BookWebAct.class).putExtra("originalUrl", "http://a/book")).setup();
        BookWebAct act = controller.get();
        WebView wv = act.findViewById(R.id.web_act_wv);
        // setup loads the originalUrl extra into the WebView as given.
        assertEquals("http://a/book", shadowOf(wv).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.getSettings().getMixedContentMode());

        // Logged out, a download shows a dialog; its positive button leads to DredgeVipAct once
        // the looper has run the posted work.
        shadowOf(wv).getDownloadListener().onDownloadStart("http://a/book.txt", "", "", "", 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DredgeVipAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        MyApplication.getInstance().setUserType(3);
        // The same download with user type 3 skips the dialog and goes to DownloadManager, whose
        // shadow counts one request.
        shadowOf(wv).getDownloadListener().onDownloadStart("http://a/book.txt", "", "", "", 1);
        // on Wi-Fi the download starts at once
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // RecordStore holds one line per event in order, each starting with the event name and a
        // tab: the resume from setup first, then this pause.
        controller.pause();
        List<String> records = RecordStore.read(app);
        assertTrue(records.get(0).startsWith("resume\t") && records.get(1).startsWith("pause\t"));
        controller.resume();
        // Going back destroys the WebView.
        act.onBackPressed();
        assertTrue(shadowOf(wv).wasDestroyCalled());
    }
}
