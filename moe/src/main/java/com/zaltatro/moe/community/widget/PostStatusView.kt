/*
 * Shows a post's review status as a styled label plus an optional help icon, choosing text,
 * colours, background, trailing icon and padding from post.status and, for other statuses, from
 * isRejected. Rebinding is skipped while the status is unchanged, so each distinct status restyles
 * the label once. Callers attach click handling through setOnStatusClick and setOnHelpClick.
 */
package com.zaltatro.moe.community.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.community.entity.Post
import com.pixiv.dfghsa.R

class PostStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val statusText: TextView
    private val helpView: View

    /**
     * Start value for the dedupe check: the first post is applied unless its status equals this
     * value.
     */
    private var lastStatus = -10000

    init {
        View.inflate(getContext(), R.layout.include_feeds_post_status, this)

        statusText = findViewById(R.id.tv_post_status)
        helpView = findViewById(R.id.iv_post_help)
    }

    fun setPost(post: Post?) {
        // A null post, or one whose status equals the last applied status, leaves the views as
        // they are. A change only in isRejected under the same status is therefore not shown.
        if (post == null || lastStatus == post.status) {
            return
        }
        // Records the status before styling, so the next call with the same status returns early.
        val status = post.status.also {
            lastStatus = it
        }

        when (status) {
            // recycled
            -7 -> {
                statusText.apply {
                    text = "回收原因"
                    setTextColor(ContextCompat.getColor(context, R.color.b_color_c8))
                    background = ContextCompat.getDrawable(context, R.drawable.bg_post_status_recycled_inset)
                    setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_post_rejected_help_small), null)
                    DensityUtils.dp2px(context, 11f).also {
                        setPadding(DensityUtils.dp2px(context, 9.5f),
                                it,
                                DensityUtils.dp2px(context, 9.5f),
                                it)
                    }

                    visibility = View.VISIBLE
                }

                // The recycled label shows its own help icon as a compound drawable, so the
                // separate help view is hidden.
                helpView.visibility = View.GONE
            }

            // under review
            0, -5 ->
                statusText.apply {
                    text = "审核中"
                    setTextColor(ContextCompat.getColor(context, R.color.b_color_t4))
                    background = ContextCompat.getDrawable(context, R.drawable.bg_post_status_auditing)
                    // Clears any trailing icon set by the recycled or rejected branches, since the
                    // views are reused across posts.
                    setCompoundDrawables(null, null, null, null)
                    DensityUtils.dp2px(context, 1.5f).also {
                        setPadding(DensityUtils.dp2px(context, 4.5f),
                                it,
                                DensityUtils.dp2px(context, 4.5f),
                                it)
                    }

                    visibility = View.VISIBLE
                    helpView.visibility = View.GONE
                }

            else -> {
                // Statuses other than those handled above show a label only when the post reports
                // isRejected; then the help view is shown too.
                if (post.isRejected) {
                    statusText.apply {
                        text = "审核不通过"
                        setTextColor(ContextCompat.getColor(context, R.color.b_color_t4))
                        background = ContextCompat.getDrawable(context, R.drawable.bg_post_status_rejected_inset)
                        setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_post_rejected_arrow), null)
                        DensityUtils.dp2px(context, 9.5f).also {
                            setPadding(DensityUtils.dp2px(context, 9f),
                                    it,
                                    DensityUtils.dp2px(context, 9f),
                                    it)
                        }

                        visibility = View.VISIBLE
                    }

                    helpView.visibility = View.VISIBLE
                } else {
                    // Any other post hides both views, so nothing stays visible from an earlier
                    // status.
                    statusText.visibility = View.GONE
                    helpView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Passing null removes the handler.
     */
    fun setOnStatusClick(listener: OnClickListener?) {
        statusText.setOnClickListener(listener)
    }

    fun setOnHelpClick(listener: OnClickListener?) {
        helpView.setOnClickListener(listener)
    }
}
