/*
 * Shows the reward-setting help layout in a dialog styled with dialogStyle, and closes it when the
 * close view is tapped.
 */
package com.zaltatro.moe.me.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import com.pixiv.dfghsa.R

class RewardSettingHelpDialog(context: Context) : Dialog(context, R.style.dialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reward_setting_help)
        // Calling cancel() rather than dismiss() also runs any cancel listener set on the dialog.
        findViewById<View>(R.id.v_reward_setting_close).setOnClickListener {
            cancel()
        }
    }
}
