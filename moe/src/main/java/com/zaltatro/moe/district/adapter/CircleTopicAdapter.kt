/*
 * Shows subject entities as rows, each with one text view that holds the subject name wrapped in
 * '#' marks and a hot-topic icon. Items come from the base adapter's storage, and the text view is
 * found by id through the shared holder.
 */
package com.zaltatro.moe.district.adapter

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.support.v7.widget.RecyclerView
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.subject.entity.SubjectEntity
import com.pixiv.dfghsa.R

class CircleTopicAdapter : BaseRecyclerAdapter<SubjectEntity, CommonViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val root = inflater.inflate(R.layout.item_recommended_circle_topic, parent, false)
        return CommonViewHolder(root, 1)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        val item = getItem(position) as SubjectEntity
        val tv = holder.getTextView(R.id.tv_circle_topic)
        // A name of "Cats" shows as "#Cats#". The icon goes in the left compound-drawable slot at
        // its intrinsic size.
        tv.text = String.format("#%s#", item.name)
        tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(holder.context, R.drawable.ic_circle_hot_topic), null, null, null)
    }
}
