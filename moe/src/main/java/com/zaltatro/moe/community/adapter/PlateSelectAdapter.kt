/*
 * Shows a list of Plate items, each with an image, a title and a check box, and keeps at most one
 * of them selected by adapter position. Changing the selection rebinds the old and new rows so
 * bindItemView redraws their check boxes, and getSelectedItem reads the chosen item back.
 */
package com.zaltatro.moe.community.adapter

import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.community.entity.Plate
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class PlateSelectAdapter : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * Adapter position of the selected row, or -1 when nothing is selected.
     */
    private var selectedPosition: Int = -1

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup, i: Int): RecyclerView.ViewHolder? {
        val holder = createItemViewHolder(inflater, group, i)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindItemView(holder as CommonViewHolder, i)
    }

    protected fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.item_select_circle, parent, false)
        return CommonViewHolder(itemView, 3)
    }

    fun bindItemView(holder: CommonViewHolder, position: Int) {
        // The cast throws ClassCastException for any item that is not a Plate.
        val item = (getItem(position) as Plate)
        val draweeView = holder.getView<FrescoDraweeView>(R.id.dv_circle)
        draweeView.setImageUrlWithConfig(item.image, Bitmap.Config.RGB_565)

        val textView = holder.getTextView(R.id.tv_name)
        textView.text = item.title

        val selector = holder.getView<View>(R.id.cb_selector) as CheckBox
        // The check state is set on every bind, so a recycled holder never keeps the mark of an
        // earlier row.
        selector.isChecked = selectedPosition == position
    }

    fun setSelectedPosition(position: Int) {
        // Passing the current position does nothing; otherwise both the previously marked row and
        // the new one are rebound.
        if (selectedPosition != position) {
            notifyItemChanged(selectedPosition)
            selectedPosition = position
            notifyItemChanged(position)
        }
    }

    fun clearSelection() {
        val lastIndex = selectedPosition
        selectedPosition = -1
        notifyItemChanged(lastIndex)
    }

    fun getSelectedItem(): Plate? {
        // Returns null when nothing is selected or the stored position is no longer below
        // itemCount, e.g. position 4 after the list shrinks to 3 items.
        return if (selectedPosition >= 0 && itemCount > selectedPosition) getItem(selectedPosition) as Plate else null
    }
}
