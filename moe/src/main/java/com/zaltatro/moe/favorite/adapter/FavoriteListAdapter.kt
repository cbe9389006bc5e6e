/*
 * Shows the user's favorite folders, with an optional create-folder cell at the top. When
 * isTopHidden is false, getItemCount adds one, getItemViewType gives position 0 the top type, and
 * bindViewHolder binds data at position − 1; the top cell is never bound to data. listHidden
 * forces an empty list. Folder rows open FavoriteInfoActivity on click and offer edit or delete
 * from their more button. Add and edit reach OnFavoriteActionListener only once activity is set,
 * while delete calls FavoriteLogic and drops the row itself.
 */
package com.zaltatro.moe.favorite.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.common.interaction.FavoriteLogic
import com.zaltatro.moe.common.report.EventIdResolver
import com.zaltatro.moe.community.dialog.BottomListDialog
import com.zaltatro.moe.favorite.dialog.FavoriteOptionsDialog
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import com.zaltatro.moe.favorite.ui.FavoriteInfoActivity
import com.zaltatro.moe.stats.ChatTrack
import com.zaltatro.moe.widget.FrescoDraweeView
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R

class FavoriteListAdapter(path: FilePathProvider?, dataList: ArrayList<FavoriteEntity>?) : TempletRecyclerViewAdapter<FavoriteEntity>(path, dataList) {
    /**
     * View type of the create-folder cell; it is used only at position 0 and only when isTopHidden
     * is false.
     */
    private val topViewType = 1
    private val normalViewType = 2
    private var actionListener: OnFavoriteActionListener? = null
    /**
     * When true, the create-folder cell is gone and folder rows hide their more button, so folders
     * can't be edited or deleted from the list.
     */
    var isTopHidden = false
    /**
     * Starts true, so the list shows nothing until the caller sets it to false.
     */
    var listHidden = true
    /**
     * Must be non-null for onAddFolder or onEditFolder to reach the listener; in this adapter it
     * is only null-checked.
     */
    var activity: Activity? = null

    fun getActionListener() = actionListener

    fun setItemCallback(onClickListener: OnFavoriteActionListener?) {
        actionListener = onClickListener
    }

    interface OnFavoriteActionListener {
        fun onAddFolder()
        fun onEditFolder(folderEntity: FavoriteEntity)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        super.onCreateViewHolder(parent, viewType)
        if (topViewType == viewType) {
            val view = inflate2(parent, R.layout.item_favorite_list_top, false)
            return ItemTopVH(view, this)
        } else {
            val view = inflate2(parent, R.layout.item_favorite_list_normal, false)
            return ItemNormalVH(view, this)
        }
    }

    /**
     * Example: 3 folders with the top cell shown give positions 0 to 3; position 0 is the top
     * holder and is skipped, and positions 1 to 3 bind folders 0 to 2.
     */
    override fun bindViewHolder(holder: TempletBaseVH<*>, position: Int) {
        if (holder !is ItemTopVH) {
            // the top item takes the first position when shown
            if (isTopHidden) {
                super.bindViewHolder(holder, position)
            } else {
                super.bindViewHolder(holder, position - 1)
            }
        }
    }

    /**
     * listHidden takes priority over isTopHidden: while it is set, the count is 0 whatever
     * dataList holds.
     */
    override fun getItemCount(): Int {
        return if (listHidden) {
            0
        } else if (isTopHidden) {
            super.getItemCount()
        } else {
            super.getItemCount() + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isTopHidden) {
            normalViewType
        } else {
            if (position == 0) topViewType else normalViewType
        }
    }

    private inner class ItemTopVH(itemView: View?, path: FilePathProvider?) : TempletBaseVH<FavoriteEntity>(itemView, path) {
        override fun findViews(itemView: View?) {}

        override fun onBindItem(position: Int) {}

        override fun bindListeners() {
            itemView.setOnClickListener {
                val list = dataList
                // The limit comes from the first folder's max_folder_num. With a maximum of 10 and
                // 10 folders, a toast shows the limit and no add request is made. An empty or null
                // list never reaches the limit.
                if (list != null && list.size > 0 && list.size >= list[0].max_folder_num) {
                    ("最多能创建 " + list[0].max_folder_num + "个收藏夹").showToast()
                    return@setOnClickListener
                }
                if (activity != null) {
                    actionListener?.onAddFolder()
                }
            }
        }
    }

