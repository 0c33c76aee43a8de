/*
 * Handles the side menu's user actions: opening the user center or the login screen depending on
 * login state, logging out, and opening VIP purchase only for logged-in users. Login state is read
 * from the MyApplication singleton. The view is redrawn from that state on every resume, after
 * logout, and when the login screen returns an intent.
 */
package com.norvarex.essousuojp.presenter.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.alex.mvplibrary.presenter.MvpBaseFrag;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.model.UserModel;
import com.norvarex.essousuojp.presenter.DredgeVipAct;
import com.norvarex.essousuojp.presenter.UserCenterActivity;
import com.norvarex.essousuojp.presenter.UserLoginAct;
import com.norvarex.essousuojp.utils.MPermissionHelper;
import com.norvarex.essousuojp.utils.SharePreferUtils;
import com.norvarex.essousuojp.utils.ToastUtils;
import com.norvarex.essousuojp.view.fragment.FgMainLeftView;

/**
 * 侧滑的左侧菜单
 */
public class FgMainLeft extends MvpBaseFrag<FgMainLeftView, UserModel> implements View.OnClickListener, MPermissionHelper.PermissionCallBack {
    /**
     * Request code for starting UserLoginAct, matched again in onActivityResult.
     */
    public static final int FLAG_TO_LOGIN = 1000;
    public static final int FLAG_TO_USER_CENTER = 1001;
    public static final int FLAG_TO_BUY_VIP = 1002;

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("FgMainLeft.onResume");
        mvpView.reSetView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_draw_left_user_info:
                String mobile = MyApplication.getInstance().getUserMobile();
                int userType = MyApplication.getInstance().getUserType();
                // Both the login flag and a non-empty mobile number are needed; a logged-in state
                // with an empty number is treated as logged out and opens the login screen.
                if (MyApplication.getInstance().isLogin() && !TextUtils.isEmpty(mobile)) {
                    // 用户点击左侧文字信息，进入个人中心界面，显示用户信息
                    Intent intent = new Intent(getActivity(), UserCenterActivity.class);
                    // These extras give UserCenterActivity values to show before its own onResume
                    // reloads them from the app state.
                    intent.putExtra(SharePreferUtils.KEY_USER_MOBILE, mobile);
                    intent.putExtra(SharePreferUtils.KEY_VIP_TYPE, userType);
                    startActivity(intent);
                } else {
                    //点击登录
                    Intent intent = new Intent(getActivity(), UserLoginAct.class);
                    startActivityForResult(intent, FLAG_TO_LOGIN);
                }
                break;
            case R.id.main_draw_left_logout_tv:
                //退出登录
                MyApplication.getInstance().loginOut();
                // Redraws at once because a logout does not pause this fragment, so onResume would
                // not refresh it.
                mvpView.reSetView();
                break;
            case R.id.main_draw_left_vip_dredge:
                if (MyApplication.getInstance().isLogin()) {
                    startActivity(new Intent(getActivity(), DredgeVipAct.class));
                } else {
                    ToastUtils.showShort(getActivity(), "请您登录");
                }
                break;
        }
    }

    /**
     * 登录成功，更改侧拉框显示的用户信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FLAG_TO_LOGIN:
                // UserLoginAct sets a result intent only after a successful login; leaving that
                // screen any other way returns null data, so the menu is not redrawn.
                if (data != null) {
                    mvpView.reSetView();
                }
                break;
        }
    }

    /**
     * This fragment requests no permissions, so both callbacks do nothing.
     */
    @Override
    public void permissionRegisterSuccess(String... permissions) {

    }

    @Override
    public void permissionRegisterError(String... permissions) {

    }
}
