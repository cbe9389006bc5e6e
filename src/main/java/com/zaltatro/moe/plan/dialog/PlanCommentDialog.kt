package com.zaltatro.moe.plan.dialog

import android.view.View
import com.google.gson.reflect.TypeToken
import com.zaltatro.audiorecord.AudioRecorder
import com.zaltatro.common.permission.PermissionActivity
import com.zaltatro.common.permission.PermissionCallback
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.community.entity.PostImage
import com.zaltatro.moe.widget.click.DebouncedClickListener
import java.util.ArrayList
import kotlin.math.floor

class PlanCommentDialog {

    /**
     * Subclassing TypeToken keeps the ArrayList<PostImage> type argument at runtime, so Gson can
     * build PostImage elements instead of untyped maps.
     */
    class PostImageListToken : TypeToken<ArrayList<PostImage>>()

    /**
     * Inner class, so it uses the dialog's context, handler and inputMode. Toasts and duration
     * refreshes are posted to handler, not run in the callback.
     */
    inner class RecordListener() : AudioRecorder.RecordCallback {

        private var lastDuration = 0f

        private inner class RecordLimitTask : Runnable {
            override fun run() {
                ToastUtils.show(context, "亲，你的录音已达到上限")
            }
        }

        private inner class RecordFailTask : Runnable {
            override fun run() {
                ToastUtils.show(context, "录音失败")
            }
        }

        private inner class ShowDurationTask(private val duration: Float) : Runnable {
            override fun run() {
                // lastDuration changes only when this task runs, so more callbacks in the same new
                // second can post extra refreshes before then.
                this@RecordListener.lastDuration = duration
                startRecordingFile(duration)
            }
        }

        override fun onRecordStart() {
        }

        override fun onRecordSuccess() {
            KGLog.d(logTag, "recordSuccess")
        }

        override fun onRecordFail() {
            KGLog.d(logTag, "createAudioRecordFail")
        }

        override fun onRecordStop(duration: Float) {
            KGLog.d(logTag, "recordStop duration :$duration")
        }

        override fun onReadFail() {
            KGLog.d(logTag, "readFial")
            // Same flag as onPlayEnd.
            usesProcessedAudio = true

            handler!!.post(RecordFailTask())
            KGLog.d(logTag, "readFial")
            // Back to idle, so onRecordDuration ignores any later duration callbacks.
            inputMode = STATE_IDLE
        }

        override fun onRecordDuration(duration: Float) {
            KGLog.d(logTag, "recordDuration:$duration")
            // After a failure or the length limit, late duration callbacks must not move the
            // display.
            if (inputMode == STATE_IDLE || inputMode == STATE_RECORD_MAX) return
            // refresh only when the whole-second part changes
            if (floor(duration) != floor(lastDuration)) {
                // E.g. last 1.9 and now 2.1 posts a refresh; 2.1 then 2.8 does not.
                handler!!.post(ShowDurationTask(duration))
            }
        }

        override fun onRecordTimeMax() {
            KGLog.d(logTag, "recordTimeIsMaxLong")
            handler!!.post(RecordLimitTask())
            audioRecorder?.stop()
            // Checked in onRecordDuration, so no further duration refreshes are posted from here
            // on.
            inputMode = STATE_RECORD_MAX
        }

        override fun onPlayStop() {
            KGLog.d(logTag, "playStop")
        }

        override fun onPlayStart() {
            KGLog.d(logTag, "onPlay")
        }

        override fun onPlayPause() {
            KGLog.d(logTag, "palyPause")
        }

        override fun onPlayEnd() {
            usesProcessedAudio = true
            recordPlayView!!.visibility = View.GONE
            showPermissionTip()
        }

        override fun onPlayDuration(duration: Float) {
            KGLog.d(logTag, "playDuration:$duration")
        }

        override fun onMaxAmplitude(maxAmplitude: Int) {

        }

        override fun onFileSize(fileSize: Long) {

        }

    }

    class ViewClickHandler : DebouncedClickListener() {
        override fun onViewClick(v: View) {
        }
    }

    private object PermissionResultHandler : PermissionCallback<List<String>> {
        fun onPermissionsDenied(denied: List<String>?) {}

        override fun onAction(denied: List<String>?) {
            onPermissionsDenied(denied)
        }
    }

    private object PermissionNoopHandler : PermissionActivity.ReturnListener {
        override fun runCallbackDelayed() {
        }
    }

}
