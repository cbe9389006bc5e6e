/*
 * Reorders post items (type 0) among the slots posts already hold; other items stay put.
 */
package com.zaltatro.moe.district.logic

import com.zaltatro.moe.district.entity.TypedItem
import java.util.Collections

object FeedShuffler {

    fun shuffle(feeds : MutableList<TypedItem>) {
        shufflePosts(feeds)
    }

    private fun shufflePosts(feeds : MutableList<TypedItem>) {
        val postIndexes = ArrayList<Int>()
        val size = feeds.size
        for (i in 0 until size) {
            if (feeds[i].type == 0) {
                postIndexes.add(i)
            }
        }

        val shuffledPosts = postIndexes.shuffled()

        val size2 = postIndexes.size
        for (i in 0 until size2) {
            // Each swap pairs two post positions; with posts at 0, 2 and 5 and order [5, 0, 2], it
            // swaps 0↔5, then 2↔0, then 5↔2.
            Collections.swap(feeds, postIndexes[i], shuffledPosts[i])
        }
    }
}
