/*
 * Routes the Weibo move entry point by an int status stored in MoePrefs under KEY_MOVE_STATUS. The
 * two setters write the codes that select the native sync screen or the H5 page.
 */
package com.zaltatro.moe.utils.sina_move

import android.content.Context
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.MoePrefs
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.h5.H5Activity
import com.zaltatro.moe.me.ui.WeiboSyncActivity
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.utils.AppConstants

/**
 * 统一管理新浪微博搬家入口的路由逻辑。
 * 按当前搬家状态决定打开 H5 还是原生 WeiboSyncActivity。
 */
object SinaMoveManager {


    fun openByStatus(context: Context) {
        // When no value is stored, the default is 100048, which opens the H5 page.
        var moveStatus = MoePrefs.getSharedInt(context, "KEY_MOVE_STATUS", 100048)
        // Coser users stored as 100049 get the H5 page instead of the toast.
        if (moveStatus == 100049 && MoeUserDao.isCoser()) {
            moveStatus = 100048
        }
        // Any other stored value does nothing.
        when (moveStatus) {
            100000, 100047 ->
                WeiboSyncActivity.start(context)
            100048 ->
                H5Activity.startActivity(context, AppConstants.weiboUrl, "", false)
            100049 ->
                "非coser认证用户，此功能暂不开放~".showToast()
        }
    }


    fun setSyncingStatus() {
        MoePrefs.putSharedInt(MyApplication.getContext(), "KEY_MOVE_STATUS", 100047)
    }


    fun setH5Status() {
        MoePrefs.putSharedInt(MyApplication.getContext(), "KEY_MOVE_STATUS", 100048)
    }
}
