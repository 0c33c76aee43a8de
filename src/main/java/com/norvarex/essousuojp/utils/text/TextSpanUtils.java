package com.norvarex.essousuojp.utils.text;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.norvarex.essousuojp.utils.text.method.UrlLinkMovementMethod;

public class TextSpanUtils {

    /**
     * @param textView textView
     * @param text 所有文本字符串
     * @param urlAndSunStrs URL和URL对应的文本集合
     */
    public static void setUrlClickSpan(TextView textView, String text, String[][] urlAndSunStrs, UrlLinkMovementMethod.OnUrlLinkMethodOnClick urlLinkMethodOnClick) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Each entry is {url, text}. Only the first place the text occurs gets a link, and every
        // text must appear in the full string.
        for (String[] arrayName : urlAndSunStrs) {
            String url = arrayName[0];
            String sunStr = arrayName[1];
            // If sunStr is absent, start is -1 and setSpan throws.
            int start = text.indexOf(sunStr);
            builder.setSpan(new URLSpan(url), start, start + sunStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(builder);
        UrlLinkMovementMethod movementMethod = UrlLinkMovementMethod.getInstance();
        movementMethod.setOnUrlLinkMethodOnClick(urlLinkMethodOnClick);
        textView.setMovementMethod(movementMethod);
    }
}
