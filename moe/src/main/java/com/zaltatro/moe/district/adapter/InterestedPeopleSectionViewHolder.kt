/*
 * Shows a horizontal list of users through an InterestedPeopleAdapter, which is created on the
 * first non-empty bindUsers call. Row clicks go to the listener from setClickListener, which is
 * read at click time. The follow listener is instead copied into the adapter when the adapter is
 * created, so setFollowListener must run before that first non-empty bind to take effect.
 * updateUser redraws one row after a user changes.
 */
package com.zaltatro.moe.district.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.user.MoeUserEntity
import com.pixiv.dfghsa.R

class InterestedPeopleSectionViewHolder(itemView: View, pool: RecyclerView.RecycledViewPool?) :
    CommonViewHolder(itemView) {

    private var users: List<MoeUserEntity>? = null
    private var adapter: InterestedPeopleAdapter? = null
    private var followListener: ((MoeUserEntity) -> Unit)? = null
    private var clickListener: ((MoeUserEntity) -> Unit)? = null

    init {
        getView<RecyclerView>(R.id.rv_circle_interested_people_list).apply {
            itemAnimator = null
            pool?.run {
                setRecycledViewPool(pool)
            }
        }
    }

    fun setClickListener(listener: ((MoeUserEntity) -> Unit)?) {
        this.clickListener = listener
    }

    fun setFollowListener(listener: ((MoeUserEntity) -> Unit)?) {
        this.followListener = listener
    }

    fun bindUsers(users: List<MoeUserEntity>?) {
        // There is no equality check here, unlike in the hot-post section, so every call rebinds.
        // A null or empty list only hides the view and leaves the adapter's old rows in place.
        this.users = users
        val userView = getView<RecyclerView>(R.id.rv_circle_interested_people_list)
        if (users.isNullOrEmpty()) {
            userView.visibility = View.GONE
        } else {
            userView.visibility = View.VISIBLE

            // The inner list is set up once, on the first non-empty bind
            if (adapter == null) {
                adapter = InterestedPeopleAdapter().apply {
                    setOnItemClickListener(InterestedPeopleClickListener(this, this@InterestedPeopleSectionViewHolder))
                    setFollowClickListener(followListener)
                }
                userView.adapter = adapter
                userView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            adapter?.replaceAll(users)
        }
    }

    fun updateUser(user: MoeUserEntity) {
        // indexOf compares with equals. A user not in the list, or a null list, gives -1, and then
        // nothing is redrawn. The index matches the adapter's rows because replaceAll received
        // this same list.
        val pos = users?.indexOf(user) ?: -1
        if (pos >= 0) {
            adapter?.notifyItemChanged(pos)
        }
    }

    private class InterestedPeopleClickListener(
        private val adapter: InterestedPeopleAdapter,
        private val section: InterestedPeopleSectionViewHolder
    ) : OnItemClickListener {
        override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
            section.clickListener?.run {
                this(adapter.getItem(position) as MoeUserEntity)
            }
        }
    }
}
