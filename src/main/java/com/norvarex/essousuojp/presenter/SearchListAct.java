/*
 * Shows search results for a keyword read from the starting Intent's "keyword" extra, with a
 * category tab and a page number from 1 to 10 that the user can change. The fields keyword,
 * category and page hold the current query, and every change goes through search(), which asks the
 * model and passes the answer to the view. create must store the keyword before created sets it as
 * the title and runs the first search. Clicks on a result, on a link in the no-data text, and on
 * the feedback entry all open WebAct through openWeb.
 */
package com.norvarex.essousuojp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.alex.mvplibrary.model.MvpModelCallBack;
import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.adapter.lv.SearchListAdapter;
import com.norvarex.essousuojp.bean.SearchBean;
import com.norvarex.essousuojp.model.MJpModel;
import com.norvarex.essousuojp.utils.ToastUtils;
import com.norvarex.essousuojp.utils.text.method.UrlLinkMovementMethod;
import com.norvarex.essousuojp.view.SearchListActView;

/**
 * 搜索结果页面，关键词来自 "keyword"，分类和页码（1~10）可切换
 */
public class SearchListAct extends MvpBaseAct<SearchListActView, MJpModel> implements View.OnClickListener,
        SearchListAdapter.OnSearchListItemClickListener, UrlLinkMovementMethod.OnUrlLinkMethodOnClick {
    private String keyword;
    /**
     * Starts on "web", so the first search and any new keyword typed later stay on the web tab
     * until another tab is chosen.
     */
    private String category = "web";
    /**
     * Kept between 1 and 10 by the previous and next buttons. A category change or a new keyword
     * sets it back to 1.
     */
    private int page = 1;

    @Override
    public void create(Bundle saveInstance) {
        super.create(saveInstance);
        // Null when the Intent carries no such extra, and that null is then used as the title and
        // the query.
        keyword = getIntent().getStringExtra("keyword");
    }

    @Override
    public void created(Bundle saveInstance) {
        super.created(saveInstance);
        mvpView.setTitle(keyword);
        search();
    }

    /**
     * 按当前关键词、分类和页码搜索
     */
    private void search() {
        mvpModel.search(keyword, category, page, new MvpModelCallBack<SearchBean>() {
            @Override
            public void result(SearchBean data) {
                // A null bean, a null result list and an empty one all lead to the no-data view,
                // which shows the keyword. The page text is not touched on that path, so it keeps
                // the last number shown.
                if (data == null || data.getRoot().getResult() == null || data.getRoot().getResult().isEmpty()) {
                    mvpView.setNoData(keyword);
                } else {
                    mvpView.setSearchList(data.getRoot().getResult());
                    mvpView.setPageText(page);
                }
            }
        });
    }

    /**
     * 换分类从第一页重新搜索
     */
    private void searchCategory(String category) {
        this.category = category;
        // A new category begins on page 1, so switching from page 5 of "web" to "music" asks for
        // music page 1.
        page = 1;
        search();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_list_music_tv:
                searchCategory("music");
                break;
            case R.id.search_list_game_tv:
                searchCategory("game");
                break;
            case R.id.search_list_story_tv:
                searchCategory("story");
                break;
            case R.id.search_list_web_tv:
                searchCategory("web");
                break;
            case R.id.search_list_top_ed_search:
                String title = mvpView.getTitle();
                // Empty input only shows a toast, and the previous keyword and page stay in place.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showShort(this, "请输入搜索内容！");
                    return;
                }
                keyword = title;
                page = 1;
                search();
                break;
            case R.id.search_list_up_page:
                // The range is enforced here: on page 1 "previous" sends no request, and on page
                // 10 "next" sends none.
                if (page > 1) {
                    page--;
                    search();
                }
                break;
            case R.id.search_list_go_page:
                if (page < 10) {
                    page++;
                    search();
                }
                break;
            case R.id.search_list_home:
                Intent intent = new Intent(this, MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is kept and
                // brought forward, and the activities above it are closed. finish() also ends this
                // screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.search_list_back_img:
                finish();
                break;
            case R.id.search_list_tickling:
                openWeb("http://fk.easou.com/feedback/create?usid=1014&esid=JQksW-Mv4f9LoMXMvk&" +
                        "cid=null&uid=EigvHccFIkC&wver=ta");
                break;
        }
    }

    /**
     * 点击搜索结果
     */
    @Override
    public void click(int position, String url) {
        openWeb(url);
    }

    /**
     * 点击没有数据时的链接
     */
    @Override
    public void onUrlLinkClick(String url) {
        openWeb(url);
    }

    /**
     * The URL goes in the "originalUrl" extra, and WebAct reads it from there.
     */
    private void openWeb(String url) {
        Intent intent = new Intent(this, WebAct.class);
        intent.putExtra("originalUrl", url);
        startActivity(intent);
    }
}
