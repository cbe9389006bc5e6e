/*
 * Holder for rows of an unrecognised kind: it finds no views, sets no listeners and binds nothing,
 * so the row shows its layout as inflated.
 */
package com.zaltatro.moe.me.adapter

import android.view.View
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.base.path.FilePathProvider

class MyHomeUnknowVH(itemView: View, path: FilePathProvider) : TempletBaseVH<BaseEntity>(itemView, path) {

    override fun findViews(itemView: View?) {

    }

    override fun bindListeners() {

    }

    override fun onBindItem(position: Int) {

    }

}
