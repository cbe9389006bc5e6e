/*
 * Binds recommended users into rows with a cover image, an avatar, a nickname and a follow button.
 * createHolder attaches the follow area's click handler once per holder, and the handler finds the
 * user from the holder's current position, so it stays correct after recycling. bindUser then
 * refreshes every view on each bind.
 */
package com.zaltatro.moe.district.adapter

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class InterestedPeopleAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(layoutInflater!!, parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindUser(holder as CommonViewHolder, position)
    }

    /**
     * This is read at click time, so a listener set after holders exist still gets clicks. While
     * it is null, follow taps do nothing.
     */
    private var clickListener: ((MoeUserEntity) -> Unit)? = null

    fun setFollowClickListener(onFollowClickListener: ((MoeUserEntity) -> Unit)?) {
        this.clickListener = onFollowClickListener
    }

    protected fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        viewType: Int
    ): CommonViewHolder {
        val view = inflater.inflate(R.layout.item_recommended_circle_interested_people, parent, false)
        val holder = CommonViewHolder(view, 4)

        holder.getView<View>(R.id.v_circle_interested_people_follow_area).setOnClickListener {
            if (null != clickListener) {
                // layoutPosition is read on each tap rather than captured, because the same holder
                // is rebound to other users as the list scrolls.
                clickListener!!(getItem(holder.layoutPosition) as MoeUserEntity)
            }
        }

        return holder
    }

    fun bindUser(holder: CommonViewHolder, position: Int) {
        val moeUser = (getItem(position) as MoeUserEntity)

        // Both branches set the cover, so a recycled row never keeps the previous user's image. A
        // null or empty workImage falls back to a bundled drawable.
        if (moeUser.workImage.isNullOrEmpty()) {
            holder.getView<FrescoDraweeView>(R.id.dv_circle_interested_people_cover)
                .setActualImageResource(R.drawable.def_interested_people_cover)
        } else {
            holder.getView<FrescoDraweeView>(R.id.dv_circle_interested_people_cover)
                .setImageUrlWithConfig(moeUser.workImage, Bitmap.Config.RGB_565)
        }

        holder.getView<FrescoDraweeView>(R.id.dv_circle_interested_people_avatar)
            .setImageUrlWithConfig(moeUser.avatar, Bitmap.Config.RGB_565)

        holder.getTextView(R.id.tv_circle_interested_people_name).apply {
            text = moeUser.nickname
        }

        holder.getTextView(R.id.tv_circle_interested_people_follow).apply {
            // The selected state and the label both come from isFollowed, so the button's state
            // and its text always agree.
            isSelected = moeUser.isFollowed
            text = if (moeUser.isFollowed) "已关注" else "关注"
        }

    }
}
