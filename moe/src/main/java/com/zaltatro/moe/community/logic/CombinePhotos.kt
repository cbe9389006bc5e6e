/*
 * Downloads a list of images with Fresco and stacks them top to bottom, scaled to one width, into
 * a single Bitmap emitted through RxJava. createObservable sizes the output from the summed row
 * heights and builds one Observable per image. Concatenation runs these one at a time, and each
 * download draws at the shared Canvas origin, then moves the origin down by the height it drew.
 * Rows taller than the OpenGL limit are fetched encoded and decoded with BitmapFactory; the rest
 * arrive already decoded. Each per-image Observable emits true or false and completes, or errors
 * on failure or cancellation, and the last value is mapped to the filled Bitmap.
 */
package com.zaltatro.moe.community.logic

import android.arch.lifecycle.Lifecycle
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix

import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.usecase.AutoDisposeUseCase
import com.zaltatro.moe.base.utils.image.ImageRequestUtils
import com.zaltatro.moe.community.entity.IMoeImage
import com.zaltatro.moe.community.entity.MoeImage
import com.zaltatro.shortvideo.common.utils.IoUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler

import kotlin.jvm.JvmOverloads

/**
 * 合并一组图片
 *
 * 按顺序下载每张图片, 自上而下绘制到同一张Bitmap上。
 */
