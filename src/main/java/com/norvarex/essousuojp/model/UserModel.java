/*
 * Both calls go through UserLoginService on the configured server address. login takes a cookie
 * argument and sends it as the Cookie header, so the value getMobileCode stores under
 * KEY_USER_COOKIE can be passed back.
 */
package com.norvarex.essousuojp.model;

import com.example.alex.mvplibrary.model.MvpModelCallBack;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.bean.BaseResult;
import com.norvarex.essousuojp.bean.UserLoginBean;
import com.norvarex.essousuojp.net.RetrofitClient;
import com.norvarex.essousuojp.net.api.UserLoginService;
import com.norvarex.essousuojp.utils.SharePreferUtils;
import com.norvarex.essousuojp.utils.text.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用户模型：获取验证码和登录，请求失败时回调 null
 */
public class UserModel {
    /**
     * Uses the same server address and converter as MJpModel, so the cookie stored here comes from
     * the server that login talks to.
     */
    private final UserLoginService service = RetrofitClient.getRetrofit(
            MyApplication.getInstance().getString(R.string.server_url), GsonConverterFactory.create())
            .create(UserLoginService.class);

    /**
     * 获取验证码，并保存响应里的会话 cookie
     */
    public void getMobileCode(String mobile, final MvpModelCallBack<BaseResult> callBack) {
        service.getMobileCode(mobile).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The header is read for any HTTP reply, error or not, and only one Set-Cookie
                // value is taken. Nothing is stored when the header is absent or the request
                // fails.
                String setCookie = response.headers().get("Set-Cookie");
                if (setCookie != null) {
                    SharePreferUtils.getInstance(MyApplication.getInstance())
                            .setString(SharePreferUtils.KEY_USER_COOKIE, StringUtils.getCookie(setCookie));
                }
                // The cookie is saved before the callback runs, so code reacting to the result can
                // already read it back.
                callBack.result(response.body());
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                callBack.result(null);
            }
        });
    }

    public void login(String mobile, String code, String sessionId, String cookie,
                      final MvpModelCallBack<BaseResult<UserLoginBean>> callBack) {
        service.login(mobile, code, sessionId, cookie).enqueue(MJpModel.to(callBack));
    }
}
