/*
 * Extends the share dialog into a 4-column grid menu for a post that mixes share targets with post
 * actions. Each show method rebuilds shareItems from scratch. buildShareItems adds six share
 * entries, addOwnerMenus adds view, edit, delete or report entries, and addAdminMenus adds
 * moderation entries. A dirty flag and the last post reference let repeated calls with the same
 * post skip the rebuild until markDirty is called. Clicks on share entries go to the base dialog,
 * and clicks on PostMenuItem entries go to the listener set through setListener.
 */
package com.zaltatro.moe.community.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zaltatro.common.share.adapter.ShareAdapter
import com.zaltatro.common.share.model.ShareContent
import com.zaltatro.common.share.model.ShareItemEntity
import com.zaltatro.common.share.ui.PostShareDialog
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.common.DividerItemDecoration
import com.zaltatro.moe.community.BlockManager
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.user.MoeUserDao
import com.zaltatro.moe.widget.SpaceItemDecoration
import com.pixiv.dfghsa.R

class PostMoreDialog(activity: Activity, iShare: ShareContent?) : PostShareDialog(activity, iShare) {

    /**
     * A menu entry that carries the post it was built for, so the listener can act on that post
     * without reading the dialog's state.
     */
    class PostMenuItem(
            icon: Int, title: String?, type: Int, val post: Post
    ) : ShareItemEntity(icon, title, type)

    private var titleView: TextView? = null
    private var title: CharSequence?

    private var dirty = true
    private var showTitle = true
    private var listener: ((PostMenuItem) -> Unit)? = null
    /**
     * Chooses which of the two view entries addOwnerMenus adds: 502 when true, 503 when false. A
     * change only takes effect on the next rebuild.
     */
    private var viewAll = false

    private var post: Post? = null
    private val columnCount = 4


