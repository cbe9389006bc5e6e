/*
 * Marks all messages as read. The constructor creates the NewsApi service and MarkAllReadUseCase,
 * and markAllAsRead executes it with an observer built from the loading and message views plus a
 * success lambda. release disposes the request and drops all three view references.
 */
package com.zaltatro.moe.news.logic

import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.news.api.NewsApi

class MessageReadPresenter(private var loadingView: LoadCallback?, private var messageView: MessageShower?, private var readView: MessageReadContract.View?) : MessageReadContract.Presenter {
    private val newsApi: NewsApi
    private val markAllReadUseCase: MarkAllReadUseCase

    init {
        val client = MoeApiClient.getInstance()
        newsApi = client.createService(NewsApi::class.java)
        markAllReadUseCase = MarkAllReadUseCase(newsApi)
    }

    override fun markAllAsRead() {
        // The loading and message views are passed at call time. The lambda reads readView only
        // when it fires, so a release before completion stops the success notification.
        markAllReadUseCase.execute(ObserverFactory.observerWithMessage(loadingView, messageView, { readView?.showAllMessageReadsSuccess() }))
    }

    override fun release() {
        markAllReadUseCase.dispose()
        readView = null
        loadingView = null
        messageView = null
    }

}
