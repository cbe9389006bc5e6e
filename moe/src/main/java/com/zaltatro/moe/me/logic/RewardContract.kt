/*
 * Declares the reward-settings view and presenter: the presenter loads settings, takes an image
 * and text, and saves; the view shows settings and save success.
 */
package com.zaltatro.moe.me.logic

import com.zaltatro.moe.me.entity.RewardSettingEntity
import java.io.File

interface RewardContract {
    interface View2 {
        fun showRewardSetting(settingEntity: RewardSettingEntity)

        fun showSaveSuccess()
    }

    interface Presenter {
        fun loadSettings()

        fun selectImage(file: File)

        fun submitText(content: String)

        fun saveReward()

    }
}
