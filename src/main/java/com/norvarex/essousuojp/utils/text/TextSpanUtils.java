/*
 * Turns chosen substrings of a text into tappable URL spans and installs a movement method that
 * reports link taps to the given callback.
 */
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
     * @param urlAndTexts URL和URL对应的文本集合
     */
    public static void setUrlClickSpan(TextView textView, String text, String[][] urlAndTexts, UrlLinkMovementMethod.OnUrlLinkMethodOnClick urlLinkMethodOnClick) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Each row holds the URL at index 0 and its link text at index 1. Only the first
        // occurrence of that text is linked, so in "terms and terms" only the first "terms" gets
        // the span.
        for (String[] urlAndText : urlAndTexts) {
            String url = urlAndText[0];
            String linkText = urlAndText[1];
            // If linkText is absent, start is -1 and setSpan throws.
            int start = text.indexOf(linkText);
            builder.setSpan(new URLSpan(url), start, start + linkText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(builder);
        UrlLinkMovementMethod movementMethod = UrlLinkMovementMethod.getInstance();
        movementMethod.setOnUrlLinkMethodOnClick(urlLinkMethodOnClick);
        // Without a movement method the TextView does not route taps to its URLSpans.
        textView.setMovementMethod(movementMethod);
    }
}
