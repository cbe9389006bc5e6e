/*
 * Declares the two sides of the application form: the presenter takes submissions, photo uploads
 * and a release call, and answers the view with application info, photo URLs, upload results and
 * success.
 */
package com.zaltatro.moe.authentication.logic

import com.zaltatro.moe.authentication.entity.AuthApplicationInfoEntity
import java.io.File

interface ApplyContract {

    interface ApplyView {
        fun showAuthApplicationInfo(info: AuthApplicationInfoEntity)

        fun showPhoto(id: Int, url: String)

        fun showUploadSuccess(id: Int, file: File)

        fun showApplySuccess()
    }

    interface ApplyPresenter {
        fun submitApply(gender: Int, realName: String, platform: String, nickname: String,
                        province: String, city: String, postLink: String)

        fun uploadPhoto(id: Int, file: File)

        fun release()
    }

}
