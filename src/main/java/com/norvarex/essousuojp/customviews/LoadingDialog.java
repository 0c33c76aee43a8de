/*
 * Static helper that keeps one blocking progress dialog: showLoadingDialog inflates loading_dialog
 * with the given message and puts a new dialog in place of the current one, and disMiss hides it.
 * The static field holds only the latest dialog.
 */
package com.norvarex.essousuojp.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvarex.essousuojp.R;

public class LoadingDialog {
    private static Dialog mLoadingDialog;

    /**
     * Private, so only the static methods are used.
     */
    private LoadingDialog() {
    }

    public static void showLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        // Each call closes the dialog shown before it, so disMiss reaches every one.
        disMiss();
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_style);
        // Not cancelable: the back key and outside taps leave it up until disMiss is called.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(view);
        mLoadingDialog.show();
    }


    public static void disMiss() {
        // The null check covers a call before any dialog was shown; isShowing skips one already
        // closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
