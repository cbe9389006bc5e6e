/*
 * Bottom list dialog that fills itself with two fixed option labels once, from the constructor,
 * through setItems; their order sets each option's position.
 */
package com.zaltatro.moe.favorite.dialog

import android.content.Context
import com.zaltatro.moe.community.dialog.BottomListDialog

/**
 * 收藏夹选项列表
 */
class FavoriteOptionsDialog(context: Context) : BottomListDialog(context) {
    private val options = arrayListOf("编辑收藏夹", "删除")

    init {
        setItems(options)
    }
}
