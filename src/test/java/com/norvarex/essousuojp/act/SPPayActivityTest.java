/*
 * Robolectric tests of SPPayActivity against StandInServer, which is started before each test and
 * stopped after it. setUp logs the app in as MOBILE with user type 0, and the server holds the
 * same type, so a later change can be seen on either side. The pay page is a WebView. The tests
 * call its WebViewClient's shouldOverrideUrlLoading directly with a success or a fail address,
 * then check the toast, the closing, the result code and the user type.
 */
package com.norvarex.essousuojp.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lorvatec.monitor.util.RecordStore;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SPPayActivityTest {
    private static final String MOBILE = "13800138000";

    @Before
    public void setUp() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT);
        // Set on the server as well as in the app, so the success refresh has a known starting
        // value to change.
        StandInServer.setUserType(MOBILE, 0);
        MyApplication.getInstance().setLogin(true);
        MyApplication.getInstance().setUserMobile(MOBILE);
        MyApplication.getInstance().setUserType(0);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private ActivityController<SPPayActivity> open() {
        return Robolectric.buildActivity(SPPayActivity.class,
                new Intent(MyApplication.getInstance(), SPPayActivity.class)).setup();
    }

    private static WebView webView(SPPayActivity pay) {
        // The WebView must be the first child of the content view for this lookup to find it.
        return (WebView) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static long count(List<String> records, String kind) {
        // Records start with their kind and a tab. Matching "kind\t" keeps "resume" from also
        // counting a kind that merely starts with "resume".
        return records.stream().filter(r -> r.startsWith(kind + "\t")).count();
    }

    /** Pay page for the user; success refreshes the type the server holds and returns 10101; pause/resume reported. */
    @Test
    public void successRefreshesUserAndReturns10101() throws Exception {
        ActivityController<SPPayActivity> controller = open();
        final SPPayActivity pay = controller.get();
        WebView web = webView(pay);
        // The loaded page address must carry the user's mobile number, preceded by "es" and
        // followed by "&".
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("es" + MOBILE + "&"));
        List<String> records = RecordStore.read(pay);
        // setup() resumed the activity once, so exactly one resume record is expected.
        assertEquals(1, count(records, "resume"));
        controller.pause();
        assertEquals(1, count(RecordStore.read(pay), "pause"));
        controller.resume();

        // Changed after the page has loaded, so type 3 can reach the app only through the refresh
        // that success triggers.
        StandInServer.setUserType(MOBILE, 3); // the test's own upgrade; billing itself pays nothing
        // true means the activity handled this address itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.searchapp.example/"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The activity finishes only after the server's refresh answer arrives, so the test runs
        // the looper until it does.
        TestSupport.await(pay::isFinishing);
        // 10101 is the result code the caller receives on success.
        assertEquals(10101, shadowOf(pay).getResultCode());
        assertEquals(3, MyApplication.getInstance().getUserType());
    }

    /** Unpaid: the fail address says so and closes, and the user stays as they were. */
    @Test
    public void failAddressSaysSoAndCloses() throws Exception {
        SPPayActivity pay = open().get();
        WebView web = webView(pay);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.baidu.com"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Checked without waiting, so the fail path closes at once without asking the server.
        assertTrue(pay.isFinishing());
        assertEquals(0, MyApplication.getInstance().getUserType());
        // Both the app and the server still hold type 0.
        assertEquals(0, StandInServer.userType(MOBILE));
    }
}
