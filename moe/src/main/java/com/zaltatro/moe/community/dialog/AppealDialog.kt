/*
 * Shows a dialog where the user types a reason and submits an appeal for one post. onCreate
 * connects the close icon and the submit button to one listener. Submit trims the text and passes
 * it to submitAppeal, which builds a ReportPostUseCase and a LoadingDialogController on first use
 * and runs the request with postId. On success the dialog dismisses itself and sets submitted.
 * onStop disposes the use case and releases the loading controller.
 */
package com.zaltatro.moe.community.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.common.EmojiInputFilter
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.MaxLengthInputFilter
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.community.api.CircleApi
import com.zaltatro.moe.community.logic.ReportPostUseCase
import com.pixiv.dfghsa.R

@SuppressLint("RestrictedApi")
class AppealDialog(context: Context) : AppCompatDialog(context, R.style.MoeAlertDialog) {
    private var reportPostUseCase: ReportPostUseCase? = null
    private var loadingController: LoadingDialogController? = null
    /**
     * Sent with every submission. It stays 0 until setPostId is called, and the value used is the
     * one held when submit is tapped.
     */
    private var postId: Int = 0
    /**
     * Created on first use with no locking (LazyThreadSafetyMode.NONE). The observer in
     * submitAppeal uses it for its messages.
     */
    private val messageView: MessageShower by lazy(LazyThreadSafetyMode.NONE) {
        ToastPresenter(context)
    }
    private var submitted: Boolean = false
    /**
     * Becomes true only in the success callback, so callers can check after dismissal whether the
     * appeal went through. Closing through the close icon leaves it false.
     */
    fun isSubmitted() = submitted
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            // Shows the keyboard together with the dialog and resizes the window while the
            // keyboard is up.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        setContentView(R.layout.dialog_post_appeal)
        val onClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.iv_close -> this@AppealDialog.cancel()
                    R.id.btn_submit -> {
                        val text = findViewById<EditText>(AppIds.ViewIds.et_post_appeal)!!
                        val trim = text.text.toString().trim()
                        submitAppeal(trim)
                    }
                }
            }
        }
        findViewById<ImageView>(AppIds.ViewIds.iv_close)!!.setOnClickListener(onClickListener)
        findViewById<Button>(AppIds.ViewIds.btn_submit)!!.setOnClickListener(onClickListener)
        val text = findViewById<EditText>(AppIds.ViewIds.et_post_appeal)!!
        // Assigning filters replaces any filters set by the layout. MaxLengthInputFilter is given
        // 200, and EmojiInputFilter is applied alongside it.
        text.filters = arrayOf(MaxLengthInputFilter(200), EmojiInputFilter())
    }

    private fun submitAppeal(trim: String) {
        // Whitespace-only input trims to empty, so it is rejected here with a toast and no request
        // is sent.
        if (trim.isEmpty()) {
            ToastUtils.show(context, R.string.error_appeal_reason_empty)
            return
        }
        // Both helpers are built on the first non-empty submit and reused for later submits.
        if (reportPostUseCase == null) {
            val apiClient = MoeApiClient.getInstance().createService(CircleApi::class.java)
            reportPostUseCase = ReportPostUseCase(apiClient)
        }
        if (loadingController == null) {
            loadingController = LoadingDialogController(context)
        }
        // Copies the mutable property into a local so it is smart-cast to non-null for the execute
        // call.
        val reportPostUseCase = reportPostUseCase ?: return
        val params = ReportPostUseCase.ReportPostParams(postId, trim)
        // observerWithMessage receives the loading controller and the message shower. The lambda
        // runs on success: it shows a toast, dismisses the dialog, and only then sets submitted.
        val observer = ObserverFactory.observerWithMessage<Any>(loadingController, messageView) { _ ->
            messageView.showMessage("申诉成功")
            dismiss()
            submitted = true
        }
        reportPostUseCase.execute(observer, params)
    }

    fun setPostId(postId: Int) {
        this.postId = postId
    }

    override fun onStop() {
        super.onStop()
        // Ends any pending request, then calls onFailure and release on the loading controller.
        // The ?. calls skip these steps when the dialog stops before any submit has created the
        // helpers.
        reportPostUseCase?.dispose()
        loadingController?.onFailure()
        loadingController?.release()
    }
}
