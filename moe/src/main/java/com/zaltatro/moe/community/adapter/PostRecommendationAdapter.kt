/*
 * Binds recommended posts into small cards that show a cover, the title, and icons marking videos
 * and long images. For video posts the cover is the first video's cover URL; for other posts it
 * comes from the cover or first image. A drawable placeholder is shown when no URL is found.
 */
package com.zaltatro.moe.community.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class PostRecommendationAdapter : BaseRecyclerAdapter<Any, CommonViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val view = inflater.inflate(R.layout.item_post_detail_recommendation, parent, false)
        return CommonViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // Items must be Post instances; any other type throws here.
        val post = getItem(position) as Post
        val isVideo = post.getViewType() == Post.VIEW_TYPE_VIDEO
        val isLongImage = post.isLongImage
        var imageUrl: String? = null
        if (isVideo) {
            post.videos?.let {
                imageUrl = it.firstOrNull()?.cover_url
            }
        } else {
            post.coverOrFirstImage?.let {
                imageUrl = it.getUrl(0)
            }
        }
        // TextUtils.isEmpty is true for null, so the non-null assertion below only runs on a
        // non-empty URL.
        if (TextUtils.isEmpty(imageUrl)) {
            holder.getView<FrescoDraweeView>(R.id.dv_post_detail_recommendation_cover).setImageResId(R.drawable.cover_picdefault_pic)
        } else {
            holder.getView<FrescoDraweeView>(R.id.dv_post_detail_recommendation_cover).setImageUrlInDp(imageUrl!!, 110, 110)
        }
        holder.getTextView(R.id.tv_post_detail_recommendation_title).text = post.title
        // Both icons are set on every bind, because a recycled holder may still show them from an
        // earlier post.
        holder.getView<View>(R.id.iv_post_detail_player).setVisible(isVideo)
        holder.getView<View>(R.id.iv_post_detail_long_photo).setVisible(isLongImage)
    }
}
