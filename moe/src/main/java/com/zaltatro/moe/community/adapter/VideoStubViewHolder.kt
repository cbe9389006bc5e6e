/*
 * Placeholder row built on a bare Space that reserves the height a post's first video would need
 * at full screen width. It uses no child views or listeners, and binding only resizes the Space.
 */
package com.zaltatro.moe.community.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Space
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.common.ext.resize
import com.zaltatro.moe.community.entity.Post

class VideoStubViewHolder constructor(context: Context) : TempletBaseVH<Post>(Space(context)) {
    private val screenWidth: Int = ScreenUtils.getScreenWidth(itemView.context)

    override fun findViews(itemView: View) {
        itemView.visibility = View.VISIBLE
        // RecyclerView.LayoutParams are set here because the Space is created in code and has no
        // layout params from a parent.
        itemView.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun bindListeners() {
    }

    override fun onBindItem(position: Int) {
        val data = data
        if (data != null) {
            val videos = data.videos
            if (videos != null) {
                val video = videos.firstOrNull()
                if (video != null) {
                    val videoSize = video.videoSize
                    val width = screenWidth
                    // Keeps the video's aspect ratio, with videoSize[0] as width and videoSize[1]
                    // as height; e.g. a 1080 screen and a 1920x1080 video give 1080*1080/1920 =
                    // 607 after integer division.
                    val height = screenWidth * videoSize[1] / videoSize[0]
                    itemView.resize(width, height)
                }
            }
        }
    }
}
