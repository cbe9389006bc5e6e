/*
 * Shows topic participants as a list of avatars. Every position uses one layout whatever its view
 * type. Binding reads the item as a TopicParticipantEntity and loads its avatar URL into the
 * layout's image view.
 */
package com.zaltatro.moe.plan.adapter

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.plan.entity.TopicParticipantEntity
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class PlanTopicParticipantAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {

    public override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createParticipantViewHolder(inflater, group, viewType)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes every holder came from createParticipantViewHolder, and any other
        // holder type throws ClassCastException.
        bindParticipant(holder as CommonViewHolder, position)
    }

    protected fun createParticipantViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.item_plan_topic_participant, parent, false)
        // viewType is ignored, and every holder gets 1 as its second argument.
        return CommonViewHolder(itemView, 1);
    }

    fun bindParticipant(holder: CommonViewHolder, position: Int) {
        // Items are stored as Any, so an item of another type at this position throws on the cast.
        val item = getItem(position) as TopicParticipantEntity
        val avatar = holder.getView(R.id.avatar) as FrescoDraweeView;
        // RGB_565 uses two bytes per pixel instead of four and keeps no alpha.
        avatar.setImageUrlWithConfig(item.avatar, Bitmap.Config.RGB_565)
    }

}
