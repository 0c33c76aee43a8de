/*
 * User center screen: shows the mobile number, the avatar, a VIP badge with a purchase prompt, and
 * a rights section whose entries vary by VIP level. initViews finds every widget, and
 * initListeners routes each tappable one to the presenter. setMobile, loadAvatar and
 * updateVipLevel fill in the data, and they depend on initViews having run. updateVipLevel sets
 * only some widgets in each case, so an entry a case leaves alone keeps the visibility set by an
 * earlier call or by the layout.
 */
package com.norvarex.essousuojp.view;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.easou.easousearch.R;
import com.bumptech.glide.Glide;
import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.customviews.CircleImageView;
import com.norvarex.essousuojp.presenter.UserCenterActivity;

/**
 * 用户中心
 */
public class UserCenterNewView extends MvpBaseView<UserCenterActivity> {
    private Toolbar toolbar;
    private AppCompatTextView mobileText;
    private AppCompatTextView vipBuyText;
    private TextView getLinkText;

    private AppCompatImageView roleImage;

    private CircleImageView avatarImage;

    private AppCompatTextView rightsText;

    private AppCompatTextView equityText;
    private AppCompatTextView atvrRightText;
    private AppCompatTextView customerServiceRightText;
    private AppCompatTextView pifuRightText;
    private AppCompatTextView novelRightText;

    private AppCompatTextView fuliRightText;
    private AppCompatTextView gameRightText;

    private LinearLayout rightsLayout;
    private LinearLayout gameRightsLayout;

    //更新头像
    public void loadAvatar() {
        int selectedIndex = MyApplication.getInstance().getAvatarIndex();
        Glide.a(presenter)
                .a("file:///android_asset/img/" + selectedIndex + ".png")
                .b(R.drawable.icon_user_people)
                .a(R.drawable.icon_user_people)
                .d()
                .a(avatarImage);
    }

    @Override
    public void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.left_back_24dp);
    }

    //设置手机号
    public void setMobile(String mobile) {
        mobileText.setText(mobile);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    //更新VIP等级
    public void updateVipLevel(int vipLevel) {
        // Each case pairs the rights header and the equity text with the same tier name and equity
        // string.
        switch (vipLevel) {
            // Level -1 shows the purchase prompt, no badge and gold rights text, and collapses the
            // rights section. The game section is left as it was.
            case -1:
                vipBuyText.setVisibility(View.VISIBLE);
                roleImage.setVisibility(View.GONE);
                rightsText.setText(presenter.getString(R.string.vip_name_gold) + "权益");
                equityText.setText(presenter.getString(R.string.dredge_vip_equity_str));
                rightsLayout.setVisibility(View.GONE);
                atvrRightText.setVisibility(View.VISIBLE);
                customerServiceRightText.setVisibility(View.VISIBLE);
                rightsLayout.setVisibility(View.GONE);
                pifuRightText.setVisibility(View.GONE);

                break;
            // Gold badge. INVISIBLE keeps the prompt's space in the layout. Only the two sections
            // are toggled, so the individual rights entries keep whatever an earlier call set.
            case 1:
                vipBuyText.setVisibility(View.INVISIBLE);
                roleImage.setVisibility(View.VISIBLE);
                roleImage.setBackgroundResource(R.drawable.icon_vip1);
                rightsText.setText(presenter.getString(R.string.vip_name_gold) + "权益");
                equityText.setText(presenter.getString(R.string.dredge_vip_equity_str));
                rightsLayout.setVisibility(View.VISIBLE);
                gameRightsLayout.setVisibility(View.GONE);
                break;
            // Platinum. The customer service entry is hidden but still takes space, and
            // pifuRightText is not touched.
            case 2:
                vipBuyText.setVisibility(View.INVISIBLE);
                roleImage.setVisibility(View.VISIBLE);
                roleImage.setBackgroundResource(R.drawable.icon_vip2);
                rightsText.setText(presenter.getString(R.string.vip_name_platinum) + "权益");
                equityText.setText(presenter.getString(R.string.dredge_vip_equity_str_platinum));
                rightsLayout.setVisibility(View.VISIBLE);
                atvrRightText.setVisibility(View.VISIBLE);
                customerServiceRightText.setVisibility(View.INVISIBLE);
                gameRightsLayout.setVisibility(View.GONE);
                break;
            case 3:
                // Only this case refreshes the avatar, ahead of the badge and the diamond rights.
                loadAvatar();
                vipBuyText.setVisibility(View.INVISIBLE);
                roleImage.setVisibility(View.VISIBLE);
                roleImage.setBackgroundResource(R.drawable.icon_vip3);
                rightsText.setText(presenter.getString(R.string.vip_name_diamonds) + "权益");
                equityText.setText(presenter.getString(R.string.dredge_vip_equity_str_diamonds));
                rightsLayout.setVisibility(View.VISIBLE);
                atvrRightText.setVisibility(View.VISIBLE);
                customerServiceRightText.setVisibility(View.VISIBLE);
                pifuRightText.setVisibility(View.VISIBLE);
                gameRightsLayout.setVisibility(View.GONE);
                break;
            // Any other level, including 0, gets the same prompt and hidden badge as -1, but with
            // diamond rights and with the atvr, customer service and pifu entries shown.
            default:
                vipBuyText.setVisibility(View.VISIBLE);
                roleImage.setVisibility(View.GONE);
                rightsText.setText(presenter.getString(R.string.vip_name_diamonds) + "权益");
                equityText.setText(presenter.getString(R.string.dredge_vip_equity_str_diamonds));
                rightsLayout.setVisibility(View.VISIBLE);
                atvrRightText.setVisibility(View.VISIBLE);
                rightsLayout.setVisibility(View.VISIBLE);
                gameRightsLayout.setVisibility(View.GONE);
                customerServiceRightText.setVisibility(View.VISIBLE);
                pifuRightText.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void initListeners() {
        // Every tappable view shares the presenter as its click listener. mobileText, roleImage
        // and the two text blocks get no listener.
        super.initListeners();
        vipBuyText.setOnClickListener(presenter);
        getLinkText.setOnClickListener(presenter);
        avatarImage.setOnClickListener(presenter);
        atvrRightText.setOnClickListener(presenter);
        customerServiceRightText.setOnClickListener(presenter);
        pifuRightText.setOnClickListener(presenter);
        novelRightText.setOnClickListener(presenter);
        fuliRightText.setOnClickListener(presenter);
        gameRightText.setOnClickListener(presenter);
    }

    @Override
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_user_center;
    }

    @Override
    public void initViews() {
        // These lookups must finish before initListeners and updateVipLevel run, since those
        // methods use the fields without null checks.
        toolbar = findView(R.id.user_center_toolbar);
        mobileText = findView(R.id.tv_user_mobile);
        vipBuyText = findView(R.id.vip_buy);
        roleImage = findView(R.id.img_user_role);
        getLinkText = findView(R.id.dradge_vip_get);
        avatarImage = findView(R.id.icon_user_people);
        rightsText = findView(R.id.tv_rights);
        equityText = findView(R.id.dredge_vip_equity);
        atvrRightText = findView(R.id.vip_rights_atvr);
        customerServiceRightText = findView(R.id.vip_rights_customer_service);
        pifuRightText = findView(R.id.vip_rights_pifu);
        novelRightText = findView(R.id.vip_rights_novel);
        gameRightText = findView(R.id.vip_rights_game);
        fuliRightText = findView(R.id.vip_rights_fuli);
        rightsLayout = findView(R.id.rights);
        gameRightsLayout = findView(R.id.rights_game);
    }
}
