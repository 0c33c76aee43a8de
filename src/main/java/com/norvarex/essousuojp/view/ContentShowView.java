/*
 * Supplies the content-show layout to the MVP base view. It looks up no child views, so
 * findMvpViews stays empty.
 */
package com.norvarex.essousuojp.view;

import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.presenter.ContentShowAct;

public class ContentShowView extends MvpBaseView<ContentShowAct> {

    @Override
    public int setLayoutId() {
        return R.layout.activity_content_show;
    }

    @Override
    public void findMvpViews() {

    }
}
