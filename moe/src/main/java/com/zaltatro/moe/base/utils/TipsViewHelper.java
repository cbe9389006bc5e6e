/*
 * Drives a shared overlay for empty, error and offline states. It looks up four views by fixed IDs
 * in a View or an AppCompatDelegate. Each show method makes the root visible and sets the text and
 * icon, and hideTips hides it again. When a callback is given at binding, tapping the tips area
 * checks connectivity: offline it shows a toast and keeps the tip, online it hides the tip and
 * calls requestData, leaving the reload to the caller.
 */
package com.zaltatro.moe.base.utils;

import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.framework.component.utils.ToastUtils;
import com.pixiv.dfghsa.R;

public class TipsViewHelper {

    protected RelativeLayout rootLayout;
    protected LinearLayout tipsLayout;
    protected ImageView tipsImage;
    protected TextView tipsText;
    private TipsCallback callBack;
    /**
     * setNoDataIcon changes only later showNoData calls. The error icon stays fixed.
     */
    private int noDataIcon = R.drawable.moe_no_data_normal_list_icon;
    private int errorIcon = R.drawable.moe_other_state_icon;

    /**
     * Changes whom the retry tap notifies but attaches no listener. If binding happened with a
     * null callback, the tap handler was never set, so retry remains off.
     */
    public void setCallBack(TipsCallback callBack) {
        this.callBack = callBack;
    }

    public void setNoDataIcon(int icon) {
        this.noDataIcon = icon;
    }

    // 点击事件要设置，逻辑不需要设置，逻辑交给使用者去实现
    View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // callBack is read at tap time, so a later setCallBack takes effect.
            if (!ScreenUtils.isNetworkAvailable(v.getContext())) {
                ToastUtils.show(v.getContext(), v.getContext().getString(R.string.http_net_unavailable));
            } else {
                hideTips();
                if (callBack != null) {
                    callBack.requestData();
                }
            }
        }
    };

    public TipsViewHelper(AppCompatDelegate appCompatDelegate, TipsCallback callback) {
        // The field is set before bindViews, whose callback parameter only decides whether the
        // retry listener is attached.
        this.callBack = callback;
        bindViews(appCompatDelegate, callback);
    }

    public TipsViewHelper(View contentView, TipsCallback callback) {
        this.callBack = callback;
        bindViews(contentView, callback);
    }

    public void bindViews(View contentView, TipsCallback callback) {
        // The layout must contain these IDs with these view types. A missing root makes the
        // setOnClickListener call below throw.
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.moe_tips_root_layout);
        tipsLayout = (LinearLayout) contentView.findViewById(R.id.moe_tips_layout);
        tipsImage = (ImageView) contentView.findViewById(R.id.moe_tips_img);
        tipsText = (TextView) contentView.findViewById(R.id.moe_tips_tv);
        // A click listener makes the root consume taps, so the content underneath cannot be
        // clicked while a tip is shown.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空实现，拦截点击
            }
        });
        if (callback != null) {
            tipsLayout.setOnClickListener(retryClickListener);
        }
    }

    /**
     * Same steps as the View overload, with lookup done through the delegate.
     */
    public void bindViews(AppCompatDelegate contentView, TipsCallback callback) {
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.moe_tips_root_layout);
        tipsLayout = (LinearLayout) contentView.findViewById(R.id.moe_tips_layout);
        tipsImage = (ImageView) contentView.findViewById(R.id.moe_tips_img);
        tipsText = (TextView) contentView.findViewById(R.id.moe_tips_tv);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空实现，拦截点击
            }
        });
        if (callback != null) {
            tipsLayout.setOnClickListener(retryClickListener);
        }
    }

    public void centerTipsLayout() {
        if (tipsLayout != null) {
            // The cast requires tipsLayout's parent to be a RelativeLayout. The layout moves from
            // dead center to horizontally centered, 50 dp from the top.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsLayout.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.topMargin = DensityUtils.dp2px(tipsLayout.getContext(), 50.0f);
            tipsLayout.setLayoutParams(layoutParams);
        }
    }

    public void hideTips() {
        rootLayout.setVisibility(View.GONE);
    }

    public void showError(String errStr) {
        rootLayout.setVisibility(View.VISIBLE);
        tipsText.setText(errStr);
        tipsImage.setImageResource(errorIcon);
    }

    public void showNoNetwork() {
        rootLayout.setVisibility(View.VISIBLE);
        tipsText.setText(tipsText.getResources().getString(R.string.other_no_net_err));
        tipsImage.setImageResource(errorIcon);
    }

    public void showNetworkError() {
        rootLayout.setVisibility(View.VISIBLE);
        tipsText.setText(tipsText.getResources().getString(R.string.other_net_err));
        tipsImage.setImageResource(errorIcon);
    }

    public void showNoData(String tips, boolean canRetry) {
        // A disabled tipsLayout ignores taps, so retry works only when canRetry is true. The error
        // methods do not reset this, so they keep the state set by the last showNoData or showTips
        // call.
        tipsLayout.setEnabled(canRetry);
        rootLayout.setVisibility(View.VISIBLE);
        tipsText.setText(tips);
        tipsImage.setImageResource(noDataIcon);
    }

    /**
     * 显示没数据的Tips，会显示默认的没数据图
     */
    public void showNoDataTips(String tips) {
        // Uses the no-data icon with retry turned off.
        showNoData(tips, false);
    }

    public void showTips(String tips, @DrawableRes int imgSrc, boolean canRetry) {
        tipsLayout.setEnabled(canRetry);
        rootLayout.setVisibility(View.VISIBLE);
        tipsText.setText(tips);
        tipsImage.setImageResource(imgSrc);
    }

    /**
     * Implemented by the screen that owns the overlay. requestData runs only after a tap made
     * while the network is available.
     */
    public interface TipsCallback {
        void requestData();
    }
}
