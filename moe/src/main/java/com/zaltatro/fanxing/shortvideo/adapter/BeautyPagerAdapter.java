/*
 * Supplies one ViewPager page per FilterController item; each page is a blank View that fills its
 * parent and carries no content.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.fanxing.shortvideo.controller.FilterController;

public class BeautyPagerAdapter extends CachedPagerAdapter<View> {

    private FilterController provider;

    public BeautyPagerAdapter(FilterController provider, Context context) {
        super(context);
        this.provider = provider;
    }

    @Override
    public int getCount() {
        return provider.getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A null object is skipped so that a missing page does not throw.
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view returned by getCachedView is reused as it is; only a freshly made view is given
        // match-parent width and height.
        View view = getCachedView();
        if (view == null) {
            view = new View(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
        }
        container.addView(view);
        return view;
    }
}
