package com.norvarex.essousuojp.view;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;

import com.android.easou.easousearch.R;
import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.presenter.CallServiceActivity;

public class CallServiceView extends MvpBaseView<CallServiceActivity> {
    private Toolbar toolbar;
    private AppCompatTextView equityText;
    private AppCompatTextView okButton;

    @Override
    public void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.a(true);
        actionBar.b(false);
        actionBar.a(R.drawable.left_back_24dp);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_service;
    }

    @Override
    public void initViews() {
        toolbar = findView(R.id.dredge_vip_toolbar);
        equityText = findView(R.id.tv_dredge_vip_equity);
        okButton = findView(R.id.dredge_vip_ok);
        okButton.setOnClickListener(presenter);
    }
}
