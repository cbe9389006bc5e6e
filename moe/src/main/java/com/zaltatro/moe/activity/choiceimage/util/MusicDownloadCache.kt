/*
 * Serves a music file from the download cache directory when a finished copy exists, and otherwise
 * returns the remote url while starting a background download into the cache. cachedPaths lists
 * downloads in progress: a path is added before the redirect lookup and removed when the lookup or
 * download ends, on success or failure.
 */
package com.zaltatro.moe.activity.choiceimage.util

import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.base.utils.FileUtils2
import com.zaltatro.moe.common.ext.log
import com.zaltatro.moe.video.data.VideoUtils
import java.io.File
import java.util.ArrayList

object MusicDownloadCache {
    val cachedPaths = ArrayList<String>()

    fun getCachePath(fileName:String, url:String):String {
        val cacheFile = File(FileUtils2.downloadCacheDir,fileName)
        // 缓存已存在
        val path = cacheFile.absolutePath
        // An existing file that is still listed is an unfinished download, so the url is returned
        // until it completes.
        if(cacheFile.exists() && !cachedPaths.contains(path)) {
            return path
        }else {
            // 如果在下载中就不再下载
            downloadToCache(url, path)
            return url
        }
    }


    private fun downloadToCache(url: String, cacheFileAbsolutePath: String) {
        if(!cachedPaths.contains(cacheFileAbsolutePath)) {
            cachedPaths.add(cacheFileAbsolutePath)

            // The url is resolved through its redirect first, and ImageDownloader2 fetches the
            // resolved url into the cache path; onMessage ends the attempt without downloading.
            VideoUtils.fetchRedirect(url, object : VideoUtils.RedirectCallback {
                override fun onMessage(message: String?) {
                    cachedPaths.remove(cacheFileAbsolutePath)
                }

                override fun onError() {
                    cachedPaths.remove(cacheFileAbsolutePath)
                }

                override fun onRedirect(url: String?) {
                    if (KGLog.isDebug()) KGLog.d("302 url:$url")
                    val downloader = ImageDownloader2(cacheFileAbsolutePath, url, object : ImageDownloader2.DownloadListener2 {
                        override fun onDownloadSuccess(path: String?) {
                            "mp3下载成功".log()
                            cachedPaths.remove(cacheFileAbsolutePath)
                        }

                        override fun onDownloadFailed() {
                            "mp3下载失败".log()
                            cachedPaths.remove(cacheFileAbsolutePath)
                        }

                    })
                    downloader.download()
                }
            })
        }
    }
}
