/*
 * Routes clicks on URLSpan links in a TextView to a listener instead of opening them. A single
 * lazily created instance holds one listener field, so the last listener set receives link clicks
 * from every TextView that uses this instance. Only a finger lift that lands on a link is
 * intercepted, and every other event goes to LinkMovementMethod.
 */
package com.norvarex.essousuojp.utils.text.method;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 类描述：点击链接时不直接打开，而是把链接的url交给监听者
 */
public class UrlLinkMovementMethod extends LinkMovementMethod {
    private static UrlLinkMovementMethod sInstance;

    private OnUrlLinkMethodOnClick onUrlLinkMethodOnClick;

    public static UrlLinkMovementMethod getInstance() {
        // Created on the first call and reused after that.
        if (sInstance == null) {
            sInstance = new UrlLinkMovementMethod();
        }
        return sInstance;
    }

    public void setOnUrlLinkMethodOnClick(OnUrlLinkMethodOnClick onUrlLinkMethodOnClick) {
        this.onUrlLinkMethodOnClick = onUrlLinkMethodOnClick;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 找出手指抬起处的URLSpan
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            // Touch coordinates are turned into text-layout coordinates by removing the padding
            // and adding the scroll, so a scrolled view still maps to the right line and
            // character.
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range finds the spans that cover this character, and the first one
            // found is used.
            URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
            if (links.length != 0) {
                if (onUrlLinkMethodOnClick != null) {
                    onUrlLinkMethodOnClick.onUrlLinkClick(links[0].getURL());
                }
                // The touch is consumed even without a listener, so the link is never opened by
                // the default handling.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public interface OnUrlLinkMethodOnClick {
        void onUrlLinkClick(String url);
    }
}
