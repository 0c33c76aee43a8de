/*
 * Login screen that collects a phone number and a verification code. Taps on the get-code text,
 * the login button and the announcement text all go to the presenter. The presenter reads the
 * trimmed input through getEdMobileText and getEdCodeText, and settingActionBar gives the action
 * bar a custom back arrow with no title.
 */
package com.norvarex.essousuojp.view;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.presenter.UserLoginAct;

public class UserLoginView extends MvpBaseView<UserLoginAct> {

    private Toolbar user_login_toolbar;
    private EditText ed_mobile;
    private EditText et_code;
    private Button btn_login;
    private TextView g_announce;
    private TextView tv_get_code;

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    public void findMvpViews() {
        user_login_toolbar = findViewById(R.id.user_login_toolbar);
        // Field names do not match the layout ids. tv_get_code is get_code, ed_mobile is
        // user_login_phone, and et_code is user_login_code.
        tv_get_code = findViewById(R.id.get_code);
        ed_mobile = findViewById(R.id.user_login_phone);
        et_code = findViewById(R.id.user_login_code);
        btn_login = findViewById(R.id.btn_login);
        g_announce = findViewById(R.id.g_announce);

    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // One presenter handles all three taps, so it must tell them apart by the view it
        // receives.
        tv_get_code.setOnClickListener(presenter);
        btn_login.setOnClickListener(presenter);
        g_announce.setOnClickListener(presenter);
    }

    /**
     * 获取手机号码
     */
    public String getEdMobileText() {
        // Surrounding spaces are removed and blank input gives an empty string. The number's
        // format is not checked here.
        return ed_mobile.getText().toString().trim();
    }

    /**
     * 获取验证码
     */
    public String getEdCodeText() {
        // The code is trimmed the same way, so a code typed with stray spaces still arrives clean.
        return et_code.getText().toString().trim();
    }

    @Override
    public void settingActionBar(ActionBar actionBar) {
        super.settingActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        //不显示自带的标题
        actionBar.setDisplayShowTitleEnabled(false);
        //设置返回按钮图标
        actionBar.setHomeAsUpIndicator(R.drawable.left_back_24dp);
    }

    @Override
    public Toolbar getToolBar() {
        return user_login_toolbar;
    }
}
