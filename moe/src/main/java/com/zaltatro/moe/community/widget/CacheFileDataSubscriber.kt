/*
 * Saves a finished Fresco pooled-byte result to a new file in the app cache directory and reports
 * what happens to the subclass. Progress comes out as a percentage. A final result is copied to
 * the file and handed to onFileWritten. Failure or cancellation goes to onError. The volatile
 * finished flag is shared by all callbacks and stops progress reports once an outcome is known.
 */
package com.zaltatro.moe.community.widget

import android.content.Context
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.zaltatro.shortvideo.common.utils.IoUtils
import java.io.File
import java.io.FileOutputStream

abstract class CacheFileDataSubscriber(context: Context) : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
    /**
     * Written by the result, failure and cancellation callbacks and read in onProgressUpdate,
     * which may run on other threads, so the write must be visible there.
     */
    @Volatile
    private var finished: Boolean = false
    /**
     * Creation time plus the process-wide counter keeps two subscribers made in the same
     * millisecond from sharing a file; the file is only written when a final result arrives.
     */
    private val cacheFile: File = File(context.cacheDir, "${System.currentTimeMillis()}_${nextId()}")

    override fun onProgressUpdate(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        if (!finished) {
            // The source reports progress as a fraction from 0 to 1, so 0.457 becomes 45.
            onProgress((dataSource.progress * 100).toInt())
        }
    }

    override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        // Intermediate results are ignored; only the final one is written.
        if (dataSource.isFinished) {
            val result = dataSource.result
            val byteBuffer = result?.get()
            var inputStream: PooledByteBufferInputStream? = null
            var out: FileOutputStream? = null
            if (byteBuffer != null) {
                try {
                    inputStream = PooledByteBufferInputStream(byteBuffer)
                    out = FileOutputStream(cacheFile)
                    IoUtils.copyStream(inputStream, out)
                    // Set before onFileWritten so any later progress callback is dropped.
                    finished = true
                    onFileWritten(cacheFile)
                } catch (e: Exception) {
                    onError(e)
                } finally {
                    // Runs after onFileWritten or onError has returned, and gives the pooled
                    // buffer back whether or not the copy worked.
                    CloseableReference.closeSafely(result)
                    IoUtils.closeQuietly(inputStream)
                    IoUtils.closeQuietly(out)
                }
            } else {
                // With no buffer, nothing is written and no callback fires; the streams are still
                // null, so only the reference needs closing.
                CloseableReference.closeSafely(result)
                IoUtils.closeQuietly(inputStream)
                IoUtils.closeQuietly(out)
            }
        }
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
        // Failure and cancellation both end progress and report a RuntimeException whose message
        // names the callback.
        finished = true
        onError(RuntimeException("onFailureImpl"))
    }

    override fun onCancellation(dataSource: DataSource<CloseableReference<PooledByteBuffer>>?) {
        finished = true
        onError(RuntimeException("onCancellation"))
    }

    protected abstract fun onProgress(progress: Int)

    protected abstract fun onFileWritten(file: File)

    protected abstract fun onError(e: Throwable)

    companion object {
        private var idCounter = 0

        // Sequence number that keeps cache file names unique within the process
        @Synchronized
        private fun nextId(): Int {
            // Pre-increment makes the first id 1; @Synchronized on the companion keeps concurrent
            // constructions from getting the same id.
            return ++idCounter
        }
    }
}
