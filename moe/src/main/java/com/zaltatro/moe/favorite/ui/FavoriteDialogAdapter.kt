/*
 * Binds favorite folders to the rows of the favorites dialog, each showing a cover image, the
 * title with a lock mark for private folders, and a content count.
 */
package com.zaltatro.moe.favorite.ui

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class FavoriteDialogAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemView(inflater, parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because createItemView is the only place holders are made, and it always
        // returns a CommonViewHolder.
        bindItem((holder as CommonViewHolder), position)
    }

    protected fun createItemView(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.item_favorite_list, parent, false), 3)
    }

    fun bindItem(holder: CommonViewHolder, position: Int) {
        // Items are stored as Any, so every item must be a FavoriteEntity or this cast throws.
        val favorite = getItem(position) as FavoriteEntity

        (holder.getView(R.id.dv_favorite) as FrescoDraweeView).setImageUrlInDp(favorite.cover ?:"", 35, 28)
        val titleView = holder.getTextView(R.id.tv_favorite_title)
        titleView.text = favorite.title
        // Passing 0 clears the end drawable, so a recycled row that showed the lock for a private
        // folder loses it when bound to a public one.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, if(favorite.isPrivate){R.drawable.suo_icon}else{0}, 0);
        holder.getTextView(R.id.tv_favorite_subtitle).text = String.format("%d个内容",favorite.count)
    }


}
