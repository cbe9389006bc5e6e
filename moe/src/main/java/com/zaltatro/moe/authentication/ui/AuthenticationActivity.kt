/*
 * Shows the user's authentication items and identity medals, lets them start each kind of
 * authentication, and lets them choose which medals to display. onCreate builds an
 * AuthenticationPresenter around the loading switcher, error tips, toast helper and progress
 * dialog, then asks it for the item list and bind info. The presenter answers through the
 * AuthInfoView callbacks, which fill the adapter and the header. Checkbox taps toggle medal
 * selection within the presenter's limit and set the changed flag. That flag makes back press ask
 * before leaving, and a successful save posts UpdateUserInfo, clears the flag and closes the
 * screen.
 */
package com.zaltatro.moe.authentication.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.authentication.adapter.AuthenticationAdapter
import com.zaltatro.moe.authentication.entity.AuthItemEntity
import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity.Companion.STATUS_AUTHORIZED
import com.zaltatro.moe.authentication.entity.AuthenticationInfosEntity.Companion.STATUS_UNAUTHORIZED
import com.zaltatro.moe.authentication.logic.AuthInfoContract
import com.zaltatro.moe.authentication.logic.AuthenticationPresenter
import com.zaltatro.moe.base.LoadingContentSwitcher
import com.zaltatro.moe.base.TipsStubView
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.MoeAlertDialog
import com.zaltatro.moe.h5.H5Activity
import com.zaltatro.moe.me.entity.BindInfoEntity
import com.zaltatro.moe.me.entity.UpdateUserInfo
import com.zaltatro.moe.me.ui.ChangeBindPhoneActivity
import com.zaltatro.moe.me.ui.CnActivity
import com.zaltatro.moe.me.ui.IdentityPhotoActivity
import com.zaltatro.moe.stats.UserTrack
import com.zaltatro.moe.utils.AppConstants
import com.zaltatro.moe.widget.FrescoDraweeView
import com.zaltatro.moe.widget.LinearLayoutLoading
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R
import de.greenrobot.event.EventBus

