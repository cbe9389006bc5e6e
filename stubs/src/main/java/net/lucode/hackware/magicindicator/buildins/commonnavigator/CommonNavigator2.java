// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
// navigator that keeps the selected title at a chosen point of the row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;

public class CommonNavigator2 extends CommonNavigator {
    public CommonNavigator2(Context context) {
        super(context);
    }
}
