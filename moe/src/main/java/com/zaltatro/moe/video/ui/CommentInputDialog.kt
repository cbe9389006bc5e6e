/*
 * Shows a bottom-anchored comment box whose send button is enabled only while the trimmed text is
 * non-empty, and gives the edit field to the caller's send callback on click. The layout is
 * inflated in init, while window sizing and all listeners are set up in onCreate; the callbacks
 * are read from fields only when clicked, so the setters may be called before or after show.
 * Mentions are added through insertMentions using the AtRichParser instance, which is registered
 * with the shared RichModuleManager only between onStart and onStop. The 800-character cap is
 * enforced in three places (count watcher, limit watcher and the mention check), and they must
 * agree.
 */
package com.zaltatro.moe.video.ui

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.text.Editable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.zaltatro.fanxing.core.common.utils.ViewUtils2
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.community.LimitTextWatcher
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.widget.richmodule.parser.AtRichParser
import com.zaltatro.moe.widget.richmodule.parser.RichModuleManager
import com.zaltatro.moe.widget.richmodule.parser.RichParser
import com.zaltatro.moe.widget.richmodule.view.RichEdittext
import com.pixiv.dfghsa.R

/**
 * Bottom dialog for typing a comment, with @-mentions and a send button.
 */
class CommentInputDialog(context: Context) : AppCompatDialog(context) {

    private val editText: RichEdittext
    private val atIcon: View
    private val sendView: View
    private val richListener = AtRichParser()
    private var atClickListener: View.OnClickListener? = null
    private var sendCallback: ((TextView) -> Unit)? = null

    init {
        // Window features must be requested before setContentView, so this call stays first in
        // init.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(context, R.layout.dialog_comment_input, null)
        setContentView(view)
        editText = view.findViewById(R.id.et_post_comment)
        atIcon = view.findViewById(R.id.iv_comment_at)
        sendView = view.findViewById(R.id.tv_comment_send)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            val params = it.attributes
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM or Gravity.CENTER
            // The keyboard opens with the dialog, and the window resizes so the bottom-aligned box
            // stays above it.
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Changes to the attribute params take effect only once they are assigned back to the
            // window.
            it.attributes = params
        }
        initListeners()
    }

    private fun initListeners() {
        val sendBtnEnable: (Boolean) -> Unit = { enable: Boolean ->
            sendView.isEnabled = enable
            sendView.alpha = if (enable) 1.0f else 0.4f
        }
        // Starts disabled because the field is empty when the dialog opens, and the watcher only
        // reacts to later edits.
        sendBtnEnable(false)
        editText.addTextChangedListener(SendButtonWatcher(sendBtnEnable))
        sendView.setOnClickListener {
            // Passes the edit field itself, so the callback reads the text and may also clear it.
            sendCallback?.invoke(editText)
        }
        atIcon.setOnClickListener {
            atClickListener?.onClick(it)
        }
        editText.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        editText.addTextCountWatcher(null, 800)
        editText.addTextChangedListener(LimitTextWatcher(editText, 800, String.format("客官，人家只能容纳%s个字呢", 800)))
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the parser stays registered with the singleton only while the
        // dialog is started.
        RichModuleManager.getInstance().register(richListener)
    }

    override fun onStop() {
        super.onStop()
        RichModuleManager.getInstance().unregister(richListener)
    }

    fun setAtClickListener(listener: View.OnClickListener) {
        this.atClickListener = listener
    }

    fun setSendCallback(listener: ((TextView) -> Unit)?) {
        sendCallback = listener
    }

    fun insertMentions(users: List<MoeUserEntity>?) {
        if (users != null) {
            for (user in users) {
                // Counts the nickname plus the at sign and two spaces against the cap. For
                // example, 790 characters and the nickname "abc" give 6 + 790 = 796, so it is
                // inserted. At the first user that would pass 800, it shows a toast and stops, and
                // the users already inserted stay.
                if (" @${user.nickname} ".length + editText.length() > 800) {
                    ToastUtils.show(context, context.getString(R.string.txt_nums_out))
                    return
                }
                editText.insertRichItem(user.nickname, richListener, false)
            }
        }
    }

    fun setAtVisible(visible: Boolean) {
        atIcon.setVisible(visible)
    }

    fun resetHint() {
        editText.setHint(R.string.hint_comment_dialog)
    }

    fun setHint(text: CharSequence) {
        editText.hint = text
    }

    fun setText(text: CharSequence) {
        editText.setText(text)
    }

    fun getText() = editText.text

    private class SendButtonWatcher(
        private val sendBtnEnable: (Boolean) -> Unit) : ViewUtils2.SimpleTextWatcher() {

        override fun afterTextChanged(s: Editable) {
            // Whitespace-only text keeps the button disabled and dimmed.
            val enable = s.trim().isNotEmpty()
            sendBtnEnable.invoke(enable)
        }
    }
}
