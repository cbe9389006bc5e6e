/*
 * Receives share start, completion, cancel and error callbacks from the share dialog and takes no
 * action on any of them.
 */
package com.zaltatro.moe.plan.ui

import com.zaltatro.common.share.model.CancelMsg
import com.zaltatro.common.share.model.CompleteMsg
import com.zaltatro.common.share.model.ErrorMsg
import com.zaltatro.common.share.model.ShareListener

class ShareCallback : ShareListener {
    override fun onComplete(shareType: Int, completeMsg: CompleteMsg) {
    }

    override fun onCancel(shareType: Int, cancelMsg: CancelMsg) {
    }

    override fun onStart(shareType: Int) {
    }

    override fun onError(shareType: Int, errorMsg: ErrorMsg) {
    }
}
