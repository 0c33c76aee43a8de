/*
 * Starts location once the view is ready and, when a city arrives, loads weather and PM2.5 for it.
 * Alongside that it loads the function grid, banners and news through MJpModel and hands each
 * result to MainView. Horizontal flings over the news switcher page through the news. Taps open
 * WebAct or SearchListAct. The city survives recreation through the saved state.
 */
package com.norvarex.essousuojp.presenter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.example.alex.mvplibrary.model.MvpModelCallBack;
import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.adapter.lv.FunctionsGridAdapter;
import com.norvarex.essousuojp.bean.BannerBean;
import com.norvarex.essousuojp.bean.FunctionBean;
import com.norvarex.essousuojp.bean.MWeatherBean;
import com.norvarex.essousuojp.bean.NewBean;
import com.norvarex.essousuojp.bean.News;
import com.norvarex.essousuojp.bean.PM25Bean;
import com.norvarex.essousuojp.customviews.banner.Banner;
import com.norvarex.essousuojp.model.MJpModel;
import com.norvarex.essousuojp.utils.DateUtils;
import com.norvarex.essousuojp.utils.LocationService;
import com.norvarex.essousuojp.utils.ToastUtils;
import com.norvarex.essousuojp.view.MainView;

import java.util.List;

/**
 * 首页：天气、功能、广告、新闻和搜索
 */
