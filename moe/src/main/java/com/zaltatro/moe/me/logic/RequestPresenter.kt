/*
 * Sends one signed circleMoveRefresh request on an IO thread and delivers the result on the
 * Android main thread to optional loading, message and success callbacks. The isRequesting flag
 * blocks a second request until the first ends through onComplete or onError. The Disposable
 * captured in onSubscribe lets cancel stop an in-flight request.
 */
package com.zaltatro.moe.me.logic

import com.jalratia.wsing.http.SignedParams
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

class RequestPresenter(private var loadingView: LoadCallback? = null, private var messageView: MessageShower? = null, private var callback:(() -> Unit)? = null) {
    private val api: MeService = MoeApiClient.getInstance().createService(MeService::class.java)
    private var disposable: Disposable? = null
    /**
     * Set before the request starts and cleared only in onComplete and onError.
     */
    private var isRequesting = false

    fun subscribeSettings() {
        if (!isRequesting) {
            isRequesting = true
            // The loading view gets onSuccess when the request begins, and both onComplete and
            // onError call onFailure when it ends.
            loadingView?.onSuccess()
            val map = SignedParams.addSignature(LinkedHashMap<String, String>(), null)
            api.circleMoveRefresh(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: BaseResponse<Any>) {
                        // A response with isSuccess false still completes normally: the server
                        // message is shown, and onComplete then clears the request flag.
                        if (t.isSuccess) {
                            callback?.invoke()
                        }else {
                            messageView?.showMessage(t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        isRequesting = false
                        loadingView?.onFailure()
                        // An IOException picks other_net_err; any other error shows server_err.
                        messageView?.showMessage(if (e is IOException)R.string.other_net_err else R.string.server_err)
                    }

                    override fun onComplete() {
                        isRequesting = false
                        loadingView?.onFailure()
                    }
                })
        }
    }

    /**
     * Disposes the last captured subscription and does nothing if no request has subscribed yet.
     */
    fun cancel() {
        disposable?.dispose()
    }
}
