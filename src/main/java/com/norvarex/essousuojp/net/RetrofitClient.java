/*
 * Creates a new Retrofit for every call. Its executor posts each callback Runnable to a Handler
 * bound to the main looper, which is why model callbacks may touch views directly.
 */
package com.norvarex.essousuojp.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 的创建，回调都在主线程执行
 */
public class RetrofitClient {

    public static Retrofit getRetrofit(String baseUrl, Converter.Factory converterFactory) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base address whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build();
    }
}
