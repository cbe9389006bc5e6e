/*
 * Static binding helpers that push a boolean or an HTML string onto the TextView passed in.
 */
package com.lanlalin.common.binding.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapters {

    public static void isEnable(TextView view, boolean isEnable) {
        view.setEnabled(isEnable);
    }

    public static void onLoadMoreCommand(TextView view, boolean isStrikeThru) {
        if (isStrikeThru) {
            // When true, this replaces every paint flag with only strike-through and
            // anti-aliasing; false leaves the paint untouched.
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    public static void onSetHtmlTextCommand(TextView textView, String htmlStr) {
        // Null or empty input leaves the current text in place.
        if (!TextUtils.isEmpty(htmlStr) && !htmlStr.equals("")) {
            textView.setText(Html.fromHtml(htmlStr));
        }
    }

}
