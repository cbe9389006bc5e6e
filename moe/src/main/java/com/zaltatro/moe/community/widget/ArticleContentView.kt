/*
 * Builds a vertical list of child views from a post's content items: text entries become
 * ReplysView, record beans become RecordPlayStateView2 and images become full-width
 * FrescoDraweeView. setData removes all children and rebuilds them on each call. Flags set
 * beforehand are read while children are built, so setPostRecycle must come before setData to
 * affect record views. Image clicks go to whatever listener is held at click time.
 */
package com.zaltatro.moe.community.widget

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.community.entity.ArticlePostContentItem
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.entity.PostImage
import com.zaltatro.moe.widget.FrescoDraweeView
import com.zaltatro.moe.widget.textview.ReplysView
import com.pixiv.dfghsa.R

class ArticleContentView : LinearLayout {

    /**
     * 16dp in pixels, used as the left and right margin for text and record views; images get
     * none. It is set in every constructor because it is a val.
     */
    private val horizontalMargin: Int

    /**
     * Read when an image is clicked, not when the image view is built, so it may be set before or
     * after setData.
     */
    private var onImageClickListener: ((PostImage) -> Unit)? = null
    /**
     * Copied into each record view when that view is created; changing it later does not touch
     * existing children.
     */
    private var postRecycle: Boolean = false

    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
        horizontalMargin = DensityUtils.dp2px(getContext(), 16f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
        horizontalMargin = DensityUtils.dp2px(getContext(), 16f)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        horizontalMargin = DensityUtils.dp2px(getContext(), 16f)

    }

    fun setOnImageClickListener(onImageClickListener: ((PostImage) -> Unit)?) {
        this.onImageClickListener = onImageClickListener
    }

    fun setPostRecycle(postRecycle: Boolean) {
        this.postRecycle = postRecycle
    }

    /**
     * Null or empty data leaves the view empty. Items whose data is none of the three handled
     * types add nothing.
     */
    fun setData(data: List<ArticlePostContentItem<*>>?) {
        if (childCount > 0) {
            removeAllViews()
        }
        if (!data.isNullOrEmpty()) {
            // Consecutive record items are chained: each record view gets the next record's bean
            // as nextEntity, skipping any text or images between them. For [record A, text, record
            // B], A's view ends with nextEntity = B, and B's view is not given one here.
            var lastRecordView: RecordPlayStateView2? = null
            data.forEach { item ->
                val view = when (val itemData = item.data) {
                    is String -> createReplysView(itemData)
                    is Post.RecordBean -> {
                        lastRecordView?.nextEntity = itemData
                        lastRecordView = createRecordView(itemData)
                        lastRecordView
                    }
                    is PostImage -> createImageView(itemData)
                    else -> null
                }
                if (view != null) {
                    addView(view)
                }
            }
        }
    }

    private fun createReplysView(data: String): View {
        val contentView = ReplysView(context, null)
        val lp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.leftMargin = horizontalMargin
        lp.rightMargin = horizontalMargin
        contentView.layoutParams = lp
        contentView.lineHeight = DensityUtils.dp2px(context, 20f)
        contentView.setSupportSubject(true)
        contentView.setSubjectFrom("form_post_detail")
        contentView.setDynamicText(data)
        return contentView
    }

    private fun createRecordView(data: Post.RecordBean): RecordPlayStateView2 {
        val recordView = RecordPlayStateView2(context)
        recordView.setPostRecycle(postRecycle)
        val rlp = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 33f))
        rlp.leftMargin = horizontalMargin
        rlp.rightMargin = horizontalMargin
        recordView.layoutParams = rlp
        recordView.background = ContextCompat.getDrawable(context, R.drawable.cmy_voice_shape)
        recordView.gravity = Gravity.CENTER_VERTICAL
        recordView.setFrom("FromPostDetail")
        recordView.setEntity(data)
        return recordView
    }

    private fun createImageView(data: PostImage): View {
        val imageSize = data.getDimension(1)
        val width = ScreenUtils.getScreenWidth(context)
        // Height keeps the image's aspect ratio at full screen width: an 800x600 image on a
        // 1080px-wide screen gives 600*1080/800 = 810. Integer division rounds down.
        val height = imageSize[1] * width / imageSize[0]
        val draweeView = inflate(context, R.layout.item_post_detail_photo, null).findViewById<FrescoDraweeView>(R.id.dv_post_detail_photo)
        draweeView.setImageUrlWithSize(data.getUrl(1), width, height, Bitmap.Config.RGB_565)
        draweeView.setOnClickListener {
            onImageClickListener?.invoke(data)
        }
        return draweeView
    }

}
