/*
 * An AppCompatImageView that keeps the path of the image it shows in imgPath, so the path can be
 * read back from the view later.
 */
package com.zaltatro.moe.widget.richmodule.txt_img

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 *    @des 记录图片路径
 */
class MoeRichImageView : AppCompatImageView {

    /**
     * Empty until assigned, and printed by RichEditDataEntity.toString.
     */
    var imgPath = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
