/*
 * Loads the signed-in user's favorite folders once and hands them to the attached view.
 * loadFavorites reads the user id, runs the folder-list call on an io thread and delivers the
 * result on the main thread. A successful response with non-null data is cached and shown; any
 * other response shows its message. The loading callback gets onSuccess before the request and
 * onFailure when the stream completes or errors. detachView drops the view and disposes the
 * running subscription, so the observer gets no further callbacks.
 */
package com.zaltatro.moe.favorite.presenter

import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.favorite.api.FavoriteApi
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import com.zaltatro.moe.user.MoeUserDao
import com.pixiv.dfghsa.R
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.IOException

class FavoriteListPresenterImpl(private var loadingView: LoadCallback?, private var messageView: MessageShower?) : FavoriteListContract.FavoriteListPresenter {
    private val api: FavoriteApi = MoeApiClient.getInstance().createService(FavoriteApi::class.java)
    private var view: FavoriteListContract.FavoriteListView? = null
    private var disposable: Disposable? = null
    /**
     * Set only on a successful response. Once it is non-null, loadFavorites returns without a
     * request and without showing the list again.
     */
    private var favorites: List<FavoriteEntity>? = null

    override fun attachView(view: FavoriteListContract.FavoriteListView) {
        this.view = view
    }

    override fun detachView() {
        view = null
        disposable?.dispose()
        disposable = null
    }

    override fun loadFavorites() {
        if (favorites == null) {
            loadingView?.onSuccess()
            val userID = MoeUserDao.getUserID()
            api.getFolderList(userID)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<BaseResponse<List<FavoriteEntity>>> {
                        // Runs after onNext on normal completion, so onFailure on the loading
                        // callback is the end signal for both the success and the error path.
                        override fun onComplete() {
                            loadingView?.onFailure()
                        }

                        override fun onSubscribe(d: Disposable) {
                            // Kept so that detachView can cancel this request.
                            disposable = d
                        }

                        override fun onNext(t: BaseResponse<List<FavoriteEntity>>) {
                            val data = t.data
                            // A success flag with null data falls to the message branch and leaves
                            // favorites null, so the next loadFavorites call tries again.
                            if (t.isSuccess && data != null) {
                                favorites = data
                                view?.showFavorites(data)
                            } else {
                                messageView?.showMessage(t.message)
                            }
                        }

                        override fun onError(e: Throwable) {
                            loadingView?.onFailure()
                            // An IOException (a network-level failure) maps to the network error
                            // string; any other throwable maps to the server error string.
                            messageView?.showMessage(if (e is IOException) R.string.other_net_err else R.string.server_err)
                        }
                    })
        }
    }
}
