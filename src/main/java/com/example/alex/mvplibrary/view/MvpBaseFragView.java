/*
 * attach stores the presenter, inflates the layout and runs the subclass hooks before returning
 * the root to the fragment. getContext resolves through the fragment's activity, which is null
 * while the fragment is detached.
 */
package com.example.alex.mvplibrary.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.alex.mvplibrary.presenter.MvpBaseFrag;

/**
 * The view of a fragment presenter, with the hooks of MvpBaseView in the same order.
 */
public abstract class MvpBaseFragView<P extends MvpBaseFrag> {
    protected P presenter;
    private View root;

    public View attach(P presenter, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.presenter = presenter;
        // The layout is inflated without attaching to container because the fragment adds the
        // returned root itself. findViewById searches only this root, so it works only after this
        // line.
        root = inflater.inflate(setLayoutId(), container, false);
        findMvpViews();
        setData(savedInstanceState);
        bindEvent();
        setView();
        return root;
    }

    public abstract int setLayoutId();

    public abstract void findMvpViews();

    protected void setData(Bundle savedInstanceState) {
    }

    public void bindEvent() {
    }

    protected void setView() {
    }

    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public Context getContext() {
        return presenter.getActivity();
    }
}
