/*
 * Binds PostImage items into full-width photo cells for a post's detail page, with each load
 * bounded by the screen width and a height derived from it. The size mode chosen at construction
 * picks which URL and dimensions of each image are used. The URL loaded into a holder is stored as
 * a tag on its item view, so a rebind with the same URL skips reloading. Very tall images either
 * load at a bounded size or switch to another URL.
 */
package com.zaltatro.moe.community.adapter

import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import com.facebook.drawee.drawable.ScalingUtils
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.ImageLoader
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.common.ext.resize
import com.zaltatro.moe.community.entity.MoeImage
import com.zaltatro.moe.community.entity.PostImage
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class PostDetailPhotoAdapter(private val sizeMode: Int = 1) : BaseRecyclerAdapter<Any, CommonViewHolder>() {
    companion object

    /**
     * Read once at construction, so later changes to the screen width are not picked up.
     */
    private val screenWidth = ScreenUtils.getScreenWidth(MyApplication.getContext())
    /**
     * For a 1080-pixel screen this is 1080 / 0.815 = 1325 pixels, which makes the tall-image
     * threshold below 2650.
     */
    private val maxImageHeight = (screenWidth / 0.815F).toInt()

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.item_post_detail_horizontal_photo, parent, false))
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // Every item must be a PostImage; any other type throws ClassCastException here.
        val postImage = getItem(position) as PostImage
        // The URL last loaded into this holder is kept on its item view and is compared with
        // this item's URL for sizeMode.
        if (holder.itemView.getTag(R.id.dv_post_detail_photo) == postImage.getUrl(sizeMode))  return
        var curModeUrl = postImage.getUrl(sizeMode)
        val height = MoeImage.calculateHeight(postImage, screenWidth, sizeMode)
        if (height > 2 * maxImageHeight) {
            // Very tall image without a small version: load it at a bounded size
            if (postImage.small_size.isNullOrEmpty()) {
                val draweeView = holder.getView<FrescoDraweeView>(R.id.dv_post_detail_photo)
                draweeView.resize(screenWidth, maxImageHeight)
                ImageLoader.loadImageSized(curModeUrl, screenWidth, maxImageHeight, draweeView)
                holder.itemView.setTag(R.id.dv_post_detail_photo, null)
                // Clears the holder's URL, so this path loads again on every bind.
                return
            } else {
                // This URL is also the one stored as the tag and loaded below.
                curModeUrl = postImage.getUrl(0)
            }
        }
        holder.itemView.setTag(R.id.dv_post_detail_photo, curModeUrl)
        val draweeView = holder.getView<FrescoDraweeView>(R.id.dv_post_detail_photo)
        val photoSize = postImage.getDimension(sizeMode)
        // For example, dimensions 800 and 1200 give 0.667, so the image is center-cropped; 1200
        // and 800 give 1.5, so it is fitted inside a black background. A second dimension of zero
        // yields Infinity or NaN, and both take the FIT_CENTER branch.
        val ratio = photoSize[0].toFloat() / photoSize[1].toFloat()
        if (ratio < 0.815F) {
            draweeView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
            draweeView.hierarchy.setBackgroundImage(null)
        } else {
            draweeView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            draweeView.hierarchy.setBackgroundImage(ContextCompat.getDrawable(holder.context,R.color.black))
        }
        draweeView.setImageUrlWithSize(curModeUrl, screenWidth, maxImageHeight, Bitmap.Config.RGB_565)
    }
}
