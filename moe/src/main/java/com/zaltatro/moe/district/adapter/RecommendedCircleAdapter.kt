/*
 * Shows a list of Plate items as recommended-circle cards with a cover, title, post count and
 * follow button. A tap on the follow area is passed to the listener with the item at the holder's
 * current layout position. The listener is read when the tap happens, so one set after holders
 * exist still gets clicks.
 */
package com.zaltatro.moe.district.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.utils.NumberFormatUtils
import com.zaltatro.moe.community.entity.Plate
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class RecommendedCircleAdapter : BaseRecyclerAdapter<Plate, CommonViewHolder>() {
    /**
     * While null, follow taps do nothing.
     */
    private var onFollowClickListener: ((Plate) -> Unit)? = null

    fun setOnFollowClickListener(onFollowClickListener: ((Plate) -> Unit)?) {
        this.onFollowClickListener = onFollowClickListener
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val view = inflater.inflate(R.layout.item_recommended_circle, parent, false)
        val vh = CommonViewHolder(view, 4)
        // The click handler is attached once per holder at creation; layoutPosition picks the item
        // at click time, so a recycled holder reports the item it now shows.
        vh.getView<View>(R.id.v_circle_follow_area).setOnClickListener {
            onFollowClickListener?.apply {
                this(this@RecommendedCircleAdapter.getItem(vh.layoutPosition))
            }
        }
        return vh
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val item = getItem(position)

        val cover = holder.getView<FrescoDraweeView>(R.id.dv_circle_cover)
        // Cover images are decoded as RGB_565.
        cover.setImageUrlWithConfig(item.image, Bitmap.Config.RGB_565)

        val circleName = holder.getTextView(R.id.tv_circle_name)
        circleName.text = item.title

        val postCount = holder.getTextView(R.id.tv_circle_post_count)
        // The raw post_cnt is shortened by NumberFormatUtils before it is put into the label.
        postCount.text = String.format("贴子:%s", NumberFormatUtils.formatCount(item.post_cnt))

        val follow = holder.getTextView(R.id.tv_circle_follow)
        // Selected state and label both come from isFollowed, so a rebind after the flag changes
        // updates the button.
        follow.isSelected = item.isFollowed
        follow.text = if (item.isFollowed) "已关注" else "关注"
    }
}
