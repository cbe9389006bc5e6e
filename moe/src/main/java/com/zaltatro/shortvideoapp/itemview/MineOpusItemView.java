/*
 * An item view that looks up its child views once the layout is inflated and exposes them through
 * getters. Callers use these getters to bind two images, a count and two status badges. Every
 * getter returns null until onFinishInflate has run. The parent class's WebP target is the same
 * image view that getImageView returns.
 */
package com.zaltatro.shortvideoapp.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.listplaygif.AbsGiftItemView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class MineOpusItemView extends AbsGiftItemView {
    private SVFrescoImageView imageView, pngImageView;
    private TextView numTv;
    private ImageView starState;
    private ImageView cgcState;
    public MineOpusItemView(Context context) {
        super(context);

    }

    public MineOpusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Returns the same view as getImageView, so the animated WebP image and the main image share
     * one Fresco view.
     */
    @Override
    public SVFrescoImageView getTargetWebpImageView() {
        return getImageView();
    }

    public MineOpusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MineOpusItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each lookup casts its result, so the layout must give these ids the matching view types or
     * the cast throws. A missing id only leaves the field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pngImageView = (SVFrescoImageView) findViewById(AppResources.IdRes2.image_png);
        imageView = (SVFrescoImageView) findViewById(AppResources.IdRes2.image);
        numTv = (TextView) findViewById(AppResources.IdRes2.watch_num_tv);
        starState = (ImageView) findViewById(AppResources.IdRes2.fx_video_star_status);
        cgcState = (ImageView) findViewById(AppResources.IdRes2.fx_video_cgc_status);
    }

    public SVFrescoImageView getPngImageView() {
        return pngImageView;
    }


    public SVFrescoImageView getImageView() {
        return imageView;
    }

    public TextView getNumTv() {
        return numTv;
    }

    public ImageView getStarState() {
        return starState;
    }

    public ImageView getCgcState() {
        return cgcState;
    }
}
