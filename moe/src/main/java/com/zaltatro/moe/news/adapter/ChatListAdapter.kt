/*
 * Binds chat list rows: relative time, last message, friend avatar and name, and an unread badge.
 * createViewHolder attaches one avatar click listener per holder. That listener passes the
 * holder's current adapter position to whatever callback setOnAvatarClickListener last stored.
 * clearUnreadCounts zeroes every row's count and redraws the list.
 */
package com.zaltatro.moe.news.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.zaltatro.framework.component.utils.DateUtil
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.news.binding.NewsClickHandler
import com.zaltatro.moe.news.entity.ListChatEntity
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class ChatListAdapter : BaseRecyclerAdapter<ListChatEntity, CommonViewHolder>() {
    private var listener: ((Int) -> Unit)? = null

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val data = getItem(position)
        // create_time is multiplied by 1000 to compare with currentTimeMillis, so it is read as
        // seconds. For example, 1,000 becomes 1,000,000 ms.
        holder.getTextView(R.id.time_tv).text = DateUtil.twoDateDistance(holder.context, data.create_time * 1000, System.currentTimeMillis())

        holder.getTextView(R.id.msg_tv).text = data.content

        // With no friend_info, the avatar and name views keep whatever was last bound to them.
        data.friend_info?.let {
            (holder.getView<FrescoDraweeView>(R.id.user_head_img)).setImageUrlInDp(it.avatar, 50, 50)
            holder.getTextView(R.id.name_tv).text = it.nickname
        }
        NewsClickHandler.showUnreadBadge(holder.getTextView(R.id.news_num_tv), data.msg_cnt);
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val holder = CommonViewHolder(inflater.inflate(R.layout.item_chat_in_list, parent, false))
        holder.getView<FrescoDraweeView>(R.id.user_head_img).setOnClickListener {
            // adapterPosition is read at click time, so it follows later moves. RecyclerView
            // reports -1 (NO_POSITION) while the holder's position is unknown.
            listener?.invoke(holder.adapterPosition)
        }
        return holder
    }

    override fun setData(data: List<ListChatEntity>?) {
        super.setData(data)
    }

    // Called with the adapter position when an avatar is clicked
    fun setOnAvatarClickListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    fun clearUnreadCounts() {
        if(itemCount == 0)
            return
        // Counts are changed in place on the stored entities, then the whole list is refreshed.
        for (bean in data) {
            bean.msg_cnt = 0
        }
        notifyDataSetChanged()
    }
}
