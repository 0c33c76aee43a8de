/*
 * Runs the search results screen, switching between a result list and a "no results" message and
 * showing paging controls. One result list is shared with the RecyclerView adapter. The presenter
 * receives every tap: the adapter's item clicks, the category tabs, the search button, paging,
 * home, feedback, back, and the links inside the no-results text. The presenter drives the screen
 * through setTitle, setSearchList, addSearchList, setPageText and setNoData. The adapter is built
 * in setData, so it must exist before bindEvent and setView use it.
 */
package com.norvarex.essousuojp.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.R;
import android.support.v7.widget.DividerItemDecoration;
import com.norvarex.essousuojp.adapter.lv.SearchListAdapter;
import com.norvarex.essousuojp.bean.SearchBean;
import com.norvarex.essousuojp.presenter.SearchListAct;
import com.norvarex.essousuojp.utils.text.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchListActView extends MvpBaseView<SearchListAct> {


    private ImageView search_list_back_img;
    private EditText search_list_top_ed;
    private Button search_list_top_ed_search;
    private TextView search_list_music_tv;
    private TextView search_list_no_data_tv;
    private TextView search_list_game_tv;
    private TextView search_list_story_tv;
    private TextView search_list_web_tv;
    private RecyclerView search_list_recycler;
    private SearchListAdapter searchListAdapter;
    /**
     * The adapter is built over this list in setData. Later updates change the list in place and
     * then notify the adapter, so the field must not be reassigned afterwards.
     */
    private List<SearchBean.RootBean.ResultBean> resultBeen;
    private TextView search_list_page_num;
    private TextView search_list_up_page;
    private TextView search_list_go_page;
    private TextView search_list_home;
    private TextView search_list_tickling;

    @Override
    public int setLayoutId() {
        return R.layout.activity_search_list;
    }

    @Override
    public void findMvpViews() {
        search_list_back_img = findViewById(R.id.search_list_back_img);
        search_list_top_ed = findViewById(R.id.search_list_top_ed);
        search_list_top_ed_search = findViewById(R.id.search_list_top_ed_search);
        search_list_music_tv = findViewById(R.id.search_list_music_tv);
        search_list_no_data_tv = findViewById(R.id.search_list_no_data_tv);
        search_list_game_tv = findViewById(R.id.search_list_game_tv);
        search_list_story_tv = findViewById(R.id.search_list_story_tv);
        search_list_web_tv = findViewById(R.id.search_list_web_tv);
        search_list_recycler = findViewById(R.id.search_list_recycler);
        search_list_page_num = findViewById(R.id.search_list_page_num);
        search_list_up_page = findViewById(R.id.search_list_up_page);
        search_list_go_page = findViewById(R.id.search_list_go_page);
        search_list_home = findViewById(R.id.search_list_home);
        search_list_tickling = findViewById(R.id.search_list_tickling);
    }

    @Override
    protected void setData(Bundle savedInstanceState) {
        super.setData(savedInstanceState);
        // The list and adapter are created here because bindEvent and setView both dereference the
        // adapter.
        resultBeen = new ArrayList<>();
        searchListAdapter = new SearchListAdapter(getContext(), resultBeen);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // The presenter is both the adapter's item listener and every view's click listener, so it
        // must implement both listener types.
        searchListAdapter.setOnSearchListItemClickListener(presenter);
        search_list_music_tv.setOnClickListener(presenter);
        search_list_game_tv.setOnClickListener(presenter);
        search_list_story_tv.setOnClickListener(presenter);
        search_list_web_tv.setOnClickListener(presenter);
        search_list_top_ed_search.setOnClickListener(presenter);
        search_list_up_page.setOnClickListener(presenter);
        search_list_go_page.setOnClickListener(presenter);
        search_list_home.setOnClickListener(presenter);
        search_list_tickling.setOnClickListener(presenter);
        search_list_back_img.setOnClickListener(presenter);

    }

    @Override
    protected void setView() {
        super.setView();

        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        contentLayoutManager.setSmoothScrollbarEnabled(true);
        contentLayoutManager.setAutoMeasureEnabled(true);
        // With nested scrolling off, the list does not join a parent's nested scroll, and
        // auto-measure lets it size to its items.
        search_list_recycler.setNestedScrollingEnabled(false);
        search_list_recycler.setLayoutManager(contentLayoutManager);
        search_list_recycler.setAdapter(searchListAdapter);
        //添加分割线
        search_list_recycler.addItemDecoration(new DividerItemDecoration(
                getContext(), DividerItemDecoration.VERTICAL));
        // Both the list and the no-data text start hidden. One of them appears only after
        // addSearchList or setNoData runs.
        search_list_recycler.setVisibility(View.GONE);
        search_list_no_data_tv.setVisibility(View.GONE);
    }

    /**
     * 设置标题
     *
     * @param title str
     */
    public void setTitle(String title) {
        search_list_top_ed.setText(title);
        //设置光标位置
        search_list_top_ed.setSelection(title.length());

    }

    /**
     * 获取标题
     *
     * @return 去除首尾空格的输入内容
     */
    public String getTitle() {
        // Input made only of spaces comes back as an empty string.
        return search_list_top_ed.getText().toString().trim();
    }

    /**
     * 添加搜索列表
     *
     * @param resultBeen List
     */
    public void addSearchList(List<SearchBean.RootBean.ResultBean> resultBeen) {
        // Hides any earlier no-data message, so a results call after setNoData restores the list
        // view.
        search_list_no_data_tv.setVisibility(View.GONE);
        if (search_list_recycler.getVisibility() == View.GONE) {
            search_list_recycler.setVisibility(View.VISIBLE);
        }
        // This call appends and does not replace, so repeated calls accumulate. An empty argument
        // still leaves the list visible with no rows.
        this.resultBeen.addAll(resultBeen);
        searchListAdapter.notifyDataSetChanged();
    }

    /**
     * 设置搜索列表
     *
     * @param resultBeen List
     */
    public void setSearchList(List<SearchBean.RootBean.ResultBean> resultBeen) {
        //先清空数据,再设置数据
        this.resultBeen.clear();
        // Clearing first makes this a replace: with 10 rows shown, passing 5 leaves exactly 5.
        addSearchList(resultBeen);
    }

    /**
     * Shows "第N页" and picks the paging buttons. Page 1 hides the previous button, page 10 or more
     * hides the next button, and pages 2 to 9 show both. For example, 10 shows only previous. A
     * value of 0 or below falls into the last branch and shows both.
     */
    public void setPageText(int page_num) {

        search_list_page_num.setVisibility(View.VISIBLE);

        search_list_page_num.setText("第" + page_num + "页");
        if (page_num == 1) {
            search_list_up_page.setVisibility(View.GONE);
            search_list_go_page.setVisibility(View.VISIBLE);
        } else if (page_num >= 10) {
            search_list_go_page.setVisibility(View.GONE);
            search_list_up_page.setVisibility(View.VISIBLE);
        } else {
            search_list_go_page.setVisibility(View.VISIBLE);
            search_list_up_page.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置没有数据
     */
    public void setNoData(String keyword) {
        search_list_recycler.setVisibility(View.GONE);
        search_list_no_data_tv.setVisibility(View.VISIBLE);

        // The keyword is placed inside quotes in the first sentence. The two linked phrases below
        // appear verbatim in this text, so changing the wording here means changing them too.
        String noDataText =
                "抱歉,没有找到与\"" + keyword + "\"相关的网页,建议您:\n" +
                        "1.查看输入关键词是否有误;\n" +
                        "2.简化输入关键词,如" +
                        "\"北京的人口是由什么构成的\"" +
                        "简化为\"北京 人口 构成\".\n" +
                        "3.查看搜索技巧\n" +
                        "4.将问题反馈给宜搜";

        String searchJiQiao = "搜索技巧";
        String fanKui = "反馈给宜搜";
        String baseUrl = "http://i.easou.com/help.m?id=2&esid=MXMvH1kJ9Lo&wver=ta";
        String fanKuiBaseUrl = "http://fk.easou.com/feedback/create?usid=1014&esid=JQksW-Mv4f9LoMXMvk&" +
                "cid=null&uid=EigvHccFIkC&wver=ta";

        // Each inner pair holds a link and the phrase it belongs to. The presenter is passed along
        // to receive the link clicks.
        TextSpanUtils.setUrlClickSpan(search_list_no_data_tv, noDataText,
                new String[][]{
                        {baseUrl, searchJiQiao},
                        {fanKuiBaseUrl, fanKui}
                }, presenter);
        // Paging controls stay hidden with no results until setPageText shows them again.
        search_list_page_num.setVisibility(View.GONE);
        search_list_up_page.setVisibility(View.GONE);
        search_list_go_page.setVisibility(View.GONE);
    }
}
