/*
 * Caps text at max characters, trimming inserted text so it fits without splitting a surrogate
 * pair, and optionally shows a toast when the cap is hit.
 */
package com.zaltatro.moe.common

import android.content.Context
import android.text.InputFilter
import android.text.Spanned

import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.MyApplication

class MaxLengthInputFilter(
    private val max: Int,
    private val showToast: Boolean = true
) : InputFilter {

    private val context: Context = MyApplication.getContext()

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Room left once the replaced range is removed. For example, max 10, dest length 8 and
        // nothing replaced give keep 2, so a source of "abcd" is cut to "ab".
        var keep = max - (dest.length - (dend - dstart))

        if (keep <= 0) {
            showLimitToast()
            return ""
        } else if (keep >= end - start) {
            // Null tells the framework to accept the source unchanged.
            return null
        } else {
            keep += start

            // Steps back one char so a surrogate pair isn't cut, and rejects the input if nothing
            // remains.
            if (Character.isHighSurrogate(source[keep - 1])) {
                --keep
                if (keep == start) {
                    showLimitToast()
                    return ""
                }
            }

            if (source.length > max) {
                showLimitToast()
            }

            return source.subSequence(start, keep)
        }
    }

    private fun showLimitToast() {
        if (showToast) {
            ToastUtils.show(context, "客官，人家只能容纳${max}个字呢")
        }
    }
}
