/*
 * Inflates a title bar layout into itself and exposes its title text and its back, more and filter
 * images. The child references are looked up in onFinishInflate, so the listener setters and
 * getters depend on it having run. Each setter only forwards its listener to the matching child.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;

public class TitleTopBar extends RelativeLayout {

    public TitleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private TextView titleView;
    private ImageView backView;
    private ImageView moreView;
    private ImageView filterView;

    private void init(Context context) {
        inflate(context, AppResources.LayoutRes2.sv_widget_title_top_bar, this);
        setFocusable(true);
        // Because it is clickable, the bar consumes touches that land on its empty areas instead
        // of letting them reach views beneath it.
        setClickable(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after this bar is inflated from XML; a found view is null if the inflated layout
        // lacks that id.
        titleView = (TextView) findViewById(AppResources.IdRes2.fx_common_title_text);
        backView = (ImageView) findViewById(AppResources.IdRes2.fx_common_title_back);
        moreView = (ImageView) findViewById(AppResources.IdRes2.fx_common_title_more);
        filterView = (ImageView) findViewById(AppResources.IdRes2.fx_common_title_filter_image);
    }

    public void setTitleClickListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setFilterClickListener(OnClickListener listener) {
        filterView.setOnClickListener(listener);
    }

    public void setMoreClickListener(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public TextView getTitleTv() {
        return titleView;
    }

    public ImageView getBackIv() {
        return backView;
    }

    public ImageView getMoreIv() {
        return moreView;
    }

    public ImageView getFilter() {
        return filterView;
    }
}