    /**
     * Set once onCreate has run. Before that, setTitle only stores the title for initExtra to
     * apply.
     */
    private var isViewCreated = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isViewCreated = true
    }


    init {
        // The default title. initExtra uses it unless setTitle replaces it before the view exists.
        title = activity.getString(R.string.title_share_to)
    }

    override fun initExtra() {
        super.initExtra()


        titleView = findViewById(R.id.tv_title)

        // showTitle is private and only ever initialised to true, so this branch always shows the
        // title row with the stored title.
        if (showTitle) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        } else {
            titleView?.visibility = View.GONE
        }


    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(activity, columnCount)


    override fun getLayoutResId(): Int = R.layout.dialog_option_menu

    override fun loadShareItems() {
        // Replaces the base adapter with one built over shareItems. The show methods later change
        // shareItems and notify this adapter.
        shareAdapter = ShareAdapter(activity, shareItems, this)//自定义数据
        shareList.adapter = shareAdapter
        val divider = ContextCompat.getDrawable(context, R.drawable.divider_line)
        val decoration = DividerItemDecoration(divider, LinearLayoutManager.VERTICAL)
        val margin = DensityUtils.dp2px(activity, 10f)

        shareList.addItemDecoration(SpaceItemDecoration(0, margin, margin))
        // Draws the divider only for the first cell of each row. With columnCount 4, positions 0,
        // 4 and 8 pass, while positions 1, 2 and 3 are skipped.
        decoration.setFilter(object : DividerItemDecoration.Filter {
            override fun shouldDraw(rv: RecyclerView, child: View): Boolean {
                return rv.getChildLayoutPosition(child) % columnCount == 0
            }
        })
        shareList.addItemDecoration(decoration)
    }

    /**
     * A blank filler entry with type -1. onShareClick ignores type -1, so padding cells do nothing
     * when tapped. The same instance is reused for every pad.
     */
    private val mDefaultItem = ShareItemEntity(0, "", -1)

    /**
     * Fills the list up to a multiple of columnCount so the next group starts on a new row. For
     * example, 6 entries leave a remainder of 2, so 2 fillers are added to reach 8. A list of 4
     * entries gets none.
     */
    private fun padToColumns(menus: MutableList<ShareItemEntity>) {
        val remainder = menus.size % columnCount
        if (remainder != 0) {
            val diff = columnCount - remainder
            val array = Array(diff) {
                mDefaultItem
            }
            menus += array
        }
    }

    private fun buildShareItems() {
        // Type codes 102 to 107 must match the branch in onShareClick that hands these entries to
        // the base dialog.
        val menus = mutableListOf(
                ShareItemEntity(R.drawable.share_icon_wechat, "微信好友", 102),
                ShareItemEntity(R.drawable.share_icon_pyq, "微信朋友圈", 103),
                ShareItemEntity(R.drawable.share_icon_qq, "QQ好友", 104),
                ShareItemEntity(R.drawable.share_icon_qzone, "QQ空间", 105),
                ShareItemEntity(R.drawable.share_icon_weibo, "微博", 106),
                ShareItemEntity(R.drawable.share_icon_link, "复制链接", 107))
        padToColumns(menus)

        addShareItems(menus)
    }

    private fun addOwnerMenus(post: Post, needView: Boolean) {
        // The owner check compares the post's user_id as a string with the stored user ID.
        // TextUtils.equals also accepts null on either side.
        val isPostOwner: Boolean = TextUtils.equals(post.user_id.toString(), MoeUserDao.getUserID())
        val func: ((Int, String?, Int) -> PostMenuItem) = { i, s, t ->
            PostMenuItem(i, s, t, post)
        }
        val menus = ArrayList<ShareItemEntity>(columnCount)

        // Exactly one of the two view entries is added, chosen by viewAll. showPostMenu passes
        // false, so it gets neither.
        if (needView) {
            if (viewAll) {
                menus.add(func(R.drawable.ic_option_menu_view_all, "查看全部", 502))
            } else {
                menus.add(func(R.drawable.ic_option_menu_view_owner, "只看楼主", 503))
            }
        }
        // Owners get edit (505) and delete (506). Everyone else gets report (504) instead.
        if (isPostOwner) {
            menus.add(func(R.drawable.ic_option_menu_edit, "编辑", 505))
            menus.add(func(R.drawable.ic_option_menu_delete, "删除", 506))
        } else {
            menus.add(func(R.drawable.ic_option_menu_whistle_blowing, "举报", 504))
        }
        padToColumns(menus)
        addShareItems(menus)
    }


    private fun addAdminMenus(post: Post) {
        val isPostOwner: Boolean = TextUtils.equals(post.user_id.toString(), MoeUserDao.getUserID())
        val func: ((Int, String?, Int) -> PostMenuItem) = { i, s, t ->
            PostMenuItem(i, s, t, post)
        }

        val menus = ArrayList<ShareItemEntity>(columnCount)
        // A manage_type of 20 swaps pin entry 507 for 508, and a manage_type of 10 swaps 509 for
        // 510. Any other value gets 507 and 509.
        if (post.manage_type == 20) {
            menus.add(func(R.drawable.ic_option_menu_unpinned, "取消置顶", 508))
        } else {
            menus.add(func(R.drawable.ic_option_menu_pinned, "置顶", 507))
        }
        if (post.manage_type == 10) {
            menus.add(func(R.drawable.ic_option_menu_unessential, "取消加精", 510))
        } else {
            menus.add(func(R.drawable.ic_option_menu_essential, "加精", 509))
        }
        // The two silence entries and the reject entry (515) are left out when the manager owns
        // the post.
        if (!isPostOwner) {
            menus.add(func(R.drawable.ic_option_menu_silenced, "禁言", 511))
            menus.add(func(R.drawable.ic_option_menu_reject_and_silenced, "驳回并禁言", 512))
        }
        menus.add(func(R.drawable.ic_option_menu_judge, context.getString(R.string.action_move_to_judge), 513))
        menus.add(func(R.drawable.ic_option_menu_transfer, context.getString(R.string.action_transfer), 514))
        if (!isPostOwner) {
            menus.add(func(R.drawable.ic_option_menu_reject, context.getString(R.string.action_reject), 515))
        }
        // Unlike the other groups, this one is not padded, so the list ends wherever the last row
        // stops.
        addShareItems(menus)

    }

    fun markDirty() {
        dirty = true
    }

    fun showMenu(post: Post?) {
        // Skips the rebuild only when nothing has marked the menu dirty and the same Post instance
        // is passed again. An equal but different instance still triggers a rebuild, because ===
        // compares identity.
        if (post == null || (!dirty && this.post === post)) {
            return
        }
        dirty = false
        this.post = post
        // Clearing first keeps entries for the previous post out of the new list.
        shareItems.clear()
        this.buildShareItems()

        val isPostOwner: Boolean = TextUtils.equals(post.user_id.toString(), MoeUserDao.getUserID())
        val func: ((Int, String?, Int) -> PostMenuItem) = { i, s, t ->
            PostMenuItem(i, s, t, post)
        }
        if (!isPostOwner) {
            addShareItem(func(R.drawable.ic_option_menu_whistle_blowing, "举报", 504))
        }
        // shareAdapter can still be null before loadShareItems has run. In that case the ?. skips
        // the notify, and only shareItems changes.
        shareAdapter?.notifyDataSetChanged()
    }

    fun showAdminMenu(post: Post?) {
        if (post == null || (!dirty && this.post === post)) {
            return
        }
        dirty = false
        this.post = post
        shareItems.clear()
        this.buildShareItems()
        addOwnerMenus(post, true)
        // Admin entries are added only when BlockManager reports the current user as a manager of
        // the post's block. They go after the share and owner rows.
        val isAdmin = BlockManager.getInstance().isManager(MoeUserDao.getMoeUserEntity(), post.block_id)
        if (isAdmin) {
            addAdminMenus(post)
        }

        shareAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds only owner and admin entries, with no share row. Admin entries need both the caller's
     * isAdmin flag and the BlockManager check.
     */
    fun showPostMenu(post: Post?, isAdmin: Boolean) {
        if (post == null || (!dirty && this.post === post)) {
            return
        }
        dirty = false
        this.post = post
        shareItems.clear()
        addOwnerMenus(post, false)
        if (isAdmin) {
            val isManager = BlockManager.getInstance().isManager(MoeUserDao.getMoeUserEntity(), post.block_id)
            if (isManager) {
                addAdminMenus(post)
            }
        }
        shareAdapter?.notifyDataSetChanged()
    }

    override fun onShareClick(item: ShareItemEntity?) {
        // Null items and type -1 fillers are ignored.
        if (item == null || item.type == -1) {
            return
        }
        val type = item.type
        when (type) {
            // share targets are handled by the base dialog
            102, 103,
            104, 105, 106, 107 -> {
                super.onShareClick(item)
            }
            else -> {
                // Non-share entries reach the listener only if they are a PostMenuItem, and a
                // plain entry closes the dialog. With no listener set, a PostMenuItem click does
                // nothing and the dialog stays open.
                if (item is PostMenuItem) {
                    listener?.invoke(item)
                } else {
                    dismiss()
                }
            }
        }
    }

    fun setListener(listener: ((PostMenuItem) -> Unit)?) {
        this.listener = listener
    }

    fun setViewAll(viewAll: Boolean) {
        this.viewAll = viewAll
    }


    /**
     * Before onCreate the title is kept for initExtra. Afterwards it is written straight to
     * the view.
     */
    override fun setTitle(title: CharSequence?) {
        if (!isViewCreated) {
            this.title = title
        } else {
            titleView?.text = title
        }
    }
}
