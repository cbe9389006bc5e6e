/*
 * Runs per-conversation actions: unfollowing, blocking, and a bottom menu that leads to block or
 * delete confirmations. Each use case is built on its first call and reused afterwards, so
 * cancelRequests disposes only those already created. Server and error messages go to the optional
 * MessageShower. The dialogs run the caller's lambdas only after the confirm button is pressed.
 */
package com.zaltatro.moe.news.logic

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.usecase.DefaultObserver
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.ErrorMessages
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.community.dialog.BottomListDialog
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.logic.UserTermUseCase
import com.zaltatro.moe.news.api.NewsApi
import com.zaltatro.moe.widget.dialog.ConfirmDialog

class MessageActionPresenter @JvmOverloads constructor(private var messageView: MessageShower? = null) {
    private var relationUseCase: UserTermUseCase? = null
    private var blockUseCase: BlockUserUseCase? = null

    /**
     * onSuccess runs only when the response reports isSuccess. A null onSuccess still lets the
     * request run and its message show.
     */
    fun unfollowUser(userId: String, onSuccess: (() -> Unit)?) {
        if (relationUseCase == null) {
            val meService = MoeApiClient.getInstance().createService(MeService::class.java)
            relationUseCase = UserTermUseCase(meService)
        }
        relationUseCase?.execute(object : DefaultObserver<BaseResponse<Any>>() {
            // Not an override; onNext routes here. The server message is shown whether
            // or not the request succeeded.
            fun handleResult(t: BaseResponse<Any>) {
                if (t.isSuccess) {
                    onSuccess?.invoke()
                }
                messageView?.showMessage(t.message)
            }

            override fun onNext(t: BaseResponse<Any>) {
                handleResult(t)
            }

            // Failures never call onSuccess; only the text mapped by ErrorMessages is shown.
            override fun onError(e: Throwable) {
                messageView?.showMessage(ErrorMessages.toErrorMessage(e))
            }
        }, UserTermUseCase.UserTermParams(userId))
    }

    /**
     * Despite being the block action, the request goes through BlockUserUseCase, which calls
     * deleteInboxMessages.
     */
    fun blockUser(userId: String, onSuccess: (() -> Unit)?) {
        if (blockUseCase == null) {
            val newsApi = MoeApiClient.getInstance().createService(NewsApi::class.java)
            blockUseCase = BlockUserUseCase(newsApi)
        }
        // No loading view is passed here, only the message view and a lambda wrapping onSuccess.
        blockUseCase?.execute(ObserverFactory.observerWithMessage(null, messageView, { onSuccess?.invoke() }), BlockUserUseCase.BlockUserParams(userId))
    }

    /**
     * Neither callback runs from the menu itself. Each waits for the confirm button in the
     * follow-up dialog.
     */
    fun showMoreDialog(context: Context, onBlacklist: (() -> Unit)?, onDelete: (() -> Unit)?) {
        val dialog = BottomListDialog(context)
        dialog.setItems(listOf("屏蔽", "删除"))
        dialog.setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
            override fun onItemClick(v: View, s: String) {
                // Matching is on the displayed label text, so these strings must stay identical to
                // the ones given to setItems. Any other item does nothing.
                if (TextUtils.equals("屏蔽", s)) {
                    showConfirmDialog(context, "确认屏蔽该用户？屏蔽后对方不能私信及回复你的贴子", "放他一马", onBlacklist)
                } else if (TextUtils.equals("删除", s)) {
                    showConfirmDialog(context, "确定要删除该对话吗?", "取消", onDelete)
                }
            }
        })
        dialog.show()
    }

    /**
     * Only the right-hand confirm button gets a listener, which calls onConfirm. cancelText labels
     * the other button, and no listener is set for it here.
     */
    private fun showConfirmDialog(context: Context, content: String, cancelText: String, onConfirm: (() -> Unit)?) {
        val tipsDialog = ConfirmDialog(context)
        tipsDialog.setTitle(content)
                .setCancelText(cancelText)
                .setConfirmText("确定")
                .setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
                    override fun onRightClick() {
                        onConfirm?.invoke()
                    }
                })
                .show()
    }

    /**
     * The null-safe calls skip use cases never created. Unlike MessageReadPresenter.release, the
     * view reference is kept.
     */
    fun cancelRequests() {
        relationUseCase?.dispose()
        blockUseCase?.dispose()
    }
}
