/*
 * Adapts ImageUploader's callback to an RxJava source: each subscription uploads the file, then
 * emits the returned URL and completes, or fails with a MoeException.
 */
package com.zaltatro.moe.me.logic

import android.text.TextUtils
import com.zaltatro.moe.common.MoeException
import com.zaltatro.moe.utils.ImageUploader
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

internal class UploadEmitter constructor(private val image: File): ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        ImageUploader.getInstance().uploadSync(image, object : ImageUploader.UploadCallback {
            override fun onSuccess(url: String?) {
                // Callbacks that arrive after the subscriber has disposed emit nothing.
                if (!emitter.isDisposed) {
                    // A success with a null or empty URL is treated as a failure with a fixed
                    // message.
                    if (TextUtils.isEmpty(url)) {
                        emitter.onError(MoeException("上传失败，请稍后再试"))
                    } else {
                        emitter.onNext(url!!)
                        emitter.onComplete()
                    }
                }
            }

            override fun onFailure(errMsg: String?) {
                if (!emitter.isDisposed) {
                    emitter.onError(MoeException(errMsg))
                }
            }
        })
    }
}
