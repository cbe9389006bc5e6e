/*
 * Shows one plan's detail page: a header built from the plan entity, a paged list of replies, and
 * hot replies kept separately in the adapter. beginAction requests the plan detail (tag 1020) and
 * a batch of hot replies (tag 1010). The list loader fetches ordinary replies, and every result
 * comes back through onLogicCallback, which fills planEntity, the adapter and the empty or deleted
 * state. Public onEventMainThread overloads and the PlanCommentCallback methods put new replies
 * and comments into dataList and the adapter. Several scroll listeners are swapped in and out
 * around a newly posted reply, and tmpSendComment holds the position to return to.
 */
package com.zaltatro.moe.plan.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.http.SecureTokenUtil
import com.jalratia.wsing.template.list.SingBaseTDataListActivity
import com.zaltatro.common.share.ShareDialog
import com.zaltatro.common.share.model.ShareContent
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.common.comment.CommentApi
import com.zaltatro.moe.common.entity.CommReplyEntity
import com.zaltatro.moe.common.entity.HotReplyListEntity
import com.zaltatro.moe.common.ext.makeInvisible
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.subscribeWithLifecycle
import com.zaltatro.moe.common.ext.toFail
import com.zaltatro.moe.common.ext.toSuccess
import com.zaltatro.moe.common.view.CareView
import com.zaltatro.moe.community.entity.CmyCommentEntity
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.community.entity.TmpSendCommentEntity
import com.zaltatro.moe.community.event.CommentActionState
import com.zaltatro.moe.community.event.EmptyEvent
import com.zaltatro.moe.community.event.ReplyHolder
import com.zaltatro.moe.community.event.UserFocusInfo
import com.zaltatro.moe.community.event.ViewHolder
import com.zaltatro.moe.plan.adapter.PlanPickDetailAdapter
import com.zaltatro.moe.plan.adapter.StatusCheckedPlanVoter
import com.zaltatro.moe.plan.api.PlanApi
import com.zaltatro.moe.plan.dialog.PlanCommentCallback
import com.zaltatro.moe.plan.dialog.PlanCommentDialog
import com.zaltatro.moe.plan.entity.PlanPickDetailEntity
import com.zaltatro.moe.plan.logic.PlanDetailApi
import com.zaltatro.moe.plan.logic.PlanReplyListLoader
import com.zaltatro.moe.stats.EventTracker
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.user.MoeUserEntity
import com.dalrevan.recyclerview.headfoot.LoadMoreView
import com.pixiv.dfghsa.R
import kotlinx.android.synthetic.main.activity_plan_pick_detail.*

class PlanPickDetailActivity : SingBaseTDataListActivity<PlanReplyListLoader, CmyReplyEntity, PlanPickDetailAdapter>(), PlanCommentCallback {
    companion object {
        @JvmStatic
        fun start(mContext: Context, objId: String, fo: String) {
            val intent = Intent(mContext, PlanPickDetailActivity::class.java)
            intent.putExtra(KEY_OBJ_ID, objId)
            intent.putExtra(FO, fo)
            mContext.startActivity(intent)
        }

        /**
         * These keys are shared by start and getCreateData, so renaming one side breaks the other.
         */
        const val KEY_OBJ_ID = "KEY_OBJ_ID"
        const val FO = "FO"
    }

    // Defaults to "0", which getCreateData rejects; an intent without the extra gives "", which is
    // rejected too.
    private var objId: String = "0"
    private var fromSource: String = ""
    // Stays null until the first successful 1020 callback; while it is null, comment clicks do
    // nothing and onEmptyData shows the empty page.
    private var planEntity: PlanPickDetailEntity? = null

    private val replyApi = MoeApiClient.getInstance().createService(CommentApi::class.java)
    private val planApi = MoeApiClient.getInstance().createService(PlanApi::class.java)
    private val planDetailLogic = MoeApiClient.getInstance().createService(PlanDetailApi::class.java)
    // Set by the ViewHolder event; resetPendingState re-enables it and clears it once the
    // reordered page arrives.
    private var sendingView: View? = null

