/*
 * Binds a list of authentication categories into rows and forwards taps on a row's check icon or
 * status label to two position callbacks. Each holder gets one click listener when it is created,
 * and that listener looks up the callback fields at tap time, so callbacks set later still fire.
 * Binding shows either the check icon, for authorized items, or a status label. The selection
 * lives on the items themselves, changed by setItemSelected and read back by getSelectedItems.
 */
package com.zaltatro.moe.authentication.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.authentication.entity.AuthItemEntity
import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity.Companion.STATUS_AUTHORIZED
import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity.Companion.STATUS_INVISIBLE
import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity.Companion.STATUS_UNAUTHORIZED
import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity.Companion.STATUS_UNAVAILABLE
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.pixiv.dfghsa.R

class AuthenticationAdapter : BaseRecyclerAdapter<Any, CommonViewHolder>() {

    /**
     * Called with the row's adapter position when its check icon is tapped; while null, such taps
     * do nothing.
     */
    private var checkedListener: ((position: Int) -> Unit)? = null
    private var statusListener: ((position: Int) -> Unit)? = null

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        val vh = CommonViewHolder(inflater.inflate(R.layout.item_authentication, parent, false), 5)
        val onClickListener = View.OnClickListener {
            when (it.id) {
                R.id.iv_authentication_checked -> {
                    // adapterPosition is read at tap time, not at bind time, so it follows moved
                    // rows. It can be RecyclerView.NO_POSITION (-1) for a row being removed, which
                    // setItemSelected ignores.
                    checkedListener?.invoke(vh.adapterPosition)
                }
                R.id.tv_authentication_status -> {
                    statusListener?.invoke(vh.adapterPosition)
                }
            }
        }
        vh.getImageView(R.id.iv_authentication_checked).setOnClickListener(onClickListener)
        vh.getTextView(R.id.tv_authentication_status).setOnSingleClick(onClickListener)
        return vh
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // Every item is cast to AuthItemEntity, so any other type in the list throws
        // ClassCastException here.
        val item: AuthItemEntity = getItem(position) as AuthItemEntity
        holder.getImageView(R.id.iv_authentication).setImageResource(item.icon)
        holder.getTextView(R.id.tv_authentication_title).text = item.title
        holder.getTextView(R.id.tv_authentication_desc).text = item.desc
        // Only authorized rows are selectable: the check icon mirrors the selected flag and the
        // status label is hidden. Every other status hides the icon instead.
        if (item.status == STATUS_AUTHORIZED) {
            holder.getImageView(R.id.iv_authentication_checked).apply {
                visibility = View.VISIBLE
                setImageResource (if (item.selected) {
                    R.drawable.moe_icon_selected
                } else {
                    R.drawable.moe_icon_un_selected
                })
            }
            holder.getTextView(R.id.tv_authentication_status).visibility = View.GONE
        } else {
            holder.getImageView(R.id.iv_authentication_checked).visibility = View.GONE
            holder.getTextView(R.id.tv_authentication_status).apply {
                // Picks the label and background by status code. An unlisted value, such as 2,
                // falls to the last branch. STATUS_INVISIBLE sets nothing because the label is
                // hidden just below.
                when (item.status) {
                    STATUS_UNAVAILABLE -> {
                        text = "即将开通"
                        setBackgroundResource(R.drawable.bg_authentication_unavailable)
                    }
                    STATUS_INVISIBLE -> {
                    }
                    STATUS_UNAUTHORIZED -> {
                        text = "前往认证"
                        setBackgroundResource(R.drawable.bg_authentication_unauthorized)
                    }
                    else -> {
                        text = "升级中"
                        setBackgroundResource(R.drawable.bg_authentication_unavailable)
                    }
                }
                visibility = if (item.status == STATUS_INVISIBLE) View.GONE else View.VISIBLE
            }
        }
        // items with id 1 or 2 show an indicator next to the title
        val indicator = if (item.id == 1 || item.id == 2) {
            R.drawable.ic_authentication_indicator
        } else {
            0
        }
        // Passing 0 clears the end drawable, which matters because a recycled holder may still
        // carry the indicator from an earlier item.
        holder.getTextView(R.id.tv_authentication_title).setCompoundDrawablesWithIntrinsicBounds(0, 0, indicator, 0)
    }

    fun setStatusListener(listener: ((position: Int) -> Unit)?) {
        this.statusListener = listener
    }

    fun setCheckedListener(listener: ((position: Int) -> Unit)?) {
        this.checkedListener = listener
    }

    /**
     * Negative positions are skipped. Otherwise the flag is changed on the item itself and the row
     * is rebound so its check icon redraws.
     */
    fun setItemSelected(position: Int, selected: Boolean) {
        if (position >= 0) {
            val item = getItem(position) as AuthItemEntity?
            item?.selected = selected
            notifyItemChanged(position)
        }
    }

    /**
     * Scans every item in list order, skipping nulls, and returns those with the flag set; an
     * empty list gives an empty result.
     */
    fun getSelectedItems() : List<AuthItemEntity> {
        val result = ArrayList<AuthItemEntity>(5)
        for (i in 0 until itemCount) {
            val entity = getItem(i) as AuthItemEntity?
            if (entity != null && entity.selected) {
                result.add(entity)
            }
        }
        return result
    }
}
