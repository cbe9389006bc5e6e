/*
 * Title row view for the category list that exposes its title and more text views to code that
 * binds data. Both children are looked up in onFinishInflate, so the view must be inflated from a
 * layout that holds those ids. Before inflation finishes, or when an id is missing, both getters
 * return null.
 */
package com.zaltatro.fanxing.category.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.AppResources;

public class SVCategoryTitleItemView extends FrameLayout {

    private TextView titleView;

    private TextView moreView;

    public SVCategoryTitleItemView(Context context) {
        super(context);
    }

    public SVCategoryTitleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SVCategoryTitleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SVCategoryTitleItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMoreView() {
        return moreView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children from the layout are attached; a view built only with a
        // constructor in code never sets these fields.
        titleView = (TextView) findViewById(AppResources.IdRes2.fx_sv_category_title_name);
        moreView = (TextView) findViewById(AppResources.IdRes2.fx_sv_category_more_View);
    }
}
