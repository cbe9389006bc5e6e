/*
 * Turns a post's ordered article content into display items and into plain text. Both functions
 * read post.articleContent in order. buildContentItems matches image and record entries against
 * post.images and post.records. buildArticleText keeps only the text entries.
 */
package com.zaltatro.moe.community.helper

import com.zaltatro.moe.community.entity.ArticlePostContentItem
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.entity.SendTxtImgEntity

object ArticlePostContentHelper {

    /**
     * Returns null when the content is absent or empty. Otherwise it returns a list that drops
     * entries with an unknown type or with an index outside their source list, so the list may be
     * shorter than the content or even empty.
     */
    @JvmStatic
    fun buildContentItems(post: Post): List<ArticlePostContentItem<*>>? {
        val contentItems = post.articleContent
        if (contentItems.isNullOrEmpty()) {
            return null
        }

        val translatedResult = ArrayList<ArticlePostContentItem<*>>(contentItems.size)
        for (item in contentItems) {
            val entry = when (item.type) {
                SendTxtImgEntity.TYPE_TXT -> ArticlePostContentItem(item.content)
                SendTxtImgEntity.TYPE_IMG -> {
                    val images = post.images
                    // Example: index 2 with only two images fails the size check, so that entry is
                    // skipped.
                    if (!images.isNullOrEmpty() && images.size > item.index) {
                        ArticlePostContentItem(images[item.index])
                    } else {
                        null
                    }
                }

                SendTxtImgEntity.TYPE_RECORD -> {
                    val records = post.records
                    if (!records.isNullOrEmpty() && records.size > item.index) {
                        ArticlePostContentItem(records[item.index])
                    } else {
                        null
                    }
                }

                else -> null
            }

            if (entry != null) {
                translatedResult.add(entry)
            }
        }
        return translatedResult
    }

    /**
     * Joins the text entries with newlines, so text "a", then an image, then text "b" gives "a", a
     * newline, then "b". Content that is absent or empty gives an empty string.
     */
    @JvmStatic
    fun buildArticleText(post: Post): String {
        val contentItems = post.articleContent
        if (contentItems.isNullOrEmpty()) {
            return ""
        }

        val sb = StringBuilder()
        for (item in contentItems) {
            if (item.type != SendTxtImgEntity.TYPE_TXT) {
                continue
            }
            if (sb.isNotEmpty()) {
                sb.append('\n')
            }
            sb.append(item.content)
        }
        return sb.toString()
    }
}
