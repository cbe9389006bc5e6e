/*
 * Shows the bill list as a paged RecyclerView on top of TDataListActivity2. BillListUseCase is the
 * logic, BillAdapter sits over the activity's dataList, and rows are separated by a 16dp-inset
 * divider. A drop-down in the title bar picks all, income or expense, which sets filterType to 0,
 * 1000 or 1001. It then updates the label and calls onRefresh. fetchData sends filterType with the
 * next page number, pageIndex + 1, and pageSize to loadBills. Analytics events fire when the
 * screen is set up and when a filter is chosen.
 */
package com.zaltatro.moe.me.ui

import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.support.v4.content.ContextCompat
import android.support.v4.widget.PopupWindowCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.template.list.JsonListRequest
import com.jalratia.wsing.template.list.TDataListActivity2
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.common.DividerItemDecoration
import com.zaltatro.moe.me.adapter.BillAdapter
import com.zaltatro.moe.me.entity.BillEntity
import com.zaltatro.moe.me.logic.BillListUseCase
import com.zaltatro.moe.me.widget.FilterMenuPopup
import com.zaltatro.moe.stats.EventTracker
import com.pixiv.dfghsa.R

/**
 * 账单
 */
class BillActivity : TDataListActivity2<BillListUseCase, BillEntity, BillAdapter>() {

    /**
     * Created on the first filter open and reused afterwards, so the menu items and listeners are
     * set up only once.
     */
    private var filterPopup: FilterMenuPopup? = null

    // 账单类型
    private var filterType = 0

    ///////////////////////////////////////////////////////////////////////////
    // override method
    ///////////////////////////////////////////////////////////////////////////
    override fun creatLogic(): BaseLogic {
        // creatLogic and createListLogic each build a new BillListUseCase. fetchData casts logic to
        // that type, so creatLogic must keep returning it.
        return newLogic()
    }

    /**
     * Gives another, separate BillListUseCase; only the instance from creatLogic is the one
     * fetchData casts and calls.
     */
    fun createListLogic(): JsonListRequest<*> {
        return newLogic()
    }

    override fun getDataAdapter(): BillAdapter {
        return newAdapter()
    }

    override fun getDataLayoutManager(): RecyclerView.LayoutManager {
        return newLayoutManager()
    }

    override fun createContetntView(): Int {
        return R.layout.activity_bill
    }

    override fun getCreateData(data: Intent?) {

    }

    override fun initViews() {
        super.initViews()

        // Fires in initViews, so it is sent each time the screen's views are set up.
        EventTracker.trackExposure20054()

        // title
        val onClickListener = View.OnClickListener {
            // One listener serves both the back button and the filter bar, dispatching on the view
            // id.
            when (it.id) {
                R.id.client_layer_back_button -> onBackPressed()

                R.id.v_bill_current_filter -> showFilterMenu(it)

                else -> {
                }
            }
        }
        findViewById<View>(R.id.client_layer_back_button).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.client_layer_title_text).setText(R.string.title_bill)
        findViewById<View>(R.id.v_bill_current_filter).setOnClickListener(onClickListener)

        // content
        val divider = ContextCompat.getDrawable(this, R.drawable.divider)
        // Insets only the left side, so each divider starts 16dp from the left edge and runs to
        // the right edge.
        val insetDivider = InsetDrawable(divider, DensityUtils.dp2px(this, 16f), 0, 0, 0)
        recyclerView.recyclerView.addItemDecoration(DividerItemDecoration(insetDivider, 1))
        recyclerView.setNoMoreHideWhenNoMoreData(false)
    }

    ///////////////////////////////////////////////////////////////////////////
    // class method
    ///////////////////////////////////////////////////////////////////////////
    override fun fetchData() {
        (logic as BillListUseCase).loadBills(filterType, pageIndex + 1, pageSize)
    }

    ///////////////////////////////////////////////////////////////////////////
    // not override
    ///////////////////////////////////////////////////////////////////////////
    protected fun newLogic(): BillListUseCase {
        return BillListUseCase(TAG, this)
    }

    protected fun newAdapter(): BillAdapter {
        // The adapter is built over the activity's own dataList, so it shows whatever pages the
        // base class puts there.
        return BillAdapter(dataList)
    }

    protected fun newLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    // 筛选列表
    private fun showFilterMenu(anchor: View) {
        // The popup, its item callback and its dismiss handler are built on the first call only;
        // later calls just show the existing popup again.
        if (filterPopup == null) {
            val filterMenus = listOf("全部类型", "收入", "支出")
            // Choosing an item dismisses the menu, maps the position to a filter code, shows that
            // item's text in the bar and reloads. For example, position 2 ("支出") sets filterType
            // to 1001, which the next fetchData sends to loadBills.
            val onItemClickListener = { menuPopup: FilterMenuPopup, position: Int ->
                menuPopup.dismiss()
                // 具体业务逻辑
                when (position) {
                    0 -> {
                        filterType = 0
                        EventTracker.trackClick20055("全部")
                    }

                    1 -> {
                        filterType = 1000
                        EventTracker.trackClick20055("收入")
                    }

                    2 -> {
                        filterType = 1001
                        EventTracker.trackClick20055("支出")
                    }
                    else -> {
                    }
                }

                findViewById<TextView>(AppIds.ViewIds.tv_bill_current_filter).text = filterMenus[position]
                onRefresh()
            }

            val newPopup = FilterMenuPopup(this)
            newPopup.show(filterMenus, onItemClickListener, 0)
            filterPopup = newPopup
            // On dismiss, the bar gets its normal background color back and the label is
            // unselected, undoing the highlight set below.
            filterPopup?.setOnDismissListener {
                findViewById<View>(AppIds.ViewIds.v_bill_current_filter).setBackgroundColor(ContextCompat.getColor(this, R.color.b_color_c49))
                findViewById<TextView>(AppIds.ViewIds.tv_bill_current_filter).isSelected = false
            }
        }
        // Runs on every open, so the bar is highlighted while the menu is visible.
        findViewById<View>(AppIds.ViewIds.v_bill_current_filter).setBackgroundColor(Color.WHITE)
        findViewById<TextView>(AppIds.ViewIds.tv_bill_current_filter).isSelected = true
        // filterPopup is non-null here, because the block above assigns it whenever it was null.
        PopupWindowCompat.showAsDropDown(filterPopup!!, anchor, 0, 0, Gravity.BOTTOM)
    }
}
