/*
 * Fills the top header of the user's own profile page from a user entity and wires its buttons.
 * onBindItem writes the counts, avatar, coser icon, nickname with a gender icon, signature and a
 * news dot, but only when data is non-null. It then always calls bindListeners. Each button click
 * records a tracking event and opens another screen. findViews is empty and no view is cached, so
 * every view is looked up by id on each bind and each listener setup.
 */
package com.zaltatro.moe.me.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds.ViewIds
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.UserBadgeUtils
import com.zaltatro.moe.base.utils.NumberFormatUtils
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.community.MyPostActivity
import com.zaltatro.moe.community.utils.PostLocalCache
import com.zaltatro.moe.favorite.ui.FavoriteListActivity
import com.zaltatro.moe.me.ui.FansListActivity
import com.zaltatro.moe.me.ui.HomeNewsManager
import com.zaltatro.moe.me.ui.MoeVisitorActivity
import com.zaltatro.moe.me.ui.MyReplyActivity
import com.zaltatro.moe.me.ui.MySupportActivity
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.stats.UserTrack
import com.zaltatro.moe.user.MoeUserV2Entity
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.FrescoDraweeView

class ItemMyHomeTopVH(itemView: View, path: FilePathProvider) :
    TempletBaseVH<MoeUserV2Entity>(itemView, path) {
    override fun findViews(tmpItemView: View?) {
    }

    /**
     * setOnClickListener replaces any earlier listener, so calling this on every bind still leaves
     * one listener per view. The lambdas read data when clicked, so they always use the
     * most recently bound user.
     */
    override fun bindListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.myhome_care_layout).setOnClickListener {
            UserTrack.trackUser1440("个人页主态")
            // The same activity opens with a different mode string for follows ("listfriends") and
            // fans ("listfanss"), and both pass the bound user's id.
            FansListActivity.startActivity(getContext(), data?.userId, "listfriends")
        }
        itemView.findViewById<LinearLayout>(ViewIds.myhome_fans_layout).setOnClickListener {
            UserTrack.trackUser1441("个人页主态")
            FansListActivity.startActivity(getContext(), data?.userId, "listfanss")
        }
        // A shared singleton listener with no per-holder state, so every header reuses the one
        // instance.
        itemView.findViewById<LinearLayout>(ViewIds.look_num_layout)
            .setOnClickListener(RecentLookListener)
        itemView.findViewById<ImageView>(ViewIds.myhome_post_layout).setOnClickListener {
            UserTrack.trackUser1401("个人页主态")
            MyPostActivity.toStartActivity(getContext(), 3)
        }
        itemView.findViewById<ImageView>(ViewIds.myhome_yiyuan_layout).setOnClickListener {
            UserTrack.trackUser1403()
            MySupportActivity.start(getContext())
        }
        itemView.findViewById<ImageView>(ViewIds.myhome_collect_layout).setOnClickListener {
            UserTrack.trackUser1428("个人页主态")
            FavoriteListActivity.toStartActivity(getContext())
        }

        itemView.findViewById<ImageView>(ViewIds.myhome_reply_layout).setOnClickListener {
            UserTrack.trackUser1405()
            MyReplyActivity.start(getContext())
        }

        itemView.findViewById<TextView>(ViewIds.goto_user_tv).setOnClickListener {
            MoeVisitorActivity.startActivity(getContext(), data?.userId, "个人页主态")
        }

        // Another shared singleton; the wallet click logs its own event inside WalletClickListener
        // rather than here.
        itemView.findViewById<LinearLayout>(ViewIds.myhome_wallet_layout)
            .setOnClickListener(WalletClickListener)
        itemView.findViewById<LinearLayout>(ViewIds.myhome_gift_layout).setOnClickListener {
            EventTracker.trackClick20042()
            Navigator.openWebPageForBind(it.context, data!!.is_mobile_bind)
        }
    }

    /**
     * Suppresses the lint warning about passing built or literal strings to setText.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindItem(position: Int) {
        data?.let { user ->
            itemView.findViewById<BoldTextView>(ViewIds.care_num_tv)
                .setText(NumberFormatUtils.formatCount(user.follows.toLong()))

            itemView.findViewById<BoldTextView>(ViewIds.fan_num_tv)
                .setText(NumberFormatUtils.formatCount(user.fans.toLong()))

            itemView.findViewById<BoldTextView>(ViewIds.support_num_tv)
                .setText(NumberFormatUtils.formatCount(user.likes.toLong()))
            // This count comes from the size of the local post cache, not from the user entity, so
            // it can change without the user changing.
            itemView.findViewById<BoldTextView>(ViewIds.look_num_tv)
                .setText(PostLocalCache.postMap?.size.toString())

            // The avatar is requested at 54 x 54 dp.
            itemView.findViewById<FrescoDraweeView>(ViewIds.photo).setImageUrlInDp(user.avatar, 54, 54)

            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between coser and non-coser users.
            itemView.findViewById<ImageView>(ViewIds.coser_icon).visibility =
                if (user.isCoser) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<BoldTextView>(ViewIds.name_tv).text = user.nickname

            // The arguments are left, top, right and bottom drawable resource ids, and 0 means
            // none, so the gender icon appears only to the right of the name.
            itemView.findViewById<BoldTextView>(ViewIds.name_tv)
                .setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    UserBadgeUtils.getGenderIcon(user.gender),
                    0
                )
            // TextUtils.isEmpty is true for both null and "", and either case shows the
            // placeholder text; a real signature gets a trailing space appended.
            itemView.findViewById<BoldTextView>(ViewIds.desc_tv).text =
                if (TextUtils.isEmpty(user.signature)) "你还没有个性签名哦 " else user.signature + " "

            itemView.findViewById<View>(ViewIds.myhome_gift_new_v).setVisible(HomeNewsManager.hasNews())
        }

        // This runs outside the let block, so listeners are set even when no user is bound.
        bindListeners()
    }
}
