/*
 * Extends the post-detail header with a RecyclerView of audio records below the shared header. The
 * records are rebound only when the post's records list is a different object from the last one
 * bound.
 */
package com.zaltatro.moe.community.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.community.audio.RecordPlayManager2
import com.zaltatro.moe.community.entity.Post

class RecordPostDetailViewHolder constructor(itemView: View) : PostDetailViewHolder(itemView) {
    private var records: List<Post.RecordBean>? = null
    private var adapter: PostRecordAdapter? = null

    override fun onBindItem(position: Int) {
        super.onBindItem(position)
        val data: Post? = data
        if (data != null) {
            // Compared by identity: a new list object triggers a rebind even if its contents are
            // equal, while the same object skips the adapter work.
            if (data.records !== records) {
                records = data.records
                bindRecords(data)
            }
        }
    }

    private fun bindRecords(data: Post) {
        val records: List<Post.RecordBean>? = data.records
        val recyclerView = itemView.findViewById<RecyclerView>(AppIds.ViewIds.rv_post_detail_records)
        if (records == null || records.isEmpty()) {
            recyclerView.visibility = View.GONE
        } else {
            // The adapter and layout manager are created once and reused on later rebinds.
            if (adapter == null) {
                adapter = PostRecordAdapter()
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(context)
            }
            // Transient callbacks on the shared play manager are cleared before the adapter
            // receives new records.
            RecordPlayManager2.getInstance().removeTransientCallBacks()
            adapter?.setPostId(data.post_id)
            adapter?.setRecords(data.records)
            adapter?.setPostRecycle(data.isRecyclePost)
            adapter?.notifyDataSetChanged()
            recyclerView.visibility = View.VISIBLE
        }
    }
}
