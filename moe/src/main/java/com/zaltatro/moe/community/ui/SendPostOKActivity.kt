package com.zaltatro.moe.community.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.common.share.model.CancelMsg
import com.zaltatro.common.share.model.CompleteMsg
import com.zaltatro.common.share.model.ErrorMsg
import com.zaltatro.common.share.model.ShareListener
import com.zaltatro.common.share.platform.ShareUtils
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.logic.PostActionLogic
import com.zaltatro.moe.stats.PostTrack
import com.pixiv.dfghsa.R

/**
 * Confirms a published post and offers to share it, using the Post passed to start. getCreateData
 * restores the post and closes the screen if none arrived. initViews fills in the circle the post
 * belongs to, or hides that section. addListeners wires five share buttons and a tap on the circle
 * name; each share hands this activity to ShareUtils as the ShareListener, and its only visible
 * reaction is a toast when a share completes.
 */
class SendPostOKActivity : SingBaseCompatActivity<BaseLogic>(), ShareListener {

    companion object {

        fun start(context: Context?, post: Post?) {
            // A null context does nothing. A null post adds no extra, which getCreateData then
            // treats as bad data and closes the screen.
            if (context != null) {
                val intent = Intent(context, SendPostOKActivity::class.java)
                if (post != null) {
                    intent.putExtra("post", post)
                }

                context.startActivity(intent)
            }
        }
    }

    // region 变量
    var mPost: Post? = null

    // endregion

    override fun creatLogic(): BaseLogic? {
        return createLogic()
    }

    /**
     * The start, error and cancel callbacks are empty, so only a completed share gives feedback.
     */
    override fun onStart(shareType: Int) {

    }

    override fun onError(shareType: Int, errorMsg: ErrorMsg?) {

    }

    override fun onComplete(shareType: Int, completeMsg: CompleteMsg?) {
        "分享成功".showToast()
    }

    override fun onCancel(shareType: Int, cancleMsg: CancelMsg?) {

    }

    protected fun createLogic(): EmptyListTemplate {
        return EmptyListTemplate(this.TAG, this)
    }

    override fun getCreateData(data: Intent?) {
        if (data != null) {
            // The Post travels as a Serializable extra. The nullable cast yields null when the
            // extra is missing.
            mPost = data.getSerializableExtra("post") as Post?
        }

        // A missing post shows an error toast and finishes the activity.
        if (mPost == null) {
            "数据有误".showToast()
            finish()
        }
    }

    override fun createContetntView(): Int {
        return R.layout.activity_send_ok_show
    }

    override fun findViews() {
        bindTitleBar()
    }

    override fun initViews() {
        titleText!!.text = "发布成功"
        if (mPost != null) {
            val block = mPost!!.block
            // With a block present, its attend_cnt and title fill the circle info views.
            if (block != null) {
                val ccNum = findViewById<TextView>(AppIds.ViewIds.care_circle_num_tv)
                val circleName = findViewById<TextView>(AppIds.ViewIds.circle_name_tv)
                ccNum!!.text =  block.attend_cnt.toString()
                circleName!!.text = block.title
            }
        }
        // Without a post or a block, both the circle name and the circle info layout are hidden.
        if (mPost == null || mPost!!.block == null) {
            val circleName = findViewById<TextView>(AppIds.ViewIds.circle_name_tv)
            circleName!!.makeGone()
            val  circleInfoLayout = findViewById<LinearLayout>(AppIds.ViewIds.circle_info_layout)
            circleInfoLayout!!.makeGone()
        }
    }

    override fun addListeners() {
        var wechatLayout = findViewById<LinearLayout>(AppIds.ViewIds.wechat_layout)
        wechatLayout!!.setOnClickListener(View.OnClickListener {
            // Every share handler runs the same steps in this order: update the post status, track
            // with "20", the post id and a per-button code from 102 to 106, then share. When mPost
            // is null, the safe call followed by toString gives the string "null" as the id.
            PostActionLogic.getInstance().updatePostStatus(mPost, TAG)
            PostTrack.trackPostTzShare23("20", mPost?.post_id.toString(), 102)
            ShareUtils.shareToQq(this, mPost, this)
        })

        // One local variable is reused for each button. Each listener is attached before the next
        // lookup, so reassigning the variable does not change earlier handlers.
        wechatLayout = findViewById<LinearLayout>(AppIds.ViewIds.wehcat_friend_layout)
        wechatLayout!!.setOnClickListener(View.OnClickListener {
            PostActionLogic.getInstance().updatePostStatus(mPost, TAG)
            PostTrack.trackPostTzShare23("20", mPost?.post_id.toString(), 103)
            ShareUtils.shareToWechatMoments(this, mPost, this)
        })

        wechatLayout = findViewById<LinearLayout>(AppIds.ViewIds.sina_layout)
        wechatLayout!!.setOnClickListener(View.OnClickListener {
            PostActionLogic.getInstance().updatePostStatus(mPost, TAG)
            PostTrack.trackPostTzShare23("20", mPost?.post_id.toString(), 106)
            ShareUtils.shareToWeibo(this, mPost, 106, this)
        })

        wechatLayout = findViewById<LinearLayout>(AppIds.ViewIds.qq_layout)
        wechatLayout!!.setOnClickListener(View.OnClickListener {
            PostActionLogic.getInstance().updatePostStatus(mPost, TAG)
            PostTrack.trackPostTzShare23("20", mPost?.post_id.toString(), 104)
            ShareUtils.shareToWechat(this, mPost, this)
        })

        wechatLayout = findViewById<LinearLayout>(AppIds.ViewIds.qzone_layout)
        wechatLayout!!.setOnClickListener(View.OnClickListener {
            PostActionLogic.getInstance().updatePostStatus(mPost, TAG)
            PostTrack.trackPostTzShare23("20", mPost?.post_id.toString(), 105)
            ShareUtils.shareToQzone(this, mPost, this)
        })
        val nameTv = findViewById<TextView>(AppIds.ViewIds.circle_name_tv)
        nameTv!!.setOnClickListener(View.OnClickListener {
            // blockId stays null unless both the post and its block exist.
            var blockId: String? = null
            if (mPost != null) {
                if (mPost!!.block != null) {
                    blockId = mPost!!.block!!.id
                }
            }

            // Tracking and navigation share one try. A non-numeric id such as "abc" makes toInt
            // throw after the track call has run; the exception is swallowed, no screen opens, and
            // the stack trace prints only in debug builds. An id of "42" opens circle 42, and a
            // missing id passes 0.
            try {
                PostTrack.trackPostQzClick11("29", blockId)
                Navigator.openCommunityInfoList(it.context,
                        "",  if(blockId != null) blockId!!.toInt() else 0
                        , "",  null)
            } catch (e: Exception) {
                if (KGLog.isDebug()) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
        // no logic callback
    }

    override fun beginAction() {

    }
}
