/*
 * Customer service screen. Any click handled by onClick opens the phone dialer with a fixed
 * number, and the toolbar home button closes the screen.
 */
package com.norvarex.essousuojp.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.example.alex.mvplibrary.presenter.MvpBaseAct;
import com.norvarex.essousuojp.model.UserCenterModel;
import com.norvarex.essousuojp.view.CallServiceView;

/**
 * 客服电话
 */
public class CallServiceActivity extends MvpBaseAct<CallServiceView, UserCenterModel> implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    @Override
    public void onClick(View view) {
        // ACTION_DIAL only fills in the number, and the user must confirm the call in the dialer.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
