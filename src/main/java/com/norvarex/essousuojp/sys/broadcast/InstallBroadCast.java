/*
 * Reacts to the package-added broadcast. For a newly installed app other than this one, it asks
 * AppUtils for files matching that package in the public Downloads directory and deletes each one
 * through FileUtils, then shows a toast. The list arrives through a callback, so the deletion runs
 * whenever AppUtils delivers it rather than inside this call.
 */
package com.norvarex.essousuojp.sys.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.norvarex.essousuojp.utils.AppUtils;
import com.norvarex.essousuojp.utils.FileUtils;
import com.norvarex.essousuojp.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 类描述：广播接收者
 * 动态软件安装广播
 */
public class InstallBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // 安装软件
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // For a package-added intent the data URI has the form package:name, so the
            // scheme-specific part is the bare package name.
            String packageName = intent.getData().getSchemeSpecificPart();
            //如果不是自己的软件包，则删除下载目录中该软件的安装包
            if (!packageName.equals(context.getPackageName())) {
                AppUtils.getApkWithPackage(context,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        packageName, new AppUtils.AppUtilsCallBack<List<File>>() {
                            @Override
                            public void result(List<File> obj) {
                                // A null list deletes nothing and shows no toast, while an empty
                                // list still shows the toast.
                                if (obj != null) {
                                    for (File file : obj) {
                                        FileUtils.deleteByDir(file);
                                    }
                                    ToastUtils.showShort(context, "安装包已删除");
                                }
                            }
                        });
            }
        }

    }
}
