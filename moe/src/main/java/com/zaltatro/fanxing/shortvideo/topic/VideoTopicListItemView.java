/*
 * A list item view whose cover image is looked up once after inflation and handed to the base
 * class as the target for animated image playback.
 */
package com.zaltatro.fanxing.shortvideo.topic;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.fanxing.modul.listplaygif.AbsGiftItemView;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class VideoTopicListItemView extends AbsGiftItemView
{
    public SVFrescoImageView coverImage;

    public VideoTopicListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VideoTopicListItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SVFrescoImageView getTargetWebpImageView()
    {
        return coverImage;
    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Before onFinishInflate runs, coverImage is null and getTargetWebpImageView returns null;
        // it is set only once inflation finishes.
        coverImage = (SVFrescoImageView) findViewById(AppResources.IdRes2.fx_video_topic_list_item_img);
    }
}
