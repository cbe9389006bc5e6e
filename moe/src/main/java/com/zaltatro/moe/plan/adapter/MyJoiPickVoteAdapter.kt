/*
 * Inflates item_my_pick_doing for every row, whatever the view type, and wraps it in a
 * MyJoinPickVoteVH, which does all binding and click handling.
 */
package com.zaltatro.moe.plan.adapter

import android.view.ViewGroup
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.plan.entity.MyJoinPickInfoEntity
import com.pixiv.dfghsa.R
import java.util.ArrayList

class MyJoiPickVoteAdapter(path: FilePathProvider, datalist:
ArrayList<MyJoinPickInfoEntity>) : TempletRecyclerViewAdapter<MyJoinPickInfoEntity>(path, datalist) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        super.onCreateViewHolder(parent, viewType)
        val viewItem =
            inflate2(parent, R.layout.item_my_pick_doing, false)
        // The adapter itself is passed as the holder's FilePathProvider, as it is in the other
        // adapters here.
        return MyJoinPickVoteVH(viewItem, this)
    }
}
