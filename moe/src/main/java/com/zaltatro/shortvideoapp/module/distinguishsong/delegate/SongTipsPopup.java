/*
 * Anchored tips popup with yes and no buttons that fades in together with a background view while
 * dimming the other visible controls in the background's sibling panel. show records the
 * background, anchor and message, then, unless the pause flag is set, sizes and places the window
 * and starts the fades, and refresh replays show with the stored values. dismiss reverses the
 * fades and closes the window through dismissNow only once the fade-out ends. Button clicks
 * dismiss first and then notify the TipsClickListener.
 */
package com.zaltatro.shortvideoapp.module.distinguishsong.delegate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.base.SafePopupWindow;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.AppResources;

public class SongTipsPopup extends SafePopupWindow implements View.OnClickListener {
    private View contentView, anchorView, background;
    private int popupHeight, popupWidth, arrowHeight;
    private Context popupContext;
    private TipsClickListener clickListener;
    private TextView tipsText;
    private String message;
    private int extraOffset;

    public SongTipsPopup(Context context) {
        super(context);
        popupContext = context;
        initView(context);

        if (DisplayUtils.needStatusBarOffset()) {
            extraOffset = DisplayUtils.getStatusBarHeight(popupContext);
        }
    }

    private void initView(Context context) {
        contentView = View.inflate(context, AppResources.LayoutRes2.sv_distinguishsong_tips_popup_wd, null);
        tipsText = (TextView) contentView.findViewById(AppResources.IdRes2.tips_tv);
        contentView.findViewById(AppResources.IdRes2.yes_tv).setOnClickListener(this);
        contentView.findViewById(AppResources.IdRes2.no_tv).setOnClickListener(this);
        setContentView(contentView);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupHeight = DisplayUtils.dp2px(context, 226f);
        popupWidth = DisplayUtils.dp2px(context, 226f);
        arrowHeight = DisplayUtils.dp2px(context, 30f);
    }

    /**
     * Closes the window immediately, skipping the fade that dismiss plays.
     */
    public void dismissNow() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // One animation is shared by background and content; its end hides the background and
        // closes the window, so the popup stays up for the 600 ms fade.
        AlphaAnimation a = new AlphaAnimation(1f, 0f);
        a.setDuration(600);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                background.setVisibility(View.GONE);
                dismissNow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        background.startAnimation(a);
        contentView.startAnimation(a);


        // Brings the sibling controls from 0.2 back to full opacity, and fillAfter keeps that
        // final alpha.
        a = new AlphaAnimation(0.2f, 1f);
        a.setDuration(600);
        a.setFillAfter(true);
        ViewGroup controlLL;
        controlLL = (ViewGroup) ((RelativeLayout) background.getParent()).findViewById(AppResources.IdRes2.sv_preview_func_ll);
        // Index 0 is skipped, so the panel's first child is never faded; hidden children are left
        // alone too.
        for (int i = 1; i < controlLL.getChildCount(); i++) {
            if (controlLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                controlLL.getChildAt(i).startAnimation(a);
            }

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes2.yes_tv) {
            // dismiss only starts the fade, so the listener is called while the popup is still on
            // screen.
            dismiss();
            if (clickListener != null) {
                clickListener.onYesClick(v);
            }
        } else if (id == AppResources.IdRes2.no_tv) {
            dismiss();
            if (clickListener != null) {
                clickListener.onNoClick(v);
            }
        }


    }

    public void setClickListener(TipsClickListener onSongTipsClickListener) {
        this.clickListener = onSongTipsClickListener;
    }

    /**
     * dismiss reads background, so show must have run before it; the fields are stored even when
     * isPauseAd skips the display.
     */
    public void show(final View background, View anchor, String msg, boolean isPauseAd) {
        anchorView = anchor;
        message = msg;
        this.background = background;
        if (!isPauseAd) {
            tipsText.setText(msg);
            // Two thirds of the background width, dividing first: a 1080 px background gives
            // 1080/3*2 = 720, a 1000 px one 333*2 = 666.
            setWidth(background.getWidth() / 3 * 2);
            setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View anchorParent = (View) anchor.getParent();
            // Offset from the anchor's bottom-start corner: x is half the anchor parent's width
            // plus 15 dp minus 23 dp, and y is the parent's height plus 15 dp. With a 300 by 100
            // px parent and 2 px per dp that gives 150 + 30 - 46 = 134 and 100 + 30 = 130.
            int[] locations = {anchorParent.getWidth() / 2 + DisplayUtils.dp2px(popupContext, 15f)
                    - DisplayUtils.dp2px(popupContext, 23f),
                    anchorParent.getHeight() + DisplayUtils.dp2px(popupContext, 15f)};
            showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, locations[0], locations[1]);
            background.setVisibility(View.VISIBLE);
            AlphaAnimation a = new AlphaAnimation(0f, 1f);
            a.setDuration(600);
            background.startAnimation(a);
            contentView.startAnimation(a);

            // Dims the visible controls to 0.2 opacity and holds it until dismiss plays the
            // reverse.
            a = new AlphaAnimation(1f, 0.2f);
            a.setDuration(600);
            a.setFillAfter(true);
            ViewGroup controlLL;
            controlLL = (ViewGroup) ((RelativeLayout) background.getParent()).findViewById(AppResources.IdRes2.sv_preview_func_ll);
            for (int i = 1; i < controlLL.getChildCount(); i++) {
                if (controlLL.getChildAt(i).getVisibility() == View.VISIBLE) {
                    controlLL.getChildAt(i).startAnimation(a);
                }

            }
        }
    }

    /**
     * Shows again with the stored background, anchor and message, always with the pause flag off.
     */
    public void refresh() {
        show(background, anchorView, message, false);
    }

    public interface TipsClickListener {

        /**
         * 结果 YES 点击了
         */
        void onYesClick(View v);

        /**
         * 结果 NO 点击了
         */
        void onNoClick(View v);
    }
}
