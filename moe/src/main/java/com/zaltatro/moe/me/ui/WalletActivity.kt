/*
 * Shows the user's lolly balance and links to the bill, phone binding and an expandable
 * explanation. initViews routes all four clickable views to one listener that switches on the view
 * id. onCreate builds a MoneyPresenterImpl from a loading switcher, an error stub and this view,
 * then starts it; the presenter reports the balance through showMoney, and onDestroy stops it.
 */
package com.zaltatro.moe.me.ui

import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.BaseCompatActivity
import com.zaltatro.moe.base.LoadingContentSwitcher
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.TipsStubView
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.me.entity.MoneyEntity
import com.zaltatro.moe.me.logic.MoneyContract
import com.zaltatro.moe.me.logic.MoneyPresenterImpl
import com.zaltatro.moe.stats.EventTracker
import com.pixiv.dfghsa.R

class WalletActivity : BaseCompatActivity(), MoneyContract.MoneyView {

    /**
     * Set in onCreate; the error view's retry reaches it through ?. .
     */
    private var presenter: MoneyContract.MoneyPresenter? = null

    override fun createContetntView(): Int {
        return R.layout.activity_wallet
    }

    override fun initViews() {
        // One listener serves every click; ids not listed fall into the empty else branch.
        val listener: View.OnClickListener = View.OnClickListener { v ->
            when (v.id) {
                R.id.client_layer_back_button -> {
                    onBackPressed()
                }
                R.id.client_layer_help_button -> {
                    Navigator.openBill(this)
                    EventTracker.trackClick20053()
                }
                R.id.tv_wallet_get_lolly -> {
                    Navigator.openBindPhone(v.context)
                    EventTracker.trackClick20052("小圆饼")
                }
                R.id.tv_wallet_lolly_expand -> {
                    // The selected flag holds the expanded state: each tap flips it, and the
                    // explanation is visible exactly while it is true.
                    val selected = !(v?.isSelected ?: false)
                    v?.isSelected = selected
                    findViewById<AppCompatTextView>(AppIds.ViewIds.tv_wallet_lolly_explanation).setVisible(selected)
                }
                else -> {
                }
            }
        }
        findViewById<View>(R.id.client_layer_back_button).setOnClickListener(listener)
        findViewById<TextView>(R.id.client_layer_title_text).setText(R.string.title_wallet)
        findViewById<TextView>(R.id.client_layer_help_button).apply {
            setText(R.string.action_view_bill)
            setOnClickListener(listener)
        }
        findViewById<View>(R.id.tv_wallet_get_lolly).setOnClickListener(listener)
        findViewById<View>(R.id.tv_wallet_lolly_expand).setOnClickListener(listener)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventTracker.trackExposure20051()
        // Clears the window background so only the layout's own background is drawn.
        window.setBackgroundDrawable(null)
        val contentView = findViewById<View>(R.id.content)
        val loadingRoot = findViewById<View>(R.id.loading_root)
        val loadingView = LoadingContentSwitcher(loadingRoot, contentView)
        val viewStub = findViewById<ViewStub>(R.id.vs_error)
        val container = contentView
        val errorView = TipsStubView(viewStub, container)
        // Retry calls start again on the same presenter instead of building a new one.
        errorView.setErrorClickListener(View.OnClickListener({ v ->
            presenter?.start()
        }))
        val p = MoneyPresenterImpl(loadingView, errorView, this)
        presenter = p
        p.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter when the screen is destroyed, after the base class teardown.
        presenter?.stop()
    }

    override fun showMoney(money: MoneyEntity) {
        // %.2f keeps two decimals in the default locale, so a lolly of 3.456 shows as 3.46 and
        // 12.5 as 12.50.
        findViewById<TextView>(AppIds.ViewIds.tv_wallet_lolly).text = String.format("%.2f", money.lolly)
    }
}
