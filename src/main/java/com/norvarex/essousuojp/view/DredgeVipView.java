/*
 * Builds the dredge-VIP screen view. It looks up the toolbar and text views, sends the confirm and
 * cancel clicks to the presenter, and shows a back arrow in place of a title. It also renders the
 * payment-mode label in two text sizes. bindEvent and setView use fields that findMvpViews sets,
 * so those lookups must run first.
 */
package com.norvarex.essousuojp.view;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.R;
import com.norvarex.essousuojp.presenter.DredgeVipAct;

public class DredgeVipView extends MvpBaseView<DredgeVipAct> {

    private Toolbar dredge_vip_toolbar;
    private TextView dredge_vip_business_name;
    private TextView dredge_vip_pay_mode;
    private TextView dredge_vip_pay_money;
    private TextView dredge_vip_ok;
    private TextView dredge_vip_cancel;

    @Override
    public int setLayoutId() {
        return R.layout.activity_dredge_vip;
    }

    @Override
    public void findMvpViews() {
        dredge_vip_toolbar=findViewById(R.id.dredge_vip_toolbar);
        dredge_vip_business_name=findViewById(R.id.dredge_vip_business_name);
        dredge_vip_pay_mode=findViewById(R.id.dredge_vip_pay_mode);
        dredge_vip_pay_money=findViewById(R.id.dredge_vip_pay_money);
        dredge_vip_ok=findViewById(R.id.dredge_vip_ok);
        dredge_vip_cancel=findViewById(R.id.dredge_vip_cancel);
    }

    @Override
    public Toolbar getToolBar() {
        return dredge_vip_toolbar;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // One presenter listener receives both clicks, so it has to tell the two views apart
        // itself.
        dredge_vip_ok.setOnClickListener(presenter);
        dredge_vip_cancel.setOnClickListener(presenter);
    }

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
        // Splits the label at the full-width opening parenthesis. The text before it gets bigText,
        // and the parenthesised part gets smallText.
        setBigAndSmallStr("话费支付（仅限中国移动）","（");
    }

    /**
     * midText must occur in str, or lastIndexOf returns -1 and setSpan throws. The big span runs
     * from 0 to the last occurrence, and the small span runs from the first occurrence to the end.
     * With one occurrence the two spans meet there: in the 12-character label the parenthesis sits
     * at index 4, giving big 0–4 and small 4–12.
     */
    private void setBigAndSmallStr(String str,String midText){
        SpannableString spannableString =new SpannableString(str);
        spannableString.setSpan(new TextAppearanceSpan(this.getContext(), R.style.bigText),
                0, str.lastIndexOf(midText),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(this.getContext(), R.style.smallText),
                str.indexOf(midText),str.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dredge_vip_pay_mode.setText(spannableString);

    }
}
