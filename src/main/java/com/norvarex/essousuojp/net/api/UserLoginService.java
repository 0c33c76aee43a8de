package com.norvarex.essousuojp.net.api;

import com.norvarex.essousuojp.bean.BaseResult;
import com.norvarex.essousuojp.bean.UserLoginBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 用户接口：验证码、登录、刷新用户信息
 */
public interface UserLoginService {

    /**
     * 获取验证码，响应的 Set-Cookie 带会话，resultInfo 为会话 id
     */
    @FormUrlEncoded
    @POST("user/getMobileCode")
    Call<BaseResult> getMobileCode(@Field("mobile") String mobile);

    /**
     * 验证码登录，cookie 为获取验证码时保存的 JSESSIONID
     */
    @FormUrlEncoded
    @POST("user/login")
    Call<BaseResult<UserLoginBean>> login(@Field("mobile") String mobile, @Field("code") String code,
                                          @Field("sessionId") String sessionId, @Header("Cookie") String cookie);

    /**
     * 支付后按手机号取回服务器保存的用户信息（不登录、不建用户）
     */
    @FormUrlEncoded
    @POST("user/refresh")
    Call<BaseResult<UserLoginBean>> login(@Field("mobile") String mobile, @Field("code") String code);
}
