/*
 * Favors or unfavors the one post fixed at construction by sending signed status parameters to
 * collectPost. Both methods run the request on an io thread and observe on the main thread. They
 * share the requesting flag, so a call made while a request is pending is dropped. On success the
 * view gets the new favored state and a success message; a failed response shows its message and
 * leaves the view unchanged.
 */
package com.zaltatro.moe.favorite.presenter

import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.favorite.api.FavoriteApi
import com.pixiv.dfghsa.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException

class PostFavoritePresenterImpl(private val postId: Int, private var view: PostFavoriteContract.PostFavoriteView?,
                                private var messageView: MessageShower?) : PostFavoriteContract.PostFavoritePresenter {
    private val api: FavoriteApi = MoeApiClient.getInstance().createService(FavoriteApi::class.java)
    private var disposable: Disposable? = null
    /**
     * Blocks overlapping favor and unfavor calls. It is set before subscribing and cleared only in
     * onComplete or onError.
     */
    private var requesting = false

    override fun unfavor() {
        if (!requesting) {
            requesting = true
            // Unfavoring sends no folder id: post 42 gives post_id=42 and status=0 before
            // SignedParams adds its signature.
            val rawParams = linkedMapOf<String, String>().apply {
                put("post_id", postId.toString())
                put("status", "0")
            }
            val params = SignedParams.addSignature(rawParams, null)
            api.collectPost(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseResponse<Any>> {
                        override fun onComplete() {
                            requesting = false
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Holds the latest subscription; favor and unfavor both write to this
                            // same field.
                            this@PostFavoritePresenterImpl.disposable = d
                        }

                        override fun onNext(t: BaseResponse<Any>) {
                            if (t.isSuccess) {
                                // The view changes only after the server confirms. The requesting
                                // flag is still true at this point and clears in onComplete.
                                view?.onFavoriteChanged(false)
                                messageView?.showMessage(R.string.unFavor_post_success)
                            } else {
                                messageView?.showMessage(t.message)
                            }
                        }

                        override fun onError(e: Throwable) {
                            // onError ends the stream without calling onComplete, so the flag is
                            // reset here as well; otherwise every later favor or unfavor call
                            // would be ignored.
                            requesting = false
                            messageView?.showMessage(if (e is IOException) R.string.other_net_err else R.string.server_err)
                        }
                    })
        }
    }

    override fun favor(id: Int) {
        if (!requesting) {
            requesting = true
            val rawParams = linkedMapOf<String, String>().apply {
                put("post_id", postId.toString())
                // id is the folder to store the post in, and status 1 marks it as favored:
                // favor(7) on post 42 sends post_id=42, id=7, status=1.
                put("id", id.toString())
                put("status", "1")
            }
            val params = SignedParams.addSignature(rawParams, null)
            api.collectPost(params)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseResponse<Any>> {
                        override fun onComplete() {
                            requesting = false
                        }

                        override fun onSubscribe(d: Disposable) {
                            this@PostFavoritePresenterImpl.disposable = d
                        }

                        override fun onNext(t: BaseResponse<Any>) {
                            if (t.isSuccess) {
                                view?.onFavoriteChanged(true)
                                messageView?.showMessage(R.string.favor_post_success)
                            } else {
                                messageView?.showMessage(t.message)
                            }
                        }

                        override fun onError(e: Throwable) {
                            requesting = false
                            messageView?.showMessage(if (e is IOException) R.string.other_net_err else R.string.server_err)
                        }
                    })
        }
    }
}
