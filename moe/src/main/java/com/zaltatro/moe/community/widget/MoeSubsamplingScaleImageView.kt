/*
 * A SubsamplingScaleImageView that gets its source as a local file. loadImage hands back the image
 * pipeline's disk cache file at once when it exists; otherwise it fetches the encoded bytes and
 * reports the written file on the view's thread. Each new cache miss closes the previous fetch,
 * and detaching from the window closes it too, so the view holds at most one open fetch. fitScale
 * is a static helper for sizing a decoded file to fit a box.
 */
package com.zaltatro.moe.community.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.util.AttributeSet

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.base.utils.image.ImagePipelineFactory
import com.zaltatro.moe.base.utils.image.ImageRequestUtils

import java.io.File
import java.util.concurrent.Executor

class MoeSubsamplingScaleImageView : SubsamplingScaleImageView {

    /**
     * The pipeline's background executor, or the AsyncTask pool when no pipeline is available. It
     * is used both for this view's own decoding through setExecutor and for the fetch callbacks in
     * loadImage.
     */
    private val executor: Executor
    private var dataSource: DataSource<CloseableReference<PooledByteBuffer>>? = null

    constructor(context: Context?) : super(context) {
        executor = ImagePipelineFactory.getPipeline(getContext().applicationContext)?.executorSupplier?.forBackgroundTasks() ?: AsyncTask.THREAD_POOL_EXECUTOR
        setExecutor(executor)
    }

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        executor = ImagePipelineFactory.getPipeline(getContext().applicationContext)?.executorSupplier?.forBackgroundTasks() ?: AsyncTask.THREAD_POOL_EXECUTOR
        setExecutor(executor)
    }

    fun loadImage(url: String, bitmapConfig: Bitmap.Config, onSuccess: ((File) -> Unit)?) {
        val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setRotationOptions(RotationOptions.autoRotateAtRenderTime()).setImageDecodeOptions(ImageDecodeOptionsBuilder().setBitmapConfig(bitmapConfig).build()).build()
        val localCache = ImageRequestUtils.getCacheFile(request)
        // On a cache hit onSuccess runs synchronously on the calling thread; on a miss it runs
        // later through post.
        if (localCache.exists()) {
            KGLog.d("Subsampling cache hit $localCache")
            onSuccess?.invoke(localCache)
        } else {
            KGLog.d("Subsampling cache missed, url $url")
            // Closes any earlier fetch before starting the next, so the field never drops one
            // without releasing it.
            dataSource?.close()
            dataSource = Fresco.getImagePipeline().fetchEncodedImage(request, true)
            val applicationContext = context.applicationContext
            dataSource?.subscribe(object : CacheFileDataSubscriber(applicationContext) {
                override fun onProgress(progress: Int) {
                    KGLog.d("Subsampling onProgress $progress")
                }

                override fun onFileWritten(image: File) {
                    // File callbacks arrive on the executor; post moves onSuccess onto the view's
                    // message queue.
                    post {
                        KGLog.d("Subsampling success $image")
                        onSuccess?.invoke(image)
                    }
                }

                // Failures are only logged; onSuccess is not called, so the caller gets no signal.
                override fun onError(t: Throwable) {
                    KGLog.d("Subsampling failed $t")
                }
            }, executor)
        }
    }

    companion object {
        /**
         * The scale that fits the image file at path into maxWidth by maxHeight: the smaller of the
         * two ratios, so a long image with an unbounded height fills the width. The file's own
         * pixel size counts; the given size is used only when the file can't be read.
         */
        @JvmStatic
        fun fitScale(path: String, width: Int, height: Int, maxWidth: Int, maxHeight: Int): Float {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            // Only the bounds are decoded. A missing or unreadable file leaves outWidth and
            // outHeight non-positive, and the passed width and height are used instead.
            val imageWidth = if (options.outWidth > 0) options.outWidth else width
            val imageHeight = if (options.outHeight > 0) options.outHeight else height
            if (imageWidth <= 0 || imageHeight <= 0) {
                return 1f
            }
            // Example: a 2000x1000 file into 1080x1920 gives min(0.54, 1.92) = 0.54; a 1000x4000
            // file into 1080 by Int.MAX_VALUE gives 1.08.
            return Math.min(maxWidth.toFloat() / imageWidth, maxHeight.toFloat() / imageHeight)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KGLog.d("onDetachedFromWindow")
        // Stops the pending fetch when the view leaves the window. The field is not cleared, so
        // the next cache miss closes it again before replacing it.
        dataSource?.close()
    }
}
