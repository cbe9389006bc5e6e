/*
 * Shows a full-width dialog for moving a post to another circle. On creation it loads hot circles
 * into a single-select list, and the user can add one picked from a search screen. On confirm it
 * sends the post id, the chosen circle id and the typed reason to the block-post use case. On
 * success the chosen circle is kept in targetCircle and the dialog dismisses itself, while onStop
 * disposes both use cases.
 */
package com.zaltatro.moe.community.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.zaltatro.moe.base.MessageShower
import com.zaltatro.moe.base.LoadingContentSwitcher
import com.zaltatro.moe.base.TipsStubView
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.base.usecase.ObserverFactory
import com.zaltatro.moe.base.utils.ActivityLauncher
import com.zaltatro.moe.common.DividerItemDecoration
import com.zaltatro.moe.common.EmojiInputFilter
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.MaxLengthInputFilter
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.common.ext.getActivity
import com.zaltatro.moe.common.ext.setKeyboardVisibilityListener
import com.zaltatro.moe.community.SearchPlateActivity
import com.zaltatro.moe.community.adapter.PlateSelectAdapter
import com.zaltatro.moe.community.api.CircleApi
import com.zaltatro.moe.community.entity.Plate
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.logic.BlockPostUseCase
import com.zaltatro.moe.community.logic.HotCircleListUseCase
import com.pixiv.dfghsa.R
import kotlinx.android.synthetic.main.dialog_post_transfer.*
import kotlin.LazyThreadSafetyMode

class PostTransferDialog(context: Context) : AppCompatDialog(context, R.style.AppCompat_Dialog_FullWidth) {

    private val circleAPI: CircleApi by lazy(LazyThreadSafetyMode.NONE) { MoeApiClient.getInstance().createService(CircleApi::class.java) }
    private val messageView: MessageShower by lazy(LazyThreadSafetyMode.NONE) { ToastPresenter(context) }
    /**
     * Built lazily because it wraps views from the layout, so it must not be touched before
     * setContentView in onCreate.
     */
    private val loadingView: LoadingContentSwitcher by lazy(LazyThreadSafetyMode.NONE) {
        LoadingContentSwitcher(loading_root, rv_circle_list)
    }
    private val submitLoadingView: LoadingDialogController by lazy(LazyThreadSafetyMode.NONE) { LoadingDialogController(context) }
    /**
     * Error stub over the circle list; tapping it retries loadHotCircles, which reuses the same
     * use case instance.
     */
    private val errorView: TipsStubView by lazy(LazyThreadSafetyMode.NONE) {
        TipsStubView(vs_error, rv_circle_list).apply {
            setErrorClickListener(View.OnClickListener { loadHotCircles() })
        }
    }

    private var logic: HotCircleListUseCase? = null
    private var transferLogic: BlockPostUseCase? = null
    private var post: Post? = null
    /**
     * Cap on list size: a hot list of 8 circles is cut to its first 5, and once 5 rows are shown a
     * searched circle replaces row 0 instead of adding a sixth.
     */
    private val maxCount = 5
    private var adapter: PlateSelectAdapter? = null
    /**
     * Set only after a successful transfer, so callers can read it after dismissal; it stays null
     * on cancel or failure.
     */
    var targetCircle: Plate? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContentView(R.layout.dialog_post_transfer)

