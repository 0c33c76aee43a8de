/*
 * Fills the main screen's left drawer from the session held by MyApplication: the user's mobile
 * number or a login prompt, a membership badge, the prompt to open membership, and the logout
 * entry. The base fragment view supplies the layout from setLayoutId and gets widgets through
 * findMvpViews. findMvpViews must run before setView, reSetView, changeVipDredgeVisiable or
 * bindEvent, because they all dereference the fields it assigns. Clicks on five of the widgets all
 * go to the FgMainLeft presenter, which also supplies the localized login prompt text.
 */
package com.norvarex.essousuojp.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.alex.mvplibrary.view.MvpBaseFragView;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.customviews.CircleImageView;
import com.norvarex.essousuojp.customviews.DrawableTextView;
import com.norvarex.essousuojp.presenter.fragment.FgMainLeft;

public class FgMainLeftView extends MvpBaseFragView<FgMainLeft> {

    /**
     * Widget references from main_drawer_left; each stays null until findMvpViews assigns it.
     */
    private CircleImageView main_draw_left_user_img;
    private LinearLayout main_draw_left_user_info;
    private TextView main_draw_left_vip_dredge;
    private TextView main_draw_left_user_id;
    private ImageView user_vip_status;
    private DrawableTextView main_draw_left_vip_open;

    private TextView main_draw_left_logout_tv;
    private View rootView;

    /**
     * Layout inflated for this drawer; the ids looked up in findMvpViews must exist in it, or the
     * fields stay null.
     */
    @Override
    public int setLayoutId() {
        return R.layout.main_drawer_left;
    }

    @Override
    public void findMvpViews() {
        main_draw_left_user_img = findViewById(R.id.main_draw_left_user_img);
        main_draw_left_user_info = findViewById(R.id.main_draw_left_user_info);
        main_draw_left_vip_dredge = findViewById(R.id.main_draw_left_vip_dredge);
        main_draw_left_user_id = findViewById(R.id.main_draw_left_user_id);
        user_vip_status = findViewById(R.id.user_vip_status);
        main_draw_left_vip_open = findViewById(R.id.main_draw_left_vip_open);
        main_draw_left_logout_tv = findViewById(R.id.main_draw_left_logout_tv);
    }

    @Override
    protected void setView() {
        // The user counts as logged in only when both checks pass; a session with isLogin true but
        // an empty or null mobile falls to the logged-out branch.
        String mobile = MyApplication.getInstance().getUserMobile();
        if (!TextUtils.isEmpty(mobile) && MyApplication.getInstance().isLogin()) {
            //已登录
            main_draw_left_logout_tv.setVisibility(View.VISIBLE);
            //设置用戶名
            main_draw_left_user_id.setText(mobile);
            int vipType = MyApplication.getInstance().getUserType();
            // Types 1, 2 and 3 hide the open-membership prompt and show the badge with icon_vip1,
            // icon_vip2 or icon_vip3 as its background. Any other value, e.g. 0 or 4, shows the
            // prompt and hides the badge instead.
            switch (vipType) {
                case 1:
                    main_draw_left_vip_dredge.setVisibility(View.GONE);
                    user_vip_status.setVisibility(View.VISIBLE);
                    user_vip_status.setBackgroundResource(R.drawable.icon_vip1);
                    break;

                case 2:
                    main_draw_left_vip_dredge.setVisibility(View.GONE);
                    user_vip_status.setVisibility(View.VISIBLE);
                    user_vip_status.setBackgroundResource(R.drawable.icon_vip2);
                    break;

                case 3:
                    main_draw_left_vip_dredge.setVisibility(View.GONE);
                    user_vip_status.setVisibility(View.VISIBLE);
                    user_vip_status.setBackgroundResource(R.drawable.icon_vip3);
                    break;
                default:
                    main_draw_left_vip_dredge.setVisibility(View.VISIBLE);
                    user_vip_status.setVisibility(View.GONE);
                    break;
            }
        } else {
            //未登录
            main_draw_left_logout_tv.setVisibility(View.GONE);
            main_draw_left_vip_dredge.setVisibility(View.VISIBLE);
            // The prompt text comes from a string resource through the presenter, so presenter
            // must already be attached when this runs.
            main_draw_left_user_id.setText(presenter.getString(R.string.user_to_login));
            user_vip_status.setVisibility(View.GONE);
        }
    }
    /**
     * Applies the same session-to-widget mapping as setView, reading MyApplication afresh on each
     * call, so an outside caller can refresh the drawer after the login state or membership type
     * changes.
     */
    public void reSetView() {
        String mobile = MyApplication.getInstance().getUserMobile();
        if (!TextUtils.isEmpty(mobile) && MyApplication.getInstance().isLogin()) {
            //已登录
            main_draw_left_logout_tv.setVisibility(View.VISIBLE);
            //设置用戶名
            main_draw_left_user_id.setText(mobile);
            int vipType = MyApplication.getInstance().getUserType();
            switch (vipType) {
                case 1:
                    main_draw_left_vip_dredge.setVisibility(View.GONE);
                    user_vip_status.setVisibility(View.VISIBLE);
                    user_vip_status.setBackgroundResource(R.drawable.icon_vip1);
                    break;

                case 2:
                    main_draw_left_vip_dredge.setVisibility(View.GONE);
                    user_vip_status.setVisibility(View.VISIBLE);
                    user_vip_status.setBackgroundResource(R.drawable.icon_vip2);
                    break;

                case 3:
                    main_draw_left_vip_dredge.setVisibility(View.GONE);
                    user_vip_status.setVisibility(View.VISIBLE);
                    user_vip_status.setBackgroundResource(R.drawable.icon_vip3);
                    break;
                default:
                    main_draw_left_vip_dredge.setVisibility(View.VISIBLE);
                    user_vip_status.setVisibility(View.GONE);
                    break;
            }
        } else {
            //未登录
            main_draw_left_logout_tv.setVisibility(View.GONE);
            main_draw_left_vip_dredge.setVisibility(View.VISIBLE);
            main_draw_left_user_id.setText(presenter.getString(R.string.user_to_login));
            user_vip_status.setVisibility(View.GONE);
        }
    }
    /**
     * Passes the value straight to setVisibility, so it should be View.VISIBLE, View.INVISIBLE or
     * View.GONE. The next setView or reSetView overwrites it.
     */
    public void changeVipDredgeVisiable(int visi) {
        main_draw_left_vip_dredge.setVisibility(visi);
    }

    @Override
    public void bindEvent() {
        // The presenter is the one listener for all five widgets, so it has to tell the clicked
        // views apart itself, e.g. by view id.
        main_draw_left_vip_dredge.setOnClickListener(presenter);
        main_draw_left_user_img.setOnClickListener(presenter);
        main_draw_left_user_info.setOnClickListener(presenter);
        main_draw_left_vip_open.setOnClickListener(presenter);
        main_draw_left_logout_tv.setOnClickListener( presenter);
    }
}
