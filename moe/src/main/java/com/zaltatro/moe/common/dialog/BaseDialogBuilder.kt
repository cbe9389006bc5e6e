/*
 * Builds a dialog whose root is a ConstraintLayout holding an optional title, a content view
 * supplied by the subclass, and an optional row of action buttons. The setters record the title
 * style and the actions, and return the builder cast to T so that chained calls keep the subclass
 * type. create() asks each build hook for its view and gives an id to any view that lacks one. It
 * then links the views top to bottom according to which of them exist, installs the root with the
 * cancel flags and calls setupWindow last. Subclasses must implement buildView and may override
 * any of the other build or layout-params hooks.
 */
package com.zaltatro.moe.common.dialog

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zaltatro.moe.base.utils.DensityUtils
import com.pixiv.dfghsa.R

/**
 * @description : 一个基础dialog,可以自定义
 */
abstract class BaseDialogBuilder<T : BaseDialogBuilder<T>> (private val context: Context, themeResId: Int) {

    /**
     * Stays null until setTitle is called, and hasTitle reads it to decide whether a title view is
     * built at all.
     */
    private var titleStyle: DialogTextStyle? = null
    private var themeRes: Int = 0

    /**
     * Kept in the order the actions were added, which becomes the left-to-right button order and
     * the index passed to each action's buildView.
     */
    private val actions = ArrayList<MoeDialogAction>()

    private var verticalMargin: Int = 0
    private var horizontalMargin: Int = 0

    private var buttonHeight: Int = 0

    private var cancelable: Boolean = true
    private var canceledOnTouchOutside: Boolean = true

    /**
     * A themeResId of 0 means the caller gave no theme, so R.style.MoeAlertDialog is used instead.
     */
    init {
        if (themeResId != 0) {
            themeRes = themeResId
        } else {
            themeRes = R.style.MoeAlertDialog
        }
        // Sizes are converted from dp to px once, with the constructor context; setVerticalMargin
        // can replace the vertical value as long as it runs before create reads it.
        verticalMargin = DensityUtils.dp2px(context, 20f)
        horizontalMargin =  DensityUtils.dp2px(context, 20f)
        buttonHeight = DensityUtils.dp2px(context, 48f)
    }

    fun getContext(): Context {
        return context
    }

    protected fun setVerticalMargin(margin: Int) {
        verticalMargin = margin
    }

    /**
     * Returns false when no title was set or its text is null or empty, so setTitle(null) or
     * setTitle("") produces no title view.
     */
    protected fun hasTitle(): Boolean = titleStyle?.hasText() ?: false

