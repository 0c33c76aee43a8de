package com.norvarex.essousuojp.presenter;

import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.model.UserCenterModel;
import com.norvarex.essousuojp.view.ContentShowView;

/**
 * 内容展示页面，只显示布局
 */
public class ContentShowAct extends MvpBaseAct<ContentShowView, UserCenterModel> {
}
