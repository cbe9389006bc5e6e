// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: makes
// the titles and the indicator of a navigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** A title's share of the width in adjust mode; all titles share it equally by default. */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
