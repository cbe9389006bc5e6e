/*
 * Error state inflated from a ViewStub whose text and image ids default to the moe_tips layout
 * ids. After inflation, the pending click listener sits on the moe_tips_layout child instead of
 * the root.
 */
package com.zaltatro.moe.base

import android.view.View
import android.view.ViewStub
import com.pixiv.dfghsa.R

class TipsStubView(viewStub: ViewStub,
                   contentView: View?,
                   textResId: Int = R.id.moe_tips_tv,
                   imgResId: Int = R.id.moe_tips_img)
    : ViewStubStateView(viewStub, contentView, textResId, imgResId) {

    override fun onInflated(stub: ViewStub?, inflated: View?) {
        super.onInflated(stub, inflated)
        // The root listener set in super.onInflated is cleared; a missing moe_tips_layout child
        // means no listener at all.
        errorView?.run {
            this.setOnClickListener(null)
            this.findViewById<View?>(R.id.moe_tips_layout)?.setOnClickListener(pendingClickListener)
        }
    }
}
