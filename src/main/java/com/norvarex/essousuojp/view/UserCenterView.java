/*
 * Shows the account screen: the user's name, a VIP badge, and a button whose text switches between
 * subscribe and unsubscribe. The presenter fills it through setUserName and setUserVipStatus and
 * receives taps on the VIP button and the game entry. getToolBar returns this screen's toolbar,
 * and settingActionBar gives the action bar a custom back arrow with no title.
 */
package com.norvarex.essousuojp.view;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.presenter.UserCenterActivity;

public class UserCenterView extends MvpBaseView<UserCenterActivity> {

    private Toolbar user_center_toolbar;
    private AppCompatTextView tv_user_mobile;
    private AppCompatTextView vip_buy;
    private AppCompatImageView img_user_role;
    private LinearLayout to_game;

    @Override
    public int setLayoutId() {
        return R.layout.layout_user_center;
    }

    @Override
    public void findMvpViews() {
        user_center_toolbar = findViewById(R.id.user_center_toolbar);
        tv_user_mobile = findViewById(R.id.tv_user_mobile);
        vip_buy = findViewById(R.id.vip_buy);
        img_user_role = findViewById(R.id.img_user_role);
        to_game = findViewById(R.id.to_game);

    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // Only these two views report taps. The name and the badge are display only.
        vip_buy.setOnClickListener(presenter);
        to_game.setOnClickListener(presenter);

    }

    /**
     * 设置用户名
     *
     * @param name name
     */
    public void setUserName(String name) {
        tv_user_mobile.setText(name);
    }

    /**
     * @param status 设置vip
     */
    public void setUserVipStatus(int status) {
        // Levels 1, 2 and 3 each show the unsubscribe text and a visible badge for that level, so
        // status 2 shows icon_vip2. Any other value, including 0 or a negative number, shows the
        // subscribe text and hides the badge.
        switch (status) {
            case 3:
                vip_buy.setText(R.string.unSubscribeVipStr);
                img_user_role.setVisibility(View.VISIBLE);
                img_user_role.setBackgroundResource(R.drawable.icon_vip3);
                break;
            case 2:
                vip_buy.setText(R.string.unSubscribeVipStr);
                img_user_role.setVisibility(View.VISIBLE);
                img_user_role.setBackgroundResource(R.drawable.icon_vip2);
                break;
            case 1:
                vip_buy.setText(R.string.unSubscribeVipStr);
                img_user_role.setVisibility(View.VISIBLE);
                img_user_role.setBackgroundResource(R.drawable.icon_vip1);
                break;
            default:
                vip_buy.setText(R.string.subscribeVipStr);
                img_user_role.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void settingActionBar(ActionBar actionBar) {
        super.settingActionBar(actionBar);
        // Shows the up arrow with a custom icon and hides the built-in title text.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.left_back_24dp);
    }

    @Override
    public Toolbar getToolBar() {
        return user_center_toolbar;
    }
}
