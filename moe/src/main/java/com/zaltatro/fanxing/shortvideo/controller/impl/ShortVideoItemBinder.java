/*
 * Fills a short-video list item view from an OpusInfo record. bindOpusInfo does the shared work:
 * it resets view visibility, picks the label badge, fills counts, author, title and avatar, and
 * loads the cover. bindOpusInfoWithDistance and bindSearchResult each call it first and then add
 * to it. The first adds a formatted distance, and the second colors the matched parts of the
 * author's nickname. Both pass a null highlight target, so the GIF cover is preferred whenever one
 * exists.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.shortvideo.search.entity.SearchSvEntity;
import com.zaltatro.fanxing.shortvideo.utils.AvatarLoader;
import com.zaltatro.fanxing.shortvideo.view.ShortVideoItemView;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;

public class ShortVideoItemBinder {

    /**
     * Only the emptiness of highLightTarget is used: empty or null lets the GIF cover be chosen.
     */
    public static void bindOpusInfo(int plyerMode, String highLightTarget, final ShortVideoItemView viewWrapper, OpusInfo info, String resize) {
        if (info == null || viewWrapper == null) {
            return;
        }
        // The distance view is hidden by default here. bindOpusInfoWithDistance shows it
        // afterwards when a distance is present.
        viewWrapper.getDistanceTv().setVisibility(View.GONE);
        viewWrapper.getLikeNumsTv().setVisibility(View.VISIBLE);
        viewWrapper.getPlayNumsTv().setVisibility(View.VISIBLE);
        viewWrapper.getAuthorAvatarIv().setVisibility(View.VISIBLE);
        viewWrapper.getAuthorNameTv().setVisibility(View.VISIBLE);
        int lable_type = info.getLable_type();
        // Types 4 and 2 show the star badge with different images, and 5 shows the other badge
        // instead. Any other value hides both badges, so a view keeps no badge from an earlier
        // bind.
        if (lable_type == 4){
            viewWrapper.getStarState().setImageResource(R.drawable.dk_pub_label_img_yc_70x30);
            viewWrapper.getStarState().setVisibility(View.VISIBLE);
            viewWrapper.getCgcState().setVisibility(View.GONE);
        }else if (lable_type == 2){
            viewWrapper.getStarState().setImageResource(R.drawable.dk_pub_label_img_cases_70x30);
            viewWrapper.getStarState().setVisibility(View.VISIBLE);
            viewWrapper.getCgcState().setVisibility(View.GONE);
        }else if (lable_type == 5){
            viewWrapper.getCgcState().setVisibility(View.VISIBLE);
            viewWrapper.getStarState().setVisibility(View.GONE);
        } else {
            viewWrapper.getStarState().setVisibility(View.GONE);
            viewWrapper.getCgcState().setVisibility(View.GONE);
        }
        viewWrapper.getLikeNumsTv().setText(StringUtils2.formatCount(info.likes));
        viewWrapper.getPlayNumsTv().setText(StringUtils2.formatCount(info.views));
        viewWrapper.getAuthorNameTv().setText(info.nick_name);
        viewWrapper.getTitleTv().setText(info.title);

        AvatarLoader.loadAvatarWithPlaceholder(viewWrapper.getAuthorAvatarIv(),
                info.img, R.drawable.dk_pub_label_icon_head3_100x100,
                R.drawable.dk_pub_label_icon_head4_100x100, "45x45");

        final String gifUrl;
        // With no highlight target and a non-empty GIF cover, the GIF is used as is. Otherwise the
        // list cover is resized through adjustVideoUrl, and if neither exists the URL is "". For
        // example, highLightTarget "cat" skips the GIF even when one is set.
        if (TextUtils.isEmpty(highLightTarget) && !TextUtils.isEmpty(info.getGif_cover())) {
            gifUrl = info.getGif_cover();
        } else if (!TextUtils.isEmpty(info.getListShowCover())) {
            gifUrl = ImageUrlHelper.adjustVideoUrl(info.getListShowCover(), resize);
        } else {
            gifUrl = "";
        }

        SVFrescoImageView imageView = viewWrapper.getCoverPhotoIv();
        Object imgTag = viewWrapper.getTag();
        // The view's tag remembers the last URL loaded, so binding the same item again skips the
        // reload. An empty URL is also stored, so only the first empty bind calls loadWebp.
        if (imgTag == null || !imgTag.equals(gifUrl)) {
            viewWrapper.setTag(gifUrl);
            viewWrapper.loadWebp(gifUrl, imageView);
        }
    }

    /**
     * 包含定位功能
     */
    public static void bindOpusInfoWithDistance(int plyerMode, final ShortVideoItemView viewWrapper, OpusInfo info,
                                                String resize) {
        if (info == null || viewWrapper == null) {
            return;
        }

        bindOpusInfo(plyerMode, null, viewWrapper, info, resize);

        // A distance that is empty or exactly "0" hides the view. Anything else is formatted and
        // shown.
        if (TextUtils.isEmpty(info.distance) || "0".equals(info.distance)) {
            viewWrapper.getDistanceTv().setVisibility(View.GONE);
        } else {
            viewWrapper.getDistanceTv().setVisibility(View.VISIBLE);
            viewWrapper.getDistanceTv().setText(formatDistance(info.distance));
        }
    }

    public static void bindSearchResult(int plyerMode, ShortVideoItemView viewWrapper, SearchSvEntity info,
                                        String resize) {

        if (info == null || viewWrapper == null) {
            return;
        }

        bindOpusInfo(plyerMode, null, viewWrapper, info, resize);

        int color = viewWrapper.getResources().getColor(R.color.skin_common_widget);
        // The title is set again only when non-empty, so an empty search title leaves what
        // bindOpusInfo set.
        if (!TextUtils.isEmpty(info.title)) {
            viewWrapper.getTitleTv().setText(info.title);
        }

        if (!TextUtils.isEmpty(info.nick_name)) {
            SpannableString nickName = new SpannableString(info.nick_name);
            SearchSvEntity.PosInfo target = null;
            // Only the first position group whose field is "nick_name" is used, and each of its
            // ranges is colored with the skin color.
            if (info.pos != null && !info.pos.isEmpty()) {
                for (int i = 0; i < info.pos.size(); i++) {
                    SearchSvEntity.PosInfo posInfo = info.pos.get(i);
                    if (posInfo != null && posInfo.filed.equals("nick_name")) {
                        target = posInfo;
                        break;
                    }
                }

                if (target != null) {
                    for (int j = 0; j < target.pos.size(); j++) {
                        SearchSvEntity.PosEntity entity = target.pos.get(j);
                        int end = entity.end;
                        // An end past the name length is pulled back to the length, and a start past
                        // it to length - 1. For a 5-char name, an end of 8 becomes 5.
                        if (end > nickName.length()) {
                            end = nickName.length();
                        }

                        int start = entity.start;
                        if (start > nickName.length()) {
                            start = nickName.length() - 1;
                        }

                        nickName.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // The nickname is set as spannable text even when no ranges matched, which replaces
            // the plain name set by bindOpusInfo.
            viewWrapper.getAuthorNameTv().setText(nickName);
        }
    }

    /**
     * A value ending in "m" but not "km" is parsed as metres and printed with one decimal in the
     * default locale, so "350m" becomes "350.0m". Anything else, like "1.2km" or "500", is
     * returned unchanged.
     */
    private static String formatDistance(String originDistance) {
        String formatedDistance = "";
        if (!originDistance.endsWith("km") && originDistance.endsWith("m")) {
            float distance = 0.0f;
            try {
                // Drops the trailing "m" before parsing. A parse failure leaves distance at 0.
                distance = Float.parseFloat(originDistance.substring(0, originDistance.length() - 1));
            } catch (Exception ignored) {
            }
            // A zero, negative or unparsable value yields "", so the distance view is shown with
            // empty text.
            if (distance > 0) {
                formatedDistance += String.format("%.1f", distance);
                formatedDistance += "m";
            }
        } else {
            formatedDistance = originDistance;
        }
        return formatedDistance;
    }
}
