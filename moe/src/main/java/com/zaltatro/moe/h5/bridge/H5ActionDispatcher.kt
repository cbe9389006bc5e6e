/*
 * Maps integer action codes to in-app navigation. Codes 1 to 8 open a screen straight away. Codes
 * 9 to 11 first pass ensurePhoneBound, which reads the shared static H5Fragment.bindState: a
 * negative value means unknown, 0 means not bound, and a positive value means bound. fetchBindInfo
 * asynchronously sets that state from the server response. Whenever no explicit context was
 * supplied, getContext falls back to the application context.
 */
package com.zaltatro.moe.h5.bridge

import android.content.Context
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.authentication.ui.ApplyAuthActivity
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.common.ext.subscribeWithLifecycle
import com.zaltatro.moe.community.ui.RecPostActivity
import com.zaltatro.moe.h5.H5Activity
import com.zaltatro.moe.h5.H5Fragment
import com.zaltatro.moe.me.api.MeService
import com.zaltatro.moe.me.entity.BindInfoEntity
import com.zaltatro.moe.me.ui.ChangeBindPhoneActivity
import com.zaltatro.moe.me.ui.CnActivity
import com.zaltatro.moe.me.ui.IdentityPhotoActivity
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R

class H5ActionDispatcher(private val fragment: H5Fragment?, private val context: Context?) {

    private val bindInfoApi: MeService = MoeApiClient.getInstance().createService(MeService::class.java)

    /**
     * Codes outside 1 to 11 match no branch and are ignored.
     */
    fun handleAction(type: Int) {
        when (type) {
            1 -> {
                // Action 1 does nothing unless the fragment is hosted in an H5Activity.
                if (fragment?.activity is H5Activity) {
                    (fragment?.activity as H5Activity).toSendCommunityActivity()

                }
            }
            3, 2, 4, 5 -> RecPostActivity.launch(getContext())
            6 -> Navigator.openPlanPage(getContext())
            7 -> CnActivity.startActivity(getContext())
            8 -> IdentityPhotoActivity.startActivity(getContext())
            // When the check returns false, nothing is launched, so the user has to trigger the
            // action again once the state is known or the phone is bound.
            9 -> if (ensurePhoneBound()) {
                ApplyAuthActivity.start(getContext(), 1)
            }
            10 -> if (ensurePhoneBound()) {
                ApplyAuthActivity.start(getContext(), 2)
            }
            11 -> if (ensurePhoneBound()) {
                ApplyAuthActivity.start(getContext(), 3)
            }
        }
    }

    /**
     * 确保绑定手机后才展示, 否则弹出绑定手机弹窗
     *
     * @return true if bound
     */
    private fun ensurePhoneBound(): Boolean {
        // Without a fragment the gated actions never proceed, because fetchBindInfo also needs the
        // fragment for its lifecycle.
        if (fragment == null) {
            return false
        }

        when {
            // The fetch only starts here and is not awaited. The first gated tap therefore returns
            // false, and a later tap reads the updated state.
            H5Fragment.bindState < 0 -> {
                fetchBindInfo()
                return false
            }

            H5Fragment.bindState == 0 -> {
                // The dialog prefers the supplied context, then the fragment's activity, and
                // aborts with false if both are null.
                val confirmDialog = ConfirmDialog(context ?: fragment.activity ?: return false).apply {
                    setTitle(this@H5ActionDispatcher.getContext().getString(R.string.bind_phone_before_auth))
                    setConfirmText("确定")
                    setCancelText("取消")
                }
                confirmDialog.setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
                    override fun onRightClick() {
                        val bindInfoEntity = BindInfoEntity()
                        bindInfoEntity.bind_info = BindInfoEntity.BindInfoBean()
                        // Passes an entity whose bind_info is a freshly created, empty bean.
                        ChangeBindPhoneActivity.startActivity(getContext(), bindInfoEntity)
                    }
                })
                confirmDialog.show()
                return false
            }
        }

        // Any positive bindState counts as bound.
        return true
    }

    fun fetchBindInfo() {
        if (fragment == null) {
            return
        }
        bindInfoApi.updateBindInfo(MoeUserDao.getUserID(),
                SecureTokenUtil.token(null, null))
                .subscribeWithLifecycle(fragment, BaseLogic.LogicCallback { returnGeter, callbackCode ->
                    if (returnGeter != null && returnGeter.isSuccess) {
                        // Bound only when mobile is non-null and non-empty. For example, mobile ""
                        // sets the state to 0.
                        if (returnGeter.returnObject is BindInfoEntity
                                && (returnGeter.returnObject as BindInfoEntity).bind_info != null
                                && (returnGeter.returnObject as BindInfoEntity).bind_info.mobile != null
                                && (returnGeter.returnObject as BindInfoEntity).bind_info.mobile.length > 0) {
                            H5Fragment.bindState = 1
                        } else {
                            H5Fragment.bindState = 0
                        }
                    }
                }, 1)
    }

    private fun getContext(): Context {
        var context: Context? = this.context
        if (context == null) {
            val appContext: Context = MyApplication.getContext()
            context = appContext
        }
        return context
    }
}
