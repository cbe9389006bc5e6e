/*
 * Shows a loading screen that cannot be dismissed, hands the passed images to CombinePhotos and
 * saves each emitted bitmap as a JPEG in the public Pictures folder. Callers start it through
 * launch, which writes the images, width, size and config extras that onCreate reads back. The
 * activity finishes itself after a save, a failed save or an error, or at once when no images
 * arrive.
 */
package com.zaltatro.moe.community.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.FragmentActivity
import com.facebook.drawee.backends.pipeline.Fresco
import com.zaltatro.fanxing.core.common.utils.ImageUtils
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.base.usecase.DefaultObserver
import com.zaltatro.moe.base.utils.image.ImagePipelineFactory
import com.zaltatro.moe.community.entity.ParcelableMoeImage
import com.zaltatro.moe.community.logic.CombinePhotos
import com.pixiv.dfghsa.R
import io.reactivex.schedulers.Schedulers
import java.io.File

class CombinePhotosActivity : FragmentActivity() {
    private var combinePhotos: CombinePhotos? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_loading)
        // Stops a tap outside the loading window from finishing the activity while the work runs.
        setFinishOnTouchOutside(false)

        val intent = intent
        val images = intent.getParcelableArrayListExtra<ParcelableMoeImage>("images")
        // Missing extras fall back to width 0, size 1 and RGB_565; launch always writes the config
        // as the enum name, so valueOf maps "ARGB_8888" back to Bitmap.Config.ARGB_8888.
        val width = intent.getIntExtra("width", 0)
        val size = intent.getIntExtra("size", 1)
        val config = intent.getStringExtra("config")
        val bitmapConfig = if (config == null) Bitmap.Config.RGB_565 else Bitmap.Config.valueOf(config)
        if (images.isNullOrEmpty()) {
            finish()
            return
        }

        // Fresco is set up here if needed, so later Fresco calls, including the cache clearing in
        // onDestroy, have a pipeline to use.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this, ImagePipelineFactory.getPipeline(this))
        }

        if (combinePhotos == null) {
            combinePhotos = CombinePhotos(Schedulers.io(), Schedulers.io(), lifecycle)
        }
        combinePhotos?.run {
            execute(object : DefaultObserver<Bitmap>() {
                override fun onNext(bitmap: Bitmap) {
                    saveToGallery(bitmap)
                }

                private fun saveToGallery(bitmap: Bitmap) {
                    // save to sdcard
                    val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), System.currentTimeMillis().toString() + ".jpg")
                    val successful = ImageUtils.saveBitmap(bitmap, file.absolutePath, Bitmap.CompressFormat.JPEG, 80)
                    if (!successful) {
                        ToastUtils.show(applicationContext, "保存失败")
                    } else {
                        // Asks the media scanner to index the new file so it shows up in gallery
                        // apps.
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                        ToastUtils.show(applicationContext, "已保存到图库")
                    }
                    // The bitmap is recycled whether or not the save worked, so it must not be
                    // used after this, and the activity then closes.
                    bitmap.recycle()
                    finish()
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(applicationContext, "保存失败")
                    finish()
                }
            }, CombinePhotos.CombineParams(images, width, size, bitmapConfig))

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Fresco.getImagePipeline().clearMemoryCaches()
    }

    companion object {
        fun launch(context: Context, images: List<ParcelableMoeImage>, width: Int, size: Int, bitmapConfig: Bitmap.Config) {
            val intent = Intent(context, CombinePhotosActivity::class.java)
            intent.putParcelableArrayListExtra("images", ArrayList(images))
            intent.putExtra("width", width)
            intent.putExtra("size", size)
            intent.putExtra("config", bitmapConfig.name)
            context.startActivity(intent)
        }
    }
}
