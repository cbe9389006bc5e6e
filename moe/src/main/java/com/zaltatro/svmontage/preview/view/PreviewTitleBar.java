/*
 * Builds the preview screen's top bar on TopBarDelegate: a transparent bar with a white title and
 * back icon, plus a publish button on the right that forwards taps to the preview presenter. The
 * presenter arrives through setPresenter, possibly after attachView, so the click handler reads it
 * at tap time and does nothing while it is still null.
 */
package com.zaltatro.svmontage.preview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.common.cache.DrawableBuilder;
import com.zaltatro.shortvideo.ShortVideoRes;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.common.TopBarDelegate;
import com.zaltatro.svmontage.preview.PreviewContract;

public class PreviewTitleBar extends TopBarDelegate implements PreviewContract.PreviewChildPresenter {


    private TextView publishBtn;
    private PreviewContract.PreviewPresenter presenter;

    public PreviewTitleBar(Activity activity, boolean needAdjustStatusBar) {
        super(activity, needAdjustStatusBar);
    }

    @Override
    public void attachView(View view) {
        super.attachView(view);


        setBackgroundRes(ShortVideoRes.Color.dk_transparent);
        setTitle("视频预览");
        setTitleColor(ShortVideoRes.Color.fx_white);
        setTopLeftImage(ShortVideoRes.Drawable.dk_pub_topbat_icon_return_white_40x40);
        setBackgroundRes(ShortVideoRes.Color.dk_transparent);

        // The publish button is built in code: dark text on an opaque yellow fill. Its 45dp corner
        // radius is more than half the 30dp height set below, which gives fully rounded ends.
        publishBtn = new TextView(getActivity());
        publishBtn.setTextColor(0xFF1F1F1F);
        publishBtn.setTextSize(13);
        publishBtn.setText("发布");
        Drawable drawable = new DrawableBuilder()
                .setCornerRadius(DisplayUtils.dpToPx(getActivity(), 45))
                .setSolidColor(0xFFFFDD22)
                .build();
        publishBtn.setBackground(drawable);
        publishBtn.setMinWidth(DisplayUtils.dpToPx(getActivity(), 70));
        publishBtn.setGravity(Gravity.CENTER);
        addTopRightView(publishBtn);
        // The cast needs addTopRightView to have placed the button in a LinearLayout. The params
        // are edited after adding so that they replace the ones the container assigned.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) publishBtn.getLayoutParams();
        params.height = DisplayUtils.dpToPx(getActivity(), 30);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = DisplayUtils.dpToPx(getActivity(), 10);
        publishBtn.setLayoutParams(params);

        publishBtn.setOnClickListener(new OnBackClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.upload();
                }
            }
        });
    }

    @Override

    public boolean handleMessage(Message msg) {

        // Returning false leaves every message unhandled by this bar.
        return false;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isHostGone() {
        return isHostInvalid();
    }

    @Override
    public void setPresenter(PreviewContract.PreviewPresenter presenter) {
        // The presenter is stored for the publish click and can be replaced at any time.
        this.presenter = presenter;
    }
}
