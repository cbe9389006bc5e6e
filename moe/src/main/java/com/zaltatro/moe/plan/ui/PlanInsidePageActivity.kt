/*
 * Shows the voting page for one plan inside a single-page pager with a fixed title bar. start can
 * put the plan into the intent, and initViews reads it back to build the only PlanVoteFragment.
 * The back and more buttons share one click listener that dispatches on the view id.
 */
package com.zaltatro.moe.plan.ui

import android.content.Context
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.zaltatro.moe.base.BaseCompatActivity
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.adapter.SingViewPagerAdapter
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.plan.entity.PlanEntity
import com.zaltatro.moe.stats.EventTracker
import com.pixiv.dfghsa.R

class PlanInsidePageActivity : BaseCompatActivity() {

    override fun createContetntView(): Int {
        return R.layout.activity_plan_inside_page
    }

    private lateinit var rootView: View

    override fun initViews() {
        rootView = findViewById<View>(R.id.root)
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.client_layer_back_button -> {
                    onBackPressed()
                }

                R.id.more_iv -> {
                    //更多
                    EventTracker.trackClick20032()
                    // The click event is tracked first, then the web page opens with this activity
                    // as context.
                    Navigator.openWebPage(this)
                }
            }
        }
        findViewById<View>(R.id.client_layer_back_button).setOnClickListener(onClickListener)
        findViewById<View>(R.id.more_iv).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.client_layer_title_text).text = "心动Pick"

        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        DensityUtils.dp2px(this,53f)
        // When start was given a null plan the extra is absent, so getParcelableExtra returns null
        // and newInstance receives null.
        val fragments = listOf(PlanVoteFragment.newInstance(intent.getParcelableExtra(KEY_PLAN)))
        viewPager.adapter = SingViewPagerAdapter(supportFragmentManager, fragments)

    }

    companion object {
        const val KEY_PLAN = "plan"


        @JvmStatic
         fun start(context: Context, plan: PlanEntity?) {
            // The extra is added only for a non-null plan; a null plan still launches the
            // activity.
            context.startActivity(Intent(context, PlanInsidePageActivity::class.java).apply {
                plan?.also {
                    putExtra(KEY_PLAN, plan)
                }
            })
         }
    }

}
