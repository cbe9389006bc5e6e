/*
 * Lays out up to three images of a post in a horizontal grid and sizes each cell from the usable
 * screen width. createLayoutManager builds a GridLayoutManager once, with one row for one or two
 * images and two rows for three, where the first image spans both rows; a SpanCountObserver keeps
 * the row count in step as data changes. getItemCount caps the shown cells at three, while the
 * full count from the base class decides whether the third cell shows how many images are hidden.
 * bindItemView picks width, height, margins and corner radii from the shown count and the
 * position.
 */
package com.zaltatro.moe.community.adapter

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.Size
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import com.facebook.drawee.generic.RoundingParams
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.community.entity.IMoeImage
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

/**
 * 社区图片列表适配器
 *
 */
open class PostImageGridAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {

    private var spanCount: Int = 0
    private var layoutManager: GridLayoutManager? = null
    /**
     * Width-to-height ratios: index 0 for a single image, 1 for each of two images, 2 for the
     * large first image of three; height is width divided by the ratio.
     */
    private var ratios = floatArrayOf(1.7367089f, 1f, 1f)
    private var showRemainCount: Boolean = true
    private var roundCorners: Boolean = true

    private val cornerRadius: Float
    private val itemSpacing: Int
    private val contentWidth: Int

    init {
        val context: Context = MyApplication.getContext()
        cornerRadius = DensityUtils.dp2px(context, 6f).toFloat()
        itemSpacing = DensityUtils.dp2px(context, 2f)
        // Screen width minus 16dp on each side (shl(1) doubles the margin); every cell width below
        // derives from this value.
        contentWidth = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16f).shl(1))
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup, i: Int): RecyclerView.ViewHolder? {
        return createItemViewHolder(inflater, group, i)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindItemView(holder as CommonViewHolder, i)
    }

    fun setRoundCorners(value: Boolean) {
        roundCorners = value
    }

    /**
     * Copies into the existing array; require throws IllegalArgumentException for any other
     * length.
     */
    fun setRatios(@Size(3) values: FloatArray) {
        require(values.size == 3)
        ratios[0] = values[0]
        ratios[1] = values[1]
        ratios[2] = values[2]
    }

    private fun computeSpanCount(): Int {
        return if (itemCount >= 3) 2 else 1
    }

    /**
     * The manager is created and the observer registered only on the first call; later calls
     * return the same instance.
     */
    fun createLayoutManager(): GridLayoutManager? {
        if (layoutManager == null) {
            spanCount = computeSpanCount()
            layoutManager = GridLayoutManager(null, spanCount, GridLayoutManager.HORIZONTAL, false)
            layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With exactly three items the first cell covers both rows, leaving positions
                    // 1 and 2 stacked in the second column.
                    return if (position == 0 && itemCount == 3) spanCount else 1
                }
            }

            registerAdapterDataObserver(SpanCountObserver())
        }
        return layoutManager
    }

    override fun getItemCount(): Int {
        // No more than three cells are shown, however many items the base class holds.
        return Math.min(super.getItemCount(), 3)
    }

    override fun getItemViewType(position: Int): Int {
        // Uses the uncapped count: with five images the third cell gets view type 1 and, when
        // bound, shows +2.
        return if (showRemainCount && position == 2 && super.getItemCount() > 3) {
            1
        } else {
            0
        }
    }

    protected open fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        return if (viewType == 1) {
            val itemView = inflater.inflate(R.layout.item_post_image_and_remain_count, parent, false)
            CommonViewHolder(itemView, 2)
        } else {
            val itemView = inflater.inflate(R.layout.item_post_image_v2, parent, false)
            CommonViewHolder(itemView, 1)
        }
    }

    open fun bindItemView(holder: CommonViewHolder, position: Int) {
        val item = (getItem(position) as IMoeImage)
        val photo = holder.getView<FrescoDraweeView>(R.id.dv_post_photo)

        val hierarchy = photo.hierarchy
        val roundingParams = hierarchy.roundingParams ?: RoundingParams()

        val params = photo.layoutParams

        val marginParams = params as? MarginLayoutParams

        var width = 0
        var height = 0

        val setCornersRadii: (Float, Float, Float, Float) -> Unit = { topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float ->
            if (roundCorners) roundingParams.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft)
        }

        if (holder.itemViewType == 1) {
            holder.getTextView(R.id.tv_post_remain_count).text = String.format("+%d", super.getItemCount() - 3)
        }

        // Margins are reset first because holders are recycled and an earlier bind may have set a
        // right or bottom margin.
        marginParams?.setMargins(0, 0, 0, 0)

        when (itemCount) {
            1 -> {
                width = contentWidth
                // A single image spans contentWidth; with contentWidth 1000 the height is 1000 /
                // 1.7367089, truncated to 575.
                height = (width / ratios[0]).toInt()
                setCornersRadii(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            }

            2 -> {
                // Two images split the width minus one spacing; with contentWidth 1000 and spacing
                // 6 each is 497 wide.
                width = (contentWidth - itemSpacing).shr(1)
                height = (width / ratios[1]).toInt()
                when (position) {
                    0 -> {
                        setCornersRadii(cornerRadius, 0f, 0f, cornerRadius)
                        marginParams?.rightMargin = itemSpacing
                    }
                    1 -> {
                        setCornersRadii(0f, cornerRadius, cornerRadius, 0f)
                    }
                }
            }
            3 -> {
                when (position) {
                    0 -> {
                        width = ((contentWidth - itemSpacing) / 3f * 2).toInt()
                        height = (width / ratios[2]).toInt()
                        setCornersRadii(cornerRadius, 0f, 0f, cornerRadius)
                        marginParams?.rightMargin = itemSpacing
                    }
                    else -> {
                        // Recomputes the large cell's size so the side cells fit beside it: with
                        // contentWidth 1000, spacing 6 and ratio 1 the large cell is 662 by 662,
                        // each side cell 332 wide and (662 - 6) / 2 = 328 high, the first adding a
                        // 6 bottom margin.
                        val w = ((contentWidth - itemSpacing) / 3f * 2).toInt()
                        val h = (w / ratios[2]).toInt()
                        width = contentWidth - w - itemSpacing
                        height = (h - itemSpacing).shr(1)
                        if (position == 1) {
                            setCornersRadii(0f, cornerRadius, 0f, 0f)
                            marginParams?.bottomMargin = itemSpacing
                        } else {
                            setCornersRadii(0f, 0f, cornerRadius, 0f)
                        }
                    }
                }
            }
        }
        // When rounding is off the hierarchy keeps whatever rounding it already had.
        if (roundCorners) hierarchy.roundingParams = roundingParams
        photo.setImageUrlWithSize(item.getUrl(0), width, height, Bitmap.Config.RGB_565)
    }

    /**
     * Each change notification recomputes the span count from the capped item count and pushes it
     * to the layout manager only when it differs.
     */
    private inner class SpanCountObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            val spanCount = computeSpanCount()
            if (layoutManager != null && spanCount != this@PostImageGridAdapter.spanCount) {
                this@PostImageGridAdapter.spanCount = spanCount
                layoutManager!!.spanCount = this@PostImageGridAdapter.spanCount
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            onChanged()
        }
    }
}
