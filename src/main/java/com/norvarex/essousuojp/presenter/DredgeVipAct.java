/*
 * The confirm button opens SPPayActivity for a result. The cancel button and the action-bar home
 * button close the page at once. A matching reply from the payment screen closes the page as well.
 */
package com.norvarex.essousuojp.presenter;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.act.SPPayActivity;
import com.norvarex.essousuojp.model.UserCenterModel;
import com.norvarex.essousuojp.view.DredgeVipView;

/**
 * 开通会员：确定去支付，取消关闭
 */
public class DredgeVipAct extends MvpBaseAct<DredgeVipView, UserCenterModel> implements View.OnClickListener {
    /**
     * This request code lets onActivityResult pick out the reply from SPPayActivity.
     */
    private static final int FLAG_TO_PAY = 1003;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dredge_vip_ok:
                startActivityForResult(new Intent(this, SPPayActivity.class), FLAG_TO_PAY);
                break;
            case R.id.dredge_vip_cancel:
                finish();
                break;
        }
    }

    /**
     * 支付成功（10101）后关闭本页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match. Any other return, such as the user
        // backing out, keeps the page open.
        if (requestCode == FLAG_TO_PAY && resultCode == 10101) {
            finish();
        }
    }
}
