/*
 * Robolectric tests drive SearchListAct against StandInServer: a search started from the home
 * screen, paging, the category switch, new searches, result and footer links, and the no-results
 * text with its links. Results load asynchronously, so click() clears the page-number and no-data
 * texts before a click and waits until one of them is filled again; rows(), rowText() and text()
 * then read what the screen shows. NATIVE graphics mode gives real text layout, which tapLink
 * needs to turn a span offset into touch coordinates, and the tall screen lets RecyclerView lay
 * out every result row that rows() counts through getChildCount.
 */
package com.norvarex.essousuojp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The search results screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchListActTest {
    /**
     * The feedback page expected both from the feedback button and from the second link in the
     * no-results text.
     */
    private static final String FEEDBACK = "http://fk.easou.com/feedback/create?usid=1014&esid=JQksW-Mv4f9LoMXMvk&"
            + "cid=null&uid=EigvHccFIkC&wver=ta";
    private SearchListAct act;

    @Before
    public void setUp() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void searchFromHomeThenPageCategoryAndLinks() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) home.findViewById(R.id.main_top_ed)).setText("北京");
        home.findViewById(R.id.main_top_ed_search).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals("北京", search.getStringExtra("keyword"));
        act = Robolectric.buildActivity(SearchListAct.class, search).setup().get();
        // The first page loads asynchronously; a non-empty page number shows that it has arrived.
        TestSupport.await(() -> text(R.id.search_list_page_num).length() > 0);
        assertEquals("北京", text(R.id.search_list_top_ed));
        assertEquals("第1页", text(R.id.search_list_page_num));
        assertEquals("北京旅游攻略,北京天气预报,北京地铁线路图", rows());
        assertEquals("故宫、长城、颐和园，北京必去景点一览。", rowText(0, R.id.item_search_msg).toString());
        assertEquals("https://travel.example.com/beijing", rowText(0, R.id.item_search_url).toString());
        // On page 1 the previous-page button is hidden; tapping a row opens WebAct with that row's
        // URL.
        assertEquals(View.GONE, act.findViewById(R.id.search_list_up_page).getVisibility());
        recycler().getChildAt(0).performClick();
        assertWeb("https://travel.example.com/beijing");

        // The next page shows page 2 with its own rows and makes the previous-page button visible.
        click(R.id.search_list_go_page);
        assertEquals("第2页", text(R.id.search_list_page_num));
        assertEquals("北京美食推荐,首都新闻", rows());
        assertEquals(View.VISIBLE, act.findViewById(R.id.search_list_up_page).getVisibility());

        // Switching to the music category starts again at page 1 with that category's results.
        click(R.id.search_list_music_tv);
        assertEquals("第1页", text(R.id.search_list_page_num));
        assertEquals("北京欢迎你,北京北京", rows());

        ((TextView) act.findViewById(R.id.search_list_top_ed)).setText("上海");
        // A new keyword from the top box replaces the results.
        click(R.id.search_list_top_ed_search);
        assertEquals("上海滩", rows());

        act.findViewById(R.id.search_list_tickling).performClick();
        assertWeb(FEEDBACK);
        // The home button starts MainActivity and finishes this screen.
        act.findViewById(R.id.search_list_home).performClick();
        Intent back = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void noResultsLinksAndPageBounds() throws Exception {
        act = Robolectric.buildActivity(SearchListAct.class,
                new Intent().putExtra("keyword", "无此词")).setup().get();
        TestSupport.await(() -> text(R.id.search_list_no_data_tv).length() > 0);
        assertTrue(text(R.id.search_list_no_data_tv).startsWith("抱歉,没有找到与\"无此词\"相关的网页"));
        // With no results, the list and the page number are hidden and only the no-data text is
        // shown.
        assertEquals(View.GONE, recycler().getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.search_list_page_num).getVisibility());
        // The no-data text carries two links: the first opens a help page, the second the feedback
        // page.
        tapLink(0);
        assertWeb("http://i.easou.com/help.m?id=2&esid=MXMvH1kJ9Lo&wver=ta");
        tapLink(1);
        assertWeb(FEEDBACK);

        ((TextView) act.findViewById(R.id.search_list_top_ed)).setText("  ");
        // Called directly, because a refused search brings no answer and click() would wait for
        // text that never comes.
        act.findViewById(R.id.search_list_top_ed_search).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        ((TextView) act.findViewById(R.id.search_list_top_ed)).setText("北京");
        click(R.id.search_list_top_ed_search);
        // 第1页没有上一页；下一页到第10页为止，再按不变
        act.findViewById(R.id.search_list_up_page).performClick();
        click(R.id.search_list_go_page);
        assertEquals("第2页", text(R.id.search_list_page_num));
        // Eight more clicks take page 2 to page 10; the next tap is called directly because page
        // 10 loads nothing, and eight steps back from 10 reach page 2.
        for (int i = 0; i < 8; i++) {
            click(R.id.search_list_go_page);
        }
        act.findViewById(R.id.search_list_go_page).performClick();
        for (int i = 0; i < 8; i++) {
            click(R.id.search_list_up_page);
        }
        assertEquals("第2页", text(R.id.search_list_page_num));
        assertEquals("北京美食推荐,首都新闻", rows());
        // The back arrow finishes the screen.
        act.findViewById(R.id.search_list_back_img).performClick();
        assertTrue(act.isFinishing());
    }

    /** Clicks and waits for the answer: a page text or the no-data text. */
    private void click(int id) throws Exception {
        ((TextView) act.findViewById(R.id.search_list_page_num)).setText("");
        ((TextView) act.findViewById(R.id.search_list_no_data_tv)).setText("");
        // Clearing both texts first means the wait ends on a new answer, not on the text left by
        // the previous page.
        act.findViewById(id).performClick();
        TestSupport.await(() -> text(R.id.search_list_page_num).length() > 0
                || text(R.id.search_list_no_data_tv).length() > 0);
    }

    /** Touches the link as a finger does, through the text view's movement method. */
    private void tapLink(int index) {
        TextView tv = act.findViewById(R.id.search_list_no_data_tv);
        Spanned text = (Spanned) tv.getText();
        URLSpan span = text.getSpans(0, text.length(), URLSpan.class)[index];
        // The middle character of the span is used, so the touch lands inside the link however
        // long it is.
        int off = (text.getSpanStart(span) + text.getSpanEnd(span)) / 2;
        Layout layout = tv.getLayout();
        int line = layout.getLineForOffset(off);
        // Layout positions are relative to the text, so the total left and top padding are added
        // to get view coordinates, with y taken halfway down the line.
        float x = layout.getPrimaryHorizontal(off) + tv.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + tv.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap that the text view's movement
        // method turns into a click on the span.
        tv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void assertWeb(String url) {
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(WebAct.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("originalUrl"));
    }

    private RecyclerView recycler() {
        return act.findViewById(R.id.search_list_recycler);
    }

    /** The titles of the rows shown. */
    private String rows() {
        RecyclerView list = recycler();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Titles are joined with commas in the order of the laid-out children, so an empty
            // result gives an empty string.
            sb.append(i == 0 ? "" : ",").append(rowText(i, R.id.item_search_title));
        }
        return sb.toString();
    }

    private CharSequence rowText(int row, int id) {
        // The row number is a child index of the RecyclerView, so it counts only rows that are
        // laid out.
        return ((TextView) recycler().getChildAt(row).findViewById(id)).getText();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
