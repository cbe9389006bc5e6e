/*
 * Binds a list of recommended posts into a horizontal RecyclerView and passes item taps to a
 * callback as the tapped Post. The adapter and layout manager are created on the first non-empty
 * bind. Later binds only replace the adapter's data. A null or empty list, or the same list
 * instance bound again, changes nothing.
 */
package com.zaltatro.moe.community.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.R
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.community.entity.Post

class PostDetailRecommendViewHolder(itemView: View) : TempletBaseVH<List<Post>>(itemView) {

    private var recommendAdapter: PostRecommendationAdapter? = null
    /**
     * Last bound list, compared by reference.
     */
    private var recommendations: List<Post>? = null
    private var listener: ((post: Post) -> Unit)? = null

    /**
     * The click listener reads this field at tap time, so setting it after the adapter exists
     * still takes effect.
     */
    fun setListener(listener: ((post: Post) -> Unit)?) {
        this.listener = listener
    }

    override fun findViews(itemView: View?) {

    }

    override fun bindListeners() {

    }

    override fun onBindItem(position: Int) {
        val recommendations = data
        // An early return keeps the previous recommendations visible when the new list is empty.
        if (recommendations.isNullOrEmpty() || recommendations === this.recommendations) {
            return
        }
        this.recommendations = recommendations

        if (recommendAdapter == null) {
            val adapter = PostRecommendationAdapter()
            adapter.setOnItemClickListener(RecommendItemClickListener(adapter, this))
            recommendAdapter = adapter

            itemView.findViewById<RecyclerView>(R.id.rv_post_detail_recommendation).adapter = adapter
            itemView.findViewById<RecyclerView>(R.id.rv_post_detail_recommendation).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // Passes the stored list, which at this point is the same object as the incoming data.
        recommendAdapter?.replaceAll(this.recommendations)
    }

    private class RecommendItemClickListener(
        adapter: PostRecommendationAdapter,
        holder: PostDetailRecommendViewHolder
    ) : OnItemClickListener {

        private var adapter: PostRecommendationAdapter? = null
        private var holder: PostDetailRecommendViewHolder? = null

        /**
         * The constructor arguments are copied into nullable fields here.
         */
        init {
            this.adapter = adapter
            this.holder = holder
        }

        override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
            // With no listener set, the tap is dropped.
            val listener = holder!!.listener
            if (listener != null) {
                // The item at the tapped position is cast to Post before it is handed to the
                // callback.
                val post = adapter?.getItem(position)
                listener.invoke(post as Post)
            }
        }
    }

}
