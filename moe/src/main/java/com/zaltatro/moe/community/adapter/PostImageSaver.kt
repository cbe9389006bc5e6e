/*
 * Adds a long-press action on a post that saves its images by handing them to
 * CombinePhotosActivity. A long press opens a bottom list with one entry. Choosing it checks the
 * post's download flag and image list, then requests the storage write permission. If the
 * permission is granted, the images and screen width are passed to the combining screen; if it is
 * denied, a confirm dialog offers to open the settings.
 */
package com.zaltatro.moe.community.adapter

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.zaltatro.common.permission.FileProviderUtil
import com.zaltatro.common.permissions.PermissionUtils
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.community.dialog.BottomListDialog
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.ui.CombinePhotosActivity
import com.zaltatro.moe.widget.dialog.ConfirmDialog

class PostImageSaver(val context: Context) : CommunityDetailAdapter.PostLongClickListener {
    override fun onPostLongClick(post: Post?) {
        // A null post shows nothing.
        post?.let {
            val dialog = BottomListDialog(context)
            dialog.setItems(listOf("保存长图"))
            dialog.setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
                override fun onItemClick(v: View?, operate: String?) {
                    // The clicked entry is not checked, since the list holds only one item.
                    saveImages(it)
                }
            })
            dialog.show()
        }
    }

    private fun saveImages(post: Post) {
        if(!post.isCanDown){
            ToastUtils.show(MyApplication.getContext(), "作者已设置禁止保存")
            return
        }
        // A post with null or empty images stops here without any message, unlike the
        // download-flag case above.
        val images = post.images ?: return
        if (images.isEmpty()) return
        FileProviderUtil.with(context)
            .runtime()
            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .onDenied { _ ->
                val renewRequestTips = ConfirmDialog(context)
                renewRequestTips.setTitle("权限拒绝")
                renewRequestTips.setTitleMsg("拒绝cosama权限\"存储权限\"将无法保存图片,请您重新授权!")
                renewRequestTips.setCanceledOnTouchOutside(false)
                renewRequestTips.setConfirmText("重新授权")
                renewRequestTips.setCancelText("取消")
                renewRequestTips.setOnLeftClickListener{
                }
                // Only the right, confirm button does anything: it calls
                // PermissionUtils.openSettings with a callback that does nothing.
                renewRequestTips.setOnRightClickListener {
                    PermissionUtils.openSettings(context) {  }
                }
                renewRequestTips.show()
            }
            .onGranted { _ ->
                val screenWidth = ScreenUtils.getScreenWidth(MyApplication.getContext())
                CombinePhotosActivity.launch(context, images, screenWidth, 1, Bitmap.Config.RGB_565)
            }.start()
    }
}
