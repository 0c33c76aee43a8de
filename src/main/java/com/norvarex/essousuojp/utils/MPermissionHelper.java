/*
 * Requests runtime permissions for one activity. requestPermission checks each permission; if all
 * are granted it calls success at once with the full list. Otherwise it keeps only the missing
 * ones in requestPermissions and asks the system using REQUEST_CODE. The activity must then pass
 * the request code and grantResults from onRequestPermissionsResult to
 * handleRequestPermissionsResult, which matches the results to the kept array by index. The
 * callback given to requestPermission is used only on the already-granted path, and the result is
 * reported to the one passed to handleRequestPermissionsResult.
 */
package com.norvarex.essousuojp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：运行时权限申请帮助类
 * 已有权限时直接回调成功，否则向系统申请，结果由Activity的onRequestPermissionsResult转交handleRequestPermissionsResult
 */
public class MPermissionHelper {
    /**
     * The result handler compares against this code to recognize its own requests.
     */
    public static final int REQUEST_CODE = 0x100;

    private Activity activity;
    //本次申请的权限
    private String[] requestPermissions;

    public MPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 申请权限
     */
    public void requestPermission(PermissionCallBack callBack, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callBack.permissionRegisterSuccess(permissions);
        } else {
            // Only the missing permissions are stored and requested. For example, asking for A and
            // B while A is already granted stores [B], and a later success reports only [B].
            requestPermissions = denied.toArray(new String[0]);
            // Overwrites any earlier pending array, so only the latest request can be matched in
            // the handler.
            ActivityCompat.requestPermissions(activity, requestPermissions, REQUEST_CODE);
        }
    }

    /**
     * 处理申请结果，全部同意回调成功，否则回调失败（带上被拒绝的权限）
     */
    public void handleRequestPermissionsResult(int requestCode, PermissionCallBack callBack, int[] grantResults) {
        // A result with another request code, or one that arrives before any request through this
        // helper, calls neither callback.
        if (requestCode != REQUEST_CODE || requestPermissions == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Example: stored [A, B] with grantResults [GRANTED, DENIED] reports an error with [B]. If
        // both are granted, success reports [A, B].
        for (int i = 0; i < requestPermissions.length; i++) {
            // 申请被打断时grantResults为空，视为拒绝
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(requestPermissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callBack.permissionRegisterSuccess(requestPermissions);
        } else {
            callBack.permissionRegisterError(denied.toArray(new String[0]));
        }
    }

    /**
     * 权限被拒绝后提示用户去应用设置页开启
     *
     * @param name 需要权限的功能名称
     */
    public void showGoSettingPermissionsDialog(String name) {
        // The positive button opens this app's details page in system settings. The negative
        // button has no listener and only closes the dialog.
        new AlertDialog.Builder(activity).setTitle("提示：")
                .setMessage(name + "需要您授予相应权限，请到设置中开启！")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Builds a "package:" URI from this app's package name, which the settings
                        // screen uses to select the app.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    public interface PermissionCallBack {
        void permissionRegisterSuccess(String... permissions);

        void permissionRegisterError(String... permissions);
    }
}
