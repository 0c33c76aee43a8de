/*
 * Binds the main screen layout to the MainActivity presenter. It looks up the views and routes
 * clicks and item clicks to the presenter, then shows the city, date, weather, PM2.5, function
 * grid, banner and news data the presenter passes in. Scrolling the collapsing app bar cross-fades
 * a large header with its own search field into a compact toolbar search field. The search text
 * moves across when the bar fully opens or closes. News items are paged four at a time in a
 * ViewSwitcher, and the page index and page count live on the presenter, which next, prev and
 * setPoint read and write.
 */
package com.norvarex.essousuojp.view;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.adapter.lv.NewAdapter;
import com.norvarex.essousuojp.bean.BannerBean;
import com.norvarex.essousuojp.bean.MWeatherBean;
import com.norvarex.essousuojp.bean.News;
import com.norvarex.essousuojp.bean.PM25Bean;
import com.norvarex.essousuojp.customviews.ExpandGridView;
import com.norvarex.essousuojp.customviews.banner.Banner;
import com.norvarex.essousuojp.customviews.banner.BannerAdapter;
import com.norvarex.essousuojp.presenter.MainActivity;

import java.util.List;

public class MainView extends MvpBaseView<MainActivity> {
    private ImageView main_top_nv_img;
    private Toolbar main_top_toolbar;
    private CollapsingToolbarLayout main_coll_tb_layout;
    private ImageView main_top_bg;
    private ImageView main_top_icon;
    private ImageView main_top_refresh;
    private EditText main_top_ed;
    private TextView main_top_city_tv;
    private TextView main_top_date_tv;
    private TextView main_top_weather_tv;
    private TextView main_top_air_quality_tv;
    private LinearLayout main_top_ed_ll;
    private LinearLayout main_tool_ed_ll;
    private Button main_top_ed_search;
    private Button main_tool_ed_search;
    private EditText main_tool_ed;
    private ExpandGridView re_function_grid;
    private Banner main_view_pager;
    private RelativeLayout banner_layout;
    private AppCompatImageView banner_img;
    private AppCompatTextView tv_banner_des;
    private LinearLayout main_news;
    private ViewSwitcher main_view_switcher;
    private LinearLayout main_news_point;
    /**
     * Holds one dot indicator per news page, filled in setNews. setPoint indexes it by page
     * number, so it must hold presenter.pagerCount entries.
     */
    private ImageView[] imageViews;
    private AppBarLayout main_appbar;

