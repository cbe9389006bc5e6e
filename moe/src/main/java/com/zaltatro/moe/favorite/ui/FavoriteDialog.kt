/*
 * Shows a dialog anchored to the bottom of the screen that lists favorite folders so the user can
 * pick one, with an entry for creating a new folder. The presenter comes in through setPresenter.
 * While the dialog is started, it is attached and asked to load. It sends results back through
 * showFavorites and the loading callbacks, which pass them to the adapter and to a loading
 * switcher built in onCreate. A tap on a row goes to the registered FavoriteSelectListener. A
 * folder created from here only comes back if the host activity forwards its result to
 * onActivityResult.
 */
package com.zaltatro.moe.favorite.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.zaltatro.moe.base.LoadCallback
import com.zaltatro.moe.base.LoadingContentSwitcher
import com.zaltatro.moe.base.adapter.OnItemClickListener
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import com.zaltatro.moe.favorite.presenter.FavoriteListContract
import com.zaltatro.moe.stats.ChatTrack
import com.pixiv.dfghsa.R

class FavoriteDialog(private val activity: Activity) : Dialog(activity, R.style.shareV2Dialog), LoadCallback, FavoriteListContract.FavoriteListView {

    /**
     * Receives the folder the user tapped; the dialog itself makes no dismiss call when this
     * fires.
     */
    interface FavoriteSelectListener {
        fun onFavoriteSelected(favorite: FavoriteEntity)
    }

    private var presenter: FavoriteListContract.FavoriteListPresenter? = null

    private var adapter: FavoriteDialogAdapter? = null
    private var loadingView: LoadCallback? = null
    private var listener: FavoriteSelectListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = View.inflate(context, R.layout.dialog_favorite_list, null)
        setContentView(contentView)
        // A transparent background with full width, wrapped height and bottom gravity makes the
        // layout sit along the bottom edge; the window is checked because it can be null.
        val win = window
        if (win != null) {
            win.setBackgroundDrawableResource(android.R.color.transparent)
            val winParams = win.attributes
            winParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            winParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            winParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            win.attributes = winParams
        }
        val createFolderView = contentView.findViewById<View>(R.id.tv_favorite_list_create)
        createFolderView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                ChatTrack.trackChat1236("贴子详情页选中收藏时")

                // Request code 1 is the one onActivityResult checks, so the new folder is added
                // only if the host activity forwards that result here.
                CreateEditFavoriteActivity.startCreating(activity, 1)
            }
        })
        val favoriteAdapter = FavoriteDialogAdapter()
        // The click listener reads the dialog's listener at tap time, so a listener set after
        // onCreate still takes effect.
        favoriteAdapter.setOnItemClickListener(FavoriteItemClickListener(favoriteAdapter, this))
        adapter = favoriteAdapter
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.rv)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(context, R.drawable.divider_line)
        if (drawable != null)
            dividerItemDecoration.setDrawable(drawable)
        recyclerView.addItemDecoration(dividerItemDecoration)
        // Until this runs, adapter and loadingView are null, so any callbacks or results that
        // arrive before onCreate are dropped by the null checks below.
        loadingView = LoadingContentSwitcher(contentView.findViewById(R.id.loading_root), recyclerView)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK results for request 1 that carry data are used, and the folder is appended to
        // the shown list without reloading.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getParcelableExtra<FavoriteEntity>("FAVORITE_RESULT")
            val myAdapter = adapter
            myAdapter?.addItem(result)
        }
    }

    fun setListener(listener: FavoriteSelectListener?) {
        this.listener = listener
    }

    override fun onStart() {
        super.onStart()
        // If no presenter was set before showing, nothing loads and the list stays empty;
        // otherwise the presenter is attached again and reloads on every start.
        val myPresenter = presenter
        if (myPresenter != null) {
            myPresenter.attachView(this)
            myPresenter.loadFavorites()
        }
    }

    override fun onStop() {
        super.onStop()
        val myPresenter = presenter
        if (myPresenter != null) {
            // Detaching on stop keeps the presenter from pushing into a hidden dialog; onStart
            // attaches it again.
            myPresenter.detachView()
        }
    }

    override fun onSuccess() {
        if (loadingView != null) {
            loadingView!!.onSuccess()
        }
    }

    override fun onFailure() {
        if (loadingView != null) {
            loadingView!!.onFailure()
        }
    }

    override fun showFavorites(favorites: List<FavoriteEntity>) {
        if (adapter != null) {
            // Each load replaces the whole list rather than merging with it.
            adapter!!.replaceAll(favorites)
        }
    }

    override fun setPresenter(presenter: FavoriteListContract.FavoriteListPresenter) {
        this.presenter = presenter
    }

    private class FavoriteItemClickListener(private val adapter: FavoriteDialogAdapter, private val dialog: FavoriteDialog) : OnItemClickListener {
        override fun onItemClick(parent: ViewGroup, view: View, position: Int, id: Long) {
            if (dialog.listener != null)
                // The item at the tapped position is cast to FavoriteEntity, so the adapter must
                // hold only such items.
                dialog.listener!!.onFavoriteSelected(((adapter.getItem(position) as FavoriteEntity)))
        }
    }
}
