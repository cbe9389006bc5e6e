/*
 * Shows five identity medals, each an icon over a word, as children of this LinearLayout.
 * showMedals rebuilds the children only when it gets a new identity object. It takes its views
 * from buildMedalViews in the companion and wires each click to report the medal key stored in the
 * view's tag. buildMedalViews can also be called on its own: it makes one medal per key from 1 to
 * 5 (key 1 only when hasCosKey is set), with owned medals first, and each medal is built by
 * createIconView.
 */
package com.zaltatro.moe.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pixiv.dfghsa.R
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.UserBadgeUtils
import com.zaltatro.moe.user.IdentityEntity

class HomeMedalsView : LinearLayout {

    /**
     * Identity last drawn, compared by reference: passing the same instance again skips the
     * rebuild even if its fields changed, while an equal but new instance rebuilds.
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
        isLivePrepare: Boolean = false,
        itemClick: ((Int) -> Unit)? = null
    ) {
        // A null identity returns early and leaves the medals already shown in place.
        if (identity == null || lastIdentity === identity) return
        lastIdentity = identity
        removeAllViews()
        buildMedalViews(context, identity, hasCosKey, dpSize, isLivePrepare).forEach { iv ->
            iv.setOnClickListener {
                // The tag holds the medal key, 1 to 5, set in buildMedalViews, so the callback
                // gets that key and not the view's position in the row.
                itemClick?.invoke(it.tag as Int)
            }
            addView(iv)
        }
    }

    companion object {

        // The word under each medal, by its key: COS、摄影、JK/DK、汉服、洛丽塔
        private val medalWords = intArrayOf(0, R.string.home_medal_cos, R.string.home_medal_camerist,
            R.string.home_medal_uniform, R.string.home_medal_han, R.string.home_medal_lolita)

        fun buildMedalViews(
            context: Context,
            identity: IdentityEntity?,
            hasCosKey: Boolean,
            dpSize: Int,
            isLivePrepare: Boolean
        ): List<View> {
            if (identity == null) return emptyList()
            val size = DensityUtils.dp2px(context, dpSize.toFloat())
            // One LayoutParams instance is shared by every icon, so all icons are the same square
            // size; each medal, its icon over its word, is as wide as the icon and 16dp more.
            val lp = LinearLayout.LayoutParams(size, size)
            val resultViews = ArrayList<View>(5)
            val inactiveViews = ArrayList<View>(5)
            val idMap = UserBadgeUtils.getIdentityIcons(identity, hasCosKey, isLivePrepare)

            // Picks the target list for each medal: owned medals go to resultViews, the rest to
            // inactiveViews. Inside each group, order follows the key order below.
            val addTo: (Boolean) -> ArrayList<View> = { condition ->
                if (condition) resultViews else inactiveViews
            }
            // medalWords is indexed by the key, so keys 1 to 5 pick their word and slot 0 is never
            // read here.
            val imgMaker: (Int) -> View = { key ->
                createIconView(context, idMap.get(key), medalWords[key], lp).also { it.setTag(key) }
            }

            // 已拥有的身份在前，未拥有的身份排在后面

            // 顺序：COS、摄影、JK/DK、汉服、洛丽塔
            if (hasCosKey) {
                // Without hasCosKey, key 1 is left out entirely rather than moved to the inactive
                // group, so at most four medals come back.
                addTo(identity.isCoser).add(imgMaker(1))
            }
            addTo(identity.isCamerist).add(imgMaker(2))
            addTo(identity.isJK || identity.isDK).add(imgMaker(3))
            addTo(identity.isHanFu).add(imgMaker(4))
            addTo(identity.isLolita).add(imgMaker(5))
            // Example: with hasCosKey true and only isCamerist and isLolita set, resultViews holds
            // keys 2 and 5 and inactiveViews holds 1, 3 and 4, giving the order 2, 5, 1, 3, 4.
            resultViews.addAll(inactiveViews)
            return resultViews
        }

        private fun createIconView(
            context: Context,
            imgRes: Int,
            wordRes: Int,
            lp: LinearLayout.LayoutParams
        ): View {
            // Wraps icon and word in a vertical, centred column. The icon takes the shared square
            // params, while the TextView keeps the default params it gets from addView.
            return LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                minimumWidth = lp.width + DensityUtils.dp2px(context, 16f)
                addView(ImageView(context).apply {
                    setImageResource(imgRes)
                    layoutParams = lp
                })
                addView(TextView(context).apply {
                    setText(wordRes)
                    gravity = Gravity.CENTER_HORIZONTAL
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(context, R.color.b_color_t2))
                })
            }
        }
    }


}
