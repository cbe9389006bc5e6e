/*
 * Shared base for the sound editing panels. Each panel registers itself with the presenter when it
 * is constructed. On attach, it wires its title view so that a tap asks the presenter to switch to
 * this panel's id. When told whether it is selected, it restyles the title and shows or hides the
 * panel body. Subclasses supply the title lookup and assign mView after calling super.attachView,
 * because the selection code toggles mView's visibility.
 */
package com.zaltatro.shortvideoapp.module.effect.sound.delegates;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.BaseView;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.effect.sound.b.SoundEffectContract;

/**
 * 基础代理类
 */

public abstract class BaseSoundEffectDelegate extends BaseView implements SoundEffectContract.SoundEffectView {
    protected TextView titleView;

    protected SoundEffectContract.SoundEffectPresenter controller;

    /**
     * Registers with the presenter before any layout is attached, so every view field is still
     * null at this point.
     */
    public BaseSoundEffectDelegate(Activity activity, SoundEffectContract.SoundEffectPresenter controller) {
        super(activity);
        this.controller = controller;
        this.controller.attachView(this);
    }

    /**
     * The presenter arrives through the constructor instead, so this override leaves it unchanged.
     */
    @Override
    public void setPresenter(SoundEffectContract.SoundEffectPresenter presenter) {

    }

    @Override
    public void attachView(View container) {
        super.attachView(container);
        // If the subclass finds no title view, no click handler is set, and setPanelSelected later
        // does nothing, not even the visibility change.
        titleView = findTitleView(container);
        if (null != titleView) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != controller) {
                        // Each subclass supplies the id: 2 for the sound effect panel and 3 for
                        // reverb.
                        controller.switchPanel(getPanelId());
                    }
                }
            });
        }
    }

    protected abstract TextView findTitleView(View container);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPanelSelected(boolean selected) {
        if (null != titleView) {
            // Selected titles get the widget colour and an underline drawable below the text.
            // Unselected titles get the disabled text colour and no drawables.
            titleView.setTextColor(getActivity().getResources().getColor(selected ?
                    R.color.skin_common_widget : R.color.skin_primary_disable_text));
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    selected ? R.drawable.sv_sound_effect_control_tab_line : 0);
            mView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isHostGone() {
        // The null check comes first, so isFinishing is never called on a missing activity.
        return null == getActivity() || getActivity().isFinishing();
    }
}
