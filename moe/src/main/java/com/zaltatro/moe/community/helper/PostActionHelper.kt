/*
 * Drives moderation and author actions on a single community post. Each public method takes a
 * nullable Post, returns at once on null, and then either opens a dialog or calls the shared
 * PostOperator. The host Context is held weakly and read again on every call, so no dialog is
 * shown once it is gone, while toasts use the application context. Status changes go through an
 * UpdatePostStatusUseCase built per call, whose disposal is tied to the dismissal of the dialog
 * that started it. Results reach other screens as EventBus posts of DeletePostEvent or
 * PostUpdateEvent, often after fields of the passed Post have been set in place.
 */
package com.zaltatro.moe.community.helper

import android.content.Context
import android.text.InputFilter
import android.text.TextUtils
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.EmojiInputFilter
import com.zaltatro.moe.common.MaxLengthInputFilter
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.common.dialog.InputDialogBuilder
import com.zaltatro.moe.common.dialog.MessageDialogBuilder
import com.zaltatro.moe.common.dialog.MoeDialog
import com.zaltatro.moe.common.interaction.PostOperator
import com.zaltatro.moe.community.api.CircleApi
import com.zaltatro.moe.community.dialog.ManageUserDialog
import com.zaltatro.moe.community.dialog.PostTransferDialog
import com.zaltatro.moe.community.dialog.ReportDialog
import com.zaltatro.moe.community.dialog.AppealDialog
import com.zaltatro.moe.community.entity.DeletePostEvent
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.event.PostUpdateEvent
import com.zaltatro.moe.community.event.ToggleState
import com.zaltatro.moe.community.logic.UpdatePostStatusUseCase
import com.zaltatro.moe.stats.ChatTrack
import com.zaltatro.moe.user.MoeUserDao
import com.pixiv.dfghsa.R
import de.greenrobot.event.EventBus
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

/**
 * 贴子管理逻辑
 */
class PostActionHelper(context: Context) {

    /**
     * Held weakly, so a helper kept longer than its screen does not keep that screen reachable;
     * every method that shows a dialog reads it afresh and does nothing once it has been cleared.
     */
    private val contextRef = WeakReference<Context>(context)
    /**
     * Strong application context, used for toasts and as the fallback when the loading controller
     * is built.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Created on first use; LazyThreadSafetyMode.NONE adds no locking, so first access to this and
     * the next lazy field must not race between threads.
     */
    private val circleAPI: CircleApi by lazy(LazyThreadSafetyMode.NONE) {
        MoeApiClient.getInstance().createService(CircleApi::class.java)
    }
    private val messageView: ToastPresenter by lazy(LazyThreadSafetyMode.NONE) {
        ToastPresenter(appContext)
    }
    /**
     * Loading controller cached through a weak reference: the getter returns the cached one while
     * it is reachable, otherwise builds a new one on the host context, or the application context
     * if that is gone, and caches it. Two reads can therefore yield different instances if a
     * collection happens between them.
     */
    private var loadingRef: WeakReference<LoadingDialogController>? = null
    private val loadingView: LoadingDialogController
        get() = loadingRef?.get()
                ?: LoadingDialogController(contextRef.get() ?: appContext).also { loadingRef = WeakReference(it) }

    /**
     * Tag passed with every PostOperator call in this class.
     */
    private val menuTag: String = "menu"
    /**
     * Limit enforced by MaxLengthInputFilter on the reason typed into each of the three reason
     * dialogs.
     */
    private val maxReasonLength = 200

    /**
     * Posts a ToggleState with enabled false on the default EventBus; notifyLoadingStart posts the
     * same event with true. Neither is called within this class.
     */
    fun notifyLoadingEnd() {
        val deal = ToggleState()
        deal.enabled = false
        EventBus.getDefault().post(deal)
    }

    fun notifyLoadingStart() {
        val deal = ToggleState()
        deal.enabled = true
        EventBus.getDefault().post(deal)
    }

