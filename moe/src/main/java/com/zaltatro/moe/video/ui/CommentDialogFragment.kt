/*
 * Shows a post's replies in a bottom-anchored dialog fragment and lets the user add a reply,
 * comment on an existing reply, and mention users. newInstance stores the Post in the arguments
 * and onCreate reads it back. onCreateView inflates the view only once and keeps it, so the
 * ListDelegate built in initList and its adapter outlive view recreation. Both send paths share
 * one lazily built CommentInputDialog and one CommentSubmitter, and each success bumps
 * post.reply_cnt and refreshes the title. Users picked for mentions come back through
 * onActivityResult into atUsers, which is cleared whenever the input dialog is dismissed.
 */
package com.zaltatro.moe.video.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalratia.wsing.template.list.JsonListRequest
import com.jalratia.wsing.template.list.ListDelegate
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.zaltatro.moe.community.entity.CmyCommentEntity
import com.zaltatro.moe.community.entity.CmyReplyEntity
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.helper.CommentSubmitter
import com.zaltatro.moe.community.logic.ReplyListLoader
import com.zaltatro.moe.community.ui.ChooseUserActivity
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.utils.MentionParser
import com.zaltatro.moe.video.adapter.CommentActionHandler
import com.zaltatro.moe.video.adapter.VideoDetailCommentAdapter
import com.pixiv.dfghsa.R
import com.sing.myrecycleview.PullRefreshLoadRecyclerViewFor5sing
import java.util.Collections

class CommentDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(post: Post): CommentDialogFragment {
            val dialog = CommentDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable("post", post)
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Built on first submit with the user MoeUserDao returns at that moment, then reused.
     * onDestroyView only cancels it and keeps the instance.
     */
    private fun getOrCreateUserHelper(): CommentSubmitter {
        if (userHelper == null) {
            val user = MoeUserDao.getMoeUserEntity()
            userHelper = CommentSubmitter(user)
        }
        return userHelper!!
    }

    private lateinit var post: Post

    private var inputDialog: CommentInputDialog? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private val loadingViewHelper: LoadingDialogController by lazy(LazyThreadSafetyMode.NONE) { LoadingDialogController(requireContext()) }

    /**
     * Users to mention in the next top-level reply. onActivityResult adds to it, the picker
     * receives it, and the input dialog's dismiss listener empties it.
     */
    private val atUsers = arrayListOf<MoeUserEntity>()

    /**
     * Kept across onDestroyView so onCreateView can hand back the same inflated view, with its
     * list state, instead of inflating again.
     */
    private var rootView: View? = null
    private var commentAdapter: VideoDetailCommentAdapter? = null
    private var listUtil: ListDelegate<ReplyListLoader, CmyReplyEntity, VideoDetailCommentAdapter>? = null

    /**
     * Checked in onViewCreated to trigger one list refresh. initList clears it because loadData
     * has just run.
     */
    private var needsRefresh = false

    private var titleView: TextView? = null

