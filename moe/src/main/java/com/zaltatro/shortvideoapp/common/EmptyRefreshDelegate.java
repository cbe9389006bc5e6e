/*
 * Drives an empty or error placeholder inside an attached view, made of an icon, a message, an
 * optional action button and a frame animation on the icon. attachView looks up the views and
 * hides the layout. The show methods pick an icon and text and set whether the layout takes
 * clicks, and setVisible switches both visibility and the icon animation. attachView must run
 * before any other call, since the view fields start null.
 */
package com.zaltatro.shortvideoapp.common;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideo.R;

public class EmptyRefreshDelegate extends BaseView {

    /**
     * Icon used by setEmptyText; it changes only through setEmptyImage.
     */
    private int emptyIconRes = R.drawable.dk_pub_empty_img_empty_240x240;
    private View refreshLayout;
    private ImageView iconView;
    private TextView textView;
    private TextView button;

    public EmptyRefreshDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);
        refreshLayout = view.findViewById(R.id.fx_common_refresh_layout);
        iconView = view.findViewById(R.id.fx_common_refresh_img);
        textView = view.findViewById(R.id.fx_common_refresh_text);
        button = view.findViewById(R.id.fx_common_refresh_btn);
        setVisible(false);
    }

    /**
     * Only affects later setEmptyText() calls.
     */
    public void setEmptyImage(int emptyIconResId) {
        this.emptyIconRes = emptyIconResId;
    }

    public void showNetworkError() {
        // Error states make the layout clickable, while showIconAndText makes it non-clickable, so
        // tap handling depends on which show method ran last.
        getRefreshLayout().setClickable(true);
        applyIconAndText(R.drawable.sv_list_empty_anim, R.string.fx_common_loading_net_error);
    }

    public void showLoadError() {
        getRefreshLayout().setClickable(true);
        applyIconAndText(R.drawable.dk_pub_empty_img_empty_240x240, R.string.fx_common_loading_fail);
    }

    public void showIconAndText(@DrawableRes int iconRes, @StringRes int strRes) {
        getRefreshLayout().setClickable(false);
        applyIconAndText(iconRes, strRes);
    }

    public void setVisible(boolean show) {
        refreshLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // The icon animation is started only here or through toggleLoadingAnimation, so call a
        // show method before setVisible(true); setImageResource swaps the drawable, and an
        // AnimationDrawable set while already visible stays still.
        toggleLoadingAnimation(show);
    }

    public View getRefreshLayout() {
        return refreshLayout;
    }

    public void toggleLoadingAnimation(boolean show) {
        if (iconView != null) {
            if (show) {
                if (iconView.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getDrawable();
                    animationDrawable.start();

                }
            } else {
                if (iconView.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getDrawable();
                    animationDrawable.stop();
                }
            }
        }
    }

    private void applyIconAndText(@DrawableRes int iconRes, @StringRes int strRes) {
        // A zero id leaves the current icon or text unchanged instead of clearing it.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes);
        }
        if (strRes > 0) {
            textView.setText(strRes);
        }
    }

    public void setEmptyText(@StringRes int strRes) {
        // A zero string id is ignored entirely, so the icon is not updated and the clickable flag
        // stays as it was.
        if (strRes > 0) {
            showIconAndText(emptyIconRes, strRes);
        }
    }

    public void setActionVisible(boolean isVisible) {
        button.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public TextView getActionView() {
        return button;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
