/*
 * Shows one of two tip dialogs chosen by dialogType: type 1 shows the pick tips with "+" and
 * numText, any other value the task tips, whose OK also opens phone binding. Both OK buttons log a
 * click event with planId before dismissing, the close button only dismisses, and outside touches
 * don't cancel.
 */
package com.zaltatro.moe.plan.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.stats.EventTracker
import com.pixiv.dfghsa.R

class PlanVoteDialog(context: Context, private val dialogType: Int) : Dialog(context, R.style.dialogStyle) {

    private var numText = "10"
    private var planId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (dialogType == 1) {
            setContentView(R.layout.dialog_plan_pick_tips)
            val ok = findViewById<ImageView>(com.zaltatro.moe.R.id.ok_btn)
            ok.setOnClickListener {
                EventTracker.trackClick20028(planId)
                dismiss()
            }

            val numTv = findViewById<TextView>(com.zaltatro.moe.R.id.num_tv)
            numTv.text = "+$numText"
        } else {
            setContentView(R.layout.dialog_plan_task_tips)
            val ok = findViewById<ImageView>(com.zaltatro.moe.R.id.ok_btn)
            ok.setOnClickListener {
                EventTracker.trackClick20029(planId)
                Navigator.openBindPhone(it.context)
                dismiss()
            }
        }
        setCanceledOnTouchOutside(false)
        val close = findViewById<ImageView>(com.zaltatro.moe.R.id.close_btn)
        close.setOnClickListener {
            dismiss()
        }

    }

    /**
     * Read in onCreate, so call before the dialog is first shown; the default "10" shows as "+10".
     */
    fun setNum(num: String) {
        this.numText = num
    }

    fun setPlanId(planId: String?) {
        this.planId = planId
    }


    companion object {

    }
}
