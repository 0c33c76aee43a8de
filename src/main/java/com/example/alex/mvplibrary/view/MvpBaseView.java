/*
 * attach hands the layout to the presenter activity and then runs the subclass hooks. findViewById
 * and getContext both go through that activity, so they work from findMvpViews onward.
 */
package com.example.alex.mvplibrary.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.alex.mvplibrary.presenter.MvpBaseAct;

/**
 * The view of an activity presenter. Set-up order: setLayoutId, findMvpViews, the tool bar as
 * action bar (settingActionBar), setData, bindEvent, setView.
 */
public abstract class MvpBaseView<P extends MvpBaseAct> {
    protected P presenter;

    public void attach(P presenter, Bundle savedInstanceState) {
        this.presenter = presenter;
        // The content must be set before findMvpViews, or the activity's findViewById finds
        // nothing.
        presenter.setContentView(setLayoutId());
        findMvpViews();
        Toolbar toolbar = getToolBar();
        // The action bar hook runs only when a subclass returns a tool bar. getSupportActionBar is
        // read after setSupportActionBar, so it reflects that tool bar.
        if (toolbar != null) {
            presenter.setSupportActionBar(toolbar);
            settingActionBar(presenter.getSupportActionBar());
        }
        setData(savedInstanceState);
        bindEvent();
        setView();
    }

    public abstract int setLayoutId();

    public abstract void findMvpViews();

    protected void setData(Bundle savedInstanceState) {
    }

    public void bindEvent() {
    }

    protected void setView() {
    }

    public void settingActionBar(ActionBar actionBar) {
    }

    public Toolbar getToolBar() {
        return null;
    }

    public <T extends View> T findViewById(int id) {
        return presenter.findViewById(id);
    }

    public Context getContext() {
        return presenter;
    }
}
