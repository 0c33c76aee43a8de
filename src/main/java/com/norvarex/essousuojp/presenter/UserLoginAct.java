/*
 * Drives phone-number login in two steps. A verification-code request stores a session id on
 * success, then a login call sends the number, the code, that session id and a stored cookie to
 * the model. Clicks are checked in order (empty number, then number format, then empty code for
 * login) before any request starts. Each request shows a loading dialog that its callback
 * dismisses. On a successful login the user's mobile, login flag, VIP type and avatar go into the
 * MyApplication singleton, and the screen finishes with a result intent that FgMainLeft uses to
 * refresh its menu.
 */
package com.norvarex.essousuojp.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.example.alex.mvplibrary.model.MvpModelCallBack;
import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.bean.BaseResult;
import com.norvarex.essousuojp.bean.UserLoginBean;
import com.norvarex.essousuojp.customviews.LoadingDialog;
import com.norvarex.essousuojp.model.UserModel;
import com.norvarex.essousuojp.utils.PhoneUtils;
import com.norvarex.essousuojp.utils.SharePreferUtils;
import com.norvarex.essousuojp.utils.ToastUtils;
import com.norvarex.essousuojp.view.UserLoginView;

/**
 * 登录页面
 */
public class UserLoginAct extends MvpBaseAct<UserLoginView, UserModel> implements View.OnClickListener {
    /**
     * Set only by a successful code request; login passes it as it stands, so it is null if no
     * code was fetched while this screen was open.
     */
    private String sessionId;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The announcement link needs no phone number, so it is handled before the number checks
        // and returns early.
        if (v.getId() == R.id.g_announce) {
            Intent intent = new Intent(this, WebAct.class);
            intent.putExtra("originalUrl", "http://easou.com/announce.e?wver=ta");
            startActivity(intent);
            return;
        }

        String mobile = mvpView.getEdMobileText();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(this, "请输入手机号码！", Toast.LENGTH_SHORT);
            return;
        }

        // The format check runs for both buttons, so an invalid number blocks fetching a code and
        // logging in alike.
        if (!PhoneUtils.isChinaPhoneLegal(mobile)) {
            ToastUtils.show(this, "请正确输入手机号码！", Toast.LENGTH_SHORT);
            return;
        }
        switch (v.getId()) {
            case R.id.get_code:
                //获取验证码
                getMobileCode(mobile);
                break;
            case R.id.btn_login:
                String code = mvpView.getEdCodeText();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, "请输入手机验证码！", Toast.LENGTH_SHORT);
                    return;
                }
                login(mobile, code);
                break;
        }
    }

    /**
     * 获取手机验证码
     */
    private void getMobileCode(final String mobile) {
        LoadingDialog.showLoadingDialog(UserLoginAct.this, "正在获取手机验证码，请稍等...");
        mvpModel.getMobileCode(mobile, new MvpModelCallBack<BaseResult>() {
            @Override
            public void result(BaseResult data) {
                LoadingDialog.disMiss();
                // A null result only closes the dialog and shows nothing; result code 1 means
                // success, and any other code shows the server's result info as the message.
                if (data != null) {
                    if (data.getResultCode() == 1) {
                        sessionId = data.getResultInfo();
                        ToastUtils.show(UserLoginAct.this, "获取手机验证码成功！", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(UserLoginAct.this, data.getResultInfo() + ",请稍候再试！", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String mobile, final String code) {
        LoadingDialog.showLoadingDialog(UserLoginAct.this, "正在登录，请稍等...");
        // An empty string is sent when no cookie has been saved.
        String cookie = SharePreferUtils.getInstance(this).getString(SharePreferUtils.KEY_USER_COOKIE, "");
        mvpModel.login(mobile, code, sessionId, cookie, new MvpModelCallBack<BaseResult<UserLoginBean>>() {
            @Override
            public void result(BaseResult<UserLoginBean> data) {
                LoadingDialog.disMiss();
                if (data != null) {
                    if (data.getResultCode() == 1) {
                        int vipType = data.getData().getUser_type();
                        MyApplication.getInstance().setUserMobile(mobile);
                        MyApplication.getInstance().setLogin(true);
                        MyApplication.getInstance().setUserType(vipType);
                        MyApplication.getInstance().setAvatarIndex(data.getData().getAvatar());
                        ToastUtils.show(UserLoginAct.this, "登录成功！", Toast.LENGTH_SHORT);
                        //返回数据给主页面，使其更新用户信息
                        Intent intent = new Intent();
                        intent.putExtra(SharePreferUtils.KEY_USER_MOBILE, mobile);
                        intent.putExtra(SharePreferUtils.KEY_VIP_TYPE, vipType);
                        // The result code 1000 is set along with the extras, but FgMainLeft only
                        // checks that the returned intent is non-null.
                        setResult(1000, intent);
                        finish();
                    } else {
                        ToastUtils.show(UserLoginAct.this, data.getResultInfo() + ",请稍候再试！", Toast.LENGTH_SHORT);
                    }
                } else {
                    // Unlike the code request, a null login response still shows a retry toast.
                    ToastUtils.show(UserLoginAct.this, ",请稍候再试！", Toast.LENGTH_SHORT);
                }
            }
        });
    }

}
