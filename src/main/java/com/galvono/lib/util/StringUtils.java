/*
 * Builds a SpannableString that colours every match of one or more keys in a text and, when given
 * a listener, makes each match clickable. A shared instance is created on first use.
 */
package com.galvono.lib.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * 文字高亮
 */
public class StringUtils {
    /**
     * Created lazily by getInstant and kept for the process; the class has no other state.
     */
    private static StringUtils instance;

    public static StringUtils getInstant(Context context) {
        if (instance == null) {
            instance = new StringUtils();
        }
        return instance;
    }

    public SpannableString highlight(int color, String text, String key, View.OnClickListener listener) {
        return morehighlight(color, text, new String[]{key}, listener);
    }

    /**
     * Colours every occurrence of each key; with a listener, a click on a key calls it.
     */
    public SpannableString morehighlight(int color, String text, String[] keys, final View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        for (String key : keys) {
            // An empty key must be skipped: indexOf("") matches at every position, and the step
            // start + 0 would never advance, so the loop would never end.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // Matches never overlap because the next search starts at the end of the last match,
            // so key "aa" in "aaa" marks only 0 to 2.
            for (int start = text.indexOf(key); start >= 0; start = text.indexOf(key, start + key.length())) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (listener != null) {
                    // Every match gets its own ClickableSpan, and all of them call the same
                    // listener with the clicked view.
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            listener.onClick(widget);
                        }
                    }, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
