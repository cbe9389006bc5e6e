/*
 * Shows a static entry card whose get-all link logs a track event and hands the holder's context
 * to SinaMoveManager.openByStatus; nothing is bound per item.
 */
package com.zaltatro.moe.me.adapter

import android.view.View
import android.widget.TextView

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.stats.UserTrack
import com.zaltatro.moe.utils.sina_move.SinaMoveManager

class ItemMyHomeMyWeiboVH(itemView: View, path: FilePathProvider) : TempletBaseVH<BaseEntity>(itemView, path) {
    override fun findViews(tmpView: View?) {

    }

    override fun bindListeners() {
        itemView.findViewById<TextView>(AppIds.ViewIds.get_all_tv).setOnClickListener {
            UserTrack.trackUser1433("个人页主态")
            // What opens is decided by SinaMoveManager; the holder only supplies the context.
            SinaMoveManager.openByStatus(context)
        }
    }

    override fun onBindItem(position: Int) {

    }
}
