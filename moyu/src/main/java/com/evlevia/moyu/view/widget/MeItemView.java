package com.evlevia.moyu.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One row of the "me" page: an ItemView whose note on the right is a count or a state.
 */
public class MeItemView extends ItemView {

    public MeItemView(Context context) {
        this(context, null);
    }

    public MeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
