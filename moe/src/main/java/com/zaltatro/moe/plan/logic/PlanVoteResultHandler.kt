/*
 * Shows vote results in the given Context. Success gets a toast. On failure, two special codes
 * open a PlanVoteDialog, and any other code gets a toast with the server message.
 */
package com.zaltatro.moe.plan.logic

import android.content.Context
import android.content.DialogInterface
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.plan.dialog.PlanVoteDialog
import com.zaltatro.moe.plan.entity.PlanEntity

open class PlanVoteResultHandler(private val context: Context) : PlanVoteContract.VoteView {

    /**
     * Set while the 100057 dialog is open and cleared on dismiss, so only one such dialog shows at
     * a time.
     */
    private var voteSucceeded = false

    override fun onVoteSuccess(plan: PlanEntity, index: Int) {
        ToastUtils.show(context, "投票成功")
    }

    override fun onVoteFailure(plan: PlanEntity, code: Int, msg: String?) {
        when (code) {
            100057 -> {
                // 避免重复弹出
                if (!voteSucceeded) {
                    voteSucceeded = true
                    val dialog = PlanVoteDialog(context, 2)
                    dialog.setPlanId(plan.id)
                    dialog.setOnDismissListener(DialogInterface.OnDismissListener { voteSucceeded = false })
                    dialog.show()
                }
            }
            // Opens a new dialog on every such failure, with no guard.
            100058 -> {
                val dialog = PlanVoteDialog(context, 1)
                dialog.setPlanId(plan.id)
                // A null message leaves the dialog's number unset.
                msg?.let { dialog.setNum(it) }
                dialog.show()
            }
            else -> ToastUtils.show(context, msg)
        }
    }
}
