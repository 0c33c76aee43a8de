/*
 * Provides two file helpers. openFile hands a file to any app that accepts its MIME type, which is
 * derived from the file extension. getApkWithPackage scans one directory for apk files whose
 * package name matches and reports the list through the callback before it returns.
 */
package com.norvarex.essousuojp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：应用工具类
 */
public class AppUtils {

    /**
     * 用系统中能处理该类型的应用打开文件，apk则进入安装
     */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        // The extension is the text after the last dot, in lower case. Without a dot, lastIndexOf
        // gives -1, so the whole name is used, for example "README" becomes "readme".
        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        String mimeType;
        if ("apk".equals(extension)) {
            mimeType = "application/vnd.android.package-archive";
        } else {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                // An extension the platform doesn't know falls back to the wildcard type, so any
                // viewer can be offered.
                mimeType = "*/*";
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the start work from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, "没有可以打开此文件的应用！");
        }
    }

    /**
     * 在目录中找出包名为packageName的安装包；目录不可读时回调null
     *
     * @param dir         查找的目录
     * @param packageName 包名
     * @param callBack    回调找到的apk文件
     */
    public static void getApkWithPackage(Context context, File dir, String packageName, AppUtilsCallBack<List<File>> callBack) {
        // A null dir, or one that listFiles cannot read, gives a null result. An empty list means
        // the directory was read but nothing matched.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            callBack.result(null);
            return;
        }
        List<File> apkFiles = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                // Archives the package manager cannot parse return null and are skipped.
                PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                if (info != null && packageName.equals(info.packageName)) {
                    apkFiles.add(file);
                }
            }
        }
        callBack.result(apkFiles);
    }

    public interface AppUtilsCallBack<T> {
        void result(T obj);
    }
}
