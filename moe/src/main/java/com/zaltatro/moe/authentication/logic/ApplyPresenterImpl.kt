/*
 * Drives the application form for one user and auth type. loadApplicationInfo fetches any earlier
 * application, shows it, and splits its "|"-joined photo URLs into the photos array under keys 1
 * to 3. uploadPhoto fills those same slots, and submitApply reads them. submitApply checks the
 * fields in a fixed order and shows the first error; if none fails, it joins the three URLs with
 * "|" and sends the request. The apply and upload use cases are built on first use, and release
 * disposes them and drops every view reference.
 */
package com.zaltatro.moe.authentication.logic

import android.text.TextUtils
import android.util.SparseArray
import com.zaltatro.moe.authentication.entity.AuthApplicationInfoEntity
import com.zaltatro.moe.authentication.entity.AuthenticationType
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.StateView
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.ErrorMessages
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.logic.ImageUploadUseCase
import com.zaltatro.moe.user.MoeUserDao
import com.pixiv.dfghsa.R
import java.io.File

class ApplyPresenterImpl(
        @field:AuthenticationType private val authType: Int,
        private var loadingView: LoadCallback?,
        private var submitLoadingView: LoadCallback?,
        private var messageView: com.zaltatro.moe.base.MessageShower?,
        private var errorView: StateView?,
        private var view: ApplyContract.ApplyView?) : ApplyContract.ApplyPresenter {
    /**
     * One service instance backs both the info use case and the apply use case.
     */
    private val api = MoeApiClient.getInstance().createService(MeService::class.java)
    private val applyInfoUseCase = AuthApplicationInfoUseCase(api)
    /**
     * The user id is read once, when the presenter is built, and every request carries that value.
     */
    private val userId = MoeUserDao.getUserID()
    private var applyUseCase: ApplyUseCase? = null
    private var uploadUseCase: ImageUploadUseCase? = null
    /**
     * Photos are keyed 1 to 3 and slot 0 is never used; submitApply needs all three keys to hold a
     * non-empty URL.
     */
    private val photos = SparseArray<String>(3)

    fun loadApplicationInfo() {
        errorView?.showLoading()
        applyInfoUseCase.execute(ObserverFactory.observerWithError(loadingView, errorView,
                { authApplicationInfoEntity: AuthApplicationInfoEntity ->
                    view?.showAuthApplicationInfo(authApplicationInfoEntity)
                    // Photos are restored only when the entity says it was already applied and its
                    // pics string is non-empty.
                    if (authApplicationInfoEntity.isApplied() && authApplicationInfoEntity.pics.isNotEmpty()) {
                        // For "a|b|c", index 0 goes to key 1, index 1 to key 2 and index 2 to key
                        // 3; a fourth piece hits the else branch, which returns from the lambda,
                        // so URLs past the third are dropped.
                        val picUrls = authApplicationInfoEntity.pics.split("|")
                        if (picUrls.isNotEmpty()) {
                            for (i in picUrls.indices) {
                                when (i) {
                                    0 -> {
                                        photos.put(1, picUrls[0])
                                        view?.showPhoto(1, picUrls[0])
                                    }
                                    1 -> {
                                        photos.put(2, picUrls[1])
                                        view?.showPhoto(2, picUrls[1])
                                    }
                                    2 -> {
                                        photos.put(3, picUrls[2])
                                        view?.showPhoto(3, picUrls[2])
                                    }
                                    else -> return@observerWithError
                                }

                            }
                        }
                    }
                }), AuthApplicationInfoUseCase.ApplyParams(userId, authType))
    }

    override fun submitApply(gender: Int, realName: String, platform: String, nickname: String,
                             province: String, city: String, postLink: String) {
        // Only the first failing check shows a message, so the order of these branches sets which
        // error the user sees.
        if (TextUtils.isEmpty(realName)) {
            messageView?.showMessage(R.string.error_realname_empty)
        } else if (TextUtils.isEmpty(platform)) {
            messageView?.showMessage(R.string.error_platform_empty)
        } else if (TextUtils.isEmpty(nickname)) {
            messageView?.showMessage(R.string.error_nickname_empty)
        } else if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province)) {
            messageView?.showMessage(R.string.error_city_empty)
        } else if (authType == 1 && gender != 1 && gender != 0) {
            // for auth type 1 the gender has to be 0 or 1
            messageView?.showMessage(R.string.error_gender_empty)
        } else if (TextUtils.isEmpty(postLink)) {
            messageView?.showMessage(R.string.error_post_link_empty)
        } else if (photos.get(1).isNullOrEmpty()) {
            messageView?.showMessage(R.string.error_makeup_photo1_empty)
        } else if (photos.get(2).isNullOrEmpty()) {
            messageView?.showMessage(R.string.error_makeup_photo2_empty)
        } else if (photos.get(3).isNullOrEmpty()) {
            messageView?.showMessage(R.string.error_social_platform_photo_empty)
        } else {
            if (applyUseCase == null) {
                applyUseCase = ApplyUseCase(api)
            }
            // With slots u1, u2 and u3 this gives "u1|u2|u3", the same shape that
            // loadApplicationInfo splits.
            val pics = String.format("%s|%s|%s", photos.get(1), photos.get(2), photos.get(3))
            applyUseCase?.execute(ObserverFactory.observerWithCallbacks(submitLoadingView,
                    { response ->
                        if (response.isSuccess) {
                            view?.showApplySuccess()
                        }
                        // The server message is shown whether or not the response is a success.
                        messageView?.showMessage(response.message)
                    }, { exception ->
                messageView?.showMessage(ErrorMessages.toErrorMessage(exception))
            }), ApplyUseCase.ApplyParams(userId, authType, gender, realName, platform,
                    nickname, province, city, postLink, pics))
        }
    }

    /**
     * The id picks the photos slot, so a second upload with the same id replaces the earlier URL.
     * Progress is shown through the same submitLoadingView that submitApply uses.
     */
    override fun uploadPhoto(id: Int, file: File) {
        if (uploadUseCase == null) {
            uploadUseCase = ImageUploadUseCase()
        }
        uploadUseCase?.execute(ObserverFactory.observerWithCallbacks(submitLoadingView,
                { photoUrl ->
                    photos.put(id, photoUrl)
                    view?.showUploadSuccess(id, file)
                }, { exception ->
            messageView?.showMessage(ErrorMessages.toErrorMessage(exception))
        }), ImageUploadUseCase.UploadParams(file))
    }

    /**
     * Nulling the views after dispose means a late callback reaches nothing, because every view
     * call in this class is null-safe.
     */
    override fun release() {
        applyInfoUseCase.dispose()
        applyUseCase?.dispose()
        uploadUseCase?.dispose()
        view = null
        loadingView = null
        submitLoadingView = null
        messageView = null
        errorView = null
    }
}
