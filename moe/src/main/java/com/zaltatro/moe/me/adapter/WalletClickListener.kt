/*
 * A stateless shared click handler that logs a click event and then opens the wallet using the
 * clicked view's context.
 */
package com.zaltatro.moe.me.adapter

import android.view.View
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.stats.EventTracker

internal object WalletClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        EventTracker.trackClick20040()
        Navigator.openWallet(v.context)
    }
}
