/*
 * Adapts the tape-post list holder for article posts. createImageAdapter fixes the grid ratios and
 * turns off rounded corners, and the text comes from ArticlePostContentHelper. The photo grid and
 * the like views are each bound by the base class only when the post's articleContent holds an
 * entry of a given type.
 */
package com.zaltatro.moe.community.adapter

import android.view.View

import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.entity.SendTxtImgEntity
import com.zaltatro.moe.community.helper.ArticlePostContentHelper

class ArticlePostViewHolder(itemView: View, hasSourcePath: FilePathProvider) : TapePostVH(itemView, hasSourcePath) {

    override fun createImageAdapter(): PostImageSetAdapter {
        return super.createImageAdapter().apply {
            setRatios(floatArrayOf(1.7818182f, 1.7853403f, 1.2448454f))
            setRoundCorners(false)
        }
    }

    override fun getContentText(): String {
        return ArticlePostContentHelper.buildArticleText(data as Post)
    }

    override fun bindImages() {
        // Without a type 1001 entry the base image binding is skipped entirely and photosRecycler
        // is hidden instead.
        if (hasArticleType((data as Post).articleContent, 1001)) {
            super.bindImages()
        } else {
            photosRecycler.visibility = View.GONE
        }
    }

    /**
     * A linear scan that returns true on the first entry whose type matches; a null or empty list
     * yields false.
     */
    private fun hasArticleType(content: List<SendTxtImgEntity>?, type: Int): Boolean {
        if (content == null || content.isEmpty()) {
            return false
        }
        for (entity in content) {
            if (entity.type == type) {
                return true
            }
        }
        return false
    }
    override fun refreshLikeViews() {
        // Like views appear only with a type 1002 entry. Otherwise recordView is hidden.
        if (hasArticleType((data as Post).articleContent, 1002)) {
            super.refreshLikeViews()
        } else {
            recordView.visibility = View.GONE
        }
    }

}
