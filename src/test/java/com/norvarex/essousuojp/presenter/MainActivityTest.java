/*
 * Robolectric tests start MainActivity from the package's launch intent against StandInServer and
 * check the home screen: the header with date, city, weather and PM2.5, the function grid, the
 * banners, the paged news, the search boxes and the drawer. Config installs
 * TestSupport.CityGeocoder and RealViewAnimator as shadows and uses a 360 by 1400 dp screen.
 * start() waits until the grid adapter, a banner view and the news are shown, since these come
 * from asynchronous server calls; tests arrange location or server data before calling it, and one
 * test calls it twice. Location is set through TestSupport.giveGpsFix or noFix, and server data
 * through the standin.data system property, which tearDown clears.
 */
package com.norvarex.essousuojp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.TestSupport;
import com.norvarex.essousuojp.bean.NewBean;
import com.norvarex.essousuojp.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The home screen as the launcher starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.CityGeocoder.class, MainActivityTest.RealViewAnimator.class},
        qualifiers = "w360dp-h1400dp")
public class MainActivityTest {
    /** Robolectric's ViewAnimator shadow shows another child than getNextView fills: run the real one. */
    @Implements(ViewAnimator.class)
    public static class RealViewAnimator extends ShadowViewGroup {
    }

    // Holds the copied server data for the one-banner case and is deleted after each test.
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        // Cleared so that later tests read the server's default data again.
        System.clearProperty("standin.data");
    }

    private void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        home = controller.get();
        // Either id_banner or banner_img counts, because which one is shown depends on how many
        // banners the server returns.
        TestSupport.await(() -> ((GridView) home.findViewById(R.id.re_function_grid)).getAdapter() != null
                && (home.findViewById(R.id.id_banner).isShown() || home.findViewById(R.id.banner_img).isShown())
                && home.findViewById(R.id.news).isShown());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void assertOpens(Class<?> screen, String extra, String value) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
    }

    // No last known GPS location and both the GPS and network providers off, so the screen has
    // nothing to locate with.
    private static void noFix() {
        ShadowLocationManager manager = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    @Test
    public void headerShowsDateCityWeatherPm25AndHandsSearchText() throws Exception {
        TestSupport.giveGpsFix();
        start();
        // The weather and air-quality texts arrive asynchronously, so the wait is for both to be
        // non-empty before they are compared.
        TestSupport.await(() -> text(R.id.main_top_air_quality_tv).length() > 0
                && text(R.id.main_top_weather_tv).length() > 0);
        assertEquals(DateUtils.getCurrentDate(), text(R.id.main_top_date_tv));
        assertEquals(TestSupport.CITY, text(R.id.main_top_city_tv));
        assertEquals("晴/多云 17~28°C", text(R.id.main_top_weather_tv));
        assertEquals("PM2.5 75 良", text(R.id.main_top_air_quality_tv));
        // collapsing the header hands the search text to the toolbar box, expanding hands it back
        AppBarLayout appBar = home.findViewById(R.id.main_appbar);
        ((EditText) home.findViewById(R.id.main_top_ed)).setText("北京");
        // Collapsing without animation; idling the looper runs the offset callbacks that move the
        // search text between the two boxes.
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京|", text(R.id.main_tool_ed) + "|" + text(R.id.main_top_ed));
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("|北京", text(R.id.main_tool_ed) + "|" + text(R.id.main_top_ed));
    }

    @Test
    public void locationErrorThenRefreshThenCityKeptOnRecreate() throws Exception {
        noFix();
        start();
        // Without a fix the screen toasts a location error and leaves the city empty; the refresh
        // button retries once giveGpsFix has supplied a fix.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法获取有效定位依据"));
        assertEquals("", text(R.id.main_top_city_tv));
        TestSupport.giveGpsFix();
        home.findViewById(R.id.main_top_refresh).performClick();
        TestSupport.await(() -> TestSupport.CITY.equals(text(R.id.main_top_city_tv)));
        // the re-created screen gets no fix: the city comes from outState
        noFix();
        ShadowToast.reset();
        // recreate passes the saved state to a new instance; the wait is for its failed-location
        // toast, after which the city still reads CITY.
        home = controller.recreate().get();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(TestSupport.CITY, text(R.id.main_top_city_tv));
    }

    @Test
    public void functionTapOpensItsPage() throws Exception {
        start();
        GridView grid = home.findViewById(R.id.re_function_grid);
        // Grid item 1 opens the game page in WebAct.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertOpens(WebAct.class, "originalUrl", "https://game.example.com/");
    }

    @Test
    public void bannersSlideOrStandStillAndTapOpensPage() throws Exception {
        start();
        // The default data has several banners, so the sliding id_banner is shown and the single
        // banner_img is hidden; tapping the second slide opens its page.
        assertEquals(View.GONE, home.findViewById(R.id.banner_img).getVisibility());
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.id_banner)).getChildAt(0)).getChildAt(1).performClick();
        assertOpens(WebAct.class, "originalUrl", "https://game.example.com/new");
        // the server with one banner
        File dir = data.getRoot();
        // Copying every default data file first means only banners.json differs from what the
        // server normally serves.
        for (File file : new File("stubs/data").listFiles()) {
            Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
        }
        Files.write(new File(dir, "banners.json").toPath(),
                "[{\"describe\": \"唯一\", \"img\": \"\", \"url\": \"https://one.example.com/\"}]".getBytes("UTF-8"));
        System.setProperty("standin.data", dir.getPath());
        // Restarted against the one-banner data, the slider is hidden and banner_img shows the
        // only banner with its description and link.
        start();
        assertEquals(View.GONE, home.findViewById(R.id.id_banner).getVisibility());
        assertEquals("唯一", text(R.id.tv_banner_des));
        home.findViewById(R.id.banner_img).performClick();
        assertOpens(WebAct.class, "originalUrl", "https://one.example.com/");
    }

    /** A horizontal swipe over the news, then the page shown. */
    private ListView swipe(float dx) {
        View news = home.findViewById(R.id.viewSwitcher);
        int[] at = new int[2];
        news.getLocationOnScreen(at);
        // The gesture runs from the centre of viewSwitcher: down there, a move to half of dx, up
        // at the full dx, 10 ms apart, so a positive dx goes right and a negative one left.
        float x = at[0] + news.getWidth() / 2f, y = at[1] + news.getHeight() / 2f;
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x + dx, y, 0));
        // The animator's current child is the news page the swipe left on screen.
        return (ListView) ((ViewAnimator) news).getCurrentView();
    }

    @Test
    public void newsPagesTurnByFourAndTapOpensStory() throws Exception {
        start();
        // 5 stories and 2 top stories: pages of 4 and 3; screenNo went from -1 to 0, prev stops there
        ListView page = swipe(300);
        assertEquals(0, home.screenNo);
        assertEquals(4, page.getAdapter().getCount());
        // A leftward swipe shows the next page, the three remaining stories; its third row is
        // checked by title.
        page = swipe(-300);
        assertEquals(3, page.getAdapter().getCount());
        assertEquals("端午假期出行指南", ((NewBean) page.getAdapter().getItem(2)).getTitle());
        // Swiping right returns to the first page, and the dots below the news then come from
        // point01 for the first and point02 for the second.
        swipe(300);
        ViewGroup dots = home.findViewById(R.id.point);
        assertEquals(R.drawable.point01, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.point02, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        // Two more leftward swipes pass the three-story page and end on screenNo 0 again, whose
        // second row opens story 2.
        swipe(-300);
        page = swipe(-300);
        assertEquals(0, home.screenNo);
        page.performItemClick(null, 1, 1);
        assertOpens(WebAct.class, "originalUrl", "https://news.example.com/2");
    }

    @Test
    public void searchButtonsOpenResultsRefuseEmptyKeywordAndNavOpensDrawer() throws Exception {
        start();
        EditText top = home.findViewById(R.id.main_top_ed);
        // A keyword of spaces counts as empty: the screen toasts and starts nothing.
        top.setText("  ");
        home.findViewById(R.id.main_top_ed_search).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        top.setText("北京");
        home.findViewById(R.id.main_top_ed_search).performClick();
        assertOpens(SearchListAct.class, "keyword", "北京");
        ((EditText) home.findViewById(R.id.main_tool_ed)).setText("音乐");
        home.findViewById(R.id.main_tool_ed_search).performClick();
        assertOpens(SearchListAct.class, "keyword", "音乐");

        DrawerLayout drawer = home.findViewById(R.id.main_drawer);
        home.findViewById(R.id.main_top_nv_img).performClick();
        // The drawer slides open in steps; 50 turns of 20 ms of looper time plus computeScroll
        // give it a second to finish.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
