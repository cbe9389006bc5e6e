/*
 * Adds no behaviour. Each constructor hands its arguments unchanged to the matching
 * SimpleDraweeView constructor, so code and layouts can build it in any of those ways.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The Fresco image view of the short-video screens; the sized and ratio views extend it.
 */
public class SVFrescoImageView extends SimpleDraweeView {
    /**
     * Takes a hierarchy built in code instead of one made from layout attributes.
     */
    public SVFrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public SVFrescoImageView(Context context) {
        super(context);
    }

    public SVFrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVFrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SVFrescoImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
