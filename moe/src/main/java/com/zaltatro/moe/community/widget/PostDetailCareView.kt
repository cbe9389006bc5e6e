/*
 * A CareView for the post detail screen. Every constructor calls setModel(1), and the follow flag
 * drives the button's text and selected state together.
 */
package com.zaltatro.moe.community.widget

import android.content.Context
import android.util.AttributeSet

import com.zaltatro.moe.common.view.CareView

class PostDetailCareView : CareView {

    constructor(context: Context?) : super(context) {
        setModel(1)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setModel(1)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setModel(1)
    }

    override fun setFollow(follow: Boolean) {
        // Picks one of two fixed labels from the follow flag and routes through
        // updateFollowButton, so the state is set in one place.
        this.updateFollowButton(follow, if (follow) "已关注" else "关注")
    }

    /**
     * Keeps following, the label and the selected state in step. A null followStr clears the
     * text.
     */
    override fun updateFollowButton(follow: Boolean, followStr: String?) {
        this.following = follow
        text = followStr
        isSelected = follow
    }
}