        // Views are wired before loading because the load callback writes into the adapter created
        // in setupViews.
        setupViews()
        loadHotCircles()
    }

    private fun setupViews() {
        rv_circle_list.layoutManager = LinearLayoutManager(context)
        val adapter = PlateSelectAdapter()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
                // Tapping a row only moves the selection; nothing is sent until confirm.
                adapter.setSelectedPosition(position)
            }
        })
        this.adapter = adapter
        rv_circle_list.itemAnimator = null
        rv_circle_list.adapter = adapter
        rv_circle_list.addItemDecoration(DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.divider), 1))

        val onClickListener = View.OnClickListener {
            when (it.id) {
                R.id.tv_other_circle -> openPlateSearch()
                R.id.tv_alert_cancel -> cancel()
                R.id.tv_alert_confirm -> {
                    // The reason is trimmed, so input of only spaces counts as empty and is
                    // rejected in submitTransfer.
                    val reason = et_reason.text.toString().trim()
                    submitTransfer(reason)
                }
            }
        }

        tv_other_circle.setOnClickListener(onClickListener)
        tv_alert_cancel.setOnClickListener(onClickListener)
        tv_alert_confirm.setOnClickListener(onClickListener)

        // Limits the reason to 200 characters and passes it through the emoji filter.
        et_reason.filters = arrayOf<InputFilter>(MaxLengthInputFilter(200), EmojiInputFilter())

        // Scroll to the bottom so the reason field stays visible when the keyboard changes
        window?.findViewById<View>(android.R.id.content)?.apply {
            setKeyboardVisibilityListener { isOpen, height ->
                if (isOpen || height <= 0) {
                    scrollView.smoothScrollTo(0, scrollView.bottom)
                }
                false
            }
        }
    }

    /**
     * Works only when the context resolves to a FragmentActivity; otherwise the tap does nothing.
     */
    private fun openPlateSearch() {
        val activity = context.getActivity()
        if (activity is FragmentActivity) {
            val intent = Intent(context, SearchPlateActivity::class.java)
            intent.putExtra("model", 1)
            ActivityLauncher.from(activity).startActivityForResult(intent, object : ActivityLauncher.ResultCallback {
                override fun onActivityResult(resultCode: Int,
                                              data: Intent?) {
                    // The result code is not checked; any returned intent carrying a Plate is
                    // used.
                    if (data != null) {
                        val circle = data.getSerializableExtra("plate") as? Plate
                        if (circle != null) {
                            adapter?.apply {
                                // A missing data copy counts as not found, the same as index -1.
                                val index = this.dataCopy?.indexOf(circle) ?: -1
                                if (index >= 0) {
                                    setSelectedPosition(index)
                                } else {
                                    // Worked case: with 5 rows a new plate overwrites row 0, so
                                    // the count stays 5; with 3 rows it is inserted at the top,
                                    // giving 4 rows with it selected.
                                    if (itemCount >= maxCount) {
                                        setItem(0, circle)
                                        setSelectedPosition(0)
                                    } else {
                                        clearSelection()
                                        insertItem(0, circle)
                                        setSelectedPosition(0)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    private fun loadHotCircles() {
        if (logic == null) logic = HotCircleListUseCase(circleAPI)
        logic?.execute(ObserverFactory.observerWithErrorView(loadingView, errorView, {
            val list = it?.hotCircles
            // A null or empty list leaves the adapter unchanged.
            if (list != null && list.isNotEmpty()) {
                val result = if (list.size > maxCount) list.subList(0, maxCount) else list
                adapter?.setData(result)
                // Preselects the post's current circle by comparing ids as strings; if none
                // matches, indexOfFirst yields -1.
                adapter?.setSelectedPosition(result.indexOfFirst {
                    it.id == post?.block_id.toString()
                })
            }
        }))
    }

    private fun submitTransfer(reason: String) {
        // Until setPost has been called, a confirm tap is ignored and shows no message.
        val post = post ?: return
        val target = adapter?.getSelectedItem()
        // Checks run in order: a selected circle, then a non-empty reason, then a circle other
        // than the post's current one; the first failure shows its message and stops.
        if (target == null) {
            messageView.showMessage(R.string.error_no_transfer_circle)
            return
        }

        if (reason.isEmpty()) {
            messageView.showMessage(R.string.error_transfer_reason_empty)
            return
        }
        if (target.id == post.block_id.toString()) {
            messageView.showMessage(R.string.error_same_circle)
            return
        }

        // The use case is created once and reused for repeated confirms.
        if (transferLogic == null) transferLogic = BlockPostUseCase(circleAPI)
        // targetCircle is set before dismiss, so it is already filled when dismissal is handled.
        val observer = ObserverFactory.observerWithMessage<Any>(submitLoadingView, messageView, onSuccess = {
            targetCircle = target
            messageView.showMessage("转移成功")
            dismiss()
        })
        transferLogic?.execute(observer, BlockPostUseCase.BlockPostParams(post.post_id.toString(), target.id,
                reason))
    }

    fun setPost(post: Post) {
        this.post = post
    }

    /**
     * The use cases stay non-null after dispose, so a later load or submit calls execute on the
     * same instances.
     */
    override fun onStop() {
        super.onStop()
        submitLoadingView.release()
        transferLogic?.dispose()
        logic?.dispose()
    }
}
