/*
 * Saves the reward text and image through MeService.modifyReward. When the params carry a local
 * file, the image is first uploaded with ImageUploadUseCase and the value it emits becomes
 * reward_img. Otherwise the image string already in the params is sent as is.
 */
package com.zaltatro.moe.me.logic

import com.jalratia.wsing.http.SignedParams
import com.zaltatro.moe.base.BaseResponse
import com.zaltatro.moe.base.usecase.SchedulingUseCase
import com.zaltatro.moe.me.api.MeService
import io.reactivex.Observable
import java.io.File
import java.util.LinkedHashMap

class RewardUseCase(private var api: MeService) : SchedulingUseCase<BaseResponse<Any>, RewardUseCase.RewardParams>() {
    override fun createObservable(params: RewardParams): Observable<BaseResponse<Any>> {
        // flatMap chains the save onto the upload, so modifyReward starts only after the upload
        // emits.
        return params.file?.let { file ->
            ImageUploadUseCase().createObservable(ImageUploadUseCase.UploadParams(file, true, true)).flatMap {
                saveReward(params.text, it)
            }
        } ?: saveReward(params.text, params.img)
    }

    private fun saveReward(text: String, img: String): Observable<BaseResponse<Any>> {
        val map = LinkedHashMap<String, String>().apply {
            put("reward_text", text)
            put("reward_img", img)
        }

        return api.modifyReward(SignedParams.addSignature(map, null))
    }

    class RewardParams {
        val text: String
        val img: String
        val file: File?

        constructor(text: String, img: String) {
            this.text = text
            this.img = img
            this.file = null
        }

        /**
         * With a file, img is left empty and the upload result takes its place in
         * createObservable.
         */
        constructor(text: String, file: File) {
            this.text = text
            this.img = ""
            this.file = file
        }
    }
}
