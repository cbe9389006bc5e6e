/*
 * Runs favorite actions for one Activity. showFavoriteDialog lets the user pick a folder and then
 * sends a request with that folder's id. favoritePost sends a request without choosing a folder.
 * Both go through a single FavoriteToggleUseCase, which is built on first use from a FavoriteApi
 * service. Each reports its outcome through an observer that shows messages with a toast-based
 * MessageShower. The dialog is created once and reused on later calls, and release disposes the
 * use case and dismisses the dialog.
 */
package com.zaltatro.moe.favorite.helper

import android.app.Activity
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.favorite.api.FavoriteApi
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import com.zaltatro.moe.favorite.presenter.FavoriteListPresenterImpl
import com.zaltatro.moe.favorite.presenter.FavoriteToggleUseCase
import com.zaltatro.moe.favorite.ui.FavoriteDialog

/**
 * 收藏帮助类
 */
class FavoriteHelper(private val activity: Activity) {
    private var dialog: FavoriteDialog? = null

    /**
     * This uses the application context, so the presenter does not keep the Activity.
     * LazyThreadSafetyMode.NONE skips locking.
     */
    private val messageView: MessageShower by lazy(LazyThreadSafetyMode.NONE) {
        ToastPresenter(activity.applicationContext)
    }

    private var repository: FavoriteToggleUseCase? = null
    /**
     * Creates the use case on the first call and caches it. If no request was ever made, release
     * finds null and disposes nothing.
     */
    private fun getRepository(): FavoriteToggleUseCase {
        if (repository == null) {
            repository = FavoriteToggleUseCase(
                MoeApiClient.getInstance().createService(FavoriteApi::class.java)
            )
        }
        return repository!!
    }

    /**
     * 显示收藏夹对话框
     */
    fun showFavoriteDialog(postId: Int, onSuccess: (() -> Unit)?) {
        if (dialog == null) {
            // The listener is attached only when the dialog is first built, so it keeps the postId
            // and onSuccess from that first call.
            dialog = FavoriteDialog(activity).also {
                it.setPresenter(FavoriteListPresenterImpl(it, messageView))
                it.setListener(object :
                    FavoriteDialog.FavoriteSelectListener {
                    override fun onFavoriteSelected(favorite: FavoriteEntity) {
                        getRepository().execute(
                            ObserverFactory
                                .observerWithMessage(
                                    messageView = messageView
                                ) {
                                    // The trailing lambda dismisses the dialog first and then runs
                                    // the caller's onSuccess.
                                    dialog?.dismiss()
                                    onSuccess?.invoke()
                                },
                            FavoriteToggleUseCase.FavoriteParams(postId, true, favorite.id)
                        )
                    }
                })
            }
        }
        dialog?.show()
    }

    /**
     * 快捷收藏
     */
    fun favoritePost(postId: Int, onSuccess: (() -> Unit)?) {
        getRepository().execute(
            ObserverFactory
                .observerWithMessage(
                    messageView = messageView
                ) {
                    onSuccess?.invoke()
                },
            FavoriteToggleUseCase.FavoriteParams(postId, false)
        )
    }

    /**
     * 释放资源
     */
    fun release() {
        repository?.dispose()
        dialog?.dismiss()
    }
}
