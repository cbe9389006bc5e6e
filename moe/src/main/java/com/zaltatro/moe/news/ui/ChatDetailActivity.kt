/*
 * The shown messages live in dataList, and each server answer is matched to local state by its
 * request code. Every send goes to the back of the sending queue; code 1 pops the oldest entry and
 * gives it its server id, while codes 2 and -1 pop it and flag it as failed, so answers are paired
 * with sends in the order they were made. A delete is held in deleting until code 3 confirms it.
 * initViews reads the user that getCreateData set, so getCreateData has to run first.
 */
package com.zaltatro.moe.news.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalratia.wsing.base.UIGeter
import com.jalratia.wsing.template.common.adapter.ItemCallback
import com.jalratia.wsing.template.common.adapter.ItemCallbackData
import com.jalratia.wsing.template.list.SingBaseTDataListActivity
import com.zaltatro.moe.news.adapter.ChatAdapter
import com.zaltatro.moe.news.entity.ChatEntity
import com.zaltatro.moe.news.entity.ChatEvent
import com.zaltatro.moe.news.logic.ChatLogic
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R
import de.greenrobot.event.EventBus
import java.util.ArrayDeque

/**
 * A private conversation with one user, opened with the user ("user") or only their id
 * ("user_id", the name then comes from the user's info). The pages of messages load as the list
 * asks; the bottom bar sends a message, shown at once and marked when the send fails (its alert
 * sends it again); a long press deletes a message. Opening the conversation clears its unread
 * count in the messages tab.
 */
class ChatDetailActivity : SingBaseTDataListActivity<ChatLogic, ChatEntity, ChatAdapter>(), View.OnClickListener {

    /**
     * Only the id is passed here, so user stays null, the title starts blank, and initViews asks
     * the logic for the user's info.
     */
    companion object {
        @JvmStatic
        fun StartActivity(context: Context, userId: Int) {
            val intent = Intent(context, ChatDetailActivity::class.java)
            intent.putExtra("user_id", userId)
            context.startActivity(intent)
        }
    }

    /**
     * Stays 0 when neither the user nor the "user_id" extra gives an id.
     */
    private var userId = 0
    private var user: MoeUserEntity? = null
    private var inputText: EditText? = null
    // Sent messages waiting for the server's answer, oldest first, as the answers come back.
    private val sending = ArrayDeque<ChatEntity>()
    /**
     * The one message waiting for the server's delete answer; it is cleared when code 3 removes
     * it.
     */
    private var deleting: ChatEntity? = null

    override fun getCreateData(intent: Intent?) {
        user = intent?.getSerializableExtra("user") as? MoeUserEntity
        // The user's string id is parsed first: "42" gives 42. A non-numeric id or a missing user
        // falls back to the "user_id" extra, then to 0.
        userId = user?.userId?.toIntOrNull() ?: intent?.getIntExtra("user_id", 0) ?: 0
    }

    override fun createContetntView(): Int = R.layout.activity_chat_detail

    override fun creatLogic(): ChatLogic = ChatLogic(TAG, this)

    override fun getDataLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(this)

    override fun getDataAdapter(): ChatAdapter {
        val chatAdapter = ChatAdapter(this, dataList)
        // The two setItemCallback calls take different listener types. A tap on the alert clears
        // the error flag and sends the same entity again, which puts it back in the sending queue
        // without adding a new row.
        chatAdapter.setItemCallback(object : ChatAdapter.OnAlertClickListener {
            override fun onAlertClick(chatEntity: ChatEntity) {
                chatEntity.isError = false
                chatAdapter.notifyDataSetChanged()
                send(chatEntity)
            }
        })
        chatAdapter.setItemCallback(object : ItemCallback {
            override fun itemCallBack(data: ItemCallbackData) {
                // Only action 1 opens the delete dialog; the adapter's other actions are ignored
                // here.
                if (data.action == 1) {
                    confirmDelete(data.data as ChatEntity)
                }
            }
        })
        return chatAdapter
    }

