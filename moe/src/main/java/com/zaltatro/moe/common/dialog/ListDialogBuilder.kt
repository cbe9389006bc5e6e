/*
 * Builds a bottom-anchored menu dialog: one inflated row per item, stacked vertically, followed by
 * a 10dp strip in b_color_c6. The root background and the content margins are cleared and the
 * window is pinned to the bottom, so only the rows show. A row click passes the dialog and the
 * row's position to the listener given in setItems.
 */
package com.zaltatro.moe.common.dialog

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltatro.moe.base.utils.DensityUtils
import com.pixiv.dfghsa.R

class ListDialogBuilder @JvmOverloads constructor(
        context: Context,
        themeResId: Int = R.style.AppCompat_Dialog_FullWidth
) : BaseDialogBuilder<ListDialogBuilder>(context, themeResId) {

    private var items: Collection<CharSequence?>? = null
    protected var listener: ((MoeDialog, position: Int) -> Unit)? = null
        private set

    private var itemLayoutRes: Int = R.layout.item_menu_dialog
    private var dividerHeight: Int

    init {
        // Despite its name, this value is the height of each row, 50dp in pixels; the constructor
        // also sets a 10dp vertical margin.
        dividerHeight = DensityUtils.dp2px(context, 50f)
        setVerticalMargin(DensityUtils.dp2px(context, 10f))
    }

    fun setItems(items: Collection<CharSequence?>, listener: ((MoeDialog, position: Int) -> Unit)?): ListDialogBuilder {
        this.items = items
        this.listener = listener
        return this
    }

    override fun buildView(dialog: MoeDialog, parent: ViewGroup): View? {

        val items = this.items
        // If items were never set or the list is empty, no content view is produced.
        if (items.isNullOrEmpty()) {
            return null
        }

        val view = LinearLayout(getContext())
        view.orientation = LinearLayout.VERTICAL
        view.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

        val rowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        val inflater = LayoutInflater.from(getContext())
        items.forEachIndexed { index: Int, text: CharSequence? ->

            val itemView = inflater.inflate(itemLayoutRes, parent, false)
            // The item layout must contain a TextView with id android.R.id.text1, or the !!
            // throws.
            val textView = itemView.findViewById<TextView>(android.R.id.text1)!!
            textView.text = text
            // A row gets a click handler only if a listener was set; the index is captured per
            // row, so the third row reports 2.
            listener?.let {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        listener?.invoke(dialog, index)
                    }
                })
            }
            view.addView(itemView, rowParams)
        }

        // The strip goes after the last row, so three items give three rows and then this view,
        // four children in all.
        val divider = View(getContext())
        divider.setBackgroundResource(R.color.b_color_c6)
        view.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 10f))
        return view
    }

    override fun createContentLayoutParams(): ConstraintLayout.LayoutParams {
        return super.createContentLayoutParams().apply {
            setMargins(0, 0, 0, 0)
        }
    }

    override fun createRootView(dialog: MoeDialog): ConstraintLayout {
        return super.createRootView(dialog).apply {
            background = null
        }
    }

    override fun setupWindow(dialog: MoeDialog, rootLayout: ViewGroup) {
        super.setupWindow(dialog, rootLayout)
        dialog.window?.setGravity(Gravity.BOTTOM)
    }

}
