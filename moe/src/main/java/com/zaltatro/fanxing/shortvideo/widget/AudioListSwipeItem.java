/*
 * RelativeLayout list item that, through ScrollableTab, reports its own horizontal scroll offset
 * to code that holds it as that interface.
 */
package com.zaltatro.fanxing.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Description:音频页面ListView每一项Item的视图
 */
public class AudioListSwipeItem extends RelativeLayout implements ScrollableTab {

    public AudioListSwipeItem(Context context) {
        super(context);
    }

    public AudioListSwipeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioListSwipeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
	public int getItemScrollX() {
		return getScrollX();
	}

}
