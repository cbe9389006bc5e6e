/*
 * A RelativeLayout that inflates a layout holding a ViewPager and fills the pager from two array
 * resources chosen by XML attributes: a string array of names and a typed array of icon ids. The
 * beauty-menu arrays are used by default. The adapter is a MenuPageAdapter built from an anonymous
 * MenuItemProvider over copies of those arrays plus an enabled flag. setEnable pushes later flag
 * changes into the adapter and refreshes it. The layout intercepts every touch, so its children,
 * the pager included, receive none.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.shortvideo.adapter.MenuPageAdapter;
import com.zaltatro.fanxing.shortvideo.controller.MenuItemProvider;
import com.zaltatro.shortvideoapp.AppResources;

public class RecorderMenuItem extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;

    private int iconArrayId;
    private int descArrayId;
    /**
     * This mirrors the value last given to the adapter; setEnable compares against it to skip
     * repeat calls.
     */
    private boolean enabled;

    /**
     * This constructor skips loadAttributes and initViews, so viewPager stays null and nothing is
     * inflated. setEnable and the page callbacks check for that null.
     */
    public RecorderMenuItem(Context context) {
        super(context);
    }

    public RecorderMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initViews(context);
    }

    public RecorderMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
        initViews(context);
    }

    @TargetApi(21)
    public RecorderMenuItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
        initViews(context);
    }

    void loadAttributes(Context context, AttributeSet attr) {
        TypedArray typedArray = context.obtainStyledAttributes(attr, AppResources.StyleableAttrs.RecorderMenuItem);
        iconArrayId = typedArray.getResourceId(AppResources.StyleableAttrs.RecorderMenuItem_sv_icon, AppResources.ArrayRes2.sv_beauty_icon_array);
        descArrayId = typedArray.getResourceId(AppResources.StyleableAttrs.RecorderMenuItem_sv_desc, AppResources.ArrayRes2.sv_beauty_desc_array);
        // Items start enabled unless the attribute says otherwise.
        enabled = typedArray.getBoolean(AppResources.StyleableAttrs.RecorderMenuItem_enable, true);
        typedArray.recycle();
    }

    void initViews(Context context) {
        View mRoot = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.fx_sv_recorder_menu_item, this);
        viewPager = (ViewPager) mRoot.findViewById(AppResources.IdRes2.fx_sv_menu_vp);


        // Any failure while reading the arrays or building the adapter is printed, and the pager
        // is left without an adapter.
        try {
            final String[] mDescArray = getResources().getStringArray(descArrayId);
            TypedArray ar = context.getResources().obtainTypedArray(iconArrayId);
            int len = ar.length();
            final int[] resIds = new int[len];
            for (int i = 0; i < len; i++) {
                // Entries that are not resource references come back as 0.
                resIds[i] = ar.getResourceId(i, 0);
            }
            // The ids are already copied into resIds, which the provider reads later, so the typed
            // array can be recycled now.
            ar.recycle();
            viewPager.setAdapter(new MenuPageAdapter(context, new MenuItemProvider() {

                @Override
                public String getItemTag(int idx) {
                    // The provider supplies no tag, no id and no icon URL, so items are described
                    // only by the local icon resource and name.
                    return null;
                }

                @Override
                public String getItemName(int idx) {
                    return mDescArray[idx];
                }

                @Override
                public int getItemIconRes(int idx) {
                    return resIds[idx];
                }

                @Override
                public int getItemId(int idx) {
                    return 0;
                }

                @Override
                public String getItemIconUrl(int idx) {
                    return null;
                }

                // The count comes from the description array. The icon array must be at least as
                // long, or getItemIconRes throws for the extra indices.
                @Override
                public int getItemCount() {
                    return mDescArray.length;
                }
            }, enabled));

            // The pager starts on the first page.
            viewPager.setCurrentItem(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setEnable(boolean enable) {
        // An unchanged value returns early, so no redundant adapter refresh happens.
        if (enable != enabled) {
            enabled = enable;

            if (viewPager != null && viewPager.getAdapter() != null) {
                PagerAdapter adapter = viewPager.getAdapter();
                if (adapter instanceof MenuPageAdapter) {
                    ((MenuPageAdapter) adapter).setEnabled(enable);
                }
                // The refresh runs for any adapter, even one that is not a MenuPageAdapter and so
                // did not receive the flag.
                viewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewPager != null) {

            FanxingLogger.debug("RecorderMenuItem", "onPageScrolled, position:" + position + " positionOffset:" + positionOffset + " positionOffsetPixels:" + positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null) {
            FanxingLogger.debug("RecorderMenuItem", "onPageSelected:" + position);
            // The pager is moved to the page that was reported as selected.
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning true sends every touch to this layout's own onTouchEvent, so the user cannot
        // swipe or tap the pager.
        return true;
    }
}
