package com.norvarex.essousuojp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarex.essousuojp.R;

/**
 * 类描述：模板类
 */
public class LoadingDialogUtils {
    /**
     * Only the most recently created dialog is tracked; each show call first closes the one before.
     */
    private static Dialog loadingDialog;

    private static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without a parent, so the root's XML layout params are dropped; explicit
        // MATCH_PARENT params are passed to setContentView below.
        View v = inflater.inflate(R.layout.search_loading_dialog, null);// 得到加载view

        // The dialog content is this inner layout, not the inflated root v.
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局

        ImageView loadingImage = v.findViewById(R.id.pro_img);

        TextView tipTextView = v.findViewById(R.id.pro_msg);// 提示文字

        //加载动画

        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        // 使用ImageView显示动画

        loadingAnimation.setInterpolator(new LinearInterpolator());// 匀速

        // The animation is started before the dialog is shown, so it is already running when it
        // appears.
        loadingImage.startAnimation(loadingAnimation);

        tipTextView.setText(msg);// 设置加载信息

        loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        Window window = loadingDialog.getWindow();
        if (window != null) {
            //设置屏幕居中显示
            window.setGravity(Gravity.CENTER);
        }

        //设置点击dialog以外区域不能关闭
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(

                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

        return loadingDialog;

    }

    /**
     * 显示自定义的加载对话框
     *
     * @param context
     * @param msg
     */
    public static void showLoadingDialog(Context context, String msg) {
        // Creates a new dialog on every call, closing one that is already showing.
        dismissDialog();
        createLoadingDialog(context, msg).show();
    }

    /**
     * 判断dialog是否显示
     *
     * @return
     */
    private static boolean isShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * 关闭
     * 判断dialog是否显示，显示则关闭
     */
    public static void dismissDialog() {
        // The reference is cleared only when the dialog is showing. An already hidden dialog stays
        // referenced.
        if (isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
