/*
 * Drives the user's profile list from the single user in `user`, not from dataList. getItemCount
 * and getItemViewType lay out three fixed rows, then an identity row and three coser-only rows.
 * onCreateViewHolder maps each view type to a holder and layout, and keeps the top holder so
 * getTopItemY can report its position. onBindViewHolder passes data only to the top, plan, circle,
 * rank and identity holders. setUser does not notify the adapter, so the caller must refresh it
 * after setting the user.
 */
package com.zaltatro.moe.me.adapter

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.me.entity.CnCertificateInfoEntity
import com.zaltatro.moe.user.MoeUserV2Entity
import com.zaltatro.moe.widget.banner.Banner
import com.pixiv.dfghsa.R

class MyHomeFragmentAdapter(
    activity: FragmentActivity?,
    path: FilePathProvider,
    dataList: ArrayList<BaseEntity>
) :
    TempletRecyclerViewAdapter<BaseEntity>(path, dataList) {
    /**
     * A null user makes the list empty; a non-null user decides how many rows there are and which
     * types they have.
     */
    private var user: MoeUserV2Entity? = null
    private var certificateInfo: CnCertificateInfoEntity? = null
    /**
     * Holds the most recently created top holder, read only by getTopItemY.
     */
    private var topHolder: ItemMyHomeTopVH? = null

    /**
     * These are view-type ids; any position that matches no known type falls through to
     * typeUnknown.
     */
    private val typeTop = 10
    private val typePlan = 11
    private val typeCircle = 12
    private val typeIdentity = 13
    private val typeRank = 14
    private val typeWeibo = 15
    private val typeReward = 17
    private val typeUnknown = 16

    private var activity: FragmentActivity?
    var banners: List<Banner> = ArrayList()

    fun setCertificateInfo(certificateInfo: CnCertificateInfoEntity?) {
        this.certificateInfo = certificateInfo
    }

    init {
        this.activity = activity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        // The base call's return value is ignored; the holder returned comes from the when below.
        super.onCreateViewHolder(parent, viewType)
        return when (viewType) {
            typeTop -> ItemMyHomeTopVH(
                inflate2(
                    parent,
                    R.layout.item_myhome_top_head,
                    false
                ), this
            ).apply {
                // Stored so the header's on-screen position can be read later.
                topHolder = this
            }

            typePlan -> ItemMyHomeMyPlanVH(
                inflate2(
                    parent,
                    R.layout.item_myhome_my_plan,
                    false
                ), this
            )

            typeCircle -> ItemMyHomeMyCircleVH(
                inflate2(
                    parent,
                    R.layout.item_myhome_my_circle,
                    false
                ), this
            )

            typeRank -> ItemMyHomeMyRankVH(
                inflate2(
                    parent,
                    R.layout.item_myhome_my_rank,
                    false
                ), this
            )

            typeIdentity -> ItemMyHomeMyIdentityVH(
                inflate2(
                    parent,
                    R.layout.item_myhome_my_identity,
                    false
                ), this
            )

            typeWeibo -> ItemMyHomeMyWeiboVH(
                inflate2(
                    parent,
                    R.layout.item_myhome_my_weibo,
                    false
                ), this
            )

            typeReward -> ItemMyHomeMyRewardVH(
                inflate2(
                    parent,
                    R.layout.item_myhome_my_reward,
                    false
                ), this
            )
            else -> MyHomeUnknowVH(
                inflate2(
                    parent,
                    R.layout.item_myhome_unknow,
                    false
                ), this
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Weibo, reward and unknown holders match no branch, so nothing is bound to them here.
        when (holder) {
            is ItemMyHomeTopVH -> {
                user?.let {
                    holder.bind(it, position)
                }
            }

            is ItemMyHomeMyPlanVH -> {
                user?.let {
                    holder.bind(it, position)
                }

            }

            is ItemMyHomeMyCircleVH -> {
                user?.let {
                    holder.bind(it, position)
                }

            }

            is ItemMyHomeMyRankVH -> {
                user?.let {
                    // The rank holder receives only the user's coser_rank, not the whole entity.
                    holder.bind(it.coser_rank, position)
                }

            }

            is ItemMyHomeMyIdentityVH -> {
                user?.let {
                    holder.bind(it, position)
                }

            }
        }
    }

    /**
     * Example: a coser gets 3 + 1 + 1 + 1 + 1 = 7 rows; a non-coser gets 3 + 0 + 1 + 0 + 0 = 4.
     */
    override fun getItemCount(): Int {
        return if (user == null) {
            0
        } else {
            3 + getRankCount() + getIdentityCount() + getWeiboCount() + getRewardCount()
        }
    }

    /**
     * Rank, weibo and reward rows each count 1 for a coser and 0 otherwise.
     */
    private fun getRankCount() = if (user == null || !user!!.isCoser) 0 else 1

    private fun getWeiboCount() = if (user == null || !user!!.isCoser) 0 else 1

    private fun getRewardCount() = if (user == null || !user!!.isCoser) 0 else 1

    private fun getIdentityCount() = 1

    /**
     * Trace for a coser: position 3 gives 0 < 1, so rank; position 4 gives 1, minus 1 is 0, so
     * identity; position 5 reaches weibo; position 6 reaches reward. For a non-coser, position 3
     * gives 0, which is not < 0; 0 - 1 = -1 < 1, so identity.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> typeTop
        1 -> typePlan
        2 -> typeCircle
        else -> {
            var newPosition = position - 3
            if (newPosition < getRankCount()) {
                typeRank
            } else {
                newPosition -= getIdentityCount()
                if (newPosition < getIdentityCount()) {
                    typeIdentity
                } else {
                    newPosition -= getWeiboCount()
                    if (newPosition < getWeiboCount()) {
                        typeWeibo
                    } else {
                        newPosition -= getRewardCount()
                        if (newPosition < getRewardCount()) {
                            typeReward
                        } else {
                            typeUnknown
                        }
                    }
                }
            }
        }
    }

    fun setUser(user: MoeUserV2Entity) {
        this.user = user
    }

    /**
     * Returns 0 before any top holder exists; otherwise the view's float y is truncated to an int.
     */
    fun getTopItemY() = topHolder?.itemView?.y?.toInt() ?: 0
}
