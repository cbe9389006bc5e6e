/*
 * Shows a paged list of Weibo posts inside a start/end date range held by WeiboListLogic, and
 * publishes them to the community one at a time or in batches. Adapter events arrive through
 * SyncActionListener and the listeners set in createWeiboSyncAdapter; they change the logic's time
 * range or call onRefresh. The logic answers through onLogicCallback, whose codes either fill the
 * adapter's extra info or show tip pages. Single publishing downloads the post's images and then
 * opens SendCommunityActivity, while batch publishing hands the selected posts to
 * SearchPlateActivity. The loading dialog and the retry presenter are created on first use and
 * released in onDestroyView.
 */
package com.zaltatro.moe.me.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.list.TDataListFragment
import com.jalratia.wsing.template.list.JsonListRequest
import com.zaltatro.common.skin.SkinManager
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.utils.ActivityLauncher
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.community.SearchPlateActivity
import com.zaltatro.moe.community.ui.SendCommunityActivity
import com.zaltatro.moe.me.adapter.WeiboSyncAdapter
import com.zaltatro.moe.me.entity.WeiboEntity
import com.zaltatro.moe.me.entity.WeiboExtraInfoEntity
import com.zaltatro.moe.me.entity.WeiboSendEntity
import com.zaltatro.moe.me.logic.RequestPresenter
import com.zaltatro.moe.me.logic.WeiboListLogic
import com.zaltatro.moe.stats.UserTrack
import com.zaltatro.moe.utils.sina_move.SinaImageDownloader
import com.pixiv.dfghsa.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmStatic

class WeiboSyncFragment : TDataListFragment<WeiboListLogic, WeiboEntity, WeiboSyncAdapter>() {

    companion object {
        /**
         * Read once from the app config when the companion is initialized, so later config changes
         * in the same process are not seen. It caps how many posts can be selected in batch mode.
         */
        private var blockMoveMaxCount: Int

        @JvmStatic
        fun newInstance(): WeiboSyncFragment {
            return WeiboSyncFragment()
        }

        init {
            blockMoveMaxCount = MyApplication.getInstance().appConfigEntity.block_move_max_cnt
        }
    }

    /**
     * Built on the first refresh click, reused on later clicks, and cancelled in onDestroyView.
     */
    private var retryHelper: RequestPresenter? = null

    private var loadingDialog: LoadingDialogController? = null

    override fun createLogic(): BaseLogic = createWeiboListLogic()

    /**
     * Both factory methods call createWeiboListLogic, so each call yields a separate instance. The
     * code below reads the logic back through logic2 and casts it.
     */
    override fun createLogic3(): WeiboListLogic = createWeiboListLogic()

    override fun createLayoutManager(): RecyclerView.LayoutManager = createLinearLayoutManager()

    override fun createAdapter(): WeiboSyncAdapter = createWeiboSyncAdapter()

    protected fun createWeiboListLogic(): WeiboListLogic {
        return WeiboListLogic(pageName, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_weibo_sync
    }

    protected fun createLinearLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * Armed by the refresh-click path so that the next 1001 callback carrying an object shows the
     * sync-success toast once, then cleared.
     */
    private var showSyncSuccess = false

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
        // Every callback code first calls onFailure on an existing loading dialog, pairing it with
        // the onSuccess calls made when a refresh, search or publish starts.
        loadingDialog?.onFailure()
        when (callbackCode) {
            // The 1001 code carries a WeiboExtraInfoEntity in returnObject, which is passed to the
            // adapter with the logic's current start and end times. A null object skips
            // hideLoading, scrolling and the toast.
            1001 -> {
                geter?.let {
                    val obj = it.returnObject
                    if (obj != null) {
                        val adp = this.adapter as WeiboSyncAdapter?
                        adp?.updateExtraInfo(
                            obj as WeiboExtraInfoEntity,
                            (logic2 as WeiboListLogic).startTime,
                            (logic2 as WeiboListLogic).endTime
                        )
                        // Scrolls back to the first row 100 ms later, after this callback has
                        // returned.
                        recyclerView.recyclerView.postDelayed({ recyclerView.recyclerView.scrollToPosition(0) }, 100)
                        hideLoading()
                        if (showSyncSuccess) {
                            showSyncSuccess = false
                            showToast(R.string.refresh_sync_success)
                        }
                    }
                }
            }
            1002 -> {
                // The 1002 code hides the list, empties the adapter and shows the message with a
                // tip image. hideLoading makes the list visible again later.
                recyclerView.visibility = View.GONE
                (adapter as WeiboSyncAdapter).clearItems()
                adapter.notifyDataSetChanged()
                pageHelper.showTips(geter?.message, R.drawable.moe_loading, false)
            }
            1004 -> {
                // The 1004 code hides the host activity's help button, when that view exists,
                // before showing the tip.
                activity?.findViewById<View>(R.id.client_layer_help_button)?.visibility = View.GONE
                pageHelper.showTips(geter?.message, R.drawable.moe_other_state_icon, false)
            }
            else -> {
                // A 32503 code during a refresh empties the adapter before the base class handles
                // it. All other codes reach the base class unchanged.
                if (callbackCode == 32503 && isRefreshing) {
                    (adapter as WeiboSyncAdapter).clearItems()
                }
                super.onLogicCallback(geter, callbackCode)
            }
        }
    }

