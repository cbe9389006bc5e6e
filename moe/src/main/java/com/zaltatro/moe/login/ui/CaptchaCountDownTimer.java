/*
 * Counts down a captcha button. Each tick makes the TextView unclickable and shows the remaining
 * whole seconds on the started background. When the time runs out, it shows "获取" again on the
 * unstarted background and becomes clickable.
 */
package com.zaltatro.moe.login.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zaltatro.moe.MyApplication;
import com.pixiv.dfghsa.R;

public class CaptchaCountDownTimer extends CountDownTimer {

    private TextView textView;

    public CaptchaCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }


    @Override
    public void onTick(long leftTime) {
        textView.setClickable(false);
        // Integer division drops the fraction, e.g. 59,600 ms shows "59秒".
        textView.setText(leftTime / 1000 + "秒");
        textView.setBackgroundResource(R.drawable.moe_login_count_down_started);
        SpannableString spannableString = new SpannableString(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.b_color_t8));
        // Colours the first two characters: for "59秒" the digits, for "5秒" the digit and the unit.
        // The text is set once plainly and then again as the styled span.
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

    }

    @Override
    public void onFinish() {
        textView.setText("获取");
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.moe_login_count_down_unstart);

    }

}