    // Records the first visible item and its bounds once scrolling stops
    private val positionRecorder = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // A position is recorded only after a scroll settles.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // getDataLayoutManager always returns a LinearLayoutManager, so this cast holds;
                // if the first visible position has no view, top and bottom keep their previous
                // values.
                val lm = recyclerView.layoutManager as LinearLayoutManager
                firstVisiblePosition = lm.findFirstVisibleItemPosition()
                val firstView = lm.findViewByPosition(firstVisiblePosition)
                if (firstView != null) {
                    firstVisibleTop = firstView.top
                    firstVisibleBottom = firstView.bottom
                }

                KGLog.d(TAG, "firstVisiblePosition :" + firstVisiblePosition + "  top:" + firstVisibleTop + " bottom: " + firstVisibleBottom)

            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    // Written by positionRecorder after each settled scroll; addNewReply copies these into
    // tmpSendComment so that restoreScrollPosition can return there.
    private var firstVisiblePosition: Int = 0
    private var firstVisibleTop: Int = 0
    private var firstVisibleBottom: Int = 0
    // Written only by bottomStateListener and read only by scrollToBottom to choose between a
    // plain smooth scroll and the loadMoreListener path.
    private var isAlreadyScrollBottom: Boolean = false

    private var objType = 0
    private var currentUser: MoeUserEntity? = null
    // 0 appends new replies at the end and 1 inserts them at the top (see addNewReply); the
    // ViewHolder event toggles it.
    private var orderType = 0
    // Set when the order is toggled, so that the next 32500 to 32504 callback clears the old rows
    // before the base class applies the new page.
    private var isPendingRefresh = false
    // Once a 100011 or 100003 failure sets this, it is never reset here: all later callbacks skip
    // the base handling and getEmptyText shows the delete message.
    private var isDeleted = false
    // On each scroll event that does not yet show the end, it scrolls another 500 px, which
    // produces the next event, so the list keeps moving down. When the end is reached it removes
    // itself and, one second later, reattaches positionRecorder and the one-shot footer listener.
    private val loadMoreListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val lm = recyclerView.layoutManager!!
            // With no laid-out child it does nothing and stays attached.
            val lastChildView = lm.getChildAt(lm.childCount - 1)
            if (lastChildView != null) {
                // Example: with 25 items, the last child at position 24 whose bottom equals
                // recyclerView.bottom minus paddingBottom sets reachedBottom; with 6 items,
                // showing position 5 is enough through nearEndOfShortList.
                val reachedBottom: Boolean = lastChildView.bottom == (recyclerView.bottom - recyclerView.paddingBottom) && recyclerView.layoutManager!!.getPosition(lastChildView) == recyclerView.layoutManager!!.itemCount - 1
                val nearEndOfShortList: Boolean = recyclerView.layoutManager!!.getPosition(lastChildView) == recyclerView.layoutManager!!.itemCount - 1 && recyclerView.layoutManager!!.itemCount < 7
                if (nearEndOfShortList || reachedBottom) {
                    recyclerView.removeOnScrollListener(this)
                    recyclerView.postDelayed(object : Runnable {
                        override fun run() {
                            attachPositionRecorder()
                            addLoadMoreListener()
                        }
                    }, 1000)
                    return
                } else {
                    recyclerView.smoothScrollBy(0, 500)
                    return
                }
            }
        }
    }

    private val bottomStateListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val lm = recyclerView.layoutManager!!
            val lastChild = lm.getChildAt(lm.childCount - 1)
            if (lastChild != null) {
                // The test is the same as in loadMoreListener, but the short-list limit is 5. &&
                // binds tighter than ||, so the flag is set by (flush bottom and last item) or by
                // (last item and fewer than 5 items).
                isAlreadyScrollBottom = lastChild.bottom == (recyclerView.bottom - recyclerView.paddingBottom) &&
                        recyclerView.layoutManager!!.getPosition(lastChild) == recyclerView.layoutManager!!.itemCount - 1 ||
                        recyclerView.layoutManager!!.getPosition(lastChild) == recyclerView.layoutManager!!.itemCount - 1 &&
                        recyclerView.layoutManager!!.itemCount < 5
            }
        }
    }

    // objId is parsed as the post id; a non-numeric id throws, setPostId is skipped, and the stack
    // trace is printed only in debug builds.
    override fun creatLogic(): PlanReplyListLoader {
        val list = PlanReplyListLoader(TAG, this)
        try {
            list.setPostId(Integer.parseInt(objId))
        } catch (e: Exception) {
            if (KGLog.isDebug()) {
                e.printStackTrace()
            }
        }
        return list
    }

    override fun getDataAdapter(): PlanPickDetailAdapter {
        val adapter = PlanPickDetailAdapter(this, dataList)
        adapter.setListener(StatusCheckedPlanVoter(this))
        // onChanged fires only on notifyDataSetChanged, which keeps the load-more footer in step
        // with the adapter's no-comment row after full refreshes.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                val loadMoreView = ptr_recycle_parent.loadMoreView
                if (loadMoreView != null) {
                    loadMoreView.setNoCommentState(adapter.hasNoCommentItem())
                }
            }
        })
        // Follow toggles are tracked and then routed through the same UserFocusInfo handler as
        // event-delivered follow changes, so the adapter follow state is updated in one place.
        adapter.setItemCallback(CareView.CareCallback { uId, care ->
            EventTracker.trackClick20037(objId, "关注", uId)
            onEventMainThread(UserFocusInfo(uId, if (care) 1 else 0))
        })
        return adapter
    }

    override fun createContetntView(): Int {
        return R.layout.activity_plan_pick_detail
    }

    override fun initViews() {
        super.initViews()
        EventTracker.trackExposure20033(objId, fromSource)
        ptr_recycle_parent.setHintTextColor(resources.getColor(R.color.b_color_t4))
        currentUser = MoeUserDao.getMoeUserEntity()
        bindTitleBar()
        titleText.text = ""
        titleText.isSelected = true
        // 500 dp in pixels, the largest height the white background view takes.
        val topHeightMargin = DensityUtils.dp2px(this@PlanPickDetailActivity, 500F)
        ptr_recycle_parent.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A negative value -n with n <= topHeightMargin sets the white view's height to n
                // px; anything 0 or above collapses it once. Example: -120 gives height 120, and a
                // later 3 resets it to 0. A value below -topHeightMargin leaves the height
                // unchanged.
                val tmpRightHeight = adapter?.getTotalCommentCount() ?: 0
                if (tmpRightHeight < 0) {
                    val absTmpRightHeight = Math.abs(tmpRightHeight)
                    if (absTmpRightHeight <= topHeightMargin) {
                        val layoutParams = tmp_white_bg_view.layoutParams as RelativeLayout.LayoutParams
                        layoutParams.height = absTmpRightHeight
                        tmp_white_bg_view.layoutParams = layoutParams
                        isWhiteBgExpanded = true
                    }
                } else if (isWhiteBgExpanded) {
                    val layoutParams = tmp_white_bg_view.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.height = 0
                    tmp_white_bg_view.layoutParams = layoutParams
                    isWhiteBgExpanded = false
                }
            }
        })

    }

    // Lets a collapsed view skip resetting its layout params on every scroll.
    private var isWhiteBgExpanded = false

    override fun addListeners() {
        super.addListeners()
        helpButton.setOnClickListener {
            // Status 0 and -1 block both sharing and commenting; while planEntity is still null,
            // sharing goes ahead but commenting does nothing.
            if (planEntity != null && (planEntity!!.status == 0 || planEntity!!.status == -1)) {
                showToast("当前状态不能分享")
                return@setOnClickListener
            }
            showShareDialog()
        }

        cmy_release_input_tv.setOnClickListener {
            if (planEntity != null) {
                if (planEntity!!.status == 0 || planEntity!!.status == -1) {
                    showToast("当前状态不能评论")
                    return@setOnClickListener
                }
                createCommentDialog().show(supportFragmentManager, "plan_comment_dialog")
            }
        }
    }

    override fun getDataLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun fetchData() {
        // The first page (loadedCount 0) or an empty list starts from level 0; otherwise the level
        // of the last row is the cursor, and each page asks for 20 replies.
        val lastLevel = if (loadedCount == 0) 0 else if (dataList.size > 0) getLastReplyLevel() else 0
        (logic as PlanReplyListLoader).loadReplies(0, objId, lastLevel, 20, 0, orderType, getFilterUserId())
    }

    override fun beginAction() {
        requestPlanDetail()
        requestReplyList()
    }

    override fun onRefresh() {
        // Detail and hot replies are requested again before the base class refresh reloads the
        // list.
        beginAction()
        super.onRefresh()
    }

    override fun getEmptyText(): String {
        // A deleted plan shows the server's message when it is non-empty, and a fixed deleted text
        // otherwise; any other empty state shows a generic text.
        if (isDeleted) {
            return if (TextUtils.isEmpty(deleteMessage)) {
                "该企划已删除"
            } else {
                deleteMessage
            }
        } else {
            return "暂无数据"
        }
    }

    override fun onEmptyData() {
        // On a first-page load that returns nothing, stale rows are cleared first. After that: no
        // rows and no plan shows the empty page; no rows with a plan keeps the header, marks the
        // footer NO_MORE and sets comment sort mode 2; remaining rows only mark NO_MORE.
        if (loadedCount == 0 && dataList != null && dataList.size > 0) {
            dataList.clear()
            adapter.notifyDataSetChanged()
        }
        if (dataList.size == 0 && planEntity == null) {
            showNoData()
        } else if (dataList.size == 0) {
            if (ptr_recycle_parent.loadMoreView != null) {
                ptr_recycle_parent.loadMoreView.setState(LoadMoreView.STATE.NO_MORE)
            }
            adapter.setCommentSortMode(2)
        } else {
            if (ptr_recycle_parent.loadMoreView != null) {
                ptr_recycle_parent.loadMoreView.setState(LoadMoreView.STATE.NO_MORE)
            }
        }
    }


    override fun getCreateData(data: Intent?) {
        if (data != null) {
            // A missing id becomes "", which the check below rejects; a missing source is replaced
            // by a fixed label.
            objId = data.getStringExtra(PlanPickDetailActivity.KEY_OBJ_ID) ?: ""
            fromSource = data.getStringExtra(PlanPickDetailActivity.FO) ?: "未知来源"
        }

        if (TextUtils.isEmpty(objId) || TextUtils.equals("0", objId)) {
            showToast("数据异常")
            finish()
        }
    }

    // Filled from the failure message of a 100011 or 100003 response and shown by getEmptyText or
    // showError.
    private var deleteMessage: String = ""

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
        // Runs before the base handler so that a pending reorder empties the old rows before the
        // new page is added.
        resetPendingState(callbackCode)
        if (!isDeleted) {
            super.onLogicCallback(geter, callbackCode)
        }
        // 32503 is also one of the codes resetPendingState reacts to; here it sets comment sort
        // mode 2, as onEmptyData does for an empty list.
        if (callbackCode == 32503) {
            adapter.setCommentSortMode(2)
        } else if (callbackCode == toSuccess(1010)) {
            if (geter != null && geter.returnObject != null && geter.returnObject is HotReplyListEntity) {
                val replyList = ArrayList<CmyReplyEntity>()
                (geter.returnObject as HotReplyListEntity).list?.let { replyList.addAll(it as Collection<CmyReplyEntity>) }
                adapter.setHotReplies(replyList)
            }
        } else if (callbackCode == toSuccess(1020)) {
            if (geter != null && geter.returnObject != null && geter.returnObject is PlanPickDetailEntity) {
                // The list's first page comes from its footer's load, started once the plan's detail is there.
                if (planEntity == null) showLoadingMore()
                planEntity = geter.returnObject as PlanPickDetailEntity
                updateTitle()
                // The notifyDataSetChanged below also fires the footer observer registered in
                // getDataAdapter.
                adapter.setDetailEntity(planEntity)
                if (planEntity != null && planEntity?.status == 0) {
                    showToast("该企划正在审核中")
                }
                adapter.notifyDataSetChanged()
                plan_comment_layout.makeVisible()
            }
        } else if (callbackCode == toFail(1020)) {
            if (geter != null) {
                //该企划已删除
                if (geter.returnCode == 100011) {
                    isDeleted = true
                    deleteMessage = geter.message
                    showNoData()
                    plan_comment_layout.makeInvisible()
                } else if (geter.returnCode == 100003) {
                    isDeleted = true
                    deleteMessage = geter.message
                    showError(deleteMessage)
                    plan_comment_layout.makeInvisible()
                } else {
                    showToast(geter.message)
                }
            }
        }
    }

    private fun showShareDialog() {
        // The dialog is built once, with the planEntity present at the first share, so later
        // detail refreshes do not reach it; a new ShareCallback is set before every show.
        if (shareDialog == null) {
            shareDialog = ShareDialog(this, planEntity as ShareContent?)
        }
        shareDialog?.setShareListener(ShareCallback())
        shareDialog?.show()
    }

    private var shareDialog: ShareDialog? = null

    private fun updateTitle() {
        // A string template prints null as the text "null", so a plan without user data gives a
        // title that begins with null.
        titleText.text = "${planEntity?.user?.getNickname()}的心动Pick"
    }

    private fun resetPendingState(callbackCode: Int) {
        // Acts only while a reorder is pending and the code is 32500 to 32504: it empties
        // dataList, re-enables the sending view and clears both flags, so later callbacks pass
        // through untouched.
        if (isPendingRefresh && (callbackCode == 32500 || callbackCode == 32503
                        || callbackCode == 32502
                        || callbackCode == 32501
                        || callbackCode == 32504)) {
            dataList.clear()
            adapter.notifyDataSetChanged()
            isPendingRefresh = false
            if (sendingView != null) {
                sendingView!!.isEnabled = true
            }
            sendingView = null
        }
    }

    private fun requestPlanDetail() {
        // The 1020 tag pairs with toSuccess(1020) and toFail(1020) in onLogicCallback.
        planDetailLogic.getTrainDetail(objId, "1").subscribeWithLifecycle(this, this, 1020)
    }

    private fun requestReplyList() {
        // LinkedHashMap keeps the keys in the order written here for SecureTokenUtil.token; the
        // 1010 result is handed to setHotReplies.
        val map = LinkedHashMap<String, String>()
        map["order_type"] = orderType.toString()
        map["is_good"] = "1"
        map["filter_user_id"] = getFilterUserId().toString()
        map["obj_type"] = objType.toString()
        map["obj_id"] = objId.toString()
        map["level"] = "0"
        map["page_size"] = "20"
        val params = SecureTokenUtil.token(map)
        replyApi.listReply(params).subscribeWithLifecycle(this, this, 1010)
    }

    private fun getLastReplyLevel(): Int {
        var lastLevel: Int
        // Locally added replies are removed, and the saved-return flag is dropped, before the last
        // level is read, so a reply added by addNewReply never becomes the paging cursor.
        if (tmpSendComment.getWillDelList().size > 0) {
            tmpSendComment.isSendComent = false
            dataList.removeAll(tmpSendComment.getWillDelList())
            adapter.notifyDataSetChanged()
        }
        if (dataList.isEmpty()) {
            lastLevel = 0
        } else {
            // Example: rows ending at a reply of level 37 pass 37 to loadReplies.
            val lastReply = dataList[dataList.size - 1] as CmyReplyEntity
            lastLevel = lastReply.level
        }
        return lastLevel
    }

    fun onEventMainThread(event: ReplyHolder) {
        if (adapter != null) {
            adapter.updateReply(event.reply)
        }
    }

    fun onEventMainThread(event: ViewHolder) {
        // Flips between orders 0 and 1, then reloads from level 0 with the base page size;
        // isPendingRefresh makes that result clear the old rows.
        if (orderType == 0) {
            orderType = 1
        } else {
            orderType = 0
        }
        tmpSendComment.isSendComent = false
        isPendingRefresh = true
        sendingView = event.view
        (logic as PlanReplyListLoader).loadReplies(0, objId, 0, pageSize, 0, orderType, getFilterUserId())
    }

    private fun getFilterUserId(): Int {
        // Always 0, in both fetchData and requestReplyList.
        return 0
    }

    fun onEventMainThread(event: UserFocusInfo) {
        val uId = event.userId
        // A focus value of 1 means followed; any other value is treated as unfollowed.
        val care = if (event.focus == 1) true else false
        updateCareState(uId, care)
    }

    private fun updateCareState(uId: String, care: Boolean) {
        adapter.updateFollowState(uId, care)
    }

    fun onEventMainThread(state: CommentActionState) {
        // Each call tracks the click and builds a new dialog carrying the pending state.
        EventTracker.trackClick20037(objId, "评论", "")
        val dialog = createCommentDialog()
        dialog.setPendingEvent(state)
        dialog.show(supportFragmentManager, "plan_comment_dialog")
    }

    fun onEventMainThread(event: EmptyEvent) {
        createCommentDialog().show(supportFragmentManager, "plan_comment_dialog")
    }

    fun onEventMainThread(event: TmpSendCommentEntity?) {
        // Undoes the jump made for a new reply: locally added replies are dropped, the footer
        // returns to NORMAL so paging can continue, and the list goes back to the position saved
        // in tmpSendComment.
        removeWillDelReplies()
        ptr_recycle_parent.loadMoreView.setState(LoadMoreView.STATE.NORMAL)
        tmpSendComment.isSendComent = false
        restoreScrollPosition()
    }

    // Holds the replies added locally since the last page load, whether a return position is saved
    // (isSendComent), and that position.
    private val tmpSendComment = TmpSendCommentEntity()

    private fun removeWillDelReplies() {
        dataList.removeAll(tmpSendComment.getWillDelList())
        adapter.notifyDataSetChanged()
        // Unlike getLastReplyLevel, this also empties the will-delete list after the removal.
        tmpSendComment.getWillDelList().clear()
    }

    private fun createCommentDialog(): PlanCommentDialog {
        // A new dialog every time, wired back to this activity for onReplySuccess and
        // onCommentSuccess.
        val dialog: PlanCommentDialog = PlanCommentDialog()
        dialog.setCallback(this)
        dialog.setPostId(objId)
        dialog.setCommentType(objType)
        dialog.setCurrentUser(currentUser)
        return dialog
    }

    override fun onReplySuccess(replyEntity: CommReplyEntity) {
        // The count rises first; addNewReply then places the reply according to orderType.
        adapter.increaseReplyCount(1)
        addNewReply(replyEntity as CmyReplyEntity)
    }

    override fun onCommentSuccess(replyId: Int, commentEntity: CmyCommentEntity) {
        // The comment is attached in both the hot replies and the main list, followed by a single
        // full refresh.
        addCommentToReply(replyId, commentEntity)
        adapter.increaseReplyCount(1)
        adapter.notifyDataSetChanged()
    }

    private fun addCommentToReply(replyId: Int, tmpCommentEntity: CmyCommentEntity) {
        appendCommentToList(adapter.hotReplies, replyId, tmpCommentEntity)
        appendCommentToList(dataList, replyId, tmpCommentEntity)
        ptr_recycle_parent.recyclerView.smoothScrollBy(0, 1)
    }

    private fun appendCommentToList(cmyReplyList: ArrayList<CmyReplyEntity>, reply_id: Int, cmyCommentEntity: CmyCommentEntity) {
        // Each reply with a matching id gets the comment: a missing comment list is created, an
        // already present comment id returns at once, and otherwise comment_cnt rises by one (5
        // becomes 6) and the comment is appended.
        for (replyEntity in cmyReplyList) {
            if (replyEntity.getReply_id() == reply_id) {
                val commentList = replyEntity.getComment() ?: arrayListOf<CmyCommentEntity>().also { replyEntity.setComment(it) }
                for (commentEntity in commentList) {
                    if (commentEntity.getComment_id() == cmyCommentEntity.getComment_id()) {
                        return
                    }
                }
                replyEntity.setComment_cnt(replyEntity.getComment_cnt() + 1)
                commentList.add(cmyCommentEntity)
            }
        }
    }

    private fun addNewReply(tmpReplyEntity: CmyReplyEntity) {
        // Every locally added reply is recorded for removal before the next page load.
        tmpSendComment.getWillDelList().add(tmpReplyEntity)
        if (orderType == 0) {
            dataList.add(tmpReplyEntity)
            // A return position is saved only when more than 10 items lie past the first visible
            // one and none is saved yet; for example, 30 items with first visible 12 gives 18 >
            // 10, so status 4 is set and the position is stored.
            if (adapter.itemCount - firstVisiblePosition > 10 && !tmpSendComment.isSendComent) {
                tmpReplyEntity.setStatus(4)
                tmpSendComment.isSendComent = true
                tmpSendComment.firstVisiblePosition = firstVisiblePosition
                tmpSendComment.top = firstVisibleTop
                tmpSendComment.position = dataList.size
            }
            ptr_recycle_parent.loadMoreView.setState(LoadMoreView.STATE.NO_MORE)
            adapter.notifyDataSetChanged()
            scrollToBottom()
        } else {
            dataList.add(0, tmpReplyEntity)
            // Otherwise the reply is inserted at the top. The position is saved only when the
            // first visible item is beyond hotReplies.size + 4. Example: 3 hot replies gives
            // a threshold of 7, so first visible 8 saves.
            if (firstVisiblePosition > adapter.hotReplies.size + 3 + 1 && !tmpSendComment.isSendComent) {
                tmpReplyEntity.setStatus(5)
                tmpSendComment.isSendComent = true
                tmpSendComment.position = 0
                tmpSendComment.firstVisiblePosition = firstVisiblePosition
            }
            adapter.notifyDataSetChanged()
            scrollToItemThenRecord()
        }
    }

    // Uses the position and offset saved by addNewReply; the top-insert branch does not set top,
    // so the offset from an earlier save is used. The log prints the latest recorded values, not
    // those used.
    private fun restoreScrollPosition() {
        Log.d(TAG, "scrollLastPositionInfo  firstVisiblePosition :$firstVisiblePosition  top:$firstVisibleTop")
        (ptr_recycle_parent.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(tmpSendComment.getFirstVisiblePosition(),
                tmpSendComment.top)
    }


    private fun attachPositionRecorder() {
        ptr_recycle_parent.recyclerView.addOnScrollListener(positionRecorder)
    }

    // Recording is paused while the list jumps to the item at getPostCount with offset 0, and
    // positionRecorder returns one second later, so the idle state right after the jump is not
    // saved.
    private fun scrollToItemThenRecord() {
        ptr_recycle_parent.recyclerView.removeOnScrollListener(positionRecorder)
        val lm = ptr_recycle_parent.recyclerView.layoutManager as LinearLayoutManager
        lm.scrollToPositionWithOffset(adapter.getPostCount(), 0)
        ptr_recycle_parent.postDelayed(object : Runnable {
            override fun run() {
                attachPositionRecorder()
            }
        }, 1000)
    }

    //判断用户当前是否下滑到接近底部, 下滑则回到底部
    private fun scrollToBottom() {
        // At the bottom, it smooth-scrolls to the last item. Otherwise recording stops and
        // loadMoreListener takes over; lists of more than 10 items first jump to the third-last
        // item (40 items jump to 37), and shorter lists smooth-scroll to the end.
        if (isAlreadyScrollBottom) {
            ptr_recycle_parent.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
        } else {
            ptr_recycle_parent.recyclerView.removeOnScrollListener(positionRecorder)
            ptr_recycle_parent.recyclerView.addOnScrollListener(loadMoreListener)
            if (adapter.itemCount > 10) {
                ptr_recycle_parent.recyclerView.scrollToPosition(adapter.itemCount - 3)
            } else {
                ptr_recycle_parent.recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
            }
        }
    }

    private fun addLoadMoreListener() {
        // A one-shot listener that returns the footer to NORMAL and removes itself once the last
        // visible item is at or above itemCount - 3 (37 of 40), or, with no children, after more
        // than 1000 px of upward scrolling.
        ptr_recycle_parent.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            private var scrolledDistance: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lm = recyclerView.layoutManager!!
                val lastChild = lm.getChildAt(lm.childCount - 1)
                if (lastChild != null) {
                    if (recyclerView.layoutManager!!.getPosition(lastChild) <= adapter.itemCount - 3) {
                        ptr_recycle_parent.loadMoreView.setState(LoadMoreView.STATE.NORMAL)
                        ptr_recycle_parent.recyclerView.removeOnScrollListener(this)
                    }
                } else {
                    scrolledDistance += dy
                    if (scrolledDistance < -1000) {
                        ptr_recycle_parent.loadMoreView.setState(LoadMoreView.STATE.NORMAL)
                        ptr_recycle_parent.recyclerView.removeOnScrollListener(this)
                    }
                }
            }
        })
    }
}