    override fun hideLoading() {
        // Undoes the GONE visibility set by the 1002 branch whenever loading finishes.
        recyclerView.visibility = View.VISIBLE
        super.hideLoading()
    }

    private var batchPublishButton: View? = null

    override fun initViews(contentView: View?) {
        super.initViews(contentView)
        batchPublishButton = contentView?.findViewById(R.id.btn_weibo_sync_batch_publish)
        // Sends the selected posts with model 2 to SearchPlateActivity. On RESULT_OK, a null or
        // empty KEY_BATCH_WEIBO_POST list gives one toast; otherwise the list's size goes into the
        // toast. Batch mode is then left and the list reloaded.
        batchPublishButton?.setOnSingleClick {
            val syncAdapter = adapter as WeiboSyncAdapter?
            val list = syncAdapter?.getSelectedItems()
            if (list != null) {
                val i = Intent(context, SearchPlateActivity::class.java)
                i.putExtra("model", 2)
                i.putParcelableArrayListExtra("weibo_array_list", ArrayList(list))
                ActivityLauncher.from(activity).startActivityForResult(i,
                    object : ActivityLauncher.ResultCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                val failSendPost = data.getParcelableArrayListExtra<Parcelable>("KEY_BATCH_WEIBO_POST")
                                if (failSendPost == null || failSendPost.size == 0) {
                                    "全部发布成功".showToast()
                                } else {
                                    "发布完毕，其中发布失败了${failSendPost.size}个".showToast()
                                }
                                exitBatchMode()
                                onRefresh()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Turns off selection mode and hides the batch button.
     */
    private fun exitBatchMode() {
        (adapter as WeiboSyncAdapter).setSelectionMode(false)
        batchPublishButton?.visibility = View.GONE
    }

    override fun addListeners() {
        super.addListeners()
        recyclerView.recyclerView.itemAnimator = null
        recyclerView.setRefreshView(null)
        recyclerView.setCanOverTop(false)
    }

    override fun getCreateData(data: Bundle?) {
        super.getCreateData(data)
        // Set after super so this page size of 15 wins over whatever the base class set.
        pageSize = 15
    }

    override fun fetchData() {
        (logic2 as WeiboListLogic).loadPage(pageIndex + 1, pageSize)
    }

    /**
     * 创建适配器
     */
    protected fun createWeiboSyncAdapter(): WeiboSyncAdapter {
        val wa =
            WeiboSyncAdapter((logic2 as WeiboListLogic).startTime, (logic2 as WeiboListLogic).endTime)
        wa.setNotifyOnChange(false)
        // The adapter is given the fragment's dataList, and change notifications are turned off
        // before any data is set.
        wa.setData(dataList)
        wa.setOnItemClickListener(object : WeiboSyncAdapter.OnPublishClickListener {
            override fun onPublishClick(position: Int, weibo: WeiboEntity?) {
                UserTrack.trackUser1439()
                weibo?.let {
                    publishWeibo(position, it)
                }
            }
        })
        wa.setActionListener(SyncActionListener(wa, this))
        // This counter lives in the closure and is shared only by the select and batch listeners
        // below. For example, with blockMoveMaxCount at 9 and 9 items chosen, a tenth selection
        // shows the limit toast and leaves the item unselected. The batch button stays visible
        // while the count is at least 1.
        var selectedCount = 0
        wa.setSelectListener { position, needDeselect ->
            if (!needDeselect) {
                if (selectedCount + 1 > blockMoveMaxCount) {
                    "最多只能选择${blockMoveMaxCount}个".showToast()
                } else {
                    selectedCount++
                    wa.setItemSelected(position, true)
                }
            } else {
                selectedCount--
                wa.setItemSelected(position, false)
            }
            if (selectedCount >= 1) {
                batchPublishButton?.visibility = View.VISIBLE
            } else batchPublishButton?.visibility = View.GONE
        }
        // The listener receives the current mode and flips it. It resets the count to zero, and
        // when leaving selection mode it also hides the batch button.
        wa.setBatchListener {
            val nMode = !it
            wa.setSelectionMode(nMode)
            selectedCount = 0
            if (nMode) {
                UserTrack.trackUser20007()
            } else {
                batchPublishButton?.visibility = View.GONE
                UserTrack.trackUser20008()
            }
        }
        return wa
    }

    private fun publishWeibo(position: Int, weiboEntity: WeiboEntity) {
        // onSuccess is called before the download, and onFailure on both download outcomes. images
        // is asserted non-null, so a post whose images is null throws here.
        getOrCreateLoadingDialog().onSuccess()
        SinaImageDownloader().downloadImages(weiboEntity.images!!, object : SinaImageDownloader.DownloadCallback {
            override fun onSuccess(imgList: List<String>) {
                KGLog.d("KK descFilePath :" + imgList)
                getOrCreateLoadingDialog().onFailure()
                // The list returned by the downloader travels with the post's id and content to
                // the composer screen.
                val weiboSendEntity = WeiboSendEntity(weiboEntity.id, weiboEntity.content, imgList)
                val i = Intent(context, SendCommunityActivity::class.java)
                i.putExtra("key_weibo_entity", weiboSendEntity)
                ActivityLauncher.from(activity).startActivityForResult(i,
                    object : ActivityLauncher.ResultCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            // Only RESULT_OK marks the post published and redraws the row at the
                            // position captured when publish was clicked.
                            if (resultCode == Activity.RESULT_OK) {
                                weiboEntity.setPublished(true)
                                (adapter as WeiboSyncAdapter).notifyItemChanged(position)
                            }
                        }
                    })
            }

            override fun onFailure() {
                getOrCreateLoadingDialog().onFailure()
                "数据同步失败了".showToast()
            }
        })
    }

    /**
     * Shows a year/month/day picker opened at curDate and bounded by the logic's minTime and
     * maxTime. The chosen date goes to listener.
     */
    private fun showDatePicker(curDate: Date, listener: OnTimeSelectListener) {
        val selectedDate = Calendar.getInstance()
        selectedDate.time = curDate
        val startDate = Calendar.getInstance()
        startDate.time = (logic2 as WeiboListLogic).minTime
        val endDate = Calendar.getInstance()
        endDate.time = (logic2 as WeiboListLogic).maxTime
        val timePicker: TimePickerView = TimePickerBuilder(context, listener)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .setSubCalSize(20)
            .setTitleText("日期选择")
            .setOutSideCancelable(true)
            .isCyclic(false)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setSubmitColor(SkinManager.getInstance().getColor(R.color.b_color_c33))
            .setCancelColor(SkinManager.getInstance().getColor(R.color.b_color_t3))
            .setBgColor(SkinManager.getInstance().getColor(R.color.b_color_c4))
            .setContentTextSize(20)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(true)
            .build()
        timePicker.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending settings request and releases the dialog once the view is gone.
        retryHelper?.cancel()
        loadingDialog?.release()
    }

    /**
     * Turns the adapter's header actions into logic and UI updates. Because it is nested, it reads
     * and writes the fragment's private members directly.
     */
    class SyncActionListener(private val adapter: WeiboSyncAdapter, private val fragment: WeiboSyncFragment) :
        WeiboSyncAdapter.OnSyncActionListener {
        override fun onStartTimeClick() {
            UserTrack.trackUserStartTime1437()
            // A start date later than the current end time is rejected with a toast. Otherwise the
            // logic and the adapter both get the new start; nothing reloads until a search or
            // refresh.
            fragment.showDatePicker((fragment.logic2 as WeiboListLogic).startTime, OnTimeSelectListener { date, _ ->
                if (date.compareTo((fragment.logic2 as WeiboListLogic).endTime) > 0) {
                    fragment.showToast(R.string.error_start_greater_than_end)
                } else {
                    (fragment.logic2 as WeiboListLogic).setStartTime(date)
                    adapter.setStartTime(date)
                }
            })
        }

        override fun onEndTimeClick() {
            UserTrack.trackUserEndTime1437()
            // An end date earlier than the current start is rejected, and a date equal to the
            // start is accepted.
            fragment.showDatePicker((fragment.logic2 as WeiboListLogic).endTime, OnTimeSelectListener { date, _ ->
                if (date.compareTo((fragment.logic2 as WeiboListLogic).startTime) < 0) {
                    fragment.showToast(R.string.error_end_less_than_start)
                } else {
                    (fragment.logic2 as WeiboListLogic).setEndTime(date)
                    adapter.setEndTime(date)
                }
            })
        }

        override fun onRefreshClick() {
            fragment.exitBatchMode()
            UserTrack.trackUser1444()
            // The presenter is built only once, and every click calls subscribeSettings again. The
            // block given to it resets the logic's time range, calls onSuccess on the dialog,
            // reloads and arms showSyncSuccess.
            if (fragment.retryHelper == null) {
                fragment.retryHelper = RequestPresenter(null, ToastPresenter(fragment.requireContext())) {
                    fragment.getOrCreateLoadingDialog().onSuccess()
                    (fragment.logic2 as WeiboListLogic).initTimeRange()
                    fragment.onRefresh()
                    fragment.showSyncSuccess = true
                }
            }
            fragment.retryHelper?.subscribeSettings()
        }

        override fun onSearchClick() {
            UserTrack.trackUser1438()
            // Reloads using whatever time range the pickers last set, without resetting it.
            fragment.getOrCreateLoadingDialog().onSuccess()
            fragment.exitBatchMode()
            fragment.onRefresh()
        }
    }

    private fun getOrCreateLoadingDialog(): LoadingDialogController {
        // Created on first use with requireContext, so the first call must happen while the
        // fragment is attached.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogController(requireContext())
        }
        return loadingDialog!!
    }
}
