// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a
// frame that holds one navigator and hands it the pager's scroll events.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

public class MagicIndicator extends FrameLayout {
    private IPagerNavigator navigator;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }

    /** The pager's scroll state as last reported: idle, dragging or settling. */
    public int getScrollState() {
        return scrollState;
    }

    public void setNavigator(IPagerNavigator navigator) {
        // The previous navigator is not told it is detached here, unlike the library, which calls
        // its onDetachFromMagicIndicator before the swap.
        this.navigator = navigator;
        removeAllViews();
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.onAttachToMagicIndicator();
        }
    }
}
