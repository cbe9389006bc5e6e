/*
 * Draws one Drawable behind the tab titles as a highlight that follows page scrolling. The
 * navigator first hands over title positions through onPositionDataProvide. Each later
 * onPageScrolled call then builds a rectangle between the current and next titles in the shared
 * bounds Rect, gives it to the drawable, and invalidates so that onDraw paints it. onPageSelected
 * and onPageScrollStateChanged do nothing, so the highlight moves only on scroll callbacks. New
 * paddings, interpolators or a new drawable show up only after the next onPageScrolled.
 */
package com.zaltatro.moe.widget.magicIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * 支持自定义Drawable的indicator
 */

public class DrawableWrapPagerIndicator extends View implements IPagerIndicator {
    /**
     * Draws one Drawable whose bounds follow the current title's content left, top, right and
     * bottom, widened by the paddings. dataList is whatever the navigator last passed to
     * onPositionDataProvide(List).
     */
    private List<PositionData> dataList;

    /**
     * May stay null: onDraw and onPageScrolled both skip it, and the view then draws nothing.
     * setDrawable neither sets bounds nor invalidates.
     */
    private Drawable drawable;
    /**
     * Pixel values, set by the constructor from 2dp and 10dp. Only onPageScrolled reads them, so
     * the setters take effect on the next scroll.
     */
    private int verticalPadding;
    private int horizontalPadding;
    /**
     * Never null: both setters replace a null argument with a new LinearInterpolator, so
     * onPageScrolled can call getInterpolation without a check.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    /**
     * One Rect is reused for every scroll callback, so no new Rect is made per frame.
     */
    private Rect bounds = new Rect();

    public DrawableWrapPagerIndicator(Context context) {
        super(context);
        initPadding(context);
    }

    private void initPadding(Context context) {
        verticalPadding = UIUtil.dip2px(context, 2.0);
        horizontalPadding = UIUtil.dip2px(context, 10.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before onPositionDataProvide(List) supplies items, or when the list is empty, the bounds
        // and drawable stay as they were.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // position + 1 is read through the helper, not through dataList.get, because on the last
        // tab the list has no next entry.
        PositionData current = FragmentContainerHelper.getImitativePositionData(dataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(dataList, position + 1);

        // The left edge uses endInterpolator and the right edge uses startInterpolator, so the two
        // sides can move at different rates. E.g. current.mContentLeft 100, next.mContentLeft 300, padding 20,
        // interpolation 0.5: left = 100 - 20 + 200 * 0.5 = 180.
        bounds.left = (int) (current.mContentLeft - horizontalPadding + (next.mContentLeft - current.mContentLeft) * endInterpolator.getInterpolation(positionOffset));
        // Top and bottom come from current alone, so only the horizontal edges animate between
        // titles. E.g. mContentTop 30 with verticalPadding 6 gives top 24 for the whole swipe.
        bounds.top = current.mContentTop - verticalPadding;
        bounds.right = (int) (current.mContentRight + horizontalPadding + (next.mContentRight - current.mContentRight) * startInterpolator.getInterpolation(positionOffset));
        bounds.bottom = current.mContentBottom + verticalPadding;

        if (drawable != null) {
            drawable.setBounds(bounds);
        }

        // Requests a redraw so that onDraw paints the drawable at its new bounds.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /*
     * setter && getter
     */
    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }


    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
        if (this.startInterpolator == null) {
            this.startInterpolator = new LinearInterpolator();
        }
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
        if (this.endInterpolator == null) {
            this.endInterpolator = new LinearInterpolator();
        }
    }

    public void setDrawable(Drawable mDrawable) {
        drawable = mDrawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.dataList = dataList;
    }

}
