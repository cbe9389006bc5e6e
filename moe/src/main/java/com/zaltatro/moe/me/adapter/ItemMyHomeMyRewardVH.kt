/*
 * Shows a reward entry card with nothing to bind per item; its edit link logs a track event, opens
 * RewardSettingActivity through ActivityLauncher and stores KEY_OPEN_REWARD as true in MoePrefs
 * when that screen returns RESULT_OK.
 */
package com.zaltatro.moe.me.adapter

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.BaseEntity
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.ActivityLauncher
import com.zaltatro.moe.base.utils.MoePrefs
import com.zaltatro.moe.me.ui.RewardSettingActivity
import com.zaltatro.moe.stats.UserTrack

class ItemMyHomeMyRewardVH(itemView: View, path: FilePathProvider) : TempletBaseVH<BaseEntity>(itemView, path) {
    override fun findViews(tmpView: View?) {

    }

    override fun bindListeners() {
        itemView.findViewById<TextView>(AppIds.ViewIds.get_all_tv).setOnClickListener() {
            //            	个人页主态：打赏入口-编辑（点击）
            UserTrack.trackUser20001("个人页主态")
            // The launch goes from the app's current activity rather than the view's context, and
            // the cast needs that activity to be a FragmentActivity or it throws
            // ClassCastException.
            val activity = MyApplication.getInstance().currentActivity as FragmentActivity
            ActivityLauncher.from(activity)
                    .startActivity(RewardSettingActivity::class.java, object : ActivityLauncher.ResultCallback {
                        override fun onActivityResult(resultCode: Int, resultData: Intent?) {
                            if (resultCode == Activity.RESULT_OK) {
                                // Only RESULT_OK sets the flag; any other result code leaves the
                                // stored value as it was.
                                MoePrefs.putSharedBoolean(context, "KEY_OPEN_REWARD", true)
                            }
                        }

                    })

        }
    }

    /**
     * The card has fixed content, so binding does nothing.
     */
    override fun onBindItem(position: Int) {

    }
}