public class MainActivity extends MvpBaseAct<MainView, MJpModel> implements View.OnClickListener,
        AdapterView.OnItemClickListener, Banner.OnBannerItemClickListener, LocationService.MyAppLocationListener {
    /**
     * 新闻页数和当前页，由 MainView 翻页时读写
     */
    public int pagerCount;
    /**
     * pagerCount starts at 0, so onFling ignores every swipe until MainView sets it.
     */
    public int screenNo = -1;

    /**
     * Restored in create, saved in onSaveInstanceState and replaced by each location result.
     */
    private String city;
    /**
     * Kept so swipes can pass it to MainView's next and prev. It is null until news loads and
     * stays null if the request fails.
     */
    private News news;
    /**
     * Set only by a successful banner request; banner clicks look up addresses in it by position.
     */
    private List<BannerBean> bannerBeanList;
    private LocationService locationService;
    private GestureDetector gestureDetector;

    @Override
    public void create(Bundle saveInstance) {
        super.create(saveInstance);
        // create runs before the view exists, so it only restores the city; saveInstance is null
        // on a first start.
        if (saveInstance != null) {
            city = saveInstance.getString("city");
        }
    }

    @Override
    public void created(Bundle saveInstance) {
        super.created(saveInstance);
        // The location service must exist before refresh, because refresh starts it. The four
        // loads run concurrently, and their callbacks may arrive in any order.
        locationService = new LocationService(getApplicationContext());
        locationService.setMyAppLocationListener(this);
        refresh();
        getFunctions();
        getBanners();
        getNews();
        // 在新闻区域左右滑动翻页
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Rect rect = new Rect();
                // A fling counts only when news pages exist, the switcher is visible and the fling
                // began inside it. The check compares raw screen coordinates with the switcher's
                // global rectangle.
                if (pagerCount == 0 || !findViewById(R.id.viewSwitcher).getGlobalVisibleRect(rect)
                        || !rect.contains((int) e1.getRawX(), (int) e1.getRawY())) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Mostly vertical flings are ignored: dx = -120 with dy = 300 returns false, and
                // no page turns.
                if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A leftward swipe (dx < 0) shows the next page, a rightward one the previous
                // page.
                if (dx < 0) {
                    mvpView.next(news);
                } else {
                    mvpView.prev(news);
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before normal dispatch, and its verdict is ignored, so
        // lists and buttons under the finger still get the event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("city", city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationService.stop();
    }

    /**
     * 日期和定位，定位得到城市后再取天气和PM2.5
     */
    private void refresh() {
        mvpView.setDate(DateUtils.getCurrentDate());
        // Only the date updates at once; weather and PM2.5 follow when the location callback
        // result fires.
        locationService.start();
    }

    @Override
    public void result(BDLocation bdLocation) {
        // The two requests run in parallel. A null or empty reply leaves the previous weather or
        // PM2.5 on screen.
        city = bdLocation.getCity();
        mvpView.setCityTv(city);
        mvpModel.getWeather(city, new MvpModelCallBack<MWeatherBean>() {
            @Override
            public void result(MWeatherBean data) {
                if (data != null && !data.getResult().isEmpty()) {
                    mvpView.setWeather(data);
                }
            }
        });
        mvpModel.getPm25(city, new MvpModelCallBack<PM25Bean>() {
            @Override
            public void result(PM25Bean data) {
                if (data != null && !data.getResult().isEmpty()) {
                    mvpView.setPm25(data);
                }
            }
        });
    }

    @Override
    public void err(String message) {
        ToastUtils.showShort(this, message);
    }

    private void getFunctions() {
        mvpModel.getFunctions(new MvpModelCallBack<List<FunctionBean>>() {
            @Override
            public void result(List<FunctionBean> data) {
                if (data != null) {
                    mvpView.setMainFunction(new FunctionsGridAdapter(MainActivity.this, data));
                }
            }
        });
    }

    private void getBanners() {
        mvpModel.getBanners(new MvpModelCallBack<List<BannerBean>>() {
            @Override
            public void result(List<BannerBean> data) {
                if (data != null) {
                    bannerBeanList = data;
                    mvpView.setSearchBannerList(data);
                }
            }
        });
    }

    private void getNews() {
        mvpModel.getNews(new MvpModelCallBack<News>() {
            @Override
            public void result(News data) {
                // 头条接在新闻后面，setNews 每个页面只调用一次
                if (data != null) {
                    data.appendTopBeans();
                }
                // Assigned even when null, so flings after a failed load pass null to the view.
                news = data;
                mvpView.setNews(data);
            }
        });
    }

    /**
     * 只有一张广告时显示静态图片
     */
    public void setBannerOneImage(ImageView imageView, BannerBean bannerBean) {
        // The launcher icon shows while loading and when the image cannot be loaded.
        Glide.with(this)
                .load(bannerBean.getImg())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_refresh:
                refresh();
                break;
            case R.id.main_top_ed_search:
            case R.id.main_tool_ed_search:
                // Both search fields share this path. A keyword that is empty after trimming shows
                // a toast and opens nothing.
                String keyword = mvpView.getSearchTitle().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showShort(this, "请输入搜索内容！");
                    return;
                }
                Intent intent = new Intent(this, SearchListAct.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                break;
            case R.id.main_top_nv_img:
                ((DrawerLayout) findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START);
                break;
            case R.id.banner_img:
                // The single static banner image always opens the first banner's address.
                openWeb(bannerBeanList.get(0).getUrl());
                break;
        }
    }

    /**
     * 功能格子和新闻列表的点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.re_function_grid:
                // getItemAtPosition returns the adapter's item, so for the news list NewAdapter's
                // page offset applies: with pageSize 10 on page 1, row 3 opens news 13.
                openWeb(((FunctionBean) parent.getItemAtPosition(position)).getUrl());
                break;
            case R.id.list:
                openWeb(((NewBean) parent.getItemAtPosition(position)).getUrl());
                break;
        }
    }

    /**
     * 多张广告轮播时的点击
     */
    @Override
    public void onItemClick(int position) {
        // position is the page index Banner reports, used directly as an index into
        // bannerBeanList.
        openWeb(bannerBeanList.get(position).getUrl());
    }

    private void openWeb(String url) {
        Intent intent = new Intent(this, WebAct.class);
        intent.putExtra("originalUrl", url);
        startActivity(intent);
    }
}
