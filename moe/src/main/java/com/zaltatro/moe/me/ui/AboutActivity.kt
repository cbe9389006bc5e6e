/*
 * Shows the About screen: a "V"-prefixed version string, plus two debounced links that open the
 * user agreement and the privacy policy in H5Activity. Each tap on the icon after the twentieth
 * sets the IS_HOT_FIX_DevelopmentDevice preference and shows a toast. In debug builds, a long
 * press on the icon opens a dialog that saves one of two server base addresses, then logs out and
 * exits. SplashLogic serves as the logic, but onLogicCallback ignores every result.
 */
package com.zaltatro.moe.me.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.DebugUrlHelper
import com.zaltatro.moe.base.utils.MoePrefs
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.h5.H5Activity
import com.zaltatro.moe.splash.SplashLogic
import com.zaltatro.moe.widget.click.DebouncedClickListener
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R

class AboutActivity : SingBaseCompatActivity<BaseLogic>() {
    /**
     * Never reset while the activity lives, so every tap past the twentieth writes the flag again
     * and shows the toast again.
     */
    private var clickCount = 0
    override fun creatLogic(): BaseLogic {
        return newLogic()
    }

    override fun setNeedObserver(): Boolean {
        return false
    }

    protected fun newLogic(): SplashLogic {
        return SplashLogic(TAG, this)
    }

    override fun setIsFragment(): Boolean {
        return false
    }

    override fun getCreateData(data: Intent) {}
    override fun createContetntView(): Int {
        return R.layout.activity_about
    }

    override fun initClass() {}
    override fun findViews() {
        bindTitleBar()
    }

    override fun initViews() {
        titleText.text = "关于"
        // For a version name of 1.2.3 this shows "V1.2.3".
        val versionStr = "V" + ScreenUtils.getVersionName(this)
        findViewById<TextView>(AppIds.ViewIds.version_tv).text = versionStr
    }

    override fun addListeners() {
        findViewById<TextView>(AppIds.ViewIds.user_protocol_tv).setOnClickListener(UserProtocolClickListener())
        findViewById<TextView>(AppIds.ViewIds.privacy_tv).setOnClickListener(PrivacyClickListener())
        findViewById<ImageView>(AppIds.ViewIds.about_icon_iv).setOnClickListener {
            // 点击超过20次后标记为热修复开发设备
            clickCount++
            if (clickCount > 20) {
                // The preference is written only from the twenty-first tap onward.
                MoePrefs.putSharedBoolean(MyApplication.getContext(), "IS_HOT_FIX_DevelopmentDevice", true)
                showToast("设置成功,记得重启！")
            }
        }
        if (KGLog.isDebug()) {
            // The long-press handler is registered only when KGLog.isDebug() is true, so release
            // builds show no switch dialog.
            findViewById<ImageView>(AppIds.ViewIds.about_icon_iv).setOnLongClickListener {
                val tipsDialog = ConfirmDialog(it.context)
                tipsDialog.setTitle(" 切换环境")
                tipsDialog.setCancelText("测试环境")
                tipsDialog.setConfirmText("正式环境")
                // The left button, labelled as the test environment, saves the test base address;
                // the right button saves the production one. Both then call logoutAndExit.
                tipsDialog.setOnLeftClickListener(object : ConfirmDialog.OnLeftClickListener {
                    override fun onLeftClick() {
                        DebugUrlHelper.saveDebugUrlArray("http://test-server.example/")
                        logoutAndExit()
                    }
                })
                tipsDialog.setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
                    override fun onRightClick() {
                        DebugUrlHelper.saveDebugUrlArray("http://server.example/")
                        logoutAndExit()
                    }
                })
                tipsDialog.show()
                true
            }
        }
    }

    /**
     * Logs the current user out first and then closes the app through AppExit.
     */
    private fun logoutAndExit() {
        MyApplication.getInstance().logout()
        MyApplication.getInstance().AppExit(true)
    }

    override fun beginAction() {}
    override fun onLogicCallback(geter: UIGeter, callbackCode: Int) {}

    /**
     * Both listeners extend DebouncedClickListener and open a fixed page in H5Activity with its
     * own title.
     */
    class UserProtocolClickListener : DebouncedClickListener() {
        override fun onViewClick(view: View) {
            H5Activity.startActivity(view.context, "http://web.example/static/html/agreement.html", "用户服务协议", true)
        }
    }

    class PrivacyClickListener : DebouncedClickListener() {
        override fun onViewClick(view: View) {
            H5Activity.startActivity(view.context, "http://web.example/static/html/agreement2.html", "隐私政策", true)
        }
    }
}
