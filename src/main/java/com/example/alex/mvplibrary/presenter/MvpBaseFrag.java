/*
 * In onCreateView it reuses MvpBaseAct's reflective helpers to build the view and model from the
 * subclass's type arguments. It returns the root the view inflated as the fragment's layout.
 */
package com.example.alex.mvplibrary.presenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.alex.mvplibrary.view.MvpBaseFragView;

import java.lang.reflect.Type;

/**
 * Fragment as presenter; its view is made and set up in onCreateView.
 */
public abstract class MvpBaseFrag<V extends MvpBaseFragView, M> extends Fragment {
    protected V mvpView;
    protected M mvpModel;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs on every onCreateView, so a recreated fragment view gets fresh view and model
        // objects.
        Type[] types = MvpBaseAct.typeArguments(getClass());
        mvpView = (V) MvpBaseAct.newInstance(types[0]);
        mvpModel = (M) MvpBaseAct.newInstance(types[1]);
        return mvpView.attach(this, inflater, container, savedInstanceState);
    }
}
