/*
 * Builds the VIP purchase screen: a radio group of plans, rows for plan name, price and payment
 * method, a rights description, an underlined link and a confirm button. selectVipType takes a
 * radio button id and rewrites all of these rows together. It also records the chosen plan as
 * selectedType, which the presenter reads through getSelectedType. initData opens on the 20-yuan
 * plan and styles the payment row. Radio changes, confirm taps and link taps all go to the
 * presenter.
 */
package com.norvarex.essousuojp.view;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.easou.easousearch.R;
import com.example.alex.mvplibrary.view.MvpBaseView;
import com.norvarex.essousuojp.MyApplication;
import com.norvarex.essousuojp.presenter.DredgeVipAct;

/**
 * 开通VIP页面
 */
public class DredgeVipNewView extends MvpBaseView<DredgeVipAct> {

    private AppCompatTextView businessNameText;
    private AppCompatTextView payModeText;
    private AppCompatTextView payMoneyText;
    private AppCompatTextView confirmButton;
    private AppCompatTextView getLinkText;

    private Toolbar toolbar;

    /**
     * Plan index read by the presenter: 0 for the 10 button, 1 for 15, 2 for 20 and 3 for 30. It
     * starts at 2 to match the default selection in initData.
     */
    private int selectedType = 2;

    private RadioGroup vipTypeGroup;
    private RadioButton tenButton;
    private RadioButton fifteenButton;
    private RadioButton twentyButton;

    private AppCompatTextView rightsText;


    /**
     * Gives the text a large style before the last occurrence of highlightSourceString, and a
     * small style from its first occurrence to the end. With the text used here, "（" sits at index
     * 10, so characters 0–9 get bigText and 10–17 get smallText. The marker must occur in text;
     * otherwise both indexes are -1 and the span ranges are invalid.
     */
    private void highlightText(String text, String highlightSourceString) {
        // 创建一个 SpannableString对象
        SpannableString sp = new SpannableString(text);
        // 设置文字样式
        sp.setSpan(new TextAppearanceSpan(getContext(), R.style.bigText), 0, text.lastIndexOf(highlightSourceString), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new TextAppearanceSpan(getContext(), R.style.smallText), text.indexOf(highlightSourceString), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        payModeText.setText(sp);
    }

    private void showGetLink() {
        // Wraps the string resource in <u> tags and parses it with Html.fromHtml, so the link text
        // shows underlined.
        getLinkText.setText(Html.fromHtml(String.format("<u>%s</u>", presenter.getString(R.string.dredge_vip_get_str))));
    }

    public int getSelectedType() {
        return selectedType;
    }

    @Override
    public void setupActionBar(ActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeAsUpIndicator(R.drawable.left_back_24dp);
    }


    @Override
    protected void initData() {
        super.initData();
        // Styles the payment row before the first selection. This and selectVipType use views
        // found in initViews, so initViews must have run first.
        highlightText("●支付方式：话费支付（仅限中国移动）", "（");
        showGetLink();
        selectVipType(R.id.dredge_rb_20);
    }

    /**
     * Ids other than the four plan buttons change nothing, including selectedType.
     */
    public void selectVipType(int id) {
        switch (id) {
            case R.id.dredge_rb_10:
                // On the 10 plan, the confirm button offers unsubscribing when the stored VIP
                // level is 1, and subscribing otherwise.
                if (MyApplication.getInstance().getVipLevel() == 1) {
                    confirmButton.setText("立即退订");
                } else {
                    confirmButton.setText("立即订购");
                }
                selectedType = 0;
                // Only this plan uses the styled phone-bill payment text; the other cases set
                // plain WeChat text. Coming back to this plan therefore applies the spans again.
                highlightText("●支付方式：话费支付（仅限中国移动）", "（");
                payMoneyText.setText("●业务价格：10元/月");
                businessNameText.setText("●业务名称：" + presenter.getString(R.string.vip_name_gold));

                rightsText.setText(presenter.getString(R.string.dredge_vip_equity_str));
                break;
            case R.id.dredge_rb_15:
                confirmButton.setText("立即订购");
                selectedType = 1;
                payMoneyText.setText("●业务价格：15元/月");
                businessNameText.setText("●业务名称：" + presenter.getString(R.string.vip_name_platinum));
                payModeText.setText("●支付方式：微信支付");
                rightsText.setText(presenter.getString(R.string.dredge_vip_equity_str_platinum));
                break;
            case R.id.dredge_rb_20:
                rightsText.setText(presenter.getString(R.string.dredge_vip_equity_str_diamonds));
                selectedType = 2;
                confirmButton.setText("立即订购");
                payModeText.setText("●支付方式：微信支付");
                payMoneyText.setText("●业务价格：20元/月");
                businessNameText.setText("●业务名称：" + presenter.getString(R.string.vip_name_diamonds));
                break;
            // Shares the diamond name, rights and price text with the 20 plan, and differs only in
            // selectedType 3.
            case R.id.dredge_rb_30:
                selectedType = 3;
                confirmButton.setText("立即订购");
                payModeText.setText("●支付方式：微信支付");
                payMoneyText.setText("●业务价格：20元/月");
                businessNameText.setText("●业务名称：" + presenter.getString(R.string.vip_name_diamonds));
                rightsText.setText(presenter.getString(R.string.dredge_vip_equity_str_diamonds));
                break;
        }
    }


    @Override
    public void initListeners() {
        super.initListeners();
        // The presenter handles radio changes, confirm taps and link taps.
        vipTypeGroup.setOnCheckedChangeListener(presenter);
        confirmButton.setOnClickListener(presenter);
        getLinkText.setOnClickListener(presenter);
    }

    @Override
    public Toolbar getToolbar() {
        return this.toolbar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_new_dredge_vip;
    }

    @Override
    public void initViews() {
        toolbar = findView(R.id.dredge_vip_toolbar);
        vipTypeGroup = findView(R.id.rg_vip_type);
        tenButton = findView(R.id.dredge_rb_10);
        fifteenButton = findView(R.id.dredge_rb_15);
        twentyButton = findView(R.id.dredge_rb_20);
        businessNameText = findView(R.id.dredge_vip_business_name);
        payMoneyText = findView(R.id.dredge_vip_pay_money);
        payModeText = findView(R.id.dredge_vip_pay_mode);
        rightsText = findView(R.id.dredge_vip_rights);
        getLinkText = findView(R.id.dradge_vip_get);
        confirmButton = findView(R.id.dredge_vip_ok);
        selectVipType(selectedType);
    }
}
