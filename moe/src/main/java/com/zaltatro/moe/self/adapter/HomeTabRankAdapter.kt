package com.zaltatro.moe.self.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.FrescoDraweeView
import com.zaltatro.moe.widget.banner.Banner
import com.pixiv.dfghsa.R

/**
 * Lists at most three rank rows on the home tab. Each row gets a position-based rank badge, plus
 * an image, avatar and name that are the same fixed values for every row. Both base-class
 * constructor arguments are null.
 */
class HomeTabRankAdapter protected constructor() : TempletRecyclerViewAdapter<Any?>(null as FilePathProvider?, null) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<Banner> {
        // The base result is discarded; only its side effects, if any, remain.
        super.onCreateViewHolder(parent, viewType)
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_tab_rank_list,parent,false)
        // The adapter itself is passed as the holder's FilePathProvider.
        return ItemVH(view,this)
    }

    override fun getItemCount(): Int {
        // Caps the visible rows at three. For example, 5 items show 3 rows and 2 items show 2.
        return  if(super.getItemCount()>3) 3 else super.getItemCount()
    }

    private inner class ItemVH(itemView: View?, provider: FilePathProvider?) : TempletBaseVH<Banner>(itemView, provider) {
        override fun findViews(itemView: View) {

        }

        override fun bindListeners() {

        }

        /**
         * Bound content does not depend on the item data. Only the badge changes: position 0 gets
         * the first icon, 1 the second, and every later position the third.
         */
        override fun onBindItem(position: Int) {
            itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.rank_img_iv)!!.setCustomImgUrl("http://images.example/9c86dbce24388d702037e0f6399ca72d.jpg")
            when(position){
                0-> itemView.findViewById<ImageView>(AppIds.ViewIds.rank_num_tv)!!.setImageResource(R.drawable.myhometab_ran_one_icon)
                1-> itemView.findViewById<ImageView>(AppIds.ViewIds.rank_num_tv)!!.setImageResource(R.drawable.myhometab_ran_two_icon)
                else-> itemView.findViewById<ImageView>(AppIds.ViewIds.rank_num_tv)!!.setImageResource(R.drawable.myhometab_ran_three_icon)
            }
            itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.rank_head_iv)!!.setCustomImgUrl("http://images.example/9c86dbce24388d702037e0f6399ca72d.jpg")
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.rank_name_tv)!!.setText("示例用户")
        }

    }
}
