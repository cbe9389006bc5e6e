/*
 * Measures a player view to a 9:16 portrait box, growing whichever side falls short of that shape.
 * A 150 dp minimum height stands in for the height when its spec is unspecified.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.svplayer.api.SVPlayerView;

public class SVMultiShowPlayerView extends SVPlayerView {

    public SVMultiShowPlayerView(Context context) {
        this(context, null);
    }

    public SVMultiShowPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVMultiShowPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMinimumHeight();
    }

    private void applyMinimumHeight() {
        setMinimumHeight(DisplayUtils.dipToPx(getContext(), 150.0f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measurement runs first, and its result is then overwritten by the
        // setMeasuredDimension call below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(getMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getMinimumHeight(), heightMeasureSpec);
        FanxingLogger.debug("licx11","SVMultiShowPlayerView onMeasure: width="+width+",height="+height);
        // 16:9 portrait ratio
        float ratio = 16.0f / 9;

        int ratioWidth = (int) (height / ratio);
        int ratioHeight = (int) (width * ratio);

        FanxingLogger.debug("licx11","SVMultiShowPlayerView onMeasure: ratioWidth="+ratioWidth+",ratioHeight="+ratioHeight);
        // At 1080×1500, ratioHeight is 1920, so the height is not too tall. ratioWidth is 843 and
        // 1080 exceeds it, so height becomes 1920. At 1080×2400, the first test holds instead and
        // width becomes 1350.
        if (height > ratioHeight) {
            width = ratioWidth;
        } else if (width > ratioWidth) {
            height = ratioHeight;
        }
        setMeasuredDimension(width, height);
        FanxingLogger.debug("licx11","SVMultiShowPlayerView onMeasure: width="+width+",height="+height);
    }
}
