/*
 * A ConstraintLayout that inflates a layout holding two text views, an icon and a guideline, then
 * applies styled XML attributes to them. Setting progress moves the guideline's horizontal bias.
 * The init block runs after the super constructor call in each secondary constructor and before
 * that constructor's body, so every view is found before applyAttributes touches it. setIcon and
 * the two text setters write straight into the inflated views.
 */
package com.zaltatro.moe.plan.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.FloatRange
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.common.ext.updatePadding
import com.pixiv.dfghsa.R

open class PKProgressView : ConstraintLayout {


    val progressAView: TextView
    val progressBView: TextView
    val iconView: ImageView

    private val guideline: View

    // Values outside 0..1 are ignored; the guideline's bias follows the progress.
    var progress: Float = 0F
        set(@FloatRange(from = 0.0, to = 1.0) progress) {
            if (progress < 0 || progress > 1) {
                return
            }
            field = progress
            val layoutParamsGuildLine = guideline.layoutParams as ConstraintLayout.LayoutParams
            // Reassigning layoutParams requests a new layout, so this only happens when the bias
            // actually changes.
            if (layoutParamsGuildLine.horizontalBias != progress) {
                layoutParamsGuildLine.horizontalBias = progress
                guideline.layoutParams = layoutParamsGuildLine
            }
        }

    constructor(context: Context) : super(context) {
        applyAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }


    init {
        View.inflate(context, R.layout.layout_pk_progress, this)
        progressAView = findViewById(android.R.id.text1)
        progressBView = findViewById(android.R.id.text2)
        iconView = findViewById(android.R.id.icon)
        guideline = findViewById(R.id.gl)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // Reads only the attributes of the PKProgressView styleable; the result must be recycled
        // once read.
        val ta = context.obtainStyledAttributes(attrs, AppIds.Styleable.PKProgressView)
        val n = ta.indexCount
        var height = 0
        var minWidth = 0
        // getIndex visits only the attributes present in the set. Index 0 is text size, 1 text
        // color, 2 icon, 3 progress, 4 height, 5 extra padding and 6 minWidth.
        for (i in 0 until n) {
            // attr is an index into the PKProgressView styleable
            val attr = ta.getIndex(i)
            when (attr) {
            0 -> {
                // The 15 is a pixel fallback. It goes to both texts as raw pixels, so there is no
                // second sp scaling.
                val textSize = ta.getDimensionPixelSize(attr, 15)
                progressAView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                progressBView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
            1 -> {
                progressAView.setTextColor(ta.getColorStateList(attr))
                progressBView.setTextColor(ta.getColorStateList(attr))
            }
            2 -> {
                iconView.setImageDrawable(ta.getDrawable(attr))
            }
            4 -> {
                height = ta.getDimensionPixelSize(attr, height)
            }
            6 -> {
                minWidth = ta.getDimensionPixelSize(attr, minWidth)
            }
            3 -> {
                // Goes through the progress setter, so a value outside 0..1 leaves progress at 0
                // and the bias untouched.
                progress = ta.getFloat(attr, 0F)
            }
            5 -> {
                val padding = ta.getDimensionPixelSize(attr, minWidth)
                // The padding is added to what the views already have: on the outer left of text A
                // and the outer right of text B.
                progressAView.updatePadding(left = progressAView.paddingLeft + padding)
                progressBView.updatePadding(right = progressBView.paddingRight + padding)
            }
            }
        }
        // Every value has already been copied out, so the array can be released before the layout
        // params are set.
        ta.recycle()

        val layoutParamsA = progressAView.layoutParams as ConstraintLayout.LayoutParams
        val layoutParamsB = progressBView.layoutParams as ConstraintLayout.LayoutParams

        // If no height attribute was given this stays 0, which ConstraintLayout treats as
        // match-constraint rather than a fixed size.
        layoutParamsA.height = height
        layoutParamsB.height = height

        val layoutParamsGuildLine = guideline.layoutParams as ConstraintLayout.LayoutParams
        // The same minWidth goes on both sides of the guideline.
        layoutParamsGuildLine.setMargins(minWidth, 0, minWidth, 0)
    }

    fun setIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
    }

    fun setProgressAText(text: CharSequence) {
        progressAView.setText(text)
    }

    fun setProgressBText(text: CharSequence) {
        progressBView.setText(text)
    }
}