class AuthenticationActivity : SingBaseCompatActivity<BaseLogic>(), AuthInfoContract.AuthInfoView {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            AuthenticationActivity.launch(context)
        }

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, AuthenticationActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Pairs the phone-binding screen launched by showBindPhone with the result handled in
         * onActivityResult.
         */
        const val REQUEST_BIND_PHONE = 1001
    }

    private var adapter: AuthenticationAdapter? = null
    private var presenter: AuthInfoContract.AuthInfoPresenter? = null
    /**
     * True once any medal selection has been toggled since the last successful save; onBackPressed
     * uses it to decide whether to ask before leaving.
     */
    private var changed = false
    private var progressDialog: LoadingDialogController? = null

    override fun creatLogic(): BaseLogic? {
        return getNullLogic()
    }

    protected fun getNullLogic(): Nothing? {
        return null
    }

    override fun getCreateData(data: Intent?) {

    }

    override fun createContetntView(): Int {
        return R.layout.activity_authentication
    }

    override fun findViews() {
    }

    override fun initViews() {
        findViewById<ImageView>(AppIds.ViewIds.client_layer_back_button).setOnClickListener { onBackPressed() }
        findViewById<TextView>(AppIds.ViewIds.client_layer_title_text).setText(R.string.title_authentication)
        val adapter = AuthenticationAdapter().apply {
            setStatusListener {
                val item = getItem(it) as AuthItemEntity
                // Items whose status is neither constant ignore taps on their status control.
                if (item.status == STATUS_UNAUTHORIZED || item.status == STATUS_AUTHORIZED) {
                    when (item.id) {
                        1 -> {
                            UserTrack.trackUser1407()
                            CnActivity.startActivity(this@AuthenticationActivity)
                        }
                        2 -> IdentityPhotoActivity.startActivity(this@AuthenticationActivity)
                        // Ids 3, 4 and 5 map to apply types 1, 2 and 3; any other id does nothing.
                        3 -> presenter?.applyAuth(1)
                        4 -> presenter?.applyAuth(2)
                        5 -> presenter?.applyAuth(3)
                    }
                }
            }
            setCheckedListener {
                val targetState = !(getItem(it) as AuthItemEntity).selected
                // The presenter is read at tap time, not when the listener is built, so it only
                // has to exist by the time the user taps.
                val maxCount = presenter!!.getMaxMedalCount()
                // Only selecting is capped, and deselecting always passes; with a maximum of 3 and
                // two items already selected, 2 + 1 > 3 is false so the third is allowed, while a
                // fourth gives 3 + 1 > 3 and shows the error.
                if (targetState && (getSelectedItems()?.size ?: 0) + 1 > maxCount) {
                    showToast(R.string.error_select_max_medal)
                } else {
                    setItemSelected(it, targetState)
                    changed = true
                    findViewById<Button>(AppIds.ViewIds.btn_authentication_confirm).isEnabled = true
                }
            }
            // Row taps open a web page only for ids 1 and 2; other rows do nothing.
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
                    val entity = getItem(position) as AuthItemEntity
                    when (entity.id) {
                        1 -> {
                            H5Activity.startActivity(this@AuthenticationActivity, AppConstants.personalAuthUrl, "")
                        }
                        2 -> {
                            H5Activity.startActivity(this@AuthenticationActivity, AppConstants.companyAuthUrl, "")
                        }
                    }
                }
            })
        }
        // Keeps the adapter for showAuthenticationInfo and the exit dialog, which run outside this
        // method.
        this@AuthenticationActivity.adapter = adapter
        findViewById<RecyclerView>(AppIds.ViewIds.recyclerView).apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this@AuthenticationActivity)
            // With no item animator, rows redraw at once when selection changes, without change
            // animations.
            itemAnimator = null
        }
        findViewById<Button>(AppIds.ViewIds.btn_authentication_confirm).setOnClickListener {
            // Sends the ids of all selected items; nothing is sent if the adapter has no selection
            // list.
            adapter.getSelectedItems()?.let { list ->
                presenter?.selectMedals(list.map { it.id })
            }
        }
    }

    override fun addListeners() {
    }

    override fun beginAction() {
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loading root's background is cleared to transparent.
        findViewById<LinearLayoutLoading>(AppIds.ViewIds.loading_root).setBackgroundColor(Color.TRANSPARENT)
        val tips = TipsStubView(findViewById(AppIds.ViewIds.vs_error), findViewById(AppIds.ViewIds.recyclerView))
        // Retrying from the error view reloads the item list through the presenter.
        tips.setErrorClickListener(View.OnClickListener { presenter?.loadInfo() })
        val load = LoadingContentSwitcher(findViewById(AppIds.ViewIds.loading_root), findViewById(AppIds.ViewIds.recyclerView))
        progressDialog = LoadingDialogController(this)
        // The presenter gets the same dialog controller that onDestroy releases, so both refer to
        // one instance.
        presenter = AuthenticationPresenter(load, ToastPresenter(this), progressDialog!!, tips, this).apply {
            loadInfo()
            loadBindInfo()
        }
    }


    override fun onBackPressed() {
        // Leaves at once when nothing changed; otherwise the exit dialog decides whether to save
        // first.
        if (!changed) {
            super.onBackPressed()
        } else {
            showExitConfirmDialog()
        }
    }

    private fun showExitConfirmDialog() {
        val dialog = MoeAlertDialog(this)
        // Saving here uses the same selectMedals call as the confirm button; the screen closes
        // only when showSelectMedalSuccess runs.
        dialog.setConfirmButton(R.string.action_confirm) { _, _ ->
            adapter?.getSelectedItems()?.let { list ->
                presenter?.selectMedals(list.map { it.id })
            }
            true
        }
        // Cancel discards unsaved changes by going straight to the base class back handling,
        // skipping the changed check.
        dialog.setCancelButton(R.string.action_cancel) { _, _ ->
            super.onBackPressed()
            true
        }
        dialog.setContent(getText(R.string.msg_save_medal_tips))
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is asked to refresh as the screen is torn down, before the progress dialog
        // is released.
        presenter?.refresh()
        progressDialog?.release()
    }

    override fun showAuthenticationInfo(info: List<AuthItemEntity>) {
        adapter?.setData(info)
    }

    override fun showApplyAuth(type: Int) {
        ApplyAuthActivity.start(this, type)
    }

    override fun showBindPhone() {
        // Once the user confirms, the phone-binding screen opens with an empty bind record, and
        // its result comes back through onActivityResult with REQUEST_BIND_PHONE.
        getString(R.string.bind_phone_before_auth).showConfirmDialog {
            val bind = BindInfoEntity()
            bind.bind_info = BindInfoEntity.BindInfoBean()
            ChangeBindPhoneActivity.startForResult(this@AuthenticationActivity, REQUEST_BIND_PHONE, bind)
        }
    }

    override fun showUserMedalInfo(medalCount: Int, avatar: String, userName: String) {
        findViewById<FrescoDraweeView>(AppIds.ViewIds.dv_authentication_avatar).setImageUrlInDp(avatar, 45, 45)
        findViewById<TextView>(AppIds.ViewIds.tv_authentication_username).text = userName
        val tips = SpannableStringBuilder("已获得")
        tips.run {
            // start is the length before the count is appended, so the colored span covers only
            // the digits; a count of 12 colors two characters.
            val start = length
            append(medalCount.toString())
            setSpan(ForegroundColorSpan(0xFFEC74BD.toInt()), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append("枚身份勋章")
        }
        findViewById<TextView>(AppIds.ViewIds.tv_authentication_medal).text = tips
        // The extra medal tip appears only when at least one medal has been earned.
        findViewById<TextView>(AppIds.ViewIds.tv_authentication_medal_tip).visibility = if (medalCount > 0) View.VISIBLE else View.GONE
    }

    override fun showSelectMedalSuccess() {
        EventBus.getDefault().post(UpdateUserInfo())
        // Clearing the flag before finish lets a later back press leave without the exit dialog.
        changed = false
        showToast(R.string.msg_save_success)
        finish()
    }

    /**
     * The receiver string becomes the dialog title, and the given function runs when the
     * right-hand button is clicked.
     */
    private fun String.showConfirmDialog(function: () -> Unit) {
        val confirmDialog = ConfirmDialog(this@AuthenticationActivity)
        confirmDialog.setTitle(this)
        confirmDialog.setConfirmText("确定")
        confirmDialog.setCancelText("取消")
        confirmDialog.setOnRightClickListener(ConfirmCallback(function))
        confirmDialog.show()
    }

    /**
     * Uses greenrobot EventBus's onEvent naming, so it receives posted BindInfoEntity events while
     * the activity is registered; events without bind_info are ignored.
     */
    fun onEvent(bind: BindInfoEntity?) {
        bind?.bind_info?.let {
            presenter?.bindPhone(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful result for REQUEST_BIND_PHONE that carries data; an extra
        // "res" that is not a BindInfoBean is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BIND_PHONE && data != null) {
            (data.getSerializableExtra("res") as? BindInfoEntity.BindInfoBean)?.let {
                presenter?.run {
                    bindPhone(it)
                    // After sending the binding to the presenter, it opens ApplyAuthActivity with
                    // the presenter's medal count.
                    ApplyAuthActivity.start(this@AuthenticationActivity, getMedalCount())
                }
            }
        }
    }
}
