/*
 * Sends a request to unbind the linked account and reports the result through optional views and a
 * callback. unbind() guards against overlapping requests with the unbinding flag, runs the request
 * on the io scheduler and delivers results on the main thread. The subscription is kept so that
 * cancel() can dispose it.
 */
package com.zaltatro.moe.me.logic

import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.me.api.MeService
import com.pixiv.dfghsa.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.LinkedHashMap

class WeiboUnbinder(
    private val loadingView: LoadCallback? = null,
    private val messageView: MessageShower? = null,
    private val callback: UnbindCallback? = null
) {

    private val userApi = MoeApiClient.getInstance().createService(MeService::class.java)

    private var disposable: Disposable? = null

    /**
     * Blocks overlapping requests. onError, onComplete and cancel() clear it.
     */
    private var unbinding = false

    fun unbind() {
        if (unbinding) return
        unbinding = true
        loadingView?.onSuccess()
        // The token is built from an empty parameter map and a null second argument.
        userApi.circleMoveUnbind(SecureTokenUtil.token(LinkedHashMap<String, String>(), null))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResponse<Any>> {
                override fun onSubscribe(d: Disposable) {
                    // Stored before any result arrives, so cancel() can stop the request while it
                    // is in flight.
                    disposable = d
                }

                override fun onNext(t: BaseResponse<Any>) {
                    // Only a successful response notifies the callback; otherwise the server's
                    // message is shown and the callback is not called.
                    if (t.isSuccess) {
                        callback?.onUnbound()
                        messageView?.showMessage(R.string.unbind_weibo_success)
                    } else {
                        messageView?.showMessage(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    // Clearing the flag on error lets a later unbind() retry.
                    unbinding = false
                    loadingView?.onFailure()
                    messageView?.showMessage(
                        if (e is IOException)
                            R.string.other_net_err
                        else
                            R.string.server_err
                    )
                }

                override fun onComplete() {
                    unbinding = false
                    loadingView?.onFailure()
                }
            })
    }

    /**
     * After disposal neither onError nor onComplete runs, so unbinding is cleared here and later
     * unbind() calls can start a new request.
     */
    fun cancel() {
        disposable?.dispose()
        unbinding = false
    }

    interface UnbindCallback {
        fun onUnbound()
    }
}