    private inner class ItemNormalVH(itemView: View?, path: FilePathProvider?) : TempletBaseVH<FavoriteEntity>(itemView, path) {
        override fun findViews(itemView: View?) {
        }

        @SuppressLint("SetTextI18n")
        override fun onBindItem(position: Int) {
            // INVISIBLE rather than GONE keeps the button's space, so a row has the same layout in
            // both modes.
            if (isTopHidden) {
                itemView.findViewById<ImageView>(AppIds.ViewIds.favorite_more_iv).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(AppIds.ViewIds.favorite_more_iv).visibility = View.VISIBLE
            }
            // the more button's word goes with its picture
            itemView.findViewById<View>(R.id.favorite_more_word).visibility = itemView.findViewById<ImageView>(AppIds.ViewIds.favorite_more_iv).visibility
            itemView.findViewById<TextView>(AppIds.ViewIds.favorite_name_tv).text = data.title + " "
            itemView.findViewById<TextView>(AppIds.ViewIds.favorite_count_tv).text = String.format("%d个内容", data.count)
            // Resource 0 clears the end drawable, so a recycled row shows the lock only for
            // private folders.
            itemView.findViewById<TextView>(AppIds.ViewIds.favorite_name_tv).setCompoundDrawablesWithIntrinsicBounds(0, 0, if (data.isPrivate) R.drawable.suo_icon_small else 0, 0)
            // A null cover leaves the cover view untouched. An empty string shows the default
            // picture, and any other value is loaded as a URL for a 200 by 112 area.
            if (data.cover != null) {
                if (!TextUtils.isEmpty(data.cover)) {
                    itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.favorite_cover).setImageUrlInDp(data.cover!!, 200, 112)
                } else {
                    itemView.findViewById<FrescoDraweeView>(AppIds.ViewIds.favorite_cover).setImageResId(R.drawable.cover_default_pic)
                }
            }
        }

        override fun bindListeners() {
            itemView.setOnClickListener {
                // The click is tracked before the folder opens; the folder is started with its id
                // as a string and its title.
                ChatTrack.trackChat1239(EventIdResolver.resolveEventId(this@ItemNormalVH, "EventPostCollectClick"))
                FavoriteInfoActivity.toStartActivity(it.context, data.id.toString(), data.title)
            }
            itemView.findViewById<ImageView>(AppIds.ViewIds.favorite_more_iv).setOnClickListener {
                val moreDialog = FavoriteOptionsDialog(it.context)
                moreDialog.setOnItemClickListener(object : BottomListDialog.OnItemClickListener {
                    override fun onItemClick(anchor: View, operate: String?) {
                        // Options are matched by their exact label text, so a label equal to
                        // neither string does nothing.
                        when (operate) {
                            "编辑收藏夹" -> {
                                if (activity != null) {
                                    actionListener?.onEditFolder(data)
                                }
                            }

                            "删除" -> {
                                val delTipsDialog = ConfirmDialog(it.context)
                                delTipsDialog.setTitle("删除该收藏夹，收藏的贴子将会丢失噢")
                                delTipsDialog.setConfirmText("删除")
                                delTipsDialog.setCancelText("取消")
                                delTipsDialog.setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
                                    override fun onRightClick() {
                                        // The folder is deleted by calling addToFavorites with its
                                        // id and the "del" action, which happens only after the
                                        // confirm button is pressed.
                                        FavoriteLogic.addToFavorites(data.id.toString(), "del", object : FavoriteLogic.ResultCallback {
                                            override fun onSuccess(msg: String) {
                                                msg.showToast()
                                                // The row is removed only on success, followed by a
                                                // full list refresh; on failure only the error
                                                // message is shown and the row stays.
                                                dataList.removeAt(itemPosition)
                                                this@FavoriteListAdapter.notifyDataSetChanged()
                                            }

                                            override fun onFailure(errMsg: String) {
                                                errMsg.showToast()
                                            }
                                        })
                                    }
                                })
                                delTipsDialog.show()
                            }
                        }
                    }
                })
                moreDialog.show()
            }
        }

    }
}
