/*
 * Renders an article post's body on the detail screen: the post is turned into content items,
 * which go with its recycle flag to the ArticleContentView under ll_article_content.
 */
package com.zaltatro.moe.community.adapter

import android.view.View

import com.zaltatro.moe.AppIds
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.helper.ArticlePostContentHelper
import com.zaltatro.moe.community.widget.ArticleContentView

class ArticlePostDetailViewHolder(
        itemView: View) : PostDetailViewHolder(itemView) {

    private var post: Post? = null

    override fun bindContent(data: Post) {
        // Rebinding the same Post instance is skipped by identity, so the content view is rebuilt
        // only when a different object arrives.
        if (data == null || post === data) {
            return
        }
        post = data
        val items = ArticlePostContentHelper.buildContentItems(data)
        itemView.findViewById<ArticleContentView>(AppIds.ViewIds.ll_article_content).setPostRecycle(data.isRecyclePost)
        itemView.findViewById<ArticleContentView>(AppIds.ViewIds.ll_article_content).setData(items)
    }
}
