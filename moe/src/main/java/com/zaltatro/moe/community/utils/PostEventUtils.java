package com.zaltatro.moe.community.utils;

import android.text.TextUtils;

import com.zaltatro.moe.community.entity.Post;
import com.zaltatro.moe.community.event.PostHolder;

import de.greenrobot.event.EventBus;

public class PostEventUtils {

    /**
     * Posts the post event only when the source is "FROM_CN".
     *
     * @return whether the event was posted
     */
    public static boolean postEventIfCn(String from, Post mPost) {
        // TextUtils.equals accepts a null source; it compares unequal and nothing is posted.
        boolean post = TextUtils.equals(from, "FROM_CN");
        if (post) {
            PostHolder event = new PostHolder(mPost);
            // Subscribers on the default EventBus receive the post wrapped in a PostHolder.
            EventBus.getDefault().post(event);
        }
        return post;
    }
}
