/*
 * Shows only the identity medals a user owns and has chosen to show, as bare icons with no words.
 * showMedals rebuilds its children only for a new identity object, adding the views from
 * buildMedalViews and reporting the medal key in each view's tag on click. setIdentityEntity calls
 * it with the defaults. Unlike HomeMedalsView, medals that are not owned or not shown are left out
 * rather than placed at the end.
 */
package com.zaltatro.moe.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.UserBadgeUtils
import com.zaltatro.moe.user.IdentityEntity

class MedalsView : LinearLayout {

    /**
     * Compared by reference, so handing over the same instance again never redraws.
     */
    private var lastIdentity: IdentityEntity? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    @JvmOverloads
    fun showMedals(
        identity: IdentityEntity?,
        hasCosKey: Boolean = true,
        dpSize: Int = 18,
        itemClick: ((Int) -> Unit)? = null
    ) {
        // Returns early on null or on the same instance, keeping the current icons.
        if (identity == null || lastIdentity === identity) return
        lastIdentity = identity
        removeAllViews()
        buildMedalViews(context, identity, hasCosKey, dpSize).forEach { iv ->
            iv.setOnClickListener {
                // The tag is the medal key set in buildMedalViews, not the icon's index in the
                // row.
                itemClick?.invoke(it.tag as Int)
            }
            addView(iv)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun buildMedalViews(
            context: Context,
            identity: IdentityEntity?,
            hasCosKey: Boolean,
            dpSize: Int = 18
        ): List<View> {
            if (identity == null) return emptyList()
            // The icon lookup always passes false and true for its two flags, whatever hasCosKey
            // is.
            val idMap = UserBadgeUtils.getIdentityIcons(identity, false, true)
            val size = DensityUtils.dp2px(context, dpSize.toFloat())
            // One params object is shared by all icons, giving each a square of dpSize dp.
            val lp = LinearLayout.LayoutParams(size, size)
            val resultViews = ArrayList<View>(5)
            val imgMaker: (Int) -> View = { key ->
                createIconView(context, idMap.get(key), lp).also { it.setTag(key) }
            }
            // 顺序：COS、摄影、JK/DK、汉服、洛丽塔
            if (hasCosKey && identity.isCoser && identity.isMedalShowing(1)) {
                resultViews.add(imgMaker(1))
            }
            if (identity.isCamerist && identity.isMedalShowing(2)) {
                resultViews.add(imgMaker(2))
            }
            if ((identity.isJK || identity.isDK) && identity.isMedalShowing(3)) {
                resultViews.add(imgMaker(3))
            }
            if (identity.isHanFu && identity.isMedalShowing(4)) {
                resultViews.add(imgMaker(4))
            }
            if (identity.isLolita && identity.isMedalShowing(5)) {
                resultViews.add(imgMaker(5))
            }
            return resultViews
        }

        private fun createIconView(
            context: Context,
            imgRes: Int,
            lp: LinearLayout.LayoutParams
        ): ImageView {
            return ImageView(context).apply {
                setImageResource(imgRes)
                layoutParams = lp
            }
        }
    }


    /**
     * Same as showMedals(identity) with its defaults: key 1 allowed, 18dp icons, no click
     * callback.
     */
    fun setIdentityEntity(identity: IdentityEntity?) {
        showMedals(identity)
    }
}
