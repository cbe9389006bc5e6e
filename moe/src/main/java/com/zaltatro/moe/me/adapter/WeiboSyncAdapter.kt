/*
 * Backs a RecyclerView of Weibo posts to sync. Once extra info is set, an optional header row sits
 * at position 0, and an empty-view row is added when that header exists with no data. Every other
 * row shows one post with a nested three-column image grid. Adapter positions shift by one under
 * the header, and getEntity maps them back to data indices for binding, clicks and selection.
 * Selection state is kept per adapter position and is wiped whenever selection mode toggles.
 * Clicks are forwarded to listeners the host registers.
 */
package com.zaltatro.moe.me.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zaltatro.fanxing.core.common.utils.DateUtils
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.adapter.BaseRecyclerAdapter
import com.zaltatro.moe.base.adapter.CommonViewHolder
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.common.GridSpacingItemDecoration
import com.zaltatro.moe.common.ext.setTextColorResource
import com.zaltatro.moe.me.entity.WeiboEntity
import com.zaltatro.moe.me.entity.WeiboExtraInfoEntity
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R
import java.util.ArrayList
import java.util.Date

/**
 * The start and end dates are only shown in the header; nothing in this adapter filters posts by
 * them.
 */
class WeiboSyncAdapter(
        startTime: Date,
        endTime: Date
) : BaseRecyclerAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * A non-null value means the header row exists; it drives hasHeader, getItemCount,
     * getItemViewType and getEntity.
     */
    private var weiboExtraInfo: WeiboExtraInfoEntity? = null

    private var startTime: Date = startTime

    private var endTime: Date = endTime

    private var actionListener: OnSyncActionListener? = null

    private var publishListener: OnPublishClickListener? = null

    /**
     * Receives the adapter position and the value stored for it at click time; this adapter never
     * flips it, so the host must call setItemSelected.
     */
    private var selectListener: ((Int, Boolean) -> Unit)? = null

    /**
     * Receives the current selectionMode so the host can decide whether to enter or leave batch
     * mode.
     */
    private var batchListener: ((Boolean) -> Unit)? = null

    private var selectionMode: Boolean = false

    /**
     * Shared by every nested image grid so image cells can be reused across post rows.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    /**
     * Height of one image row; used together with itemSpacing to size each nested grid.
     */
    private val itemSize = DensityUtils.dp2px(MyApplication.getContext(), 82f)
    private val itemSpacing = DensityUtils.dp2px(MyApplication.getContext(), 6f)
    /**
     * Keyed by adapter position, so with a header the data index is the key minus one; false
     * entries may remain after deselection.
     */
    private val selectedItems = SparseBooleanArray()

    /**
     * Routed through getEntity so the header and empty rows yield null instead of a shifted data
     * item.
     */
    override fun getItem(position: Int): Any? {
        return getEntity(position)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder = createItemViewHolder(inflater, parent, viewType)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Every holder this adapter creates is a CommonViewHolder, so the cast holds for all view
        // types.
        bindItem(holder as CommonViewHolder, pos)
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    fun setSelectionMode(enabled: Boolean) {
        // Acts only on a real change; a full refresh is needed because every row's selection icon
        // and the header button both depend on the mode.
        if (this.selectionMode != enabled) {
            this.selectionMode = enabled

            // 重置选中列表
            selectedItems.clear()
            notifyDataSetChanged()
        }
    }

    fun setItemSelected(position: Int, selected: Boolean) {
        // Negative positions, such as an unattached holder's position, are ignored.
        if (position >= 0) {
            selectedItems.put(position, selected)
            notifyItemChanged(position)
        }
    }

    fun setSelectListener(listener: ((Int, Boolean) -> Unit)?) {
        this.selectListener = listener
    }

    fun setBatchListener(listener: ((Boolean) -> Unit)?) {
        batchListener = listener
    }

    /**
     * Returns only entries whose value is true, in ascending position order as SparseBooleanArray
     * keeps keys sorted; the !! assumes each stored position still maps to a post.
     */
    fun getSelectedItems(): List<WeiboEntity> {
        val selectedItems = ArrayList<WeiboEntity>()
        val size = this.selectedItems.size()
        for (i in 0 until size) {
            if (this.selectedItems.valueAt(i)) {
                val position = this.selectedItems.keyAt(i)
                selectedItems.add(getEntity(position)!!)
            }
        }
        return selectedItems
    }

    fun setStartTime(date: Date) {
        this.startTime = date
        // The dates live only in the header, which exists only at position 0 when extra info is
        // set.
        if (hasHeader()) {
            notifyItemChanged(0)
        }
    }

    fun setEndTime(date: Date) {
        this.endTime = date
        if (hasHeader()) {
            notifyItemChanged(0)
        }
    }

    fun updateExtraInfo(info: WeiboExtraInfoEntity, start: Date, end: Date) {
        // Compared with equals, so the dates are not applied when the same info is passed again.
        if (weiboExtraInfo != info) {
            val hadHeader = hasHeader()
            weiboExtraInfo = info
            this.startTime = start
            this.endTime = end

            // An existing header only needs rebinding; a new header shifts every row down by one,
            // so the whole list is refreshed.
            if (hadHeader) {
                notifyItemChanged(0)
            } else {
                notifyDataSetChanged()
            }
        }
    }

    fun setActionListener(listener: OnSyncActionListener?) {
        this.actionListener = listener
    }

    fun setOnItemClickListener(listener: OnPublishClickListener?) {
        this.publishListener = listener
    }

    protected fun createItemViewHolder(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): CommonViewHolder {
        // -2 and -3 are the view types returned by getItemViewType for the header and empty rows;
        // any other type is a post row.
        return when (viewType) {
            // Header
            -2 -> {
                createHeaderViewHolder(inflater, parent)
            }
            // EmptyView
            -3 -> {
                val view = inflater.inflate(R.layout.no_data_view, parent, false)
                (view.findViewById<View>(R.id.moe_tips_tv) as TextView).setText(R.string.msg_weibo_no_data)
                // Gives the empty view a fixed 180dp height and forces it visible.
                view.layoutParams.height = DensityUtils.dp2px(parent?.context, 180f)
                view.setVisibility(View.VISIBLE)
                CommonViewHolder(view, 0)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_weibo_sync, parent, false)
                val vh = CommonViewHolder(view, 5)

                view.findViewById<View>(R.id.tv_weibo_sync_publish).setOnClickListener {
                    // The position is read at click time rather than creation because holders are
                    // rebound to different rows.
                    val pos = vh.adapterPosition
                    val entity = getEntity(pos)
                    publishListener?.onPublishClick(pos, entity)
                }

                vh.getView<View>(R.id.iv_weibo_sync_selected).setOnClickListener {
                    // Reports the stored state for this row; an unset position reads as false.
                    if (selectListener != null) {
                        val pos = vh.adapterPosition
                        val selected = selectedItems.get(pos, false)
                        selectListener?.invoke(pos, selected)
                    }
                }

                vh
            }
        }
    }

    private fun createHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup?): CommonViewHolder {
        val view = inflater.inflate(R.layout.item_weibo_sync_header, parent, false)
        val vh = CommonViewHolder(view, 6)

        // One listener serves every header control and dispatches on the clicked view id; each
        // date and its label trigger the same callback.
        val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.tv_weibo_sync_refresh -> {
                    actionListener?.onRefreshClick()
                }
                R.id.tv_weibo_sync_start_time, R.id.tv_weibo_sync_start_time_label -> {
                    actionListener?.onStartTimeClick()
                }
                R.id.tv_weibo_sync_end_time, R.id.tv_weibo_sync_end_time_label -> {
                    actionListener?.onEndTimeClick()
                }
                R.id.tv_weibo_sync_batch_publish -> {
                    batchListener?.invoke(isSelectionMode())
                }
                R.id.btn_weibo_sync_search -> {
                    actionListener?.onSearchClick()
                }
            }
        }
        view.findViewById<View>(R.id.btn_weibo_sync_search).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.tv_weibo_sync_refresh).setOnClickListener(clickListener)
        vh.getView<View>(R.id.tv_weibo_sync_start_time).setOnClickListener(clickListener)
        vh.getView<View>(R.id.tv_weibo_sync_end_time).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.tv_weibo_sync_start_time_label).setOnClickListener(clickListener)
        view.findViewById<View>(R.id.tv_weibo_sync_end_time_label).setOnClickListener(clickListener)
        vh.getView<View>(R.id.tv_weibo_sync_batch_publish).setOnClickListener(clickListener)

        return vh
    }

    private fun bindHeader(holder: CommonViewHolder) {
        val extraInfo = this.weiboExtraInfo
        // Binds nothing without extra info, although a header row only exists when it is set.
        if (extraInfo != null) {
            (holder.getView(R.id.dv_weibo_sync_avatar) as FrescoDraweeView).setImageUrlInDp(extraInfo.avatar ?: "", 56, 56)

            val username = String.format("%s,你好", extraInfo.nickname)
            holder.getTextView(R.id.tv_weibo_sync_username).text = username

            // 日期
            val startTimeText = DateUtils.formatDateWithPattern(startTime, "yyyy-MM-dd")
            val endTimeText = DateUtils.formatDateWithPattern(endTime, "yyyy-MM-dd")

            holder.getTextView(R.id.tv_weibo_sync_start_time).text = startTimeText
            holder.getTextView(R.id.tv_weibo_sync_end_time).text = endTimeText

            // 统计
            val syncSummary = String.format("已搬运近%d年%d条原创带图微博", MyApplication.getInstance().appConfigEntity.block_move_weibo_year, extraInfo.count)
            holder.getTextView(R.id.tv_weibo_sync_summary).text = syncSummary

            // 批量发布按钮
            val batchPublishView = holder.getTextView(R.id.tv_weibo_sync_batch_publish)
            // The button shows a cancel style while selecting and the normal batch-publish style
            // otherwise.
            if (selectionMode) {
                batchPublishView.setText(R.string.action_cancel_batch_publish)
                batchPublishView.setBackgroundResource(R.drawable.bg_weibo_sync_cancel_batch_publish)
                batchPublishView.setTextColorResource(R.color.color_weibo_sync_publish)
            } else {
                batchPublishView.setText(R.string.action_batch_publish)
                batchPublishView.setBackgroundResource(R.drawable.bg_weibo_sync_batch_publish)
                batchPublishView.setTextColorResource(R.color.b_color_t2)
            }
        }
    }

    fun bindItem(holder: CommonViewHolder, pos: Int) {
        // EmptyView
        if (holder.itemViewType == -3) {
            return
        }

        // Header
        if (holder.getItemViewType() == -2) {
            bindHeader(holder)
            return
        }

        // The !! relies on post rows only appearing at positions getEntity can resolve.
        val entity = getEntity(pos)!!

        if (selectionMode) {
            // Positions never set read as false, so posts start unselected.
            val selectedRes = if (selectedItems.get(pos)) {
                R.drawable.moe_icon_selected
            } else {
                R.drawable.moe_icon_un_selected
            }
            holder.getImageView(R.id.iv_weibo_sync_selected).setImageResource(selectedRes)
            holder.getImageView(R.id.iv_weibo_sync_selected).visibility = View.VISIBLE
        } else {
            holder.getImageView(R.id.iv_weibo_sync_selected).visibility = View.GONE
        }

        //设置日期
        val dateView = holder.getTextView(R.id.tv_weibo_sync_date)
        dateView.text = DateUtils.formatDateWithPattern(entity.getDate(), "yyyy.MM.dd")

        //设置内容
        val contentView = holder.getTextView(R.id.tv_weibo_sync_content)
        contentView.text = entity.content

        //发布状态
        val statusView = holder.getTextView(R.id.tv_weibo_sync_status)
        statusView.text = if (entity.isPublished()) {
            "已发布"
        } else {
            "未发贴"
        }

        //图片列表
        val imageRecyclerView = holder.getView(R.id.recycler_view) as RecyclerView
        // Attaches the shared pool once per nested list.
        if (imageRecyclerView.getRecycledViewPool() != recycledViewPool) {
            imageRecyclerView.setRecycledViewPool(recycledViewPool)
        }

        val imageCount: Int = entity.images?.size ?: 0
        if (imageCount == 0) {
            imageRecyclerView.visibility = View.GONE
        } else {
            // A missing layout manager marks a freshly inflated nested list; setup runs once so
            // the spacing decoration is not stacked on rebinds.
            if (imageRecyclerView.getLayoutManager() == null) {
                imageRecyclerView.layoutManager = GridLayoutManager(holder.context, 3)
                imageRecyclerView.adapter = WeiboImageAdapter()
                imageRecyclerView.addItemDecoration(GridSpacingItemDecoration(3, itemSpacing, false));
            }

            imageRecyclerView.visibility = View.VISIBLE

            // 根据图片数量动态计算列表高度
            val rows = ((imageCount - 1) / 3 + 1)
            val viewHeight = itemSize * rows + (rows - 1) * itemSpacing
            if (imageRecyclerView.layoutParams.height != viewHeight) {
                imageRecyclerView.layoutParams.height = viewHeight
                // Reassigning the same params object requests a relayout with the new height.
                imageRecyclerView.layoutParams = imageRecyclerView.layoutParams
            }

            // 设置图片列表
            val adapter = imageRecyclerView.adapter as WeiboImageAdapter
            adapter.replaceAll(entity.images)
        }
    }

    override fun setData(data: MutableList<*>?) {
        // Only delegates; header handling comes from the overridden count and type methods.
        super.setData(data)
    }

    fun getEntity(position: Int): WeiboEntity? {
        var entity: WeiboEntity? = null
        // With no header, the adapter position equals the data index.
        if (!hasHeader()) {
            entity = super.getItem(position) as WeiboEntity?
        } else {
            if (!isEmptyWithHeader()) {
                if (!isHeader(position)) {
                    // The header occupies position 0, so adapter position 3 maps to data index 2;
                    // the header and empty states return null.
                    entity = super.getItem(position - 1) as WeiboEntity?
                }
            }
        }
        return entity
    }

    /**
     * 判断指定位置的 Item 是否是 HeadView
     */
    private fun isHeader(position: Int): Boolean {
        return position == 0 && hasHeader()
    }

    /**
     * 是否有 HeaderView
     */
    private fun hasHeader(): Boolean {
        return weiboExtraInfo != null
    }

    /**
     * 判断带有Header的列表是否无数据（返回true表示显示HeaderView与EmptyView）
     */
    private fun isEmptyWithHeader(): Boolean {
        // True means the list shows exactly the header and the empty view.
        return weiboExtraInfo != null && super.getItemCount() == 0
    }

    override fun getItemCount(): Int {
        // No header gives n rows, a header with no data gives 2, and a header with n posts gives n
        // + 1.
        return if (hasHeader()) {
            if (isEmptyWithHeader()) {
                // 加 2 表示加上 HeaderView 与 EmptyView，这样 getViewType 才能根据 Position 取到正确的 ViewType
                2
            } else {
                super.getItemCount() + 1
            }
        } else {
            super.getItemCount()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isHeader(position)) {
            // Header
            -2
        } else {
            // With a header and no data, every position after 0 is the empty view, and the count
            // limits that to position 1.
            if (isEmptyWithHeader()) {
                //EmptyView
                -3
            } else {
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Callbacks for the header's refresh, search and date controls; each is invoked only if a
     * listener is set.
     */
    interface OnSyncActionListener {
        fun onStartTimeClick()

        fun onEndTimeClick()

        fun onRefreshClick()

        fun onSearchClick()
    }

    interface OnPublishClickListener {
        /**
         * The entity can be null when the position no longer maps to a post.
         */
        fun onPublishClick(pos: Int, entity: WeiboEntity?)
    }

    companion object
}
