/*
 * Binds bill entries into RecyclerView rows, each showing a description, a date and a signed
 * amount. createViewHolder inflates item_bill for every view type. onBindViewHolder casts the
 * holder to CommonViewHolder and passes it to bindItem, which reads the BillEntity at that
 * position and fills the three text views.
 */
package com.zaltatro.moe.me.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.fanxing.core.common.utils.DateUtils
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.me.entity.BillEntity
import com.pixiv.dfghsa.R
import java.util.Date

class BillAdapter(data: List<*>?) : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>(data) {
    /**
     * Wraps createViewHolder so callers get the holder typed as a plain RecyclerView.ViewHolder.
     */
    fun createItemViewHolder(inflater: LayoutInflater, group: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return createViewHolder(inflater, group, viewType) as RecyclerView.ViewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as CommonViewHolder, position)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val itemView = inflater.inflate(R.layout.item_bill, parent, false)
        return CommonViewHolder(itemView)
    }

    fun bindItem(holder: CommonViewHolder, position: Int) {
        // A non-BillEntity item at this position makes the cast throw a ClassCastException.
        val item = (getItem(position) as BillEntity)
        holder.getTextView(R.id.tv_bill_desc)!!.text = item.desc
        // Only the day is shown, for example 2-digit month and day after the year; create_time is in seconds.
        holder.getTextView(R.id.tv_bill_date)!!.text = DateUtils.formatDateWithPattern(Date(item.createAt * 1000),  "yyyy-MM-dd")
        // "%+.2f" always prints a sign and two decimals, so 12.5 shows as "+12.50" and -3 as
        // "-3.00".
        holder.getTextView(R.id.tv_bill_money)!!.text = String.format("%+.2f", item.money)
    }
}
