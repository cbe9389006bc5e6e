/*
 * Shows the user's circles as a horizontal list inside a profile row, with a title that carries
 * the circle count and a link that opens FollowedCircleActivity. findViews builds one
 * MyhomeMyCircleItemAdapter over an empty list and attaches it to the RecyclerView. Each
 * onBindItem then pushes the entity's block and block_rec lists into that same adapter and
 * refreshes it.
 */
package com.zaltatro.moe.me.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.R
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.followedcircle.ui.FollowedCircleActivity
import com.zaltatro.moe.stats.UserTrack
import com.zaltatro.moe.user.MoeUserV2Entity
import com.zaltatro.moe.widget.BoldTextView

class ItemMyHomeMyCircleVH(itemView: View, path: FilePathProvider) : TempletBaseVH<MoeUserV2Entity>(itemView, path) {

    /**
     * Created in findViews and reused for every bind. It stays null before findViews runs, and
     * then the ?. calls in onBindItem do nothing.
     */
    private var circleAdapter: MyhomeMyCircleItemAdapter? = null

    override fun findViews(rootView: View?) {
        circleAdapter = MyhomeMyCircleItemAdapter(this, ArrayList())
        itemView.findViewById<RecyclerView>(R.id.myhome_circle_rv).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(R.id.myhome_circle_rv).adapter = circleAdapter
        circleAdapter?.notifyDataSetChanged()
    }

    override fun bindListeners() {
        itemView.findViewById<TextView>(R.id.get_all_tv).setOnClickListener {
            UserTrack.trackUser1430("个人页主态")
            FollowedCircleActivity.toStartActivity(context)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindItem(position: Int) {
        val data = data ?: return
        // block_cnt is compared as a string. Exactly "0" gives the plain title; "3" gives the
        // title with "(3)" appended.
        if (TextUtils.equals(data.block_cnt, "0")) itemView.findViewById<BoldTextView>(R.id.my_circle_tv).text = "我的圈子"
        else itemView.findViewById<BoldTextView>(R.id.my_circle_tv).text = "我的圈子(${data.block_cnt})"


        // A null block list becomes an empty list, so the adapter always receives a list.
        val circleList = data.block ?: ArrayList<MoeUserV2Entity.BlockInfoEntity>()
        // 设置推荐关注圈子列表
        circleAdapter?.setBlockList(data.block_rec)
        circleAdapter?.setDataList(circleList)
        // One full refresh after both lists are set, so the adapter redraws with the recommended
        // and own circles together.
        circleAdapter?.notifyDataSetChanged()
    }
}
