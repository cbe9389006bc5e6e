/*
 * Creates a new favorite folder, or edits an existing one when built with a FavoriteEntity, after
 * optionally uploading a cover image. submit checks the title and writes title and privacy into
 * the presenter's own entity. With a cover file set, it compresses the file on an io thread,
 * uploads it, stores the returned URL and only then saves; without one it saves at once.
 * saveFavorite sends signed fields to createFolder or editFolder and reports on the main thread.
 * detachView disposes the current stream, and upload callbacks act only while a view is attached.
 */
package com.zaltatro.moe.favorite.presenter

import android.text.TextUtils
import com.jalratia.wsing.http.SignedParams
import com.zaltatro.framework.luban.Luban
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.favorite.api.FavoriteApi
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import com.zaltatro.moe.utils.AppConstants
import com.zaltatro.moe.utils.ImageUploader
import com.pixiv.dfghsa.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException

/**
 * 创建/修改收藏夹
 */
class SaveFavoritePresenterImpl(loadingView: LoadCallback?, messageView: MessageShower?,
                                favorite: FavoriteEntity?) : SaveFavoriteContract.SaveFavoritePresenter {
    private val api: FavoriteApi = MoeApiClient.getInstance().createService(FavoriteApi::class.java)
    /**
     * True when an entity was passed in. It selects editFolder over createFolder and adds the id
     * field.
     */
    private val editing: Boolean
    private var view: SaveFavoriteContract.SaveFavoriteView? = null
    private var loadingView: LoadCallback? = loadingView
    private var messageView: MessageShower? = messageView
    /**
     * The result of copy() on the passed entity, or a new empty entity when creating. submit and
     * uploadCover write title, privacy and cover into it.
     */
    private val favorite: FavoriteEntity
    /**
     * Cleared after a successful upload, so a repeated submit saves without uploading the same
     * file again.
     */
    private var coverFile: File? = null
    private var disposable: Disposable? = null

    init {
        this.favorite = favorite?.copy() ?: FavoriteEntity()
        editing = favorite != null
    }

    override fun attachView(view: SaveFavoriteContract.SaveFavoriteView) {
        this.view = view
    }

    override fun detachView() {
        disposable?.dispose()
        view = null
    }

    override fun setCoverFile(file: File) {
        coverFile = file
    }

    override fun submit(title: String, private: Boolean) {
        // An empty title stops here with a message, and the loading callback is not touched.
        // Whitespace-only titles pass this check.
        if (TextUtils.isEmpty(title)) {
            messageView?.showMessage(R.string.error_favorite_title_empty)
        } else {
            favorite.title = title
            favorite.isPrivate = private
            // Marks the start of the work. onFailure on the loading callback ends it when the save
            // stream completes or errors, or when an upload fails.
            loadingView?.onSuccess()
            val file = coverFile
            if (file != null) {
                compressCover(file)
            } else {
                saveFavorite()
            }
        }
    }

    private fun compressCover(originFile: File) {
        // Compression runs on the io scheduler, and results are delivered on the scheduler below.
        val compressCover = Observable.create(CoverCompressor(originFile))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())

        compressCover.subscribe(object : Observer<File> {
            override fun onComplete() {}

            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: File) {
                uploadCover(t)
            }

            // If compression fails, the original uncompressed file is uploaded instead, so the
            // save still goes ahead.
            override fun onError(e: Throwable) {
                uploadCover(originFile)
            }
        })
    }

    private fun uploadCover(file: File) {
        ImageUploader.getInstance().uploadAsync(file, object : ImageUploader.UploadCallback {
            override fun onSuccess(url: String?) {
                // The upload callback can arrive after detachView. With no view attached, the URL
                // is dropped and no save is made.
                if (view != null) {
                    favorite.cover = url
                    coverFile = null
                    saveFavorite()
                }
            }

            override fun onFailure(errMsg: String?) {
                if (view != null) {
                    messageView?.showMessage(errMsg)
                    loadingView?.onFailure()
                }
            }
        })
    }

    private fun saveFavorite() {
        val params = linkedMapOf<String, String>().apply {
            // A missing title or cover is sent as an empty string, so every save sends the same
            // fields. For example, a private new folder titled A with no cover sends title=A,
            // cover_img= and is_private=1.
            put("title", favorite.title.orEmpty())
            put("cover_img", favorite.cover ?: "")
            put("is_private", if (favorite.isPrivate) "1" else "0")
            if (editing) {
                put("id", favorite.id.toString())
            }
        }
        val signedParams = SignedParams.addSignature(params, null)
        val observable = if (editing) {
            api.editFolder(signedParams)
                    // 用本地的收藏夹实体作为返回数据
                    .map {
                        // Keeps the server's status code and message but swaps in the local
                        // entity, so both branches emit BaseResponse<FavoriteEntity>.
                        BaseResponse(it.statusCode, it.message, favorite)
                    }
        } else {
            api.createFolder(signedParams)
        }

        observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResponse<FavoriteEntity>> {
                    override fun onComplete() {
                        loadingView?.onFailure()
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: BaseResponse<FavoriteEntity>) {
                        if (t.isSuccess) {
                            // Creation shows the server's entity; if its data is null, a copy of
                            // the local entity is shown instead.
                            view?.showSaveSuccess(t.data ?: favorite.copy())
                            messageView?.showMessage(R.string.save_favorite_success)
                        } else {
                            messageView?.showMessage(t.message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        loadingView?.onFailure()
                        messageView?.showMessage(if (e is IOException) R.string.other_net_err else R.string.server_err)
                    }
                })
    }

    /**
     * Wraps compression so that it runs only when subscribed, on the subscribing scheduler, and
     * reports its result through the emitter.
     */
    private class CoverCompressor(private val originFile: File) : ObservableOnSubscribe<File> {
        override fun subscribe(emitter: ObservableEmitter<File>) {
            try {
                // The Luban call uses the application context and sets ignoreBy to
                // AppConstants.compressIgnoreSizeKb.
                val compressCover = Luban.with(MyApplication.getContext())
                        .ignoreBy(AppConstants.compressIgnoreSizeKb)
                        .get(originFile.absolutePath)
                // If the subscriber is gone, the result is dropped. Only IOException is caught
                // here; RxJava's create passes any other exception to onError.
                if (!emitter.isDisposed) {
                    emitter.onNext(compressCover)
                    emitter.onComplete()
                }
            } catch (e: IOException) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }
}