    /**
     * Asks for the page after pageIndex.
     */
    override fun fetchData() {
        (logic as ChatLogic).loadMessages(userId, pageIndex + 1, pageSize)
    }

    override fun initViews() {
        super.initViews()
        inputText = findViewById(R.id.et_chat_input)
        showTitle()
        if (user == null) {
            (logic as ChatLogic).loadUserInfo(userId)
        }
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<View>(R.id.client_layer_back_button).setOnClickListener(this)
        findViewById<View>(R.id.tv_chat_send).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.client_layer_back_button -> onBackPressed()
            R.id.tv_chat_send -> {
                // Input that trims to nothing sends nothing and leaves the text in the box.
                val content = inputText!!.text.toString().trim()
                if (content.isEmpty()) {
                    return
                }
                val message = ChatEntity()
                message.content = content
                message.sender_id = MoeUserDao.getUserIntegerID()
                message.user_id = userId
                message.send_user_info = MoeUserDao.getMoeUserEntity()
                // In seconds, like the server's create_time fields.
                message.create_time = System.currentTimeMillis() / 1000
                // The row shows before the request goes out, and its m_id stays 0 until code 1
                // answers.
                dataList.add(message)
                // a first chat's empty tips leave, and its list scrolls again
                unlockScrolling()
                adapter.notifyDataSetChanged()
                recyclerView.recyclerView.scrollToPosition(dataList.size - 1)
                inputText!!.setText("")
                send(message)
            }
        }
    }

    private fun send(message: ChatEntity) {
        // The message joins the queue before the request, so the answer that comes back finds it
        // at the head.
        sending.add(message)
        (logic as ChatLogic).sendChat(message.content, userId)
    }

    private fun confirmDelete(message: ChatEntity) {
        val dialog = ConfirmDialog(this)
        dialog.setTitle("删除这条消息？")
        dialog.setCancelText("取消")
        dialog.setConfirmText("删除")
        dialog.setOnRightClickListener {
            // A message the server never took is only on this screen.
            if (message.m_id == 0) {
                removeMessage(message)
            } else {
                // Kept so that code 3 knows which row to drop.
                deleting = message
                (logic as ChatLogic).deleteMessage(message.m_id)
            }
        }
        dialog.show()
    }

    private fun removeMessage(message: ChatEntity) {
        dataList.remove(message)
        adapter.notifyDataSetChanged()
    }

    private fun showTitle() {
        val name = user?.nickname
        // A null or empty nickname leaves the title blank until code 100001 fills it in.
        findViewById<TextView>(R.id.client_layer_title_text).text = if (TextUtils.isEmpty(name)) "" else name
    }

    override fun onLogicCallback(geter: UIGeter, reqCode: Int) {
        super.onLogicCallback(geter, reqCode)
        val chatLogic = logic as ChatLogic
        when (reqCode) {
            // Passes the logic's two stranger flags to the adapter and posts a ChatEvent that
            // carries this chat's userId.
            300001 -> {
                adapter.setStrangerStatus(chatLogic.isStranger, chatLogic.isOppositeStranger)
                val read = ChatEvent(103, 0, 1)
                read.chatUserId = userId
                EventBus.getDefault().post(read)
            }
            // The oldest pending message takes its id from arg1, so it can be deleted on the
            // server later. With an empty queue, poll returns null and nothing happens.
            1 -> sending.poll()?.let {
                it.m_id = geter.arg1
                adapter.notifyDataSetChanged()
            }
            // Both codes flag the oldest pending message, which brings up its alert for a resend.
            // The toast shows even when no message was pending.
            2, -1 -> {
                sending.poll()?.let {
                    it.isError = true
                    adapter.notifyDataSetChanged()
                }
                showToast(geter.message)
            }
            // Does nothing unless a delete is pending.
            3 -> deleting?.let {
                deleting = null
                removeMessage(it)
            }
            4 -> showToast(geter.message)
            100001 -> {
                // The cast expects returnObject to be a MoeUserEntity.
                user = geter.returnObject as MoeUserEntity
                showTitle()
            }
            200001 -> showToast(geter.message)
        }
    }
}
