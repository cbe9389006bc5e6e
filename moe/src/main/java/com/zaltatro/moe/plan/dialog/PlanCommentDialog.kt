/*
 * Composes text or a voice clip in a bottom sheet, sends it, and hands the server's result to a
 * PlanCommentCallback. The host sets the fields through the setters before showing it;
 * onCreateView reads pendingEvent to pick the hint and whether the record button appears. Record
 * taps move inputMode between idle, recording and max, while RecordListener reacts to recorder
 * events and posts the timer and toasts onto the main-looper handler. send() builds a map, passes
 * it through SecureTokenUtil.token and subscribes with a request code, and onLogicCallback matches
 * the success code and result type to route the entity to the callback and dismiss.
 */
package com.zaltatro.moe.plan.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.http.SecureTokenUtil
import com.zaltatro.audiorecord.AudioRecorder
import com.zaltatro.common.permission.FileProviderUtil
import com.zaltatro.common.permission.PermissionActivity
import com.zaltatro.common.permission.PermissionCallback
import com.zaltatro.common.permissions.PermissionUtils
import com.zaltatro.common.permissions.Permissions
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.base.utils.DateUtils
import com.zaltatro.moe.common.AudioUploadThread
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.common.comment.CommentApi
import com.zaltatro.moe.common.entity.CommReplyEntity
import com.zaltatro.moe.common.ext.subscribeWithLifecycle
import com.zaltatro.moe.common.ext.toSuccess
import com.zaltatro.moe.community.entity.CmyCommentEntity
import com.zaltatro.moe.community.entity.PostImage
import com.zaltatro.moe.community.event.CommentActionState
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.widget.click.DebouncedClickListener
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R
import io.reactivex.Observable
import java.io.File
import java.util.ArrayList
import kotlin.math.floor

/**
 * The plan page's comment composer, a bottom dialog: text, or a voice clip recorded by taps on the
 * record button, goes to the plan as a reply; with a pending reply (or a comment under it) the
 * text goes under that reply as a comment. The callback hears the new reply or comment.
 */
class PlanCommentDialog : DialogFragment(), BaseLogic.LogicCallback {

    /**
     * inputMode takes the STATE_ values; the REQ_ codes tag the two requests so onLogicCallback
     * can tell their results apart; the recorder stops at MAX_RECORD_SECONDS.
     */
    companion object {
        const val STATE_IDLE = 0
        const val STATE_RECORDING = 1
        const val STATE_RECORD_MAX = 2
        private const val REQ_REPLY = 1030
        private const val REQ_COMMENT = 1040
        private const val MAX_RECORD_SECONDS = 60
    }

    private val logTag = "PlanCommentDialog"
    /**
     * Created in onCreate on the main looper; recorder callbacks post UI work through it, and
     * onDestroyView clears everything still queued.
     */
    private var handler: Handler? = null
    /**
     * STATE_RECORDING blocks sending a clip; STATE_RECORD_MAX means the limit stopped the
     * recorder, so the next tap only resets the button.
     */
    private var inputMode = STATE_IDLE
    // Set when the clip can't be used (read failure, no permission): it is then not sent.
    private var usesProcessedAudio = false
    private var audioRecorder: AudioRecorder? = null
    private var recordPlayView: View? = null
    private var recordTimeView: TextView? = null
    private var recordButton: TextView? = null
    private var editText: EditText? = null
    /**
     * Set at each recording start and cleared by dropRecording; null means there is no clip to
     * send.
     */
    private var recordFile: File? = null
    /**
     * Duration last shown on screen, not the exact final length: it only moves when a whole second
     * is crossed, e.g. 7.02 just after passing seven seconds.
     */
    private var recordSeconds = 0f

    private var callback: PlanCommentCallback? = null
    /**
     * postId and commentType become obj_id and obj_type of a plan reply; "0" stays if setPostId is
     * never called.
     */
    private var postId = "0"
    private var commentType = 0
    private var currentUser: MoeUserEntity? = null
    private var pendingEvent: CommentActionState? = null

    fun setCallback(callback: PlanCommentCallback) {
        this.callback = callback
    }

    fun setPostId(postId: String) {
        this.postId = postId
    }

    fun setCommentType(commentType: Int) {
        this.commentType = commentType
    }

    fun setCurrentUser(user: MoeUserEntity?) {
        currentUser = user
    }

