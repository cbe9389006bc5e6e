/*
 * Header row for post kinds without a dedicated layout; it binds only the stats line and skips
 * badges, content and reward.
 */
package com.zaltatro.moe.community.adapter

import android.view.View

class UnknownPostDetailViewHolder constructor(itemView: View) : PostDetailViewHolder(itemView) {
    override fun onBindItem(position: Int) {
        val data = data
        if (data != null) {
            bindStats(data)
        }
    }

}
