/*
 * Row with no entity content: onBindItem sets nothing, so the row shows only its layout, and
 * tapping it shows the app_update_tips toast.
 */
package com.zaltatro.moe.plan.adapter

import android.view.View
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.pixiv.dfghsa.R

class MySendPickVoteNoDataVH(
    itemView: View,
    path: FilePathProvider
) : TempletBaseVH<MyJoinPickInfoEntity>(itemView, path) {

    override fun findViews(itemView: View?) {}

    override fun bindListeners() {
        // Shows the tips when the row is tapped.
        itemView.setOnClickListener {
            ToastUtils.show(itemView.context, R.string.app_update_tips)
        }
    }

    /**
     * Nothing from data is read here, so the bound entity has no effect on this row.
     */
    override fun onBindItem(position: Int) {
    }
}