    /** The reply (and comment) to answer; without one the text goes to the plan itself. */
    fun setPendingEvent(event: CommentActionState) {
        // onCreateView reads this, so setting it after the view exists changes neither the hint
        // nor the record button.
        pendingEvent = event
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_plan_comment, container, false)
        editText = view.findViewById(R.id.et_plan_comment)
        recordButton = view.findViewById(R.id.tv_plan_comment_record)
        recordTimeView = view.findViewById(R.id.tv_plan_comment_record_time)
        recordPlayView = view.findViewById(R.id.layout_plan_comment_record)
        // A comment's sender nickname wins over the reply author's; with neither, the layout's own
        // hint stays.
        val target = pendingEvent?.comment?.from_nickname ?: pendingEvent?.reply?.user?.nickname
        if (!TextUtils.isEmpty(target)) {
            // Prefixes the target nickname so the user sees whom they answer.
            editText!!.hint = "回复 $target"
        }
        // Voice clips go only to the plan itself; a comment under a reply is text.
        recordButton!!.visibility = if (pendingEvent?.reply == null) View.VISIBLE else View.GONE
        recordButton!!.setOnClickListener { onRecordClick() }
        view.findViewById<View>(R.id.iv_plan_comment_record_delete).setOnClickListener { dropRecording() }
        view.findViewById<View>(R.id.tv_plan_comment_send).setOnClickListener { send() }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full width and pins it to the bottom, done here where the
        // dialog's window is available.
        dialog?.window?.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params
        }
    }

    override fun onDestroyView() {
        // Releases the recorder and drops queued duration or toast tasks so none touch views after
        // they are gone.
        audioRecorder?.release()
        audioRecorder = null
        handler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun onRecordClick() {
        // A tap while recording, or after the limit stopped it, ends the take; the file and
        // recordSeconds are kept so send() can still use the clip.
        if (inputMode == STATE_RECORDING || inputMode == STATE_RECORD_MAX) {
            if (inputMode == STATE_RECORDING) audioRecorder?.stopRecord()
            inputMode = STATE_IDLE
            recordButton!!.setText(R.string.plan_comment_record)
            return
        }
        // Without RECORD_AUDIO it only asks for the permission; recording starts on a later tap
        // once granted.
        if (!PermissionUtils.checkPermissions(context, Permissions.RECORD_AUDIO, false)) {
            FileProviderUtil.with(context).requestPermission().permissions(*Permissions.RECORD_AUDIO)
                    .onDenied(PermissionResultHandler).start()
            return
        }
        // Created once and reused for later takes: bit rate 128, a 60-second cap with the limit
        // on, and this dialog's listener.
        if (audioRecorder == null) {
            audioRecorder = AudioRecorder()
            audioRecorder!!.setBitRate(128)
            audioRecorder!!.setMaxDuration(MAX_RECORD_SECONDS.toFloat())
            audioRecorder!!.setLimitEnabled(true)
            audioRecorder!!.setRecordListener(RecordListener())
        }
        // Each take writes the same cache file, overwriting the previous clip.
        val file = File(context!!.cacheDir, "plan_comment_record.wav")
        recordFile = file
        recordSeconds = 0f
        // Clears the failure flag and timer left by any previous take before the recorder starts.
        usesProcessedAudio = false
        inputMode = STATE_RECORDING
        // Shows the clip row at zero before the first duration callback arrives.
        startRecordingFile(0f)
        recordButton!!.setText(R.string.plan_comment_record_stop)
        audioRecorder!!.startRecord(file.absolutePath)
    }

    /** Shows the clip's length so far, whole seconds. */
    private fun startRecordingFile(duration: Float) {
        // Also stores the value send() uses as the clip length, so what is shown and what is sent
        // agree.
        recordSeconds = duration
        recordPlayView?.visibility = View.VISIBLE
        recordTimeView?.text = DateUtils.formatTime((duration * 1000).toLong())
    }

    private fun dropRecording() {
        // Resets the recorder and forgets the file, so send() treats the message as text only; the
        // cache file itself is not deleted here.
        audioRecorder?.reset()
        inputMode = STATE_IDLE
        recordFile = null
        recordSeconds = 0f
        recordPlayView?.visibility = View.GONE
        recordButton?.setText(R.string.plan_comment_record)
    }

    private fun showPermissionTip() {
        // Posted through the main-looper handler so the dialog is built on the main thread
        // whichever thread calls this.
        handler?.post {
            val tipsDialog = ConfirmDialog(activity)
            tipsDialog.hideCancelButton()
            // The only button opens the permission settings; the return listener does nothing.
            tipsDialog.setOnRightClickListener { PermissionActivity.permissionSetting(context, PermissionNoopHandler) }
            tipsDialog.setTitle("还没有录音权限,点我去设置啦")
            tipsDialog.show()
        }
    }

    private fun send() {
        val content = editText!!.text.toString().trim()
        val reply = pendingEvent?.reply
        val file = recordFile
        // A clip counts only with no pending reply, recording finished, no read or permission
        // failure, a file, and at least one whole second: 0.9 s gives floor 0 and is ignored, 1.4
        // s gives 1 and is sent.
        val hasVoice = reply == null && inputMode != STATE_RECORDING && !usesProcessedAudio
                && file != null && floor(recordSeconds) >= 1
        // Empty trimmed text is allowed only when a clip goes out.
        if (content.isEmpty() && !hasVoice) {
            ToastUtils.show(context, "说点什么吧")
            return
        }
        val api = MoeApiClient.getInstance().createService(CommentApi::class.java)
        // Under a pending reply the text is sent as a comment: reply_id always, comment_id only
        // when the targeted comment has a positive id.
        if (reply != null) {
            val map = LinkedHashMap<String, String>()
            map["reply_id"] = reply.reply_id.toString()
            val comment = pendingEvent?.comment
            if (comment != null && comment.comment_id > 0) {
                map["comment_id"] = comment.comment_id.toString()
            }
            map["content"] = content
            // The result reaches onLogicCallback tagged with REQ_COMMENT.
            api.sendComment(SecureTokenUtil.token(map)).subscribeWithLifecycle(this, this, REQ_COMMENT)
            return
        }
        // Length in milliseconds, e.g. 12.03 s becomes 12030; 0 without a clip.
        val lengthMs = if (hasVoice) (recordSeconds * 1000).toLong() else 0L
        // Uploads the clip inside the stream and feeds its returned hash into the reply request;
        // without a clip the hash is empty and only text is posted.
        Observable.fromCallable { if (hasVoice) AudioUploadThread(null).uploadFile(file) else "" }
                .flatMap { hash ->
                    val map = LinkedHashMap<String, String>()
                    map["obj_id"] = postId
                    map["obj_type"] = commentType.toString()
                    map["content"] = content
                    map["record_hash"] = hash
                    map["record_len"] = lengthMs.toString()
                    // images is always sent empty from this dialog.
                    map["images"] = ""
                    api.sendReply(SecureTokenUtil.token(map))
                }
                .subscribeWithLifecycle(this, this, REQ_REPLY)
    }

    /**
     * Success needs both the success form of the request code and the expected entity type;
     * anything else shows the server message, or a generic failure text when it is empty, and
     * leaves the dialog open.
     */
    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
        val result = geter?.returnObject
        if (callbackCode == toSuccess(REQ_REPLY) && result is CommReplyEntity) {
            callback?.onReplySuccess(result)
            // dismissAllowingStateLoss avoids an exception when the result arrives after the
            // host's state is saved.
            dismissAllowingStateLoss()
        } else if (callbackCode == toSuccess(REQ_COMMENT) && result is CmyCommentEntity) {
            // The parent reply id comes from pendingEvent, which is set whenever a comment request
            // was sent.
            callback?.onCommentSuccess(pendingEvent!!.reply.reply_id, result)
            dismissAllowingStateLoss()
        } else {
            ToastUtils.show(context, if (TextUtils.isEmpty(geter?.message)) "发送失败，请稍候再试" else geter!!.message)
        }
    }

    /**
     * Gson type token capturing ArrayList<PostImage>, whose generic type would otherwise be
     * erased.
     */
    class PostImageListToken : TypeToken<ArrayList<PostImage>>()

    /**
     * Recorder callbacks: state flags are set directly, while toasts and the timer are posted to
     * the main handler.
     */
    inner class RecordListener() : AudioRecorder.RecordListener {

        /**
         * Duration last posted for display, used to post once per whole second.
         */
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
                // Updated here, when the task runs, not when it is posted.
                this@RecordListener.lastDuration = duration
                startRecordingFile(duration)
            }
        }

        override fun onRecordStart() {
        }

        override fun onRecordSuccess() {
            KGLog.d(logTag, "recordSuccess")
        }

        override fun onCreateAudioRecordFail() {
            KGLog.d(logTag, "createAudioRecordFail")
        }

        override fun onRecordStop(duration: Float) {
            KGLog.d(logTag, "recordStop duration :$duration")
        }

        override fun onReadFail() {
            KGLog.d(logTag, "readFial")
            // Marks the clip unusable so send() won't attach it, and ends recording mode.
            usesProcessedAudio = true

            handler!!.post(RecordFailTask())
            KGLog.d(logTag, "readFial")
            inputMode = STATE_IDLE
        }

        override fun onRecordDuration(duration: Float) {
            KGLog.d(logTag, "recordDuration:$duration")
            // Ignored unless recording, so late callbacks after a stop or the limit don't move the
            // timer.
            if (inputMode == STATE_IDLE || inputMode == STATE_RECORD_MAX) return
            // refresh only when the whole-second part changes
            if (floor(duration) != floor(lastDuration)) {
                // E.g. last 2.3 and now 2.9 share floor 2 and post nothing; 3.1 posts and becomes
                // the new lastDuration.
                handler!!.post(ShowDurationTask(duration))
            }
        }

        override fun onRecordTimeMax() {
            KGLog.d(logTag, "recordTimeIsMaxLong")
            handler!!.post(RecordLimitTask())
            // Stops the take and sets STATE_RECORD_MAX, which still lets send() attach the clip
            // without a further tap.
            audioRecorder?.stopRecord()
            inputMode = STATE_RECORD_MAX
        }

        override fun onPlayStop() {
            KGLog.d(logTag, "playStop")
        }

        override fun onPlay() {
            KGLog.d(logTag, "onPlay")
        }

        override fun onPlayPause() {
            KGLog.d(logTag, "palyPause")
        }

        override fun onNoPermission() {
            // Marks the clip unusable, hides its row and shows the settings tip.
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

    /**
     * Passed to permissionSetting; nothing runs on return.
     */
    private object PermissionNoopHandler : PermissionActivity.ReturnListener {
        override fun runCallbackDelayed() {
        }
    }

}
