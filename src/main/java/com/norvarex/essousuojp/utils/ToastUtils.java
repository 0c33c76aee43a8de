/*
 * Shows a short message as a Toast. showShort passes LENGTH_SHORT to show, which builds and
 * displays it in one step.
 */
package com.norvarex.essousuojp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 类描述：Toast工具类
 */
public class ToastUtils {

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }
}
