/*
 * A stateless shared click handler that opens the recently viewed posts screen using the clicked
 * view's context.
 */
package com.zaltatro.moe.me.adapter

import android.view.View
import com.zaltatro.moe.community.ui.RecentLookPostActivity

internal object RecentLookListener : View.OnClickListener {
    override fun onClick(v: View?) = RecentLookPostActivity.toStart(v!!.context)
}
