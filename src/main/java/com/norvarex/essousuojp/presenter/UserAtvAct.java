/*
 * Avatar picker that starts from the app-wide avatar index and tracks the user's choice in
 * avatarIndex. Any click sends the current index and the stored mobile to the model. When the
 * server answers with result code 1, the index is saved app-wide and the activity finishes with
 * result 100. Otherwise a failure toast is shown and the screen stays open.
 */
package com.norvarex.essousuojp.presenter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.example.alex.mvplibrary.model.MvpModelCallBack;
import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.adapter.AvatarAdapter;
import com.norvarex.essousuojp.bean.BaseResult;
import com.norvarex.essousuojp.utils.ToastUtils;
import com.norvarex.essousuojp.model.MJpModel;
import com.norvarex.essousuojp.view.UserAtvView;

/**
 * 用户头像选择
 */

public class UserAtvAct extends MvpBaseAct<UserAtvView, MJpModel> implements View.OnClickListener, AvatarAdapter.OnItemClickListener {
    /**
     * This holds the avatar position currently selected on screen. It only changes the app-wide
     * value after the server confirms the change.
     */
    private int avatarIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        avatarIndex = MyApplication.getInstance().getAvatarIndex();
    }

    @Override
    public void onAvatarSelected(View view, int position) {
        // Tapping the avatar that is already selected does nothing, so the change text and
        // highlight are only updated for a new choice.
        if (avatarIndex != position) {
            avatarIndex = position;
            mvpView.showChangeText();
            mvpView.selectItem(avatarIndex);
        }
    }

    @Override
    public void onClick(View view) {
        // The update is sent even when the index has not changed since the screen opened.
        mvpModel.updateAvatar(MyApplication.getInstance().getUserMobile(), avatarIndex, new MvpModelCallBack<BaseResult>() {
            @Override
            public void result(BaseResult baseResult) {
                if (baseResult != null && baseResult.getResultCode() == 1) {
                    ToastUtils.showShort(UserAtvAct.this, "修改头像成功！");
                    MyApplication.getInstance().setAvatarIndex(avatarIndex);
                    // Result code 100 tells the calling activity that the avatar changed.
                    setResult(100);
                    finish();
                } else {
                    ToastUtils.showShort(UserAtvAct.this, "修改头像失败！");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
