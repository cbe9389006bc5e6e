/*
 * Shows the posts of a single favorite as a list, using the id and title passed through
 * toStartActivity. getCreateData reads the extras, initViews puts the title in the title bar, and
 * fetchData asks FavoritePostListLoader for the next page of that id. The adapter shares dataList
 * with the base list screen and unregisters its event bus in onDestroy.
 */
package com.zaltatro.moe.favorite.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.jalratia.wsing.template.list.TDataListActivity2
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.favorite.adapter.FavoriteInfoAdapter
import com.zaltatro.moe.favorite.presenter.FavoritePostListLoader
import com.pixiv.dfghsa.R

/**
 *  收藏夹详情页面
 */
class FavoriteInfoActivity : TDataListActivity2<FavoritePostListLoader, Post, FavoriteInfoAdapter>(){
    companion object {
        @JvmStatic
        fun toStartActivity(context: Context, id: String, title: String?){
            val intent = Intent(context, FavoriteInfoActivity::class.java)
                .apply {
                    putExtra("id", id)
                    putExtra("title", title)
                }
            context.startActivity(intent)
        }
    }

    /**
     * Stays nullable because getStringExtra can return null, in which case fetchData requests
     * nothing.
     */
    var id: String? = ""
    var title = ""

    override fun creatLogic(): FavoritePostListLoader {
        return createPresenter()
    }

    override fun getDataAdapter(): FavoriteInfoAdapter {
        return createAdapter()
    }

    override fun createContetntView(): Int {
        return R.layout.activity_favorite_info
    }

    protected fun createPresenter(): FavoritePostListLoader {
        return FavoritePostListLoader(TAG, this)
    }

    override fun getDataLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun findViews() {
        super.findViews()
        bindTitleBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        (adapter as FavoriteInfoAdapter).unregisterEventBus()
    }

    override fun initViews() {
        super.initViews()
        titleText.text = title
    }

    override fun fetchData() {
        id?.apply {
            (logic as FavoritePostListLoader).loadPosts(this, pageIndex +1, pageSize)
        }
    }

    protected fun createAdapter(): FavoriteInfoAdapter {
        return FavoriteInfoAdapter(this, dataList)
    }

    override fun getCreateData(data: Intent?) {
       data?.apply {
           id = getStringExtra("id")
           title = getStringExtra("title") ?: ""
           // A missing or empty title falls back to the generic favorites label.
           if (title.isEmpty()){
               title = "收藏夹"
           }
       }
    }
}
