/*
 * Keeps the picture URLs and Glide settings for one grid. The grid reads getCount to learn how
 * many cells to fill, then calls bind once per cell with that cell's index. The constructor sets
 * every field once, so all pictures share the same request options, transition and scale mode.
 */
package com.evlevia.moyu.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * The pictures of a NineGridView, loaded with Glide; cropped to fill their cells, or shown whole.
 */
public class NineImageAdapter {
    private final Context context;
    private final RequestOptions options;
    private final DrawableTransitionOptions transition;
    private final List<String> urls;
    private final boolean centerCrop;

    public NineImageAdapter(Context context, RequestOptions options, DrawableTransitionOptions transition,
                            List<String> urls, boolean centerCrop) {
        this.context = context;
        this.options = options;
        this.transition = transition;
        this.urls = urls;
        this.centerCrop = centerCrop;
    }

    public int getCount() {
        return urls.size();
    }

    /**
     * Sets the scale type on each call, so a reused ImageView always matches centerCrop. Position
     * must lie in 0..getCount()-1, or urls.get throws.
     */
    public void bind(ImageView view, int position) {
        view.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(urls.get(position)).apply(options).transition(transition).into(view);
    }
}
