/*
 * Copies a list of image URLs into local files and reports the outcome once on the main thread. It
 * uses a copy from the Fresco disk cache where one is found and fetches the rest over the network.
 * downloadImages runs resolveCachedImages on a new thread under a 20-second timeout posted to the
 * main handler. Cached copies are made first, then pendingUrls is downloaded, and each finished
 * file goes into downloadedPaths. The worker and the timeout share the cancelled flag and the
 * callback field, and takeCallback lets only the first of them that takes the callback report.
 */
package com.zaltatro.moe.utils.sina_move

import com.zaltatro.common.util.FileUtils2
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.HashUtils
import com.zaltatro.moe.videoupload.util.FolderManager
import com.zaltatro.moe.widget.FrescoDraweeView
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * 负责从 Fresco 缓存或网络下载新浪微博图片.
 */
class SinaImageDownloader {
    /**
     * URLs still to be fetched over the network: those with no cached file, plus those whose
     * cached copy failed to copy.
     */
    private val pendingUrls = ArrayList<String>()

    /**
     * Paths in completion order, with cached copies before downloads, so the order can differ from
     * the input. The same list object is returned by getDownloadedPaths and resolveCachedImages,
     * and it is cleared at the start of each resolve.
     */
    private val downloadedPaths = ArrayList<String>()

    /**
     * Success means downloadedPaths.size equals this value. For example, 3 URLs with 2 cached
     * copies and 1 download give 3 == 3.
     */
    private var imageCount = 0

    /**
     * Checked before each file and after each buffer read, so a timeout or setCancelled stops the
     * worker between steps.
     */
    @Volatile
    private var cancelled = false

    @Volatile
    private var callback: DownloadCallback? = null

    // 超时：取消下载并回调失败
    private val timeoutAction: () -> Unit = {
        cancelled = true
        val cb = takeCallback()
        if (cb != null) {
            // Runs on the main thread, because the timeout is posted through mainHandler.
            cb.onFailure()
        }
    }

    // Hands the callback to exactly one of the timeout and the finished run.
    private fun takeCallback(): DownloadCallback? = synchronized(this) { callback.also { callback = null } }

    fun getDownloadedPaths(): ArrayList<String> = downloadedPaths


    fun getImageCount(): Int = imageCount


    fun setCancelled(value: Boolean) {
        cancelled = value
    }


    fun downloadImages(imgList: List<String>, sinaDownLoadCallback: DownloadCallback) {
        object : Thread() {
            override fun run() {
                super.run()
                // Stored before the timeout is posted, so a timeout that fires finds the callback
                // unless the worker has already taken it.
                callback = sinaDownLoadCallback
                val timeoutRunnable = ActionRunnable(timeoutAction)
                MyApplication.getInstance().mainHandler
                    .postDelayed(timeoutRunnable, 20000L)
                resolveCachedImages(imgList)
                // The timeout is removed first. If it has already run, takeCallback returns null
                // and nothing more is posted.
                MyApplication.getInstance().mainHandler.removeCallbacks(timeoutRunnable)
                // Without a callback the timeout has already reported the outcome.
                if (takeCallback() != null) {
                    // A partial result counts as failure; for example, 2 paths out of 3 posts
                    // onFailure.
                    if (downloadedPaths.size == imageCount) {
                        MyApplication.getInstance().mainHandler.post { sinaDownLoadCallback.onSuccess(downloadedPaths) }
                    } else {
                        MyApplication.getInstance().mainHandler.post { sinaDownLoadCallback.onFailure() }
                    }
                }
            }
        }.start()
    }


    /**
     * Runs on the caller's thread and resets all state. Any exception is only logged in debug
     * builds, so the caller gets whatever paths were finished before it.
     */
    fun resolveCachedImages(imgList: List<String>): ArrayList<String> {
        pendingUrls.clear()
        downloadedPaths.clear()
        imageCount = imgList.size
        // Cleared here so that a cancel from an earlier run does not stop this one.
        cancelled = false
        val downloadedList = ArrayList<SinaImgEntity>()
        try {
            for (imgUrl in imgList) {
                val frescoFile = FrescoDraweeView.getCachedFile(imgUrl)
                if (frescoFile != null) {
                    downloadedList.add(SinaImgEntity(imgUrl, frescoFile))
                } else {
                    pendingUrls.add(imgUrl)
                }
            }
            copyCachedImages(downloadedList)
        } catch (e: Exception) {
            if (KGLog.isDebug()) {
                e.printStackTrace()
            }
        }
        return downloadedPaths
    }


    private fun copyCachedImages(downloadedList: List<SinaImgEntity>): Boolean {
        for (item in downloadedList) {
            if (cancelled) {
                return false
            }
            val srcFile = item.srcFile
            if (srcFile.exists()) {
                val destFilePath = buildDestPath(item.imgUrl)
                val destFile = File(destFilePath)
                if (!destFile.exists()) {
                    destFile.parentFile?.mkdirs()
                }
                // When the copy fails, the URL falls back to a network download.
                if (FileUtils2.copyFile(srcFile, destFile)) {
                    downloadedPaths.add(destFilePath)
                } else {
                    pendingUrls.add(item.imgUrl)
                }
            }
        }
        // The network is used only when the cached copies did not cover every URL.
        return if (downloadedPaths.size == imageCount) true else downloadRemaining()
    }


    /**
     * The same URL always maps to the same file name, so a repeated download overwrites the
     * earlier file. The name always ends in ".png".
     */
    private fun buildDestPath(imgUrl: String?): String {
        val manager = FolderManager.getManager()
        val hashed = HashUtils.hash(imgUrl)
        return manager.getWeiBoImageDir() + File.separator + hashed + ".png"
    }


    /**
     * Stops at the first failure or cancel and leaves any later URLs unfetched.
     */
    private fun downloadRemaining(): Boolean {
        for (imgUrl in pendingUrls) {
            if (cancelled) {
                return false
            }
            val destPath = buildDestPath(imgUrl)
            var inStream: InputStream? = null
            var fos: FileOutputStream? = null
            var bytesum = 0
            try {
                val url = URL(imgUrl)
                val conn = url.openConnection()
                conn.connectTimeout = 20000
                conn.readTimeout = 20000
                inStream = conn.getInputStream()
                fos = FileOutputStream(File(destPath))
                if (inStream == null) {
                    closeQuietly(fos)
                    // Closes the output file and aborts the remaining downloads.
                    return false
                }
                val buffer = ByteArray(1204)
                var byteread: Int
                while (inStream.read(buffer).also { byteread = it } != -1) {
                    if (cancelled) {
                        return false
                    }
                    bytesum += byteread
                    fos.write(buffer, 0, byteread)
                }
                fos.flush()
                // The path is added only after the whole stream has been written and flushed.
                downloadedPaths.add(destPath)
            } catch (e: Exception) {
                if (KGLog.isDebug()) {
                    e.printStackTrace()
                }
                // The finally block still closes both streams.
                return false
            } finally {
                closeQuietly(inStream)
                closeQuietly(fos)
            }
        }
        return downloadedPaths.size == imageCount
    }


    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            if (KGLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Both methods are called through mainHandler, so they run on the main thread.
     */
    interface DownloadCallback {

        fun onSuccess(mSinaUtilTestPhotoPaths: List<String>)


        fun onFailure()
    }

    companion object {
    }
}
