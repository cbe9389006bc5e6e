/*
 * Draws one day cell of a sign-in activity: it inflates its own layout, fills the title,
 * description and picture from a SignActItem, and marks the item's state. State 1 gets the
 * selected background and a visible star. State 2 sets a flag that makes dispatchDraw paint a mask
 * over the whole cell after its children.
 */
package com.zaltatro.fanxing.modul.mainframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.signin.entity.NewSignEntity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;

/**
 * 每个item
 */
public class FxSignItemView extends LinearLayout {
    private TextView titleView;
    private TextView desView;
    private ImageView iconView;
    private ImageView starView;
    private boolean signed = false;
    /**
     * The mask resource and its drawable are chosen once and cached, so later size changes or new
     * data never pick a different mask.
     */
    private int bgResId = 0;
    private Drawable starDrawable;


    public FxSignItemView(Context context) {
        this(context, null);
    }

    public FxSignItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FxSignItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), AppResources.LayoutRes2.fx_sign_act_tab_item, this);

        titleView = (TextView) findViewById(AppResources.IdRes2.fx_sign_item_title);
        desView = (TextView) findViewById(AppResources.IdRes2.fx_sign_item_des_first);
        iconView = (ImageView) findViewById(AppResources.IdRes2.fx_sign_item_iv);
        starView = (ImageView) findViewById(AppResources.IdRes2.fx_sign_item_star_bg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super.dispatchDraw puts the mask on top of the child views rather than
        // behind them.
        if (signed) {
            if (bgResId == 0) {
                int width = getWidth();
                int itemWidth = getResources().getDimensionPixelSize(AppResources.DimenRes.fx_sign_act_item_width);
                // A view wider than the item-width dimension gets the first mask, for example
                // 400px against 200px. An equal or narrower width, including 0, gets the second,
                // and that choice is then cached.
                if (width > itemWidth) {
                    bgResId = AppResources.Drawable2.fx_userinfo_signed_an_receivedmaskuserinfo;
                } else {
                    bgResId = AppResources.Drawable2.fx_home_signed_an_receivedmask;
                }
            }
            if (starDrawable == null) {
                starDrawable = getResources().getDrawable(bgResId);
            }
            // Bounds are reset on every draw, so the cached drawable follows the current size.
            starDrawable.setBounds(0, 0, getWidth(), getHeight());
            starDrawable.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }


    public void setData(NewSignEntity.SignActItem signActItem) {
        if (signActItem != null) {
            titleView.setText("第" + signActItem.day + "天");
            // Each @ in secondOrderName becomes a CRLF line break, so "a@b" shows on two lines.
            String des = signActItem.secondOrderName.replace("@", "\r\n");
            desView.setText(des);
            AppFacade.getCacheManager().loadImage(signActItem.pictureLink, iconView,
                    AppResources.Drawable2.fx_home_signed_img_default);
            // States 1 and 2 are handled separately: 1 drives the background and the star, while 2
            // only sets the mask flag. Any other value gives the normal background, no star and no
            // mask.
            signed = (signActItem.receiveState == 2);// 2已签
            setBackgroundResource(signActItem.receiveState == 1 ? AppResources.Drawable2.fx_sign_select_bg : AppResources.Drawable2.fx_sign_normal_bg);
            starView.setVisibility(signActItem.receiveState == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