    fun reportPost(post: Post?) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        val dialog = ReportDialog(c)
        // The middle argument is the fixed value 1 here, and no result from the dialog is handled
        // in this class.
        dialog.setReportTarget(post.getUser_id(), 1, post.getPost_id())
        dialog.show()
    }

    fun editPost(post: Post?) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        // Editing is open only to the post's author, compared as strings so that a null user id
        // from MoeUserDao simply fails the match. Even then one of three must hold: the post is
        // rejected, it is inside the edit window, or its status is -7, the same number
        // removePostWithReason passes to the status use case.
        val isRejected = post.isRejected
        if (TextUtils.equals(post.user_id.toString(), MoeUserDao.getUserID())
                && (isRejected || isWithinEditWindow(post) || post.status == -7)) {
            ChatTrack.trackChat1232()
            Navigator.editPost(c, isRejected, post)
        } else {
            // The hour count comes from the same block_post_edit_expire setting that
            // isWithinEditWindow reads; this toast is shown both to other users and to authors
            // outside the window.
            val message = String.format("已超过%d小时，编辑请联系圈子管理员", MyApplication
                    .getInstance().appConfigEntity.block_post_edit_expire)
            ToastUtils.showToast(appContext, message)
        }
    }

    /**
     * create_time is in seconds and the setting in hours, so both are brought to milliseconds.
     * With a setting of 24 the window is 86,400,000 ms; a post created 25 hours ago gives
     * 90,000,000 ms and is refused. A setting of 0 or below turns the limit off.
     */
    private fun isWithinEditWindow(post: Post): Boolean {
        val createTime = post.create_time * 1000L
        val nowTime = System.currentTimeMillis()
        val editExpire = MyApplication.getInstance().appConfigEntity.block_post_edit_expire
        return editExpire <= 0 || (nowTime - createTime) <= editExpire * 60L * 60L * 1000L
    }

    fun deletePost(post: Post?, onSuccess: ((Post) -> Unit)? = null) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        // A fresh use case per call, so each confirmation dialog owns and disposes its own
        // request.
        val deleteUseCase = UpdatePostStatusUseCase(circleAPI)

        // The success callback runs the caller's callback, the toast and the DeletePostEvent
        // before it dismisses the dialog, which in turn fires the dismiss listener below.
        val onClickListener: (MoeDialog, Int) -> Unit = { dialog, _ ->
            deleteUseCase.execute(
                    ObserverFactory.observerWithResult(loadingView, messageView) {
                        onSuccess?.invoke(post)
                        messageView.showMessage("操作成功")
                        EventBus.getDefault().post(DeletePostEvent(post))
                        dialog.dismiss()
                    },
                    UpdatePostStatusUseCase.UpdatePostStatusParams(post.post_id.toString())
            )
        }
        val dialog = MessageDialogBuilder(c)
                .setTitle("提示")
                .setMessage("确认删除该贴子？")
                .addNegativeAction(R.string.action_cancel)
                .addPositiveAction(R.string.action_confirm, onClickListener)
                .create()
        // Any dismissal, whether cancel or the one after success, clears the loading state through
        // onFailure and disposes the use case.
        dialog.setOnDismissListener {
            loadingView.onFailure()
            deleteUseCase.dispose()
        }
        dialog.show()
    }

    fun appealPost(post: Post?) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        val dialog = AppealDialog(c)
        dialog.setPostId(post.post_id)
        // The local post is changed and announced only if the appeal dialog reports a
        // confirmation.
        dialog.setOnDismissListener {
            if (dialog.isSubmitted()) {
                post.status = -5
                EventBus.getDefault().post(PostUpdateEvent(7, post))
            }
        }
        dialog.show()
    }

    /**
     * Calls PostOperator.deletePost with menuTag. On success it shows a toast, sets manage_type to
     * 20 on the returned Post, posts PostUpdateEvent(2) and then calls onSuccess. The three
     * methods after it follow the same shape, each with its own PostOperator call, manage_type
     * value and event code; failures only show the error text.
     */
    fun pinPost(post: Post?, onSuccess: ((Post) -> Unit)?) {
        if (post == null) {
            return
        }
        PostOperator.getInstance().deletePost(post, menuTag,
                object : PostOperator.PostOperationCallback {
                    override fun onSuccess(p: Post) {
                        ToastUtils.show(appContext, "置顶成功")
                        p.manage_type = 20
                        EventBus.getDefault().post(PostUpdateEvent(2, p))
                        onSuccess?.invoke(p)
                    }

                    override fun onFailure(p: Post, errMsg: String) {
                        ToastUtils.show(appContext, errMsg)
                    }
                })
    }

    fun unpinPost(post: Post?, onSuccess: ((Post) -> Unit)?) {
        if (post == null) {
            return
        }
        PostOperator.getInstance().praisePost(post, menuTag,
                object : PostOperator.PostActionCallback {
                    override fun onSuccess(p: Post) {
                        ToastUtils.show(appContext, "已取消置顶")
                        p.manage_type = 0
                        EventBus.getDefault().post(PostUpdateEvent(3, p))
                        onSuccess?.invoke(p)
                    }

                    override fun onFailure(p: Post, errMsg: String) {
                        ToastUtils.show(appContext, errMsg)
                    }
                })
    }

    /**
     * manage_type goes to 10 here, while both undo methods reset it to 0.
     */
    fun markEssence(post: Post?, onSuccess: ((Post) -> Unit)?) {
        if (post == null) {
            return
        }
        PostOperator.getInstance().reportPost(post, menuTag,
                object : PostOperator.PostDetailCallback {
                    override fun onSuccess(p: Post) {
                        ToastUtils.show(appContext, "加精成功")
                        p.manage_type = 10
                        EventBus.getDefault().post(PostUpdateEvent(0, p))
                        onSuccess?.invoke(p)
                    }

                    override fun onFailure(p: Post, errMsg: String) {
                        ToastUtils.show(appContext, errMsg)
                    }
                })
    }

    fun unmarkEssence(post: Post?, onSuccess: ((Post) -> Unit)?) {
        if (post == null) {
            return
        }
        PostOperator.getInstance().setPostStatus(post, menuTag,
                object : PostOperator.PostResultCallback {
                    override fun onSuccess(p: Post, msg: String) {
                        ToastUtils.show(appContext, "已取消加精")
                        p.manage_type = 0
                        EventBus.getDefault().post(PostUpdateEvent(1, p))
                        onSuccess?.invoke(p)
                    }

                    override fun onFailure(p: Post, errMsg: String) {
                        ToastUtils.show(appContext, errMsg)
                    }
                })
    }

    /**
     * Applies the action and term picked in ManageUserDialog with post id 0 and an empty reason;
     * rejectPost makes the same call with the real post id and the typed reason. Success here only
     * shows a toast.
     */
    fun manageUser(post: Post?) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        val dialog = ManageUserDialog(c, post.user?.nickname)
        dialog.setCallback { actType, term ->
            PostOperator.getInstance()
                    .managePostUser(post, post.block_id, 0, post.user_id, actType, term, "", menuTag,
                            object : PostOperator.ManageUserCallback {
                                override fun onSuccess(p: Post, post_id: Int) {
                                    ToastUtils.show(appContext, "操作成功")
                                }

                                override fun onFailure(p: Post, errMsg: String) {
                                    ToastUtils.show(appContext, errMsg)
                                }
                            })
        }
        dialog.show()
    }

    /**
     * Two steps: a reason dialog, then ManageUserDialog for the user action, and only after that
     * the PostOperator request.
     */
    fun rejectPost(post: Post?) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        val builder = InputDialogBuilder(c)
        // The text is trimmed, so a reason of spaces only counts as empty. In that case a toast is
        // shown and the input dialog is not dismissed here, so the user can type again.
        val onClickListener: (MoeDialog, Int) -> Unit = { it, which ->
            val reason = builder.getEditText()?.text?.trim()?.toString()
            if (reason.isNullOrEmpty()) {
                messageView.showMessage("驳回原因不能为空哦~")
            } else {
                // The input dialog is closed before the second dialog opens, and the reason
                // travels on inside the callback below.
                it.dismiss()
                val dialog = ManageUserDialog(c, post.user.nickname)
                dialog.setCallback { actType, term ->
                    PostOperator.getInstance()
                            .managePostUser(post, post.block_id, post.post_id, post.user_id, actType, term, reason, menuTag,
                                    object : PostOperator.ManageUserCallback {
                                        override fun onSuccess(p: Post, post_id: Int) {
                                            ToastUtils.show(appContext, "驳回成功")
                                            // A DeletePostEvent goes out only when the returned id
                                            // is positive; otherwise only the toast is shown.
                                            if (post_id > 0) {
                                                EventBus.getDefault().post(DeletePostEvent(p))
                                            }
                                        }

                                        override fun onFailure(p: Post, errMsg: String) {
                                            ToastUtils.show(appContext, errMsg)
                                        }
                                    })
                }
                dialog.show()
            }
        }
        val dialog = builder
                .setTitle("提示")
                .setHint("请输入驳回原因")
                .addNegativeAction(R.string.action_cancel)
                .addPositiveAction(R.string.action_confirm, onClickListener)
                .setFilters(arrayOf<InputFilter>(MaxLengthInputFilter(maxReasonLength), EmojiInputFilter()))
                .create()
        dialog.show()
    }

    @JvmOverloads
    fun moveToCircle(post: Post?, onSuccess: ((Post) -> Unit)? = null) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        val dialog = PostTransferDialog(c)
        dialog.setPost(post)
        // Only a chosen targetCircle counts as a move, and closing the dialog without one changes
        // nothing. The current post_id is copied into old_post_id before updateCircle runs, and
        // then the caller and the bus are told.
        dialog.setOnDismissListener {
            if (dialog.targetCircle != null) {
                post.old_post_id = post.post_id
                post.updateCircle(dialog.targetCircle)
                onSuccess?.invoke(post)
                EventBus.getDefault().post(PostUpdateEvent(7, post))
            }
        }
        dialog.show()
    }

    /**
     * Unlike rejectPost, sends the reason straight through UpdatePostStatusUseCase, with no user
     * action step.
     */
    fun rejectPostDirect(post: Post?) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        val builder = InputDialogBuilder(c)
        val rejectPostUseCase = UpdatePostStatusUseCase(circleAPI)
        val onClickListener: (MoeDialog, Int) -> Unit = { dialog, which ->
            val reason = builder.getEditText()?.text?.trim()?.toString()
            if (reason.isNullOrEmpty()) {
                messageView.showMessage("驳回原因不能为空哦~")
            } else {
                // The input dialog is dismissed only from the success callback, and its dismiss
                // listener then disposes this use case.
                rejectPostUseCase.execute(
                        ObserverFactory.observerWithMessage(loadingView, messageView) {
                            EventBus.getDefault().post(DeletePostEvent(post))
                            messageView.showMessage("驳回成功")
                            dialog.dismiss()
                        },
                        UpdatePostStatusUseCase.UpdatePostStatusParams(post.post_id.toString(), reason = reason))
            }
        }
        val dialog = builder
                .setTitle("提示")
                .setHint("请输入驳回原因")
                .addNegativeAction(R.string.action_cancel)
                .addPositiveAction(R.string.action_confirm, onClickListener)
                .setFilters(arrayOf<InputFilter>(MaxLengthInputFilter(maxReasonLength), EmojiInputFilter()))
                .create()
        // Cancelling, or the dismissal after success, ends the loading state and disposes this use
        // case.
        dialog.setOnDismissListener {
            loadingView.onFailure()
            rejectPostUseCase.dispose()
        }
        dialog.show()
    }

    /**
     * Same flow as rejectPostDirect, but the params carry (-7) as a string in the second position
     * next to the reason, and the empty-reason toast and the success toast differ.
     */
    fun removePostWithReason(post: Post?) {
        if (post == null) {
            return
        }
        val c = contextRef.get() ?: return

        val builder = InputDialogBuilder(c)
        val removeUseCase = UpdatePostStatusUseCase(circleAPI)
        val onClickListener: (MoeDialog, Int) -> Unit = { dialog, which ->
            val reason = builder.getEditText()?.text?.trim()?.toString()
            if (reason.isNullOrEmpty()) {
                messageView.showMessage("原因不能为空哦~")
            } else {
                removeUseCase.execute(
                        ObserverFactory.observerWithMessage(loadingView, messageView) {
                            EventBus.getDefault().post(DeletePostEvent(post))
                            messageView.showMessage("转移成功")
                            dialog.dismiss()
                        }
                        , UpdatePostStatusUseCase.UpdatePostStatusParams(post.post_id.toString(), (-7).toString(), reason))
            }
        }
        val dialog = builder
                .setTitle("提示")
                .setHint("请输入原因")
                .addNegativeAction(R.string.action_cancel)
                .addPositiveAction(R.string.action_confirm, onClickListener)
                .setFilters(arrayOf<InputFilter>(MaxLengthInputFilter(maxReasonLength), EmojiInputFilter()))
                .create()
        dialog.setOnDismissListener {
            loadingView.onFailure()
            removeUseCase.dispose()
        }
        dialog.show()
    }
}
