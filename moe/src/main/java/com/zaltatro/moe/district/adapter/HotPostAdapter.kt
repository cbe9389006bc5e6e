/*
 * Renders a ranked list of hot posts, where each row shows its one-based rank as a styled prefix,
 * then the post title, then an optional tag chosen by the entry's type. BaseRecyclerAdapter calls
 * createViewHolder and onBindViewHolder, which hand off to createHolder and bindItem. Every item
 * must be a HotPostEntity, because bindItem casts without checking.
 */
package com.zaltatro.moe.district.adapter

import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.common.GradientTextSpan
import com.zaltatro.moe.district.entity.HotPostEntity
import com.pixiv.dfghsa.R

class HotPostAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(layoutInflater!!, parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createViewHolder only returns holders built by createHolder.
        bindItem(holder as CommonViewHolder, position)
    }

    protected fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        viewType: Int
    ): CommonViewHolder {
        val view = inflater.inflate(R.layout.item_recommended_circle_hot_post, parent, false)
        val holder = CommonViewHolder(view, 1)
        return holder
    }

    fun bindItem(holder: CommonViewHolder, position: Int) {
        // Any other item type throws ClassCastException here. If post is null, the row shows only
        // the rank.
        val hotPost = (getItem(position) as HotPostEntity)
        val post = hotPost.post

        // The rank is position plus one, so position 0 gives "1. " and position 4 gives "5. ",
        // which is three characters long.
        val priorityString = String.format("%d. ", position + 1)
        val priorityTint = SpannableStringBuilder(priorityString)
        // The top three ranks get a gradient, the rest a plain color
        val tintSpan: Any = when (position + 1) {
            1 -> {
                // These hex literals exceed Int.MAX_VALUE, so Kotlin types them as Long, and
                // toInt() keeps the same 32 bits as a negative Int.
                val startColor = 0xFFFF4EA9
                val endColor = 0xFFFA4444
                GradientTextSpan(startColor.toInt(), endColor.toInt())
            }
            2 -> {
                val startColor = 0xFFFFA67F
                val endColor = 0xFFFF7A74
                GradientTextSpan(startColor.toInt(), endColor.toInt())
            }
            3 -> {
                val startColor = 0xFFFFDAB5
                val endColor = 0xFFB7804B
                GradientTextSpan(startColor.toInt(), endColor.toInt())
            }
            else -> {
                ForegroundColorSpan(ContextCompat.getColor(holder.context, R.color.b_color_t3))
            }
        }

        // Both spans cover only the rank prefix, because they are set before the title is
        // appended. With SPAN_EXCLUSIVE_EXCLUSIVE, text added at the end is left out, so the title
        // keeps the view's default style.
        priorityTint.setSpan(tintSpan, 0, priorityTint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        priorityTint.setSpan(StyleSpan(Typeface.BOLD), 0, priorityTint.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (post != null) {
            priorityTint.append(post.title)
        }

        val tvHotPost = holder.getTextView(R.id.tv_circle_hot_post)
        tvHotPost.text = priorityTint

        val tvTag = holder.getTextView(R.id.tv_circle_post_tag)
        // Types 1 and 2 each show a fixed one-character label with its own background, and any
        // other type hides the tag. Every branch sets visibility, because a recycled holder may
        // still show the previous row's tag.
        when (hotPost.type) {
            1 -> {
                tvTag.text = "新"
                tvTag.background = ContextCompat.getDrawable(holder.context, R.drawable.bg_recommended_circle_new_post)
                tvTag.visibility = View.VISIBLE
            }
            2 -> {
                tvTag.text = "热"
                tvTag.background = ContextCompat.getDrawable(holder.context, R.drawable.bg_recommended_circle_hot_post)
                tvTag.visibility = View.VISIBLE
            }
            else -> {
                tvTag.visibility = View.GONE
            }
        }
    }
}
