/*
 * Builds a dialog whose content is a fixed-height text input, styled with colour, drawable and
 * size defaults set at construction. Chained setters store settings. buildView then creates the
 * AppCompatEditText, createContentLayoutParams fixes its height, and setupWindow asks for the soft
 * keyboard. The created field is kept so callers can read the typed text afterwards.
 */
package com.zaltatro.moe.common.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import com.zaltatro.moe.base.utils.DensityUtils
import com.pixiv.dfghsa.R

open class InputDialogBuilder @JvmOverloads constructor(
    context: Context,
    themeResId: Int = 0
) : BaseDialogBuilder<InputDialogBuilder>(context, themeResId) {

    private var hint: CharSequence? = null
    private var editText: EditText? = null
    private var textWatchers: List<TextWatcher>? = null
    private var filters: Array<InputFilter>? = null

    private var textSize: Float = 14f
    private var textColor: Int
    private var hintColor: Int
    private var background: Drawable?
    private var height: Int
    private var inputType = InputType.TYPE_CLASS_TEXT
    private var showKeyboard = true

    /**
     * Defaults come from resources: b_color_t1 for text, b_color_t2 for the hint, the
     * b_shape_circle_t6 background, and a field height of 26dp converted to pixels.
     */
    init {
        textColor = ContextCompat.getColor(context, R.color.b_color_t1)
        hintColor = ContextCompat.getColor(context, R.color.b_color_t2)
        background = ContextCompat.getDrawable(context, R.drawable.b_shape_circle_t6)
        height = DensityUtils.dp2px(context, 26f)
    }

    fun setHint(hint: CharSequence?): InputDialogBuilder {
        this.hint = hint
        return this
    }

    fun setFilters(filters: Array<InputFilter>): InputDialogBuilder {
        this.filters = filters
        return this
    }

    fun getEditText(): EditText? {
        return editText
    }

    override fun buildView(dialog: MoeDialog, parent: ViewGroup): View {
        val editText = AppCompatEditText(dialog.context).also { editText ->
            hint?.let { editText.hint = it }
            textWatchers?.forEach { textWatcher ->
                editText.addTextChangedListener(textWatcher)
            }
            filters?.let { filters ->
                editText.filters = filters
            }
            editText.background = background
            editText.textSize = textSize
            editText.setTextColor(textColor)
            editText.setHintTextColor(hintColor)
            editText.inputType = inputType
            // Top and bottom padding are cleared so the text fits inside the fixed 26dp height,
            // while left and right padding keep their current values.
            editText.setPadding(
                editText.paddingLeft,
                0,
                editText.paddingRight,
                0
            )
        }

        // getEditText returns null until buildView has run, and afterwards it returns the view
        // from the most recent build.
        this.editText = editText
        return editText
    }

    override fun createContentLayoutParams(): ConstraintLayout.LayoutParams {
        return super.createContentLayoutParams().apply {
            // The qualified this picks the builder's pixel height rather than the layout params'
            // own height field.
            this.height = this@InputDialogBuilder.height
        }
    }

    override fun setupWindow(dialog: MoeDialog, rootLayout: ViewGroup) {
        super.setupWindow(dialog, rootLayout)
        // SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard when the dialog opens.
        if (showKeyboard) {
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }
}
