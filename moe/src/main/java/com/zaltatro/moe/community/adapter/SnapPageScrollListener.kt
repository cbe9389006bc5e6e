/*
 * Reports the position of the item that a SnapHelper currently snaps to, calling onPageSelected
 * only when that position differs from the last one reported.
 */
package com.zaltatro.moe.community.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper

class SnapPageScrollListener(private val snapHelper: SnapHelper, private val onPageSelected: ((Int) -> Unit)?) : RecyclerView.OnScrollListener() {
    private var currentPosition = -1

    /**
     * Runs on every scroll state change, not only when scrolling becomes idle, so a new page may
     * be reported before scrolling settles.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager)
        if (snapView == null) return
        val curPos = layoutManager.getPosition(snapView)
        if (curPos != currentPosition) {
            currentPosition = curPos
            onPageSelected?.invoke(currentPosition)
        }
    }
}
