/*
 * Lets the signed-in user edit a reward setting made of an image and a short text, shown beside
 * their avatar and nickname. onCreate wires the click targets and builds a RewardPresenter from a
 * loading switcher, the loading dialog controller, a toast presenter and an error stub, then asks
 * it to load settings. The presenter answers through showRewardSetting and showSaveSuccess. A
 * picked image comes back through onActivityResult and goes to the presenter's selectImage, while
 * the submit button passes the trimmed text to submitText. On destroy the help dialog is
 * dismissed, the loading helper released and saveReward called.
 */
package com.zaltatro.moe.me.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.BaseCompatActivity
import com.zaltatro.moe.base.LoadingContentSwitcher
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.TipsStubView
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.zaltatro.moe.community.LimitTextWatcher
import com.zaltatro.moe.me.dialog.RewardSettingHelpDialog
import com.zaltatro.moe.me.entity.RewardSettingEntity
import com.zaltatro.moe.me.logic.RewardContract
import com.zaltatro.moe.me.logic.RewardPresenter
import com.zaltatro.moe.stats.UserTrack
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R
import java.io.File

/**
 * 打赏设置
 */
class RewardSettingActivity : BaseCompatActivity(), View.OnClickListener, RewardContract.View2 {
    companion object

    /**
     * Nullable until onCreate builds it, so every use goes through ?. , including the error view's
     * retry click.
     */
    private var presenter: RewardContract.Presenter? = null

    /**
     * Help dialog, created on first use and reused after.
     */
    private var rewardDialog: Dialog? = null

    private var helper: LoadingDialogController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reward_setting)

        val title = findViewById<BoldTextView>(AppIds.ViewIds.client_layer_title_text)
        title.setText(R.string.title_reward_setting)
        // With no stored user, the avatar and name are left as the layout has them.
        val user = MoeUserDao.getMoeUserEntity()
        if (user != null) {
            val avatar = findViewById<FrescoDraweeView>(AppIds.ViewIds.dv_reward_setting_avatar)
            avatar.setImageUrlInDp(user.avatar, 80, 80)
            val name = findViewById<TextView>(AppIds.ViewIds.tv_reward_setting_name)
            name.text = user.nickname
        }

        val back = findViewById<ImageView>(AppIds.ViewIds.client_layer_back_button)
        back.setOnSingleClick(this)
        val help = findViewById<ImageView>(AppIds.ViewIds.iv_reward_setting_help)
        help.setOnSingleClick(this)
        val image = findViewById<FrescoDraweeView>(AppIds.ViewIds.dv_reward_setting)
        image.setOnSingleClick(this)
        val submit = findViewById<Button>(AppIds.ViewIds.btn_reward_setting)
        submit.setOnSingleClick(this)
        // The watcher is given the text field, the limit 15 and the too-long message.
        val limitTextWatcher = LimitTextWatcher(findViewById<EditText>(AppIds.ViewIds.et_reward_setting), 15, getString(R.string.error_reward_text_too_long))
        findViewById<EditText>(AppIds.ViewIds.et_reward_setting).addTextChangedListener(limitTextWatcher)

        helper = LoadingDialogController(this)

        val errorView = TipsStubView(findViewById<ViewStub>(AppIds.ViewIds.vs_error), findViewById<View>(AppIds.ViewIds.content))
        // Tapping the error view reloads the settings through the same presenter.
        errorView.setErrorClickListener(View.OnClickListener { presenter?.loadSettings() })
        val loadCallback = LoadingContentSwitcher(findViewById<View>(AppIds.ViewIds.loading_root), findViewById<View>(AppIds.ViewIds.content))
        // helper was assigned just above, so the !! cannot fail here.
        presenter = RewardPresenter(loadCallback, helper!!, ToastPresenter(this), errorView, this).also { it.loadSettings() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.client_layer_back_button -> {
                onBackPressed()
            }
            R.id.iv_reward_setting_help -> {
                showRewardDialog()
            }
            R.id.dv_reward_setting -> {
                // The 1002 passed here must stay equal to the request code onActivityResult
                // checks, or the picked image is ignored.
                Navigator.pickImageFromActivity(this, false, 1, 1002, null)
            }
            R.id.btn_reward_setting -> {
                submitReward()
            }
        }
    }

    private fun showRewardDialog() {
        if (rewardDialog == null) {
            rewardDialog = RewardSettingHelpDialog(this)
        }
        rewardDialog?.show()
    }

    private fun submitReward() {
        UserTrack.trackUser20002()
        // The text is trimmed, so input of only spaces reaches the presenter as an empty string.
        val requestType = findViewById<EditText>(AppIds.ViewIds.et_reward_setting).getText().toString().trim()
        presenter?.submitText(requestType)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps an open help dialog from outliving the activity.
        rewardDialog?.dismiss()
        helper?.release()
        // saveReward runs after super.onDestroy, as the last step of teardown.
        presenter?.saveReward()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 1002 that carries data is handled; cancels and
        // other requests fall through.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            val path = data.getStringArrayListExtra("RESULT_IMG_PATH")
            // A missing or empty path list leaves the current image unchanged.
            if (path == null || path.size == 0) {
                return
            }
            // Only the first returned path is used; a list of two paths shows and sends just the
            // first.
            val imageFile = File(path[0])
            // The preview shows the local file at once, before the presenter does anything with
            // it.
            findViewById<FrescoDraweeView>(AppIds.ViewIds.dv_reward_setting).setImageUriWithConfig(Uri.fromFile(imageFile), null)
            presenter?.selectImage(imageFile)
            // Once an image is chosen, the re-upload hint is shown.
            findViewById<TextView>(AppIds.ViewIds.tv_reward_setting_upload_again).visibility = View.VISIBLE
        }
    }


    override fun showSaveSuccess() {
        showToast(R.string.save_reward_setting_success)
        // RESULT_OK tells the caller the setting was saved before this screen closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showRewardSetting(setting: RewardSettingEntity) {
        // TextUtils.isEmpty is true for both null and "", so the !! below only runs on a non-empty
        // url.
        if (TextUtils.isEmpty(setting.img)) {
            findViewById<TextView>(AppIds.ViewIds.tv_reward_setting_upload_again).visibility = View.GONE
        } else {
            findViewById<FrescoDraweeView>(AppIds.ViewIds.dv_reward_setting).setImageUrlInDp(setting.img!!, 150, 200)
            findViewById<TextView>(AppIds.ViewIds.tv_reward_setting_upload_again).visibility = View.VISIBLE
        }
        findViewById<EditText>(AppIds.ViewIds.et_reward_setting).setText(setting.text)
        // Moves the cursor to the end of the restored text; a text of 6 characters puts the
        // selection at 6.
        findViewById<EditText>(AppIds.ViewIds.et_reward_setting).setSelection(findViewById<EditText>(AppIds.ViewIds.et_reward_setting).getText().length)
    }

}
