/*
 * Shows in a TextView a text made of several pieces, each drawn in its own foreground color.
 */
package com.callaren.sdk.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class SpanColorUtils {

    public static void setColoredText(TextView tv, int colors[], String texts[]) {
        String s = "";
        for (String text : texts) {
            s += text;
        }
        SpannableString ss = new SpannableString(s);
        int pos = 0;
        // colors[i] colors texts[i]: for {"ab","cde"} the spans cover [0,2) and [2,5). The
        // exclusive flags keep text later inserted at a span's edges uncolored.
        for (int i = 0; i < colors.length; i++) {
            ss.setSpan(new ForegroundColorSpan(colors[i]), pos, pos + texts[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pos += texts[i].length();
        }
        tv.setText(ss);
    }

}
