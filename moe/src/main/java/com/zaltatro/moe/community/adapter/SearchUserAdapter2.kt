/*
 * Shows user search results with multi-selection and tracks which users are picked. Picks are
 * stored in a SparseBooleanArray keyed by adapter position. userList holds users chosen beforehand
 * and is matched against items by equals. The source string, set through setSource before binding,
 * switches the behaviour. With "FROM_OUT_BOUND", preselected rows stay enabled and selecting a row
 * drops its user from userList; otherwise preselected rows are disabled and shown with their own
 * icon.
 */
package com.zaltatro.moe.community.adapter

import android.text.TextUtils
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.utils.PhoneUtils
import com.zaltatro.moe.base.utils.UserBadgeUtils
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R

class SearchUserAdapter2(private var userList: ArrayList<MoeUserEntity>? = null) : BaseRecyclerAdapter<Any, CommonViewHolder>() {
    private var source: String? = ""
    private val selectedPositions = SparseBooleanArray()
    /**
     * Starts at the number of preselected users and moves by one on each setItemSelected call.
     */
    private var selectedCount = 0

    init {
        selectedCount = userList?.size ?: 0
       userList?.run {
           if(size>1){
               // Sorts the passed list itself in place, by userId_int in ascending order; a list
               // of one user or none is left as it is.
               sortBy { it.userId_int }
           }
       }

    }

    fun setSource(value: String?) {
        source = value
    }

    fun getSelectedCount(): Int = selectedCount

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        viewType: Int
    ): CommonViewHolder {
        return CommonViewHolder(inflater.inflate(R.layout.item_seach_for_user, parent, false))
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // Items must be non-null MoeUserEntity instances, or this line throws.
        val user = getItem(position)!! as MoeUserEntity
        val userIcon = holder.getView<FrescoDraweeView>(R.id.user_icon)
        userIcon.setImageUrlInDp(user.avatar, 40, 40)
        UserBadgeUtils.setUserVerifiedIcon(user, holder.getImageView(R.id.user_v))

        val tvName = holder.getTextView(R.id.name)
        tvName.text = PhoneUtils.formatText(user.nickname)

        // In this mode a preselected user shows as selected and the row stays clickable; other
        // rows follow selectedPositions.
        if (TextUtils.equals(source, "FROM_OUT_BOUND")) {
            holder.itemView.isEnabled = true
            if (userList != null && userList!!.contains(user)) {
                holder.getImageView(R.id.new_tag).setImageResource(R.drawable.moe_icon_selected)
            } else {
                if (selectedPositions[position, false]) {
                    holder.getImageView(R.id.new_tag)
                        .setImageResource(R.drawable.moe_icon_selected)
                } else {
                    holder.getImageView(R.id.new_tag)
                        .setImageResource(R.drawable.moe_icon_un_selected)
                }
            }
        } else {
            // In this mode a preselected user's row is disabled and shows a separate icon.
            if (userList != null) {
                if (userList!!.contains(user)) {
                    holder.itemView.isEnabled = false
                    holder.getImageView(R.id.new_tag)
                        .setImageResource(R.drawable.selectoked_icon)
                } else {
                    holder.itemView.isEnabled = true
                    if (selectedPositions[position, false]) {
                        holder.getImageView(R.id.new_tag)
                            .setImageResource(R.drawable.moe_icon_selected)
                    } else {
                        holder.getImageView(R.id.new_tag)
                            .setImageResource(R.drawable.moe_icon_un_selected)
                    }
                }
            } else {
                holder.itemView.isEnabled = true
                if (selectedPositions[position, false]) {
                    holder.getImageView(R.id.new_tag).setImageResource(R.drawable.moe_icon_selected)
                } else {
                    holder.getImageView(R.id.new_tag)
                        .setImageResource(R.drawable.moe_icon_un_selected)
                }
            }
        }

    }

    override fun setData(data: MutableList<Any>?) {
        super.setData(data)
    }

    fun setItemSelected(position: Int, selected: Boolean) {
        // Negative positions, such as RecyclerView.NO_POSITION, are ignored.
        if (position >= 0) {
            if (TextUtils.equals(source, "FROM_OUT_BOUND")) {
                // The count moves on every call without checking the position's previous state, so
                // repeated calls with the same value keep moving it.
                if (selected) selectedCount++ else selectedCount--
                selectedPositions.put(position, selected)
                if (userList != null) {
                    // Runs for both selecting and deselecting; once the user is removed, its row
                    // is shown and reported only through selectedPositions.
                    userList!!.remove(getItem(position)!! as MoeUserEntity)
                }
            } else {
                if (selected) selectedCount++ else selectedCount--
                selectedPositions.put(position, selected)
            }
            notifyItemChanged(position)
        }
    }

    fun isItemSelected(position: Int): Boolean {
        val selected: Boolean
        if (TextUtils.equals(source, "FROM_OUT_BOUND")) {
            // In this mode a preselected user counts as selected even when no position has been
            // stored for it.
            selected = selectedPositions.get(position, false) || (userList != null && userList!!.contains(
                getItem(position)!! as MoeUserEntity
            ))
        } else {
            selected = selectedPositions.get(position, false)
        }
        return selected
    }

    fun clearSelection() {
        // Leaves selectedCount and userList unchanged and notifies no rows.
        selectedPositions.clear()
    }

    fun getSelectedUsers(): List<MoeUserEntity> {
        val result = mutableListOf<MoeUserEntity>()
        // SparseBooleanArray keeps its keys sorted, so users come out in ascending position order;
        // entries stored as false are skipped.
        for (i in 0 until selectedPositions.size()) {
            if (selectedPositions.valueAt(i)) {
                val position = selectedPositions.keyAt(i)
                val user = getItem(position)!! as MoeUserEntity
                // Rewrites the nickname on the adapter's own entity, so the displayed list also
                // shows the normalized name after a rebind.
                user.nickname = PhoneUtils.normalizeNickname(user.nickname)
                result.add(user)
            }
        }

        if (TextUtils.equals(source, "FROM_OUT_BOUND")) {
            if (userList != null) {
                // Preselected users still in userList are added after the picked ones; in this
                // mode, selecting a row removed its user from userList, so no user is added twice.
                result.addAll(userList!!)
            }
        }
        return result
    }

}
