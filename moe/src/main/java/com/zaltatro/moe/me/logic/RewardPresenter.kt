/*
 * Presents reward settings. loadSettings() fetches and caches the current setting, selectImage()
 * records a local image, and submitText() sends the text with either that file or the cached image
 * URL. saveReward() disposes both use cases and drops every view reference, after which results
 * reach no view.
 */
package com.zaltatro.moe.me.logic

import android.text.TextUtils
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.StateView
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.entity.RewardSettingEntity
import com.pixiv.dfghsa.R
import java.io.File

class RewardPresenter(
    private var loadingView: LoadCallback?,
    private var submitLoadingView: LoadCallback?,
    private var messageView: MessageShower?,
    private var errorView: StateView?,
    private var view: RewardContract.View2?
) : RewardContract.Presenter {

    private val userApi = MoeApiClient.getInstance().createService(MeService::class.java)

    private val useCaseRunner: RewardSettingUseCase = RewardSettingUseCase(userApi)

    private var uploader: RewardUseCase? = null

    private var imageFile: File? = null

    private var rewardSetting: RewardSettingEntity? = null

    override fun loadSettings() {
        errorView?.showLoading()
        useCaseRunner.execute(ObserverFactory.observerWithError(loadingView, errorView) { setting: RewardSettingEntity ->
            view?.showRewardSetting(setting)
            // Cached so submitText() can fall back to the existing image when no new file was
            // chosen.
            rewardSetting = setting
        })
    }

    override fun submitText(text: String) {
        // A submission needs an image: either a newly selected file or an existing setting image.
        if (TextUtils.isEmpty(rewardSetting?.img) && imageFile == null) {
            messageView?.showMessage(R.string.error_reward_img_empty)
            return
        }
        // Blank or null text is replaced with the hint string from resources.
        val contentText = if (text.isNullOrEmpty()) {
            MyApplication.getContext().getString(R.string.hint_reward_text)
        } else text
        // A selected file takes priority over the stored image. Reaching the right-hand branch
        // means imageFile is null, so the guard above ensured img is non-empty and the !! holds.
        val params = imageFile?.let {
            RewardUseCase.RewardParams(
                contentText,
                it
            )
        } ?: RewardUseCase.RewardParams(
            contentText,
            rewardSetting?.img!!
        )
        if (uploader == null) {
            uploader = RewardUseCase(userApi)
        }
        uploader?.execute(ObserverFactory.observerWithMessage(submitLoadingView, messageView) {
            view?.showSaveSuccess()
        }, params)
    }

    override fun selectImage(file: File) {
        imageFile = file
    }

    override fun saveReward() {
        useCaseRunner.dispose()
        uploader?.dispose()
        view = null
        loadingView = null
        submitLoadingView = null
        messageView = null
        errorView = null
    }
}
