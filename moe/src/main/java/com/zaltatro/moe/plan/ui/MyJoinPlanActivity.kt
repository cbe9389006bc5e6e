/*
 * Hosts the user's own plan lists in a swipeable pager, and decides at setup whether to show two
 * tabs (sent picks and voted picks) or only the voted list under a plain title. launch packs
 * isJoin and fo into the intent, getCreateData unpacks them, and initViews then builds the
 * fragment list, the adapter and the tab indicator from that state. The companion field source is
 * static, so the child fragments read whatever value the latest intent stored when they log
 * exposure.
 */
package com.zaltatro.moe.plan.ui

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.ImageView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.AppIds.ViewIds
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.magicIndicator.TabIndicatorHelper
import com.pixiv.dfghsa.R
import net.lucode.hackware.magicindicator.MagicIndicator

class MyJoinPlanActivity : SingBaseCompatActivity<BaseLogic>() {
    companion object {


        /**
         * Shared across all instances and read by both list fragments; a null intent leaves the
         * previous value in place.
         */
        var source: String = ""
        const val IS_JOIN = "IS_JOIN"
        const val FO = "FO"

        @JvmStatic
        fun launch(context: Context, isJoin: Boolean, fo: String) {
            val intent = Intent(context, MyJoinPlanActivity::class.java)
            intent.putExtra(IS_JOIN, isJoin)
            intent.putExtra(FO, fo)
            context.startActivity(intent)
        }
    }

    private val fragments = arrayListOf<Fragment>()

    private val tabTitles = listOf("我发起的企划","我参与的企划" )
    /**
     * Defaults to true, so if the extra is missing the pager opens on index 1.
     */
    private var isJoin = true

    override fun creatLogic(): BaseLogic {
        return newLogic()
    }

    protected fun newLogic(): EmptyListTemplate {
        return EmptyListTemplate(TAG, this)
    }

    override fun getCreateData(data: Intent?) {
        if (data != null){
            isJoin = data.getBooleanExtra(IS_JOIN,true)
            val fo = data.getStringExtra(FO)
            // A missing FO extra falls back to a fixed label instead of storing null.
            source = fo ?: "未知来源"
        }
    }

    override fun createContetntView(): Int {
        return R.layout.activity_my_join_plans
    }

    override fun findViews() {
    }

    override fun initViews() {
        val back:ImageView = findViewById(ViewIds.client_layer_back_button)
        back.setOnClickListener { finish() }
        //非认证用户没有我发起的企划 直接移除
        if (MoeUserDao.isIdentifiedNotCamerist()) {
            val title: BoldTextView = findViewById(ViewIds.client_layer_title_text)
            title.makeGone()
            val barLayout: MagicIndicator = findViewById(ViewIds.magic_indicator)
            barLayout.makeVisible()
            // Index 0 holds sent picks and index 1 holds voted picks, which matches the order of
            // tabTitles and the index that isJoin selects.
            fragments.add(SendPickFragment())
            fragments.add(PickVoteFragment())
        } else {
            val barLayout: MagicIndicator = findViewById(ViewIds.magic_indicator)
            barLayout.makeGone()
            // Only one page here, so the visible title text takes the place of the hidden tab
            // strip.
            fragments.add(PickVoteFragment())
            val title: BoldTextView = findViewById(ViewIds.client_layer_title_text)
            title.makeVisible()
            title.text = "我参与的企划"
        }
        val viewPager: ViewPager = findViewById(ViewIds.vp)
        viewPager.adapter = SingViewPagerAdapter( supportFragmentManager,fragments)
        // With one or two pages this keeps every page alive, so each fragment creates its view,
        // and logs exposure, as soon as the activity opens.
        viewPager.offscreenPageLimit = fragments.size // 设置预加载的页面数量

        TabIndicatorHelper.bindColoredTabsAdjustable(
            R.color.b_color_t2,
            R.color.b_color_t1,
            R.color.b_color_c33,
            20,
            15,
            8,
            0,
            -10,
            this,
            findViewById(ViewIds.magic_indicator),
            findViewById(ViewIds.vp),
            tabTitles,
            null,
            true
        )
        // Runs after the adapter is set; with two pages it selects the voted list.
        if (isJoin) viewPager.currentItem = 1
    }

    override fun addListeners() {
    }

    override fun beginAction() {
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
    }
}
