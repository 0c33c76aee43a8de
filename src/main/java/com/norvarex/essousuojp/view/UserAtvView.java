/*
 * Avatar picker screen. It shows the avatars in a three-column grid backed by AvatarAdapter,
 * preselecting the index stored in the application. Taps on grid items and on the change text go
 * to the presenter. The presenter can move the highlight with selectItem and reveal the change
 * text with showChangeText.
 */
package com.norvarex.essousuojp.view;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.norvarex.essousuojp.R;
import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.adapter.AvatarAdapter;
import com.norvarex.essousuojp.presenter.UserAtvAct;

/**
 * 用户头像选择页面
 */
public class UserAtvView extends MvpBaseView<UserAtvAct> {
    private AvatarAdapter adapter;

    private RecyclerView list;

    private AppCompatTextView changeText;

    private Toolbar toolbar;

    public void showChangeText() {
        changeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void settingActionBar(ActionBar actionBar) {
        super.settingActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.left_back_24dp);
    }

    @Override
    protected void setView() {
        super.setView();
    }


    /**
     * Does nothing until findMvpViews has created the adapter.
     */
    public void selectItem(int selectedIndex) {
        if (adapter != null) {
            adapter.setSelectedIndex(selectedIndex);
        }
    }

    @Override
    public Toolbar getToolBar() {
        return this.toolbar;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_atv;
    }

    @Override
    public void findMvpViews() {
        toolbar = findViewById(R.id.dredge_vip_toolbar);
        changeText = findViewById(R.id.tv_change);
        list = findViewById(R.id.list);
        // The presenter is both the click listener here and, below, the adapter's item-click
        // listener and Context.
        changeText.setOnClickListener(presenter);
        // The starting selection comes from the index saved in the application, so the grid opens
        // on the current avatar.
        int selectedIndex = MyApplication.getInstance().getAvatarIndex();
        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(presenter, 3);
        adapter = new AvatarAdapter(presenter, selectedIndex);
        adapter.setOnItemClickListener(presenter);
        list.setLayoutManager(gridLayoutManager);
        list.setAdapter(adapter);
    }
}
