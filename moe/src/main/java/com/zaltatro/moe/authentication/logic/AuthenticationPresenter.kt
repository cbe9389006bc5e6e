/*
 * Drives the authentication screen. It loads the authentication summary into a list of five items,
 * lets the user choose which medals to show, and sends an application either to the apply form or
 * to phone binding. Bind info is fetched lazily and cached in bindInfo, so applyAuth only makes a
 * request when nothing is cached, and bindPhone replaces that cache. After a load or a medal
 * selection, the cached user entity's identity is updated in place. refresh detaches the view and
 * disposes every use case it has created, after which view calls become no-ops.
 */
package com.zaltatro.moe.authentication.logic

import com.zaltatro.moe.authentication.entity.AuthItemEntity
import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity
import com.zaltatro.moe.authentication.entity.AuthenticationType
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.StateView
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.base.utils.UserBadgeUtils
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.entity.BindInfoEntity
import com.zaltatro.moe.me.logic.BindInfoUseCase
import com.zaltatro.moe.user.MoeUserDao

class AuthenticationPresenter(loadingView: LoadCallback?, messageView: MessageShower?,
                              submitLoadingView: LoadCallback?, errorView: StateView?,
                              view: AuthInfoContract.AuthInfoView?) : AuthInfoContract.AuthInfoPresenter {
    /**
     * One service instance is shared by every use case this presenter creates.
     */
    private val api = MoeApiClient.getInstance().createService(MeService::class.java)
    private val authenticationInfosUseCase = AuthenticationInfosUseCase(api)
    private var loadingView: LoadCallback? = loadingView
    private var submitLoadingView: LoadCallback? = submitLoadingView
    private var errorView: StateView? = errorView
    /**
     * Upper limit on shown medals from the last successful load; it stays 0 until loadInfo
     * succeeds.
     */
    private var maxMedalCount = 0
    private var view: AuthInfoContract.AuthInfoView? = view
    private var messageView: MessageShower? = messageView
    /**
     * Read once at construction; loadInfo and selectMedals overwrite its identity's shown medals.
     */
    private var userInfo = MoeUserDao.getMoeUserEntity()
    private var medalUseCase: SelectMedalUseCase? = null
    private var bindInfoUseCase: BindInfoUseCase? = null
    /**
     * Last type passed to applyAuth, which getMedalCount returns; it is 2 before any call.
     */
    private var type = 2
    private var bindInfo: BindInfoEntity.BindInfoBean? = null

    override fun loadInfo() {
        // Shows avatar and nickname at once with a medal count of 0, before the real count
        // arrives.
        view?.showUserMedalInfo(0, userInfo.avatar, userInfo.nickname)
        authenticationInfosUseCase.execute(ObserverFactory.observerWithError(loadingView, errorView) { authenticationInfo: AuthenticationInfosEntity ->
            maxMedalCount = authenticationInfo.maxMedalCount
            userInfo.identity?.showedMedals = authenticationInfo.showedMedals
            view?.showUserMedalInfo(authenticationInfo.medalCount, userInfo.avatar, userInfo.nickname)
            view?.showAuthenticationInfo(buildAuthenticationItems(authenticationInfo))
        })
    }

    /**
     * Builds five items with ids 1 to 5, taking each icon from the same index of the icon array.
     * Types the user holds come first and the rest follow, each group in id order. For example, a
     * user whose identity is only isCamerist and isHanFu gets the order 2, 4, 1, 3, 5. With no
     * identity, every item lands in id order and none is selected.
     */
    private fun buildAuthenticationItems(entity: AuthenticationInfosEntity): List<AuthItemEntity> {
        val result = ArrayList<AuthItemEntity>(5)
        val normalResult = ArrayList<AuthItemEntity>(5)
        val identity = userInfo.identity
        val iconRes = UserBadgeUtils.getIdentityIcons(identity, true, false)
        // Items of identities the user already holds come first, the others are appended after them
        fun targetList(condition: Boolean) = if (condition) result else normalResult
        fun isSelected(type: Int) = identity != null && identity.isMedalShowing(type)
        targetList(identity != null && identity.isCoser)
                .add(AuthItemEntity(1, iconRes[1], "coser认证", "coser身份标识、搜索优先等福利等着你~", entity.coser, isSelected(1)))
        targetList(identity != null && identity.isCamerist)
                .add(AuthItemEntity(2, iconRes[2], "摄影认证", "专属摄影icon、还有定期约拍福利~", entity.photographer, isSelected(2)))
        targetList(identity != null && (identity.isJK || identity.isDK))
                .add(AuthItemEntity(3, iconRes[3], "制服达人", "JK&DK爱好者，快来激活制服达人icon", entity.uniform, isSelected(3)))
        targetList(identity != null && identity.isHanFu)
                .add(AuthItemEntity(4, iconRes[4], "汉服达人", "汉服达人，快来领取国风专属icon吧~", entity.hanfu, isSelected(4)))
        targetList(identity != null && identity.isLolita)
                .add(AuthItemEntity(5, iconRes[5], "Lo娘", "资深Lo娘，快来点亮lolita标识吧~", entity.lo, isSelected(5)))
        result.addAll(normalResult)
        return result
    }

    fun loadBindInfo() {
        if (bindInfoUseCase == null) {
            bindInfoUseCase = BindInfoUseCase(api)
        }
        // Passes no message view; the result only fills the bind info cache.
        bindInfoUseCase?.execute(ObserverFactory.observerWithNonNullData(messageView = null) {
            bindInfo = it.bind_info
        }, BindInfoUseCase.BindInfoParams(MoeUserDao.getUserID()))
    }

    override fun applyAuth(type: Int) {
        this.type = type
        // A cached bind info is answered at once, without a request.
        bindInfo?.let {
            showAuthOrBindPhone(it, type)
            return
        }
        if (bindInfoUseCase == null) {
            bindInfoUseCase = BindInfoUseCase(api)
        }
        // If the response has no bind_info, nothing is shown and the cache is set to null, so the
        // next call fetches again.
        bindInfoUseCase?.execute(ObserverFactory.observerWithNonNullData(messageView = messageView, onSuccess = {
            val bindInfo = it.bind_info
            bindInfo?.apply {
                showAuthOrBindPhone(this, type)
            }
            this.bindInfo = bindInfo
        }), BindInfoUseCase.BindInfoParams(MoeUserDao.getUserID()))
    }

    private fun showAuthOrBindPhone(bindInfo: BindInfoEntity.BindInfoBean, @AuthenticationType type: Int) {
        if (bindInfo.isPhoneBound) {
            view?.showApplyAuth(type)
        } else {
            view?.showBindPhone()
        }
    }

    override fun getMedalCount(): Int {
        return type
    }

    override fun bindPhone(bindInfo: BindInfoEntity.BindInfoBean?) {
        this.bindInfo = bindInfo
    }

    override fun selectMedals(medals: List<Int>) {
        // For example, medals [1, 3] become "1,3", which is both sent and stored locally on
        // success.
        val medalIds = medals.joinToString(",") { it.toString() }
        if (medalUseCase == null) {
            medalUseCase = SelectMedalUseCase(api)
        }
        medalUseCase?.execute(ObserverFactory.observerWithMessage(submitLoadingView, messageView) {
            userInfo.identity?.showedMedals = medalIds
            view?.showSelectMedalSuccess()
        }, SelectMedalUseCase.SelectMedalParams(userInfo.userId, medalIds))
    }

    override fun getMaxMedalCount(): Int {
        return maxMedalCount
    }

    override fun refresh() {
        // Clears the view and the loading and error views; submitLoadingView and messageView are
        // kept.
        view = null
        authenticationInfosUseCase.dispose()
        medalUseCase?.dispose()
        bindInfoUseCase?.dispose()
        loadingView = null
        errorView = null
    }
}
