/*
 * Builds one list item for a daily MV entry: after inflation from layout XML it looks up a cover
 * container, a cover image and three text views, and the getters hand them to whatever code fills
 * in the item. The cover container is given a rounded-corner radius before any binding happens.
 * When the view leaves the window, any animation still running on the cover image is stopped. The
 * constructors only pass through to RelativeLayout, so every field stays null unless the view is
 * inflated from XML and onFinishInflate runs.
 */
package com.zaltatro.fanxing.shortvideo.musicmv.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.shortvideoapp.widget.SVRoundFrameLayout;

public class SVDayMvItemView extends RelativeLayout {

    private SVRoundFrameLayout coverLayout;
    private SVFrescoImageView coverIv;
    private TextView playNumsTv;
    private TextView titleTv;
    private TextView authorTv;

    public SVDayMvItemView(Context context) {
        super(context);
    }

    public SVDayMvItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVDayMvItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SVDayMvItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null until onFinishInflate has run; the same holds for the other getters.
     */
    public SVFrescoImageView getCoverIv() {
        return coverIv;
    }

    public TextView getPlayNumsTv() {
        return playNumsTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getAuthorTv() {
        return authorTv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when the id is absent from the inflated layout, and the next
        // line would then throw; a view of another type under this id makes the cast throw.
        coverLayout = (SVRoundFrameLayout) findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.dk_category_day_mv_cover_photo_layout);
        // The 4 dp radius goes through DisplayUtils.dp2px so the corner size follows screen
        // density rather than being fixed in pixels.
        coverLayout.setRoundLayoutRadius(DisplayUtils.dp2px(getContext(), 4.0f));
        coverLayout.setRoundMode(255);
        // Lookups happen once here, so binding code never searches the hierarchy again and only
        // reads the cached fields.
        coverIv = (SVFrescoImageView) findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.dk_category_day_mv_cover_photo_iv);
        playNumsTv = (TextView) findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.dk_category_day_mv_play_nums_tv);
        titleTv = (TextView) findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.dk_category_day_mv_title_tv);
        authorTv = (TextView) findViewById(com.zaltatro.shortvideoapp.AppResources.IdRes2.dk_category_day_mv_author_tv);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // coverIv is null if this view was built in code, because onFinishInflate never ran.
        if (coverIv != null) {
            // The controller is null when no image was ever set, and the animatable is null for a
            // still image; both cases skip the stop.
            Animatable animatable = coverIv.getController() != null ? coverIv.getController().getAnimatable() : null;
            if (animatable != null && animatable.isRunning()) {
                // Without this, an animated cover would keep running after the item is detached.
                animatable.stop();
            }
        }
    }
}
