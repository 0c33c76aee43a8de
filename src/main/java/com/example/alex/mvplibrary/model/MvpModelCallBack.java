/*
 * Presenters implement this inline, and result may receive null when a request fails.
 */
package com.example.alex.mvplibrary.model;

/**
 * 模型层异步请求的回调，结果在主线程返回
 */
public interface MvpModelCallBack<T> {
    void result(T data);
}