    @Override
    public int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void findMvpViews() {
        main_top_nv_img = findViewById(R.id.main_top_nv_img);
        main_appbar = findViewById(R.id.main_appbar);
        main_coll_tb_layout = findViewById(R.id.main_coll_tb_layout);
        main_top_toolbar = findViewById(R.id.main_top_toolbar);
        main_top_bg = findViewById(R.id.main_top_bg);
        main_top_icon = findViewById(R.id.main_top_icon);
        main_top_refresh = findViewById(R.id.main_top_refresh);
        main_top_ed = findViewById(R.id.main_top_ed);
        main_tool_ed = findViewById(R.id.main_tool_ed);
        main_top_city_tv = findViewById(R.id.main_top_city_tv);
        main_top_date_tv = findViewById(R.id.main_top_date_tv);
        main_top_weather_tv = findViewById(R.id.main_top_weather_tv);
        main_top_air_quality_tv = findViewById(R.id.main_top_air_quality_tv);
        main_top_ed_ll = findViewById(R.id.main_top_ed_ll);
        main_tool_ed_ll = findViewById(R.id.main_tool_ed_ll);
        main_top_ed_search = findViewById(R.id.main_top_ed_search);
        main_tool_ed_search = findViewById(R.id.main_tool_ed_search);
        re_function_grid = findViewById(R.id.re_function_grid);
        main_view_pager = findViewById(R.id.id_banner);
        banner_layout = findViewById(R.id.banner_layout);
        banner_img = findViewById(R.id.banner_img);
        tv_banner_des = findViewById(R.id.tv_banner_des);
        main_view_switcher = findViewById(R.id.viewSwitcher);
        main_news = findViewById(R.id.news);
        main_news_point = findViewById(R.id.point);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        main_top_refresh.setOnClickListener(presenter);
        main_top_ed_search.setOnClickListener(presenter);
        main_tool_ed_search.setOnClickListener(presenter);
        main_top_nv_img.setOnClickListener(presenter);
        banner_img.setOnClickListener(presenter);
        main_appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int allHei = appBarLayout.getTotalScrollRange();
                float alpha = 0;
                // Alpha falls from 1 at the open position to 0 at half the scroll range and stays
                // 0 beyond that. With a range of 400, offset -100 gives 1 - 200/400 = 0.5, and
                // offset -250 gives a negative value, so alpha stays 0.
                if (!(1 - Math.abs(verticalOffset) * 2.0f / allHei <= 0)) {
                    alpha = 1 - Math.abs(verticalOffset) * 2.0f / allHei;
                }
                settopOtherAlpha(alpha);
                // Text moves only at the two ends of the scroll: fully open sends it to the header
                // field, and fully collapsed (offset equal to minus the range) sends it to the
                // toolbar field.
                if (verticalOffset == 0) {
                    changeEdit(true);
                } else if (verticalOffset == -allHei) {
                    changeEdit(false);
                }
            }
        });
    }

    @Override
    public void settingActionBar(ActionBar actionBar) {
        super.settingActionBar(actionBar);
    }

    @Override
    public Toolbar getToolBar() {
        return main_top_toolbar;
    }

    @Override
    protected void setData(Bundle savedInstanceState) {
        super.setData(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores only the city label, read from the saved state under the key "city".
            setCityTv(savedInstanceState.getString("city"));
        }
    }

    @Override
    protected void setView() {
        super.setView();
    }

    private void settopOtherAlpha(float alpha) {
        // The refresh icon gets five times the header alpha, so 0.1 becomes 0.5. At alpha 0 it is
        // set to GONE, so it takes no taps while invisible.
        main_top_refresh.setAlpha(alpha * 5);
        if (alpha == 0) {
            main_top_refresh.setVisibility(View.GONE);
        } else {
            main_top_refresh.setVisibility(View.VISIBLE);
        }
        main_top_city_tv.setAlpha(alpha);
        main_top_date_tv.setAlpha(alpha);
        main_top_weather_tv.setAlpha(alpha);
        main_top_air_quality_tv.setAlpha(alpha);
        main_top_icon.setAlpha(alpha);

        // The two search rows cross-fade, and their alphas always sum to 1.
        main_top_ed_ll.setAlpha(alpha);
        main_tool_ed_ll.setAlpha(1 - alpha);
    }

    /**
     * Copies non-empty text from the field being hidden into the one being shown, focuses that
     * field and puts its cursor at the old field's cursor position. It then clears the old field.
     * An empty source field leaves both fields unchanged.
     */
    private void changeEdit(boolean isOpen) {
        if (isOpen) {
            if (!main_tool_ed.getText().toString().equals("")) {
                main_top_ed.setText(main_tool_ed.getText().toString());
                main_top_ed.requestFocus();
                // The selection is read from main_tool_ed before it is cleared, while both fields
                // still hold the same text, so the index is valid.
                main_top_ed.setSelection(main_tool_ed.getSelectionStart());
                main_tool_ed.setText("");
            }
        } else {
            if (!main_top_ed.getText().toString().equals("")) {
                main_tool_ed.setText(main_top_ed.getText().toString());
                main_tool_ed.requestFocus();
                main_tool_ed.setSelection(main_top_ed.getSelectionStart());
                main_top_ed.setText("");
            }
        }

    }

    /**
     * Returns the toolbar field's text when it is non-empty, otherwise the header field's text,
     * which may itself be empty.
     */
    public String getSearchTitle() {
        return main_tool_ed.getText().toString().equals("") ?
                main_top_ed.getText().toString() : main_tool_ed.getText().toString();
    }

    public void setCityTv(String city) {
        main_top_city_tv.setText(city);
    }

    public void setDate(String date) {
        main_top_date_tv.setText(date);
    }

    public void setTopBg(int resIntImgId) {
        main_top_bg.setImageResource(resIntImgId);
    }

    /**
     * 设置顶部天气
     *
     * @param mWeatherBean 天气对象
     */
    public void setWeather(MWeatherBean mWeatherBean) {
        // Uses only the first forecast day of the first result. An empty list makes get(0) throw.
        MWeatherBean.ResultBean.FutureBean futureBean = mWeatherBean.getResult().get(0).getFuture().get(0);
        String weatherSunRain;
        String weatherDayRain = futureBean.getDayTime();//白天天气
        String weatherNightRain = futureBean.getNight();//夜晚天气
        //判断白天天气和夜晚天气
        if (weatherDayRain == null) {
            weatherSunRain = weatherNightRain;
        } else if (weatherDayRain.equals(weatherNightRain)) {
            weatherSunRain = weatherDayRain;
        } else {
            weatherSunRain = weatherDayRain + "/" + weatherNightRain;
        }
        // For example, "25°C / 18°C" loses its units to become "25 / 18" and splits into ["25",
        // "18"].
        String[] temperatureArray = futureBean.getTemperature().replace("°C","").split(" / ");//温度
        String weatherAndTemperature;
        // The second part is shown first as the low end, so the example gives "Cloudy 18~25°C". A
        // value without " / " stays one element and shows alone, as in "Cloudy 20°C".
        if (temperatureArray.length > 1) {
            weatherAndTemperature = weatherSunRain + " " + temperatureArray[1] + "~" + temperatureArray[0] + "°C";
        } else {
            weatherAndTemperature = weatherSunRain + " " + temperatureArray[0] + "°C";
        }
        main_top_weather_tv.setText(weatherAndTemperature);
    }

    public void setPm25(PM25Bean pm25Bean) {
        PM25Bean.ResultBean resultBean = pm25Bean.getResult().get(0);
        // Shows the first result only, for example a pm25 of 35 with quality Good gives "PM2.5 35
        // Good".
        String airQuality = "PM2.5 " + resultBean.getPm25() + " " + resultBean.getQuality();
        main_top_air_quality_tv.setText(airQuality);
    }

    /**
     * 设置功能GridView
     *
     * @param baseAdapter BaseAdapter
     */
    public void setMainFunction(BaseAdapter baseAdapter) {
        // A null adapter leaves the grid untouched. The column count equals the item count capped
        // at four: 6 items give 4 columns, and 3 items give 3 columns in a single row.
        if (baseAdapter != null) {
            int columnsNum = baseAdapter.getCount();
            if (columnsNum > 4) {
                re_function_grid.setNumColumns(4);
            } else {
                re_function_grid.setNumColumns(columnsNum);
            }
            re_function_grid.setOnItemClickListener(presenter);
            re_function_grid.setAdapter(baseAdapter);
        }
    }


    public void setSearchBannerList(final List<BannerBean> bannerBeanList) {
        // Chooses a display by list size. An empty list hides the whole banner area. One item
        // shows a static image and caption, with the image loaded by the presenter. Two or more
        // items build a swiping Banner.
        if (bannerBeanList.size() == 0) {
            banner_layout.setVisibility(View.GONE);
        } else if (bannerBeanList.size() == 1) {
            tv_banner_des.setVisibility(View.VISIBLE);
            tv_banner_des.setText(bannerBeanList.get(0).getDescribe());
            presenter.setBannerOneImage(banner_img, bannerBeanList.get(0));
            banner_img.setVisibility(View.VISIBLE);
        } else {
            BannerAdapter<BannerBean> adapter = new BannerAdapter<BannerBean>(bannerBeanList) {
                @Override
                protected void bindTips(TextView tv, BannerBean bannerModel) {
                    tv.setText(bannerModel.getDescribe());
                }

                @Override
                public void bindImage(ImageView imageView, BannerBean bannerModel) {
                    // Glide.with(presenter) ties each load to the activity's lifecycle. The
                    // launcher icon shows while an image loads and when it fails.
                    Glide.with(presenter)
                            .load(bannerModel.getImg())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(imageView);
                }
            };
            main_view_pager.setVisibility(View.VISIBLE);
            main_view_pager.setBannerAdapter(adapter);
            main_view_pager.notifyDataHasChanged();
            main_view_pager.setOnBannerItemClickListener(presenter);
        }
    }


    public void setNews(final News news) {
        // A null News or a null item list hides the news area.
        if (news != null && news.getNewBeans() != null) {
            main_news.setVisibility(View.VISIBLE);
            //ViewSwitcher动画效果，必须使用ViewFactory
            main_view_switcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    LayoutInflater flater = LayoutInflater.from(presenter);
                    View view = flater.inflate(R.layout.list_layout, null, false);
                    ListView listView = view.findViewById(R.id.list);
                    listView.setOnItemClickListener(presenter);
                    return listView;
                }
            });
            int count = news.getNewBeans().size();
            if (count > 0) {
                // Pages hold four items each. 9 items give ceil(9 / 4.0) = ceil(2.25) = 3 pages
                // and three dots. Dividing by 4.0 keeps the fraction that integer division would
                // drop.
                presenter.pagerCount = (int) Math.ceil(count / 4.0);
                imageViews = new ImageView[presenter.pagerCount];
                for (int i = 0; i < presenter.pagerCount; i++) {
                    ImageView imageView = new ImageView(main_view_switcher.getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    imageView.setImageResource(R.drawable.point01);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageViews[i] = imageView;
                    layoutParams.setMargins(5, 0, 5, 0);
                    main_news_point.addView(imageView, layoutParams);
                }
                // Advances to a page and highlights its dot straight away.
                next(news);
            }
        } else {
            main_news.setVisibility(View.GONE);
        }
    }

    /**
     * Advances presenter.screenNo by one and fills the hidden child with that page before sliding
     * it in from the right. At the last page it resets screenNo to -1 and calls itself once, so
     * paging wraps to page 0: with 3 pages, screenNo 2 becomes -1 and then 0. This needs
     * pagerCount to be at least 1, or the reset and call repeat without end.
     */
    public void next(News news) {
        if (presenter.screenNo < presenter.pagerCount - 1) {
            //设置动画效果
            presenter.screenNo++;
            main_view_switcher.setInAnimation(main_view_switcher.getContext(), R.anim.slide_in_right);
            main_view_switcher.setOutAnimation(main_view_switcher.getContext(), R.anim.slide_out_left);
            // getNextView returns the off-screen child, so its adapter is set before showNext
            // reveals it.
            ListView listView = (ListView) main_view_switcher.getNextView();
            listView.setAdapter(new NewAdapter(main_view_switcher.getContext(), 4,
                    presenter.pagerCount, presenter.screenNo, news.getNewBeans()));
            main_view_switcher.showNext();
        } else {
            presenter.screenNo = -1;
            next(news);
        }
        setPoint(presenter.screenNo);
    }

    /**
     * Marks the dot at the given page with point01 and every other dot with point02. A position
     * outside 0 to pagerCount - 1, such as -1, leaves every dot as point02.
     */
    private void setPoint(int positon) {
        for (int i = 0; i < presenter.pagerCount; i++) {
            if (positon == i) {
                imageViews[i].setImageResource(R.drawable.point01);
            } else {
                imageViews[i].setImageResource(R.drawable.point02);
            }
        }
    }

    /**
     * Steps back one page using the platform's left-slide animations. Unlike next it does not
     * wrap, so at page 0 nothing changes and the dots stay as they are.
     */
    public void prev(News news) {
        if (presenter.screenNo > 0) {
            presenter.screenNo--;
            main_view_switcher.setInAnimation(main_view_switcher.getContext(), android.R.anim.slide_in_left);
            main_view_switcher.setOutAnimation(main_view_switcher.getContext(), android.R.anim.slide_out_right);
            ListView listView = (ListView) main_view_switcher.getNextView();
            listView.setAdapter(new NewAdapter(main_view_switcher.getContext(), 4,
                    presenter.pagerCount, presenter.screenNo, news.getNewBeans()));
            main_view_switcher.showPrevious();
            setPoint(presenter.screenNo);
        }
    }

}
