/*
 * Declares the server endpoints once in a private Retrofit interface. Each public method enqueues
 * one call and adapts the caller's MvpModelCallBack through to. UserModel reuses to for login, so
 * both models report results the same way.
 */
package com.norvarex.essousuojp.model;

import com.example.alex.mvplibrary.model.MvpModelCallBack;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.bean.BannerBean;
import com.norvarex.essousuojp.bean.BaseResult;
import com.norvarex.essousuojp.bean.FunctionBean;
import com.norvarex.essousuojp.bean.MWeatherBean;
import com.norvarex.essousuojp.bean.News;
import com.norvarex.essousuojp.bean.PM25Bean;
import com.norvarex.essousuojp.bean.SearchBean;
import com.norvarex.essousuojp.net.RetrofitClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 首页、搜索和头像的数据，回调在主线程，请求失败时为 null
 */
public class MJpModel {

    /**
     * Paths are relative to the configured server address. Query parameters go into the query
     * string, and the form fields of updateAvatar go into a form-encoded body.
     */
    private interface Api {
        @GET("weather")
        Call<MWeatherBean> weather(@Query("city") String city);

        @GET("pm25")
        Call<PM25Bean> pm25(@Query("city") String city);

        @GET("functions")
        Call<List<FunctionBean>> functions();

        @GET("banners")
        Call<List<BannerBean>> banners();

        @GET("news")
        Call<News> news();

        @GET("search")
        Call<SearchBean> search(@Query("keyword") String keyword, @Query("category") String category,
                                @Query("page") int page);

        @FormUrlEncoded
        @POST("user/updateAvatar")
        Call<BaseResult> updateAvatar(@Field("mobile") String mobile, @Field("avatar") int avatar);
    }

    /**
     * Built once per model instance, when the presenter creates the model by reflection.
     * MyApplication must already have run onCreate, because getInstance is read here.
     */
    private final Api api = RetrofitClient.getRetrofit(
            MyApplication.getInstance().getString(R.string.server_url), GsonConverterFactory.create())
            .create(Api.class);

    public void getWeather(String city, MvpModelCallBack<MWeatherBean> callBack) {
        api.weather(city).enqueue(to(callBack));
    }

    public void getPm25(String city, MvpModelCallBack<PM25Bean> callBack) {
        api.pm25(city).enqueue(to(callBack));
    }

    public void getFunctions(MvpModelCallBack<List<FunctionBean>> callBack) {
        api.functions().enqueue(to(callBack));
    }

    public void getBanners(MvpModelCallBack<List<BannerBean>> callBack) {
        api.banners().enqueue(to(callBack));
    }

    public void getNews(MvpModelCallBack<News> callBack) {
        api.news().enqueue(to(callBack));
    }

    /**
     * @param category "web", "music", "game", "story"
     * @param page     1..10
     */
    public void search(String keyword, String category, int page, MvpModelCallBack<SearchBean> callBack) {
        // Example: search("x", "web", 2, cb) requests search?keyword=x&category=web&page=2
        // relative to the server address.
        api.search(keyword, category, page).enqueue(to(callBack));
    }

    /**
     * @param mobile 用户手机号
     */
    public void updateAvatar(String mobile, int avatarIndex, MvpModelCallBack<BaseResult> callBack) {
        // Sent as a form-encoded POST with the fields mobile and avatar. The callback receives the
        // untyped BaseResult.
        api.updateAvatar(mobile, avatarIndex).enqueue(to(callBack));
    }

    /**
     * 成功的响应交出内容，HTTP 错误和网络失败交出 null
     */
    static <T> Callback<T> to(final MvpModelCallBack<T> callBack) {
        // This method is package-private so UserModel can reuse it. Each request yields exactly
        // one result call, and a null result does not say which kind of failure happened.
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit calls onResponse for any HTTP reply, and body() is null for a status
                // outside the success range, which is how error replies reach the caller as null.
                callBack.result(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callBack.result(null);
            }
        };
    }
}
