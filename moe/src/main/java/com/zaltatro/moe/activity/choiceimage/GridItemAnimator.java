package com.zaltatro.moe.activity.choiceimage;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The picker grid's animator: a picture whose selection changes is redrawn in place, without the
 * cross-fade that would make it blink.
 */
public class GridItemAnimator extends DefaultItemAnimator {
    public GridItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
