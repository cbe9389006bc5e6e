/*
 * Item view for a short-video entry. Once its children are inflated, it looks them up by id and
 * exposes each through a getter, so other code can fill in the cover, avatar, author, title, like
 * and play counts, distance and status icons. Through getTargetWebpImageView it hands its cover
 * image view to AbsGiftItemView. When the view is detached, clipRect is emptied if it exists.
 */
package com.zaltatro.fanxing.shortvideo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.modul.listplaygif.AbsGiftItemView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class ShortVideoItemView extends AbsGiftItemView {

    /**
     * Only touched in onDetachedFromWindow, where it is emptied if it is non-null.
     */
    private Rect clipRect;

    private SVFrescoImageView coverPhotoIv;
    private SVFrescoImageView authorAvatarIv;
    private TextView authorNameTv;
    private TextView titleTv;
    private TextView likeNumsTv;
    private TextView playNumsTv;
    private TextView distanceTv;
    private ViewStub videoHolder;
    private ImageView starState;
    private ImageView cgcState;

    public ShortVideoItemView(Context context) {
        super(context);
    }

    public ShortVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    @TargetApi(21)
    public ShortVideoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    @Override
    public SVFrescoImageView getTargetWebpImageView() {
        return coverPhotoIv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverPhotoIv = (SVFrescoImageView) findViewById(AppResources.IdRes2.fx_short_video_cover_photo_iv);
        authorAvatarIv = (SVFrescoImageView) findViewById(AppResources.IdRes2.fx_short_video_author_avatar_iv);
        authorNameTv = (TextView) findViewById(AppResources.IdRes2.fx_short_video_author_name_tv);
        titleTv = (TextView) findViewById(AppResources.IdRes2.fx_short_video_title_tv);
        likeNumsTv = (TextView) findViewById(AppResources.IdRes2.fx_short_video_like_nums_tv);
        playNumsTv = (TextView) findViewById(AppResources.IdRes2.fx_short_video_play_nums_tv);
        distanceTv = (TextView) findViewById(AppResources.IdRes2.fx_short_video_geo_distance_tv);
        // Once a ViewStub is inflated it removes itself from the hierarchy, so this reference then
        // no longer points to an on-screen view.
        videoHolder = (ViewStub) findViewById(AppResources.IdRes2.fx_short_video_play_view_holder);
        starState = (ImageView) findViewById(AppResources.IdRes2.fx_video_star_status);
        cgcState = (ImageView) findViewById(AppResources.IdRes2.fx_video_cgc_status);
    }

    public SVFrescoImageView getCoverPhotoIv() {
        return coverPhotoIv;
    }

    public SVFrescoImageView getAuthorAvatarIv() {
        return authorAvatarIv;
    }

    public TextView getAuthorNameTv() {
        return authorNameTv;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getLikeNumsTv() {
        return likeNumsTv;
    }

    public TextView getPlayNumsTv() {
        return playNumsTv;
    }

    public TextView getDistanceTv() {
        return distanceTv;
    }

    public ViewStub getVideoHolder() {
        return videoHolder;
    }

    public ImageView getStarState() {
        return starState;
    }

    public ImageView getCgcState() {
        return cgcState;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Called after super so the base class finishes its own detach first; emptying keeps the
        // Rect object for reuse.
        super.onDetachedFromWindow();
        if (clipRect != null) {
            clipRect.setEmpty();
        }
    }

}
