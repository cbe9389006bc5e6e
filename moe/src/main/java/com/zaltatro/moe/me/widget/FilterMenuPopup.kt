/*
 * Shows a full-width popup list of text choices over a tappable mask, built from a layout that
 * holds a mask view and a RecyclerView. The constructor wires the window, the mask and the list
 * once. show() then puts in the rows, an optional preselected index, an optional row factory and
 * the click listener. FilterAdapter keeps one highlighted row through the view's selected state,
 * and each tap runs the caller's callback before moving the highlight to the tapped row.
 */
package com.zaltatro.moe.me.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.common.DividerItemDecoration
import com.pixiv.dfghsa.R

class FilterMenuPopup(context: Context) : PopupWindow(context) {

    /**
     * Rows are stored as Any and cast to CharSequence when bound, so every item must be a
     * CharSequence. itemViewFactory is a var so show() can replace it.
     */
    private class FilterAdapter(var itemViewFactory: (Context) -> View) : BaseRecyclerAdapter<Any, CommonViewHolder>() {
        /**
         * -1 means no row is highlighted.
         */
        private var selectedIndex = -1

        override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
            // The row view needs the id android.R.id.text1 for its text to be set. The ?. skips
            // the assignment when getTextView returns null.
            holder.getTextView(android.R.id.text1)?.text = getItem(position) as CharSequence
            holder.itemView.isSelected = position == selectedIndex
        }

        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CommonViewHolder {
            val itemView = itemViewFactory(parent.context)
            return CommonViewHolder(itemView)
        }

        // Refreshes only the previously selected row and the newly selected one
        fun select(position: Int) {
            // Example: with row 2 selected, select(5) refreshes rows 2 and 5 and stores 5. Calling
            // select(5) again returns at once, and from -1 only the new row is refreshed.
            if (selectedIndex == position)
                return
            if (selectedIndex >= 0)
                notifyItemChanged(selectedIndex)
            selectedIndex = position
            notifyItemChanged(position)
        }

    }

    private val recyclerView: RecyclerView
    private val maskView: View

    private val adapter: FilterAdapter
    // Default row: a centered 14dp text view, 40dp high, filling the width
    private val viewFactory: (Context) -> View = {
        context ->
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            gravity = Gravity.CENTER
            // onBindViewHolder looks up this id, so a custom factory passed to show() must give
            // its text view the same id.
            id = android.R.id.text1
            setTextColor(ContextCompat.getColorStateList(context, R.color.color_filter_menu_item))
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 40f))
        }
    }

    init {
        adapter = FilterAdapter(viewFactory)
        isFocusable = true
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable())
        val root = LayoutInflater.from(context).inflate(R.layout.pop_filter_menu, null)
        contentView = root
        // A tap on the mask area closes the popup.
        maskView = root.findViewById<View>(R.id.mask_bg).apply {
            setOnClickListener {
                dismiss()
            }
        }
        recyclerView = root.findViewById<RecyclerView>(R.id.recyclerview).apply {
            setBackgroundColor(ContextCompat.getColor(context, R.color.b_color_c4))
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider), 1))
        }
        recyclerView.adapter = adapter
    }

    fun show(items: Collection<CharSequence>, onClickListener: (FilterMenuPopup.(Int) -> Unit)?
             , checkedIndex: Int = -1, itemViewFactory: ((Context) -> View)? = null) {
        if (itemViewFactory != null) {
            adapter.itemViewFactory = itemViewFactory
        }
        // A negative checkedIndex leaves whichever row was highlighted earlier. select() runs
        // before replaceAll, so the index is applied to the row positions of the new items.
        if (checkedIndex >= 0) {
            adapter.select(checkedIndex)
        }
        adapter.replaceAll(items)
        // Each call replaces the previous listener. The callback gets the popup as receiver, so it
        // can call dismiss(), and it runs before the tapped row is highlighted.
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(parent: ViewGroup, view: View, position: Int, id: Long) {
                onClickListener?.invoke(this@FilterMenuPopup, position)
                adapter.select(position)
            }
        })
    }
}
