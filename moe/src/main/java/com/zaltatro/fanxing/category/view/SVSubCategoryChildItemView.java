/*
 * Sub-category cell view that holds a logo image and a name label, found by id once inflation
 * finishes and handed out through getters so the caller can fill them. Creating the view in code
 * rather than from a layout leaves both getters returning null, and callers must check for that
 * before use.
 */
package com.zaltatro.fanxing.category.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class SVSubCategoryChildItemView extends LinearLayout {

    private SVFrescoImageView logoIv;
    private TextView titleTv;

    public SVSubCategoryChildItemView(Context context) {
        super(context);
    }

    public SVSubCategoryChildItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SVSubCategoryChildItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SVSubCategoryChildItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SVFrescoImageView getLogoIv() {
        return logoIv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The casts assume the views at these ids are an SVFrescoImageView and a TextView; any
        // other type throws ClassCastException here during inflation.
        logoIv = (SVFrescoImageView) findViewById(AppResources.IdRes2.sv_item_img_iv);
        titleTv = (TextView) findViewById(AppResources.IdRes2.sv_item_name_tv);
    }
}
