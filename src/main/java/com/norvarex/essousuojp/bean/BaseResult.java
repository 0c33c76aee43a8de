/*
 * Gson fills data with the call's declared type argument, such as UserLoginBean for login. A raw
 * BaseResult leaves data untyped.
 */
package com.norvarex.essousuojp.bean;

/**
 * 服务器通用返回：resultCode 1 为成功，resultInfo 为信息，data 为数据
 */
public class BaseResult<T> {
    private int resultCode;
    private String resultInfo;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public T getData() {
        return data;
    }
}
