/*
 * Shows a list of image URLs, each item a String loaded into a FrescoDraweeView at 89 by 89 dp.
 * The adapter starts with no data, and every row uses the item_weibo_image layout.
 */
package com.zaltatro.moe.me.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class WeiboImageAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * Upcasts the CommonViewHolder from createViewHolder to a RecyclerView.ViewHolder.
     */
    fun createItemViewHolder(inflater: LayoutInflater, group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(inflater, group, viewType) as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as CommonViewHolder, position)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.item_weibo_image, parent, false)
        return CommonViewHolder(itemView, 1)
    }

    fun bindItem(holder: CommonViewHolder, position: Int) {
        // Items must be URL Strings; any other type makes this cast throw.
        val item = (getItem(position) as String)
        (holder.getView(R.id.dv) as FrescoDraweeView).setImageUrlInDp(item,89,89)
    }
}
