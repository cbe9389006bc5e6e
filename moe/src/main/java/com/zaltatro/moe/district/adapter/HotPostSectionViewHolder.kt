/*
 * Hosts a section whose nested vertical list shows hot posts through a HotPostAdapter. The adapter
 * is created on the first non-empty setPosts call and reused after that. Item clicks reach the
 * listener stored by setClickListener, which is read at click time, so it may be set before or
 * after the posts.
 */
package com.zaltatro.moe.district.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.district.entity.HotPostEntity
import com.pixiv.dfghsa.R

class HotPostSectionViewHolder(itemView: View, pool: RecyclerView.RecycledViewPool?) :
    CommonViewHolder(itemView, 1) {

    private var posts: List<HotPostEntity>? = null
    private var adapter: HotPostAdapter? = null
    private var clickListener: ((HotPostEntity) -> Unit)? = null

    init {
        // Item animations are turned off. A pool passed in is shared, so nested lists can reuse
        // each other's row views.
        getView<RecyclerView>(R.id.rv_circle_hot_post_list).apply {
            itemAnimator = null
            pool?.run {
                setRecycledViewPool(pool)
            }
        }
    }

    fun setClickListener(listener: ((HotPostEntity) -> Unit)?) {
        this.clickListener = listener
    }

    fun setPosts(post: List<HotPostEntity>?) {
        // An equal list leaves everything untouched, including visibility. A changed list that is
        // null or empty hides the nested list but keeps the adapter and its old rows.
        if (posts != post) {
            posts = post

            val postView = getView<RecyclerView>(R.id.rv_circle_hot_post_list)
            if (post == null || post.isEmpty()) {
                postView.visibility = View.GONE
            } else {
                postView.visibility = View.VISIBLE

                if (adapter == null) {
                    adapter = HotPostAdapter().apply {
                        setOnItemClickListener(HotPostClickListener(this, this@HotPostSectionViewHolder))
                        postView.layoutManager = LinearLayoutManager(context)
                        postView.adapter = this
                    }
                }

                adapter?.replaceAll(posts)
            }
        }
    }

    private class HotPostClickListener(
        private val adapter: HotPostAdapter,
        private val section: HotPostSectionViewHolder
    ) : OnItemClickListener {
        override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
            section.clickListener?.run {
                this(adapter.getItem(position) as HotPostEntity)
            }
        }
    }
}
