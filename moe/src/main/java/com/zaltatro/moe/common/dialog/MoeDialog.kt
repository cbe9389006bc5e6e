package com.zaltatro.moe.common.dialog

import android.content.Context
import android.support.v7.app.AppCompatDialog

/**
 * 自定义 {@link Dialog}
 */
class MoeDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId)