    private var userHelper: CommentSubmitter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppCompat_Dialog_FullScreen_NoDim)
        // If the arguments lack "post", the result is null and the non-null cast throws, so the
        // fragment must be made through newInstance.
        post = arguments?.getSerializable("post") as Post
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener?) {
        this.dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Forwards to the listener set through setDismissListener, after the base class has
        // handled the dismiss.
        dismissListener?.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            val params = it.attributes
            params.gravity = Gravity.BOTTOM or Gravity.CENTER
            it.attributes = params
            // ADJUST_NOTHING keeps this window from resizing or panning when the keyboard opens
            // for the input dialog.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?
                              , savedInstanceState: Bundle?): View? {
        // The view is inflated and initList is run only on first creation. Later calls reuse
        // rootView, and the list is never rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_comment, container, false)
            initList(rootView!!)
            titleView = rootView?.findViewById(R.id.tv_comment_title)
        }
        // remove from parents.
        (rootView?.parent as? ViewGroup)?.removeView(rootView)
        return rootView
    }

    override fun onDestroyView() {
        // Requests, the input dialog and the submitter are stopped here, but rootView, listUtil
        // and commentAdapter stay set for the next onCreateView.
        super.onDestroyView()
        loadingViewHelper.release()
        listUtil?.cancelRequests()
        inputDialog?.dismiss()
        userHelper?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RelativeLayout>(AppIds.ViewIds.moe_tips_root_layout).setBackgroundColor(Color.TRANSPARENT)
        // A tap on the backdrop dismisses the dialog when it is cancelable. Taps on the content
        // area never get here because ConsumeTouchListener takes them.
        view.setOnClickListener {
            if (isCancelable) {
                // find if we should cancel this dialog.
                if (dialog.isShowing) {
                    dismiss()
                }
            }
        }

        view.findViewById<ConstraintLayout>(AppIds.ViewIds.content)
                .setOnTouchListener(ConsumeTouchListener)

        updateTitle(post)

        val onClickListener: View.OnClickListener = View.OnClickListener {
            when (it.id) {
                R.id.iv_comment_at -> openUserPicker()
                R.id.iv_comment_close -> dismiss()
                R.id.tv_comment -> showCommentDialog(null)
            }
        }
        view.findViewById<ImageView>(AppIds.ViewIds.iv_comment_close).setOnSingleClick(onClickListener)
        view.findViewById<ImageView>(AppIds.ViewIds.iv_comment_at).setOnSingleClick(onClickListener)
        view.findViewById<TextView>(AppIds.ViewIds.tv_comment).setOnSingleClick(onClickListener)

        view.findViewById<PullRefreshLoadRecyclerViewFor5sing>(AppIds.ViewIds.ptr_recycle_parent
        ).recyclerView.itemAnimator = null

        view.findViewById<PullRefreshLoadRecyclerViewFor5sing>(AppIds.ViewIds.ptr_recycle_parent)
                .setRefreshView(null)
        view.findViewById<PullRefreshLoadRecyclerViewFor5sing>(AppIds.ViewIds.ptr_recycle_parent)
                .setCanOverTop(false)

        if (needsRefresh) {
            needsRefresh = false
            listUtil?.onRefresh()
        }
    }

    private fun updateTitle(post: Post?) {
        titleView?.also {
            // Shows post.reply_cnt in the title format, or 0 when post is null.
            it.text = getString(R.string.title_comment_dialog, post?.reply_cnt ?: 0)
        }
    }

    /**
     * Made once and reused by both send paths. Its dismiss listener clears atUsers and the text,
     * so each opening starts from an empty draft.
     */
    private fun getInputDialog(): CommentInputDialog {
        if (inputDialog == null) {
            val createdDialog = CommentInputDialog(requireContext())
            createdDialog.setAtClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    openUserPicker()
                }
            })
            createdDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialogInterface: DialogInterface?) {
                    atUsers.clear()
                    createdDialog.setText("")
                }
            })
            inputDialog = createdDialog
        }
        return inputDialog!!
    }

    /**
     * Opens the input dialog for a new comment on the post.
     * @param users users to mention, or null
     */
    private fun showCommentDialog(users: List<MoeUserEntity>?): CommentInputDialog {
        val dialog = getInputDialog()
        dialog.resetHint()
        dialog.setAtVisible(true)
        // Replaces the send callback left by showReplyDialog, so the shared dialog posts a
        // top-level reply to the post.
        dialog.setSendCallback { textView: TextView ->
            val content = textView.text.toString()
            // On success the count goes up, for example from 5 to 6 in the title, and the new
            // reply is inserted at row 0. Then the empty-list status is hidden and the input
            // dialog is closed.
            val onSuccess: (reply: CmyReplyEntity, msg: String) -> Unit = { reply, msg ->
                loadingViewHelper.onFailure()
                post.reply_cnt++
                updateTitle(post)
                commentAdapter?.insertItem(0, reply)
                listUtil?.hideStatus()
                ToastUtils.show(context, msg)
                dialog.dismiss()
            }
            val onError: (msg: String) -> Unit = { msg ->
                loadingViewHelper.onFailure()
                ToastUtils.show(context, msg)
            }
            // The loading controller gets onSuccess before the request, and both callbacks then
            // call onFailure on it.
            loadingViewHelper.onSuccess()

            getOrCreateUserHelper().submitReply(post
                    , content, atUsers, onError, onSuccess)
        }
        dialog.show()
        // Mentions are inserted only after show(). A null users list comes from the plain comment
        // button.
        dialog.insertMentions(users)
        return dialog
    }

    private fun showReplyDialog(position: Int, reply: CmyReplyEntity) {
        val dialog = getInputDialog()
        dialog.setText("")
        dialog.setAtVisible(false)
        // The hint names the reply's author. The @ button is hidden because this path sends no
        // atUsers.
        dialog.setHint("回复 @${reply.user?.nickname}:")
        // Comments on one reply. On success it appends the comment to reply.comment, raises both
        // comment_cnt and post.reply_cnt, and redraws only the row at position.
        dialog.setSendCallback { textView: TextView ->
            val onSuccess: (replyId: Int?
                            , comment: CmyCommentEntity, msg: String) -> Unit = { _, comment, msg ->
                loadingViewHelper.onFailure()
                post.reply_cnt++
                reply.comment?.add(comment)
                reply.comment_cnt++
                updateTitle(post)
                commentAdapter?.notifyItemChanged(position)
                ToastUtils.show(context, msg)
                dialog.dismiss()
            }
            val onError: (msg: String) -> Unit = { msg ->
                loadingViewHelper.onFailure()
                ToastUtils.show(context, msg)
            }
            loadingViewHelper.onSuccess()
            getOrCreateUserHelper().submitComment(reply
                    , textView.text.toString(), onError, onSuccess)
        }
        dialog.show()

    }

    private fun openUserPicker() {
        val content = inputDialog?.getText().toString()
        MentionParser.buildPostContent(content, atUsers, Collections.emptyList(), true)
        // Request code 1 is the one onActivityResult accepts. atUsers is passed in as the current
        // selection.
        ChooseUserActivity.start(this@CommentDialogFragment, atUsers, 1)
    }

    /**
     * Returns true for every event, so touches on the content layout are consumed and never reach
     * the root view's dismiss click.
     */
    private object ConsumeTouchListener :  View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK and data is handled. The picked users are in the
        // "res" parcelable list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            val users = data.getParcelableArrayListExtra<MoeUserEntity>("res")
            if (users != null) {
                atUsers.addAll(users)
                // The picked users are appended to atUsers for the send, then shown as mentions in
                // a reopened input dialog.
                showCommentDialog(users)
            }
        }
    }

    private fun initList(parent: View) {
        // Runs once per fragment, because listUtil is kept across view recreation.
        if (listUtil == null) {
            val listUtil = object : ListDelegate<ReplyListLoader, CmyReplyEntity, VideoDetailCommentAdapter>(parent) {
                protected fun loadWithLoginCheck(): ReplyListLoader {
                    return ReplyListLoader("BaseTDataListUtil", this)
                }

                protected fun isUserLogin(): VideoDetailCommentAdapter {
                    // The adapter shares the delegate's dataList, so loaded pages and inserted
                    // replies appear in the same list.
                    val commentAdapter: VideoDetailCommentAdapter = VideoDetailCommentAdapter(dataList)
                    val context = requireContext()
                    val post = this@CommentDialogFragment.post
                    val onActionListener = object : CommentActionHandler(context
                            , commentAdapter, post, {
                        // update to the title
                        if (isAdded) {
                            updateTitle(post)
                        }
                    }) {
                        override fun onItemClick(vh: RecyclerView.ViewHolder, reply: CmyReplyEntity) {
                            // layoutPosition is read at click time, and that row is the one
                            // redrawn after a successful comment.
                            showReplyDialog(vh.layoutPosition, reply)
                        }
                    }

                    commentAdapter.listener = onActionListener
                    this@CommentDialogFragment.commentAdapter = commentAdapter
                    return commentAdapter
                }

                override fun createAdapter(): VideoDetailCommentAdapter {
                    return isUserLogin()
                }

                override fun createDataSource(): ReplyListLoader {
                    return loadWithLoginCheck()
                }

                override fun fetchData() {
                    // The first page sends level 0. Later pages send the level of the last loaded
                    // item, for example 20 if the last row has level 20, or 0 if the list is
                    // empty.
                    val lastLevel = if (loadedCount == 0) 0 else {
                        if (dataList.size > 0) {
                            dataList.last().level
                        } else 0
                    }
                    (dataSource as ReplyListLoader).loadReplyList(post.post_id
                            , lastLevel, pageSize, 0, 1, 0)
                }
            }
            // The first load starts as soon as the list is built, before onViewCreated runs.
            listUtil.loadData()
            needsRefresh = false
            this.listUtil = listUtil
        }
    }
}
