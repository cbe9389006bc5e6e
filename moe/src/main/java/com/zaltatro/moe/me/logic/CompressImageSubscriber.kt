/*
 * Compresses one image file with Luban when subscribed and emits the resulting file once, followed
 * by completion.
 */
package com.zaltatro.moe.me.logic

import com.zaltatro.framework.luban.Luban
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.utils.AppConstants
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

internal class CompressImageSubscriber(private val params: File) : ObservableOnSubscribe<File> {

    /**
     * Compression runs synchronously on the subscribing thread and blocks it until Luban returns;
     * AppConstants.compressIgnoreSizeKb is passed to ignoreBy as the size threshold.
     */
    override fun subscribe(emitter: ObservableEmitter<File>) {
        val compressedImg = Luban.with(MyApplication.getContext())
            .ignoreBy(AppConstants.compressIgnoreSizeKb)
            .get(params.absolutePath)

        // If the subscriber disposed while compression ran, neither onNext nor onComplete is sent.
        if (!emitter.isDisposed) {
            emitter.onNext(compressedImg)
            emitter.onComplete()
        }
    }
}