    //region 标题
    /**
     * Set the [MoeDialog] title.
     *
     * @param text      the title text.
     * @param textColor the title text color.
     * @param textSize  the title text size.
     * @return the builder.
     */
    @JvmOverloads
    fun setTitle(text: CharSequence?, @ColorInt textColor: Int = 0, textSize: Float = 0f): T {
        // A color of 0 selects R.color.b_color_t1 and a size of 0 selects 17, so 0 cannot itself
        // be passed as a real color or size.
        val color = if (textColor != 0) textColor else ContextCompat.getColor(context, R.color.b_color_t1)
        val realTextSize = if (textSize != 0f) textSize else 17f
        titleStyle = DialogTextStyle(text, color, realTextSize)
        // The cast holds because T is bounded by the builder type itself, so each subclass is its
        // own T.
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    //endregion

    //region Operator/Action
    fun addPositiveAction(@StringRes textId:Int, onClickListener: ((dialog: MoeDialog, which: Int) -> Unit)? = null,
                          @ColorInt textColor:Int = 0, textSize:Float = 0f):T{
        // getText keeps any styling spans of the string resource, and the call then follows the
        // same defaults as the CharSequence overload.
        return addPositiveAction(context.getText(textId), onClickListener, textColor, textSize)
    }

    @JvmOverloads
    fun addPositiveAction(
        text: CharSequence?,
        onClickListener: ((dialog: MoeDialog, which: Int) -> Unit)? = null,
        @ColorInt textColor: Int = 0, textSize: Float = 0f
    ): T {
        // With no listener given, the positive button gets a null listener; the color defaults to
        // R.color.b_color_c8 and the size to 15.
        return addAction(MoeDialogAction(text, onClickListener, 0,
            actionTextColor = if (textColor != 0) textColor else ContextCompat.getColor(context,
                R.color.b_color_c8
            ),
            actionTextSize = if (textSize != 0f) textSize else 15f))
    }


    /**
     * Unlike the positive action, the default listener dismisses the dialog, and passing null
     * explicitly removes even that.
     */
    @JvmOverloads
    fun addNegativeAction(
        text: CharSequence?,
        onClickListener: ((dialog: MoeDialog, which: Int) -> Unit)? = { dialog, _ -> dialog.dismiss() },
        @ColorInt textColor: Int = 0, textSize: Float = 0f
    ): T {
        return addAction(MoeDialogAction(text, onClickListener, 2,
            actionTextColor = if (textColor != 0) textColor else ContextCompat.getColor(context,
                R.color.b_color_t3
            ),
            actionTextSize = if (textSize != 0f) textSize else 15f))
    }

    fun addNegativeAction(
        @StringRes textId: Int,
        onClickListener: ((dialog: MoeDialog, which: Int) -> Unit)? = { dialog, _ -> dialog.dismiss() },
        @ColorInt textColor: Int = 0, textSize: Float = 0f
    ): T {
        return addNegativeAction(context.getText(textId), onClickListener, textColor, textSize)
    }

    /**
     * Null actions are skipped, while duplicates are kept and each one becomes its own button.
     */
    fun addAction(action: MoeDialogAction?): T {
        if (action != null) {
            actions.add(action)
        }
        @Suppress("UNCHECKED_CAST")
        return this as T
    }

    //endregion

    /**
     * Create [MoeDialog].
     *
     * @return the dialog.
     */
    fun create(): MoeDialog {
        // Every call builds a new dialog and new views from the stored state, so the same builder
        // can create more than one dialog.
        val dialog = MoeDialog(context, themeRes)
        val root = createRootView(dialog)
        val title = buildTitle(dialog,root)
        val content = buildView(dialog,root)
        val operator = buildOperator(dialog,root)

        // ensureId keeps an id the hook already set; the default title carries android.R.id.title,
        // so it never gets R.id.title_layout, and the constraints below therefore read each view's
        // actual id.
        title?.ensureId(R.id.title_layout)
        content?.ensureId(R.id.content_layout)
        operator?.ensureId(R.id.layout_bottom)

        if (title != null) {
            val layoutParams = createTitleLayoutParams()
            // The title's bottom is linked to the next view that exists. For example, with a title
            // and buttons but no content, the title sits above the buttons and the buttons' top
            // links back to the title.
            when {
                content != null -> layoutParams.bottomToTop = content.id
                operator != null -> layoutParams.bottomToTop = operator.id
                else -> layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            root.addView(title, layoutParams)
        }

        // The content is tied both above and below, so its constrainedHeight can keep it between
        // its neighbours.
        if (content != null) {
            val layoutParams = createContentLayoutParams()
            when {
                title != null -> layoutParams.topToBottom = title.id
                else -> layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            when {
                operator != null -> layoutParams.bottomToTop = operator.id
                else -> layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            root.addView(content, layoutParams)
        }

        if (operator != null) {
            val layoutParams = createOperatorLayoutParams()
            // The bottom of this row is already pinned to the parent by
            // createOperatorLayoutParams, so only the top link is chosen here.
            when {
                content != null -> layoutParams.topToBottom = content.id
                title != null -> layoutParams.topToBottom = title.id
                else -> layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            root.addView(operator, layoutParams)
        }

        // setContentView runs before setupWindow, so the hook receives a root that is already
        // installed in the dialog.
        dialog.setContentView(root, createRootLayoutParams())
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        setupWindow(dialog, root)
        return dialog
    }

    /**
     * Create and show the [MoeDialog].
     *
     * @return the created dialog.
     */
    fun show(): MoeDialog {
        val dialog = create()
        dialog.show()
        return dialog
    }


    /**
     * Subclass hook to modify the views after create view
     *
     * @param dialog the [MoeDialog].
     * @param rootLayout rootlayout
     *
     */
    protected open fun setupWindow(dialog: MoeDialog, rootLayout: ViewGroup) {

    }

    // Assigns the given id only when the view has none yet
    private fun View.ensureId(id: Int) {
        // Only fills in a missing id, so ids chosen by overridden hooks are left alone.
        if (this.id == View.NO_ID) {
            this.id = id
        }
    }

    /**
     * Subclass override to modify create rootView
     * @param dialog
     */
    protected open fun createRootView(dialog: MoeDialog):ConstraintLayout {
        // Uses the dialog's context, which carries the theme given to MoeDialog, instead of the
        // builder's context.
        return ConstraintLayout(dialog.context).apply {
            setBackgroundResource(R.drawable.tips_dialog_bg)
        }
    }

    /**
     * Subclass override to modify create rootview's LayoutParams
     */
    protected open fun createRootLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Subclass override to modify create title
     * @param dialog
     * @param parent rootView
     */
    protected open fun buildTitle(dialog: MoeDialog, parent: ViewGroup): View? {
        return if (hasTitle()) {
            AppCompatTextView(parent.context)
                .apply {
                    // Because this id is set here, ensureId in create leaves it unchanged.
                    id = android.R.id.title
                    titleStyle?.applyTo(this)
                }
        } else {
            null
        }
    }

    /**
     * Subclass override to modify title LayoutParams
     */
    protected open fun createTitleLayoutParams(): ConstraintLayout.LayoutParams {

        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID

            // A chain style only takes effect on the first view of the chain, which is the title
            // whenever a title exists.
            verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        }
    }


    /**
     * Subclass override to modify create content(custom view)
     */
    protected abstract fun buildView(dialog: MoeDialog, parent: ViewGroup): View?


    /**
     * Subclass override to modify content's LayoutParams
     */
    protected open fun createContentLayoutParams(): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            // With WRAP_CONTENT plus constrainedHeight, tall content shrinks to fit between its
            // neighbours instead of pushing the buttons out of the dialog.
            constrainedHeight = true
            //根据是否有title修改边距
            val topMargin = if(!hasTitle()) verticalMargin else 0
            setMargins(horizontalMargin,topMargin,horizontalMargin,verticalMargin)
        }
    }


    /**
     * Subclass override to modify create actions
     * @param dialog
     * @param parent
     */
    protected open fun buildOperator(dialog: MoeDialog, parent: ViewGroup): View? {

        return if (actions.isEmpty()) {
            null
        } else {
            val context = parent.context
            LinearLayout(context)
                .apply {

                    orientation = LinearLayout.HORIZONTAL
                    // The divider is drawn only between buttons, and divider_top separates the
                    // whole row from the content above it.
                    dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider)
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    setBackgroundResource(R.drawable.divider_top)

                    val size = actions.size
                    for (i in 0 until size) {
                        val action = actions[i]
                        val button = action.buildView(dialog, parent, i)
                        // If the button has no layout params, a width of 0 with weight 1 shares
                        // the row equally, so three actions each take a third; the -2
                        // (WRAP_CONTENT) height is replaced by buttonHeight right after.
                        val layoutParams =
                            button.layoutParams ?: LinearLayout.LayoutParams(0, -2, 1f)
                        layoutParams.height = buttonHeight
                        addView(button, layoutParams)
                    }

                }

        }
    }

    /**
     * Subclass override to modify opertor's LayoutParams
     */
    protected open fun createOperatorLayoutParams(): ConstraintLayout.LayoutParams {
        // With no margins, the button row spans the full dialog width.
        return ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            .apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // When there is neither a title nor content, these buttons are the first view of
                // the chain, so this packed style is the one that applies.
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
            }
    }

}
