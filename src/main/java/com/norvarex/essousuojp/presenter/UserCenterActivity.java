/*
 * Shows the signed-in user's mobile number and VIP status, and sends clicks to a web game page or
 * a VIP purchase screen. The values first come from the launching intent in onCreate. Every
 * onResume then reloads them from the MyApplication singleton, so changes made on other screens
 * appear when the user returns. The action bar's home button closes the screen.
 */
package com.norvarex.essousuojp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.model.UserCenterModel;
import com.norvarex.essousuojp.utils.SharePreferUtils;
import com.norvarex.essousuojp.utils.ToastUtils;
import com.norvarex.essousuojp.view.UserCenterView;

public class UserCenterActivity extends MvpBaseAct<UserCenterView, UserCenterModel> implements View.OnClickListener {

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("UserCenterActivity.onResume");
        // Reads the shared app state rather than the intent, so the display stays current after
        // the user returns from another screen.
        String mobile = MyApplication.getInstance().getUserMobile();
        int vipType = MyApplication.getInstance().getUserType();
        mvpView.setUserName(mobile);
        mvpView.setUserVipStatus(vipType);
    }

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        String mobile = intent.getStringExtra(SharePreferUtils.KEY_USER_MOBILE);
        // A missing VIP extra defaults to 0, which the purchase check in onClick treats as
        // non-VIP.
        int vipType = intent.getIntExtra(SharePreferUtils.KEY_VIP_TYPE, 0);
        mvpView.setUserName(mobile);
        mvpView.setUserVipStatus(vipType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_game:
                Intent intentWeb = new Intent(this, WebAct.class);
                intentWeb.putExtra("originalUrl", "http://youxi.easou.com/game/index.html?resource=app");
                startActivity(intentWeb);
                break;
            case R.id.vip_buy:
                // Types of 1 or more count as already VIP and only get a toast; for example, type
                // 0 opens DredgeVipAct, while type 2 shows the toast.
                if (MyApplication.getInstance().getUserType() >= 1) {
                    ToastUtils.showShort(UserCenterActivity.this, "暂时没有此功能");
                } else {
                    startActivity(new Intent(UserCenterActivity.this, DredgeVipAct.class));
                }
                break;
        }
    }
}
