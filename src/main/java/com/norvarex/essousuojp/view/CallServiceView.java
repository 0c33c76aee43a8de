/*
 * Shows the customer-service page from activity_call_service, with a toolbar that has a back arrow
 * and no title. It finds the toolbar, a text view and an OK button, and sends OK taps to the
 * presenter.
 */
package com.norvarex.essousuojp.view;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;

import com.norvarex.essousuojp.R;
import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.presenter.CallServiceActivity;

public class CallServiceView extends MvpBaseView<CallServiceActivity> {
    private Toolbar toolbar;
    private AppCompatTextView equityText;
    private AppCompatTextView okButton;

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

    @Override
    public Toolbar getToolBar() {
        return toolbar;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_call_service;
    }

    @Override
    public void findMvpViews() {
        toolbar = findViewById(R.id.dredge_vip_toolbar);
        equityText = findViewById(R.id.tv_dredge_vip_equity);
        okButton = findViewById(R.id.dredge_vip_ok);
        // The click listener is attached during the view lookup itself, so the presenter must
        // already be set when findMvpViews runs.
        okButton.setOnClickListener(presenter);
    }
}
