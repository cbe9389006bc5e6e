/*
 * Builds an observable that uploads an image file and emits one URL string, optionally compressing
 * the file first. With compression on, the compressed file reaches the upload through flatMap, and
 * UploadEmitter performs the upload itself.
 */
package com.zaltatro.moe.me.logic

import com.zaltatro.moe.base.usecase.SchedulingUseCase
import io.reactivex.Observable
import java.io.File

class ImageUploadUseCase : SchedulingUseCase<String, ImageUploadUseCase.UploadParams>() {

    override fun createObservable(params: UploadParams): Observable<String> {
        val image = params.file
        var observable = if (params.compressed) {
            var compressImage = CompressImageUseCase().createObservable(image)
            // With fallback, a compression error emits the original file instead, so the upload
            // still runs uncompressed.
            if (params.fallback) {
                compressImage = compressImage.onErrorReturnItem(image)
            }
            compressImage.flatMap { uploadImage(it) }
        } else {
            uploadImage(image)
        }
        return observable
    }

    private fun uploadImage(image: File): Observable<String> {
        return Observable.create(UploadEmitter(image))
    }

    class UploadParams(
        val file: File,
        val compressed: Boolean = true,
        val fallback: Boolean = true
    )
}