class CombinePhotos(subscribeOn: Scheduler,
                    observeOn: Scheduler,
                    lifecycle: Lifecycle)
    : AutoDisposeUseCase<Bitmap, CombinePhotos.CombineParams>(subscribeOn, observeOn, lifecycle) {

    /**
     * Read once per instance; a row taller than this many pixels goes through the encoded-data
     * path.
     */
    private val openglRenderLimit: Int =
            MyApplication.getInstance().openglRenderLimitValue // opengl能承载的渲染上限

    /**
     * 行为: 创建下载图片数据的订阅对象
     * @params CombineParams 合并所需参数
     * */
    override fun createObservable(params: CombineParams): Observable<Bitmap> {
        val imagePipeline = Fresco.getImagePipeline()
        val images = params.images
        val outputWidth = params.targetWidth
        val quality = params.size
        val bitmapConfig = params.bitmapConfig

        // Example: width 1080 with rows computed as 600 and 900 gives a 1080 x 1500 output. Each
        // row height is computed again below from the same inputs, so the rows match this sum.
        val outputHeight: Int = images.fold(0) { height, image ->
            val calculateHeight = MoeImage.calculateHeight(image, outputWidth, quality)
            height + calculateHeight
        }
        // One Bitmap and one Canvas are shared by every subscriber; the Canvas translation is what
        // places each row under the previous one.
        val bitmap = Bitmap.createBitmap(outputWidth, outputHeight, bitmapConfig)
        val canvas = Canvas(bitmap)
        // Kept in image order. concatArray subscribes to each Observable only after the previous
        // one completes, so rows draw in order. takeLast(1) waits for all of them, and any error
        // ends the chain with no Bitmap.
        val upstreams = ArrayList<Observable<Boolean>>(images.size)
        images.forEach { image ->
            val outputRowHeight: Int = MoeImage.calculateHeight(image, outputWidth, quality)
            // create is lazy, so this row's request starts only when concat subscribes to it.
            val upstream: Observable<Boolean> = Observable.create { emitter ->
                // 这是一个独立下载的操作
                val request = ImageRequestUtils.createImageRequest(
                        image.getUrl(quality), outputWidth, outputRowHeight, bitmapConfig)

                // 高度超过渲染上限时, 获取未解码的数据自行解码绘制
                if (outputRowHeight > openglRenderLimit) {
                    val dataSource = imagePipeline.fetchEncodedImage(request, null)
                    val imageSubscriber =
                            EncodedBitmapSubscriber(emitter, outputWidth, canvas, bitmapConfig)
                    // Callbacks run on the thread that delivers the result, and the drawing
                    // happens on that thread.
                    dataSource.subscribe(imageSubscriber, CallerThreadExecutor.getInstance())
                    // Disposing the chain closes the data source and stops the download.
                    emitter.setCancellable(DataSourceCancelAction(dataSource)) // 使其可取消
                } else {
                    // 直接获取解码后的Bitmap绘制
                    val dataSource = imagePipeline.fetchDecodedImage(request, null)
                    val imageSubscriber = CanvasBitmapSubscriber(emitter, outputWidth, canvas)
                    dataSource.subscribe(imageSubscriber, CallerThreadExecutor.getInstance())
                    emitter.setCancellable(DataSourceCancelAction(dataSource)) // 使其可取消
                }
            }
            upstreams.add(upstream)
        }

        // concat sequentially
        return Observable.concatArray(*upstreams.toTypedArray())
                .takeLast(1) // 只需要最后一个
                .map(ResultBitmapMapper(bitmap)) // 将Boolean值转换为最终的Bitmap
    }

    /**
     * images gives the top-to-bottom order and targetWidth the output width. size is passed to
     * getUrl and calculateHeight, and bitmapConfig serves both the output and decoding.
     */
    class CombineParams @JvmOverloads constructor(val images: List<IMoeImage>, val targetWidth: Int,
                                                  val size: Int, val bitmapConfig: Bitmap.Config)

    /**
     * 接收解码后的Bitmap, 绘制到画布上
     */
    private class CanvasBitmapSubscriber(private val emitter: ObservableEmitter<Boolean>,
                                         private val targetWidth: Int,
                                         private val canvas: Canvas) : BaseBitmapDataSubscriber() {

        /**
         * Example: a 540 x 300 bitmap with width 1080 scales by 2 on both axes to 1080 x 600, then
         * the origin moves down 600 for the next row. A null bitmap draws nothing and leaves the
         * origin in place, but still emits false and completes, so later rows go on.
         */
        override fun onNewResultImpl(bitmap: Bitmap?) {
            if (bitmap != null) {
                val inputWidth = bitmap.width
                val inputHeight = bitmap.height
                val outputWidth = targetWidth
                val outputHeight = targetWidth * bitmap.height / bitmap.width
                val matrix = Matrix()

                if (inputWidth != outputWidth || inputHeight != outputHeight) {
                    // 缩放至填充控件宽度
                    val sx = outputWidth.toFloat() / inputWidth
                    val sy = outputHeight.toFloat() / inputHeight
                    matrix.setScale(sx, sy)
                }

                // 绘制到画布上
                canvas.drawBitmap(bitmap, matrix, null)
                canvas.translate(0f, outputHeight.toFloat())
            }

            // Skipped once disposed, so nothing is emitted after the chain is cancelled.
            if (!emitter.isDisposed) {
                if (bitmap != null) {
                    emitter.onNext(true)
                    emitter.onComplete()
                } else {
                    emitter.onNext(false)
                    emitter.onComplete()
                }
            }
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            if (!emitter.isDisposed) {
                emitter.onError(dataSource.failureCause ?: Exception("Download image failed"))
            }
        }

        /**
         * Cancellation is turned into an error, which ends the whole concatenated chain.
         */
        override fun onCancellation(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            if (!emitter.isDisposed) {
                emitter.onError(Exception("Download image canceled"))
            }
        }
    }

    /**
     * 接收未解码的数据, 自行解码后绘制到画布上
     */
    private class EncodedBitmapSubscriber(private val emitter: ObservableEmitter<Boolean>,
                                          private val targetWidth: Int,
                                          private val canvas: Canvas,
                                          private val bitmapConfig: Bitmap.Config) : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {

        /**
         * Intermediate results are ignored; only the final one is decoded.
         */
        override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
            if (!dataSource.isFinished) {
                return
            }

            val closeableReference = dataSource.result
            val result = closeableReference?.get()

            // Missing data is handled like a null bitmap: it emits false and completes, no row is
            // drawn, and the origin stays unchanged.
            if (result == null) {
                if (!emitter.isDisposed) {
                    emitter.onNext(false)
                    emitter.onComplete()
                }
                return
            }

            var inputStream: PooledByteBufferInputStream? = null
            try {
                inputStream = PooledByteBufferInputStream(result)
                val options = BitmapFactory.Options()
                // Decodes into the same pixel format as the output Bitmap.
                options.inPreferredConfig = bitmapConfig
                val bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                if (bitmap != null) {
                    val inputWidth = bitmap.width
                    val inputHeight = bitmap.height
                    val outputWidth = targetWidth
                    // Uses the same width ratio as the decoded path; for example, 800 x 4000 at
                    // width 1080 gives 5400.
                    val outputHeight = targetWidth * bitmap.height / bitmap.width
                    val matrix = Matrix()

                    if (inputWidth != outputWidth || inputHeight != outputHeight) {
                        // 缩放至填充控件宽度
                        val sx = outputWidth.toFloat() / inputWidth
                        val sy = outputHeight.toFloat() / inputHeight
                        matrix.setScale(sx, sy)
                    }

                    // 绘制到画布上
                    canvas.drawBitmap(bitmap, matrix, null)
                    canvas.translate(0f, outputHeight.toFloat())
                    // The decoded copy is freed right after drawing, since its pixels are already
                    // in the output Bitmap.
                    bitmap.recycle()
                }

                if (!emitter.isDisposed) {
                    if (bitmap != null) {
                        emitter.onNext(true)
                        emitter.onComplete()
                    } else {
                        emitter.onNext(false)
                        emitter.onComplete()
                    }
                }
            } catch (e: Exception) {
                // Decode or draw exceptions become an error on the emitter.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            } finally {
                // Runs on every path, releasing the pooled buffer reference and the stream.
                CloseableReference.closeSafely(closeableReference)
                IoUtils.closeQuietly(inputStream)
            }
        }

        override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
            if (!emitter.isDisposed) {
                emitter.onError(dataSource.failureCause ?: Exception("Download image failed"))
            }
        }

        override fun onCancellation(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
            if (!emitter.isDisposed) {
                emitter.onError(Exception("Download image canceled"))
            }
        }

    }
}
