/*
 * Compound share panel: each constructor inflates a fixed layout into this vertical LinearLayout,
 * sets its rounded background and caches the title, description, grid, bottom area and text
 * switcher. Callers fill these through the getters and setters. The text switcher uses this view
 * as its factory, so its children come from makeView. setSwitcherVisibility shows or hides the
 * bottom area while starting or stopping the cycling.
 */
package com.zaltatro.shortvideoapp.module.player.shareabmode;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zaltatro.shortvideo.widget.SvTxtSwitcher;
import com.zaltatro.shortvideoapp.AppResources;

import java.util.List;

public class SvShareAbModePanelView extends LinearLayout implements ViewSwitcher.ViewFactory {

    private TextView titleTv;
    private TextView descTv;
    private GridLayout gridLayout;
    private SvTxtSwitcher txtSwitcher;
    private View shareBbLayout;

    public SvShareAbModePanelView(Context context) {
        super(context);
        initView(context, null);
    }

    public SvShareAbModePanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SvShareAbModePanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Children are inflated here with this view as parent, so findViews can run at once
        // instead of waiting for onFinishInflate.
        View.inflate(context, AppResources.LayoutRes2.sv_ab_mode_share_layout, this);
        setOrientation(VERTICAL);
        setBackgroundResource(AppResources.Drawable2.sv_top_lr_round_title_bar_bg);
        findViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void findViews() {
        titleTv = (TextView) findViewById(AppResources.IdRes2.fx_id_mv_share_title);
        descTv = (TextView) findViewById(AppResources.IdRes2.sv_share_desc);
        gridLayout = (GridLayout) findViewById(AppResources.IdRes2.gridlayout);
        shareBbLayout = findViewById(AppResources.IdRes2.sv_share_bb_ll);
        txtSwitcher = findViewById(AppResources.IdRes2.sv_share_ab_swt);
        // A layout without the switcher is tolerated; the switcher setters then do nothing.
        if (txtSwitcher != null) {
            txtSwitcher.setFactory(this);
        }
    }

    /**
     * Pass false to stop cycling when the panel is no longer shown; each part is skipped if its
     * view was not found.
     */
    public void setSwitcherVisibility(boolean show) {
        if (shareBbLayout != null) {
            shareBbLayout.setVisibility(show ? VISIBLE : GONE);
        }

        if (txtSwitcher != null) {
            if (show) {
                txtSwitcher.startCycling();
            } else {
                txtSwitcher.stopCycling();
            }
        }
    }

    public void setTxtSwitcherData(List<? extends SvTxtSwitcher.TextProvider> switcherData) {
        if (txtSwitcher != null) {
            txtSwitcher.setSvTxts(switcherData);
        }
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getDescTv() {
        return descTv;
    }

    public GridLayout getGridLayout() {
        return gridLayout;
    }

    @Override
    public View makeView() {
        // Inflated without a parent, so the item root's layout_ attributes are not applied.
        return View.inflate(getContext(), AppResources.LayoutRes2.sv_share_ab_mode_bb_item_layout, null);
    }
}
