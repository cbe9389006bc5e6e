/*
 * Shows a short text in one reusable popup centered just above a given view, and dismisses it
 * after a delay through a CountDownTimer. The popup is built on first use and kept. A dismiss from
 * any cause runs the dismiss listener, which cancels and clears the timer, so the next showing
 * builds a fresh timer with its own duration.
 */
package com.zaltatro.fanxing.shortvideo.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.base.SafePopupWindow;

public class TipPopup {

    private PopupWindow popupWindow;

    private int popupHeight;
    private int popupWidth;

    private CountDownTimer countDownTimer;

    public void showTip(View clickView, @StringRes int msgId) {
        if (clickView != null) {
            // The popup is built once with this view's context and reused for later views.
            if (popupWindow == null) {
                createPopup(clickView.getContext());
            }
            TextView textTv = popupWindow.getContentView().findViewById(ShortVideoRes.Id2.text_tv);
            textTv.setText(msgId);
            // If it is already showing, only the text changes; position and timer stay as they
            // were.
            if (!popupWindow.isShowing()) {
                // measure
                View contentView = popupWindow.getContentView();
                // The popup wraps its content, so the content is measured unbounded first to get
                // the size used for placement.
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popupHeight = contentView.getMeasuredHeight();
                popupWidth = contentView.getMeasuredWidth();
                int[] loc = new int[2];
                clickView.getLocationInWindow(loc);
                // x centers the popup on the view and y puts its bottom at the view's top, e.g. a
                // view at x 100 with width 60 and a popup width of 80 gives 100 + 30 - 40 = 90.
                popupWindow.showAtLocation(clickView, Gravity.NO_GRAVITY, (int) (loc[0] + clickView.getWidth() / 2 - popupWidth / 2f), loc[1] - popupHeight);
                //10秒消失或者点击关闭
                startCountDown(10 * 1000, 1 * 1000);
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void createPopup(Context context) {
        if (popupWindow == null) {
            popupWindow = new SafePopupWindow();
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            View contentView = LayoutInflater.from(context).inflate(ShortVideoRes.Layout2.dk_record_same_style_popup_layout, null, false);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            });
        }
    }

    private void startCountDown(long countDownTime, long interval) {
        // Durations under 2 seconds become 2 seconds and intervals under 1 second become 1 second,
        // so the 500 ms interval below runs as 1000.
        if (countDownTime < 2 * 1000) {
            countDownTime = 2 * 1000;
        }

        if (interval < 1 * 1000) {
            interval = 1 * 1000;
        }

        // An existing timer is restarted with the duration it was built with; a new value takes
        // effect only once dismissal has cleared it.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countDownTime, interval) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Dismissing triggers the listener, which cancels and clears this timer.
                    dismiss();
                }
            };
        }
        countDownTimer.start();
    }

    public void dismissAndCancel() {
        dismiss();
        if (countDownTimer != null) {
            // If the popup was not showing, the timer is cancelled here but kept, so a later show
            // restarts it with its old duration.
            countDownTimer.cancel();
        }
    }

    public void showTip(View clickView, String msg, long times) {
        if (clickView != null) {
            if (popupWindow == null) {
                createPopup(clickView.getContext());
            }
            TextView textTv = popupWindow.getContentView().findViewById(ShortVideoRes.Id2.text_tv);
            textTv.setText(msg);
            if (!popupWindow.isShowing()) {
                // measure
                View contentView = popupWindow.getContentView();
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popupHeight = contentView.getMeasuredHeight();
                popupWidth = contentView.getMeasuredWidth();
                int[] loc = new int[2];
                clickView.getLocationInWindow(loc);
                popupWindow.showAtLocation(clickView, Gravity.NO_GRAVITY, (int) (loc[0] + clickView.getWidth() / 2 - popupWidth / 2f), loc[1] - popupHeight);
                //指定时间后消失或者点击关闭
                startCountDown(times, 500);
            }
        }
    }
}
