/*
 * Shows a paged list of chat requests from new friends, where the user can open a chat, visit a
 * profile, unfollow, block, or mark everything read. The base list activity calls fetchData, which
 * asks ChatListLogic for the next page. The adapter built in createDataAdapter renders the shared
 * dataList. Row taps clear that row's unread count locally, and long presses open an action dialog
 * whose block callback removes the row. The action presenter and the mark-read presenter are
 * created on first use, and onDestroy releases whichever exist.
 */
package com.zaltatro.moe.news.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.jalratia.wsing.template.list.SingBaseTDataListActivity
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.base.adapter.OnItemLongClickListener
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.zaltatro.moe.news.adapter.ChatListAdapter
import com.zaltatro.moe.news.entity.ListChatEntity
import com.zaltatro.moe.news.logic.ChatListLogic
import com.zaltatro.moe.news.logic.MessageActionPresenter
import com.zaltatro.moe.news.logic.MessageReadContract
import com.zaltatro.moe.news.logic.MessageReadPresenter
import com.zaltatro.moe.stats.CommunityTrack
import com.zaltatro.moe.widget.BoldTextView
import com.pixiv.dfghsa.R

class NewFriendsActivity : SingBaseTDataListActivity<ChatListLogic, ListChatEntity, ChatListAdapter>(), View.OnClickListener, MessageReadContract.View {
    private var shortCutLogic: MessageActionPresenter? = null
    private var markReadLogic: MessageReadContract.Presenter? = null
    private var progressDialog: LoadingDialogController? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // The tracking event fires on every start call, before the activity is launched.
            CommunityTrack.trackCommunity20005()
            val intent = Intent(context, NewFriendsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the adapter so that getItem reads from the same list the adapter displays.
     */
    private class ItemClickListener(
        private val chatAdapter: ChatListAdapter,
        private val activity: NewFriendsActivity
    ) : OnItemClickListener {
        override fun onItemClick(parent: ViewGroup?, view: View, position: Int, id: Long) {
            CommunityTrack.trackCommunity1317()
            val chatEntity = chatAdapter.getItem(position) as ListChatEntity
            Navigator.openChatDetail(activity, chatEntity.friend_info)
            // Zeroing msg_cnt changes only the in-memory entity; notifyItemChanged redraws that
            // one row so its badge disappears without a reload.
            chatEntity.msg_cnt = 0
            chatAdapter.notifyItemChanged(position)
        }
    }

    private class ItemLongClickListener(
        private val chatAdapter: ChatListAdapter,
        private val activity: NewFriendsActivity
    ) : OnItemLongClickListener {
        override fun onItemLongClick(parent: ViewGroup?, view: View, position: Int, id: Long): Boolean {
            val chatEntity = chatAdapter.getItem(position) as ListChatEntity
            activity.showShortCutAction(chatEntity)
            // Returning true consumes the long press.
            return true
        }
    }

    override fun getDataAdapter(): ChatListAdapter {
        return createDataAdapter()
    }

    override fun getDataLayoutManager(): RecyclerView.LayoutManager {
        return createLayoutManager()
    }

    override fun creatLogic(): ChatListLogic {
        return createChatListLogic()
    }

    override fun createContetntView(): Int = R.layout.activity_new_friends

    protected fun createChatListLogic(): ChatListLogic {
        return ChatListLogic(TAG, this)
    }

    protected fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun fetchData() {
        val logic = logic as ChatListLogic
        // Requests the page after pageIndex; with pageIndex 0 this asks for page 1 with pageSize
        // items.
        logic.loadChatRequests(pageIndex + 1, pageSize)
    }

    protected fun createDataAdapter(): ChatListAdapter {
        return ChatListAdapter().also { adapter ->
            adapter.setData(dataList)
            adapter.setOnItemClickListener(ItemClickListener(adapter, this))
            adapter.setOnItemLongClickListener(ItemLongClickListener(adapter, this))
            // Avatar taps go to the visitor page by friend_id, separately from the row click that
            // opens the chat.
            adapter.setOnAvatarClickListener { position ->
                val item = adapter.getItem(position) as ListChatEntity
                Navigator.openMoeVisitorByIntId(this, item.friend_id)
            }
        }
    }

    override fun getCreateData(data: android.content.Intent?) {}

    private fun showShortCutAction(chatEntity: ListChatEntity) {
        // Created on the first long press and reused afterwards, so onDestroy cancels requests
        // only if a long press ever happened.
        if (shortCutLogic == null) {
            shortCutLogic = MessageActionPresenter(ToastPresenter(this))
        }
        shortCutLogic?.let { logic ->
            logic.showMoreDialog(
                this,
                { logic.unfollowUser(chatEntity.friend_id.toString(), null) },
                {
                    // Drop the entry from the list once the action has succeeded
                    logic.blockUser(chatEntity.friend_id.toString()) {
                        // The index is looked up when the callback runs, not captured at
                        // long-press time. If the entity is no longer in dataList, indexOf returns
                        // -1: nothing is removed, but the toast and the empty check still run.
                        val listIndex = dataList.indexOf(chatEntity)
                        if (listIndex >= 0) {
                            dataList.removeAt(listIndex)
                            (adapter as ChatListAdapter).notifyItemRemoved(listIndex)
                        }
                        showToast(R.string.delete_success)
                        // Removing the last row switches the screen to its empty state.
                        if (dataList.isEmpty()) {
                            showNoData()
                        }
                    }
                }
            )
        }
    }

    override fun initViews() {
        super.initViews()
        val backButton = this.findViewById<android.widget.ImageView>(AppIds.ViewIds.client_layer_back_button)
        backButton.setOnSingleClick(this)
        
        val titleText = this.findViewById<BoldTextView>(AppIds.ViewIds.client_layer_title_text)
        titleText.setText(R.string.title_new_friends)
        
        val markReadButton = this.findViewById<android.widget.TextView>(AppIds.ViewIds.client_layer_help_button)
        markReadButton.setText(R.string.action_mark_read)
        markReadButton.setTextColor(Color.parseColor("#FF5795FE"))
        // The help button is repurposed as the mark-all-read action; both it and the back button
        // route to onClick.
        markReadButton.setOnSingleClick(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        shortCutLogic?.cancelRequests()
        markReadLogic?.release()
        // Runs after markReadLogic.release; progressDialog is non-null only if markAllAsRead was
        // called.
        progressDialog?.release()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.client_layer_back_button -> onBackPressed()
            R.id.client_layer_help_button -> markAllAsRead()
        }
    }

    private fun markAllAsRead() {
        CommunityTrack.trackCommunity20006()
        // The presenter and the dialog are created together under this one check, so
        // progressDialog!! always refers to the dialog just assigned.
        if (markReadLogic == null) {
            progressDialog = LoadingDialogController(this)
            markReadLogic = MessageReadPresenter(progressDialog!!, ToastPresenter(this), this)
        }
        markReadLogic?.markAllAsRead()
    }

    /**
     * Called back by the mark-read presenter on success; it clears the adapter's unread counts in
     * place instead of refetching the list.
     */
    override fun showAllMessageReadsSuccess() {
        (adapter as ChatListAdapter).clearUnreadCounts()
    }
}
