/*
 * Ignores each upstream Boolean and returns the one combined Bitmap this mapper was built with.
 */
package com.zaltatro.moe.community.logic

import android.graphics.Bitmap

import io.reactivex.functions.Function

/**
 * 忽略上游的结果, 返回合并后的Bitmap
 */
internal class ResultBitmapMapper(private val resultBitmap: Bitmap)
    : Function<Boolean, Bitmap> {
    override fun apply(it: Boolean): Bitmap {
        return resultBitmap
    }
}
