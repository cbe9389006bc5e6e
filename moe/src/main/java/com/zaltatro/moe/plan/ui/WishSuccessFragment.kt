/*
 * Inflates fragment_my_wishsuccess and can push its image down by a top margin that the caller
 * supplies. Its other lifecycle hooks do nothing, and its logic is a MyJoinPickListLoader exposed
 * only as BaseLogic.
 */
package com.zaltatro.moe.plan.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseSupportFragment
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.plan.logic.MyJoinPickListLoader
import com.pixiv.dfghsa.R

class WishSuccessFragment : SingBaseSupportFragment<BaseLogic>() {
    companion object WishSuccessCompanion {

    }

    override fun createLogic(): BaseLogic {
        return newLogic()
    }

    protected fun newLogic(): MyJoinPickListLoader {
        return MyJoinPickListLoader(pageName, this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_wishsuccess
    }

    override fun getCreateData(data: Bundle?) {

    }

    override fun findViews() {

    }

    override fun initViews(contentView: View?) {

    }

    /**
     * Reads the optional int argument extra (default 0) and adds it to the image's current top
     * margin; with no arguments or a zero value the layout stays as it is.
     */
    override fun addListeners() {
        val arguments = arguments
        if (arguments != null) {
            val extraMarginTop = arguments.getInt("extra", 0)
            // view!! requires the content view to exist by the time this hook runs.
            val image: ImageView = view!!.findViewById(AppIds.ViewIds.image)
            val lp: ViewGroup.LayoutParams = image.layoutParams
            // Only margin-capable params can be shifted, so a top margin of 12 with extra 8
            // becomes 20; reassigning layoutParams is what makes the change take effect.
            if (lp is ViewGroup.MarginLayoutParams && extraMarginTop != 0) {
                lp.topMargin += extraMarginTop
                val image: ImageView = view!!.findViewById(AppIds.ViewIds.image)
                image.layoutParams = lp
            }
        }
    }

    override fun initClass() {

    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {

    }

    override fun beginAction() {

    }
}
