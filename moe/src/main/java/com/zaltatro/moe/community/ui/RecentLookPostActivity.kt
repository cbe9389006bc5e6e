/*
 * Shows the posts the user has viewed, read from PostLocalCache, newest view first, on a list
 * screen built on TDataListActivity2. fetchData copies the cached posts into the inherited
 * dataList, sorts them with LookTimeComparator and notifies the adapter. newAdapter builds that
 * adapter over the same dataList, so the list and the adapter share one backing list. The
 * title-bar button empties both the cache and the list.
 */
package com.zaltatro.moe.community.ui

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.template.list.TDataListActivity2
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.common.ext.log
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.zaltatro.moe.community.adapter.RecordLookPostAdapter
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.utils.PostLocalCache
import com.pixiv.dfghsa.R

class RecentLookPostActivity : TDataListActivity2<EmptyListTemplate, Post, RecordLookPostAdapter>(){

    /**
     * Delegates to newLogic, as createLogic does, so each call builds a new EmptyListTemplate.
     */
    override fun creatLogic(): BaseLogic? {
      return  newLogic()
    }

    override fun createLogic(): EmptyListTemplate? {
        return newLogic()
    }

    override fun getDataAdapter(): RecordLookPostAdapter? {
        return newAdapter()
    }

    override fun getCreateData(data: Intent?) {

    }

    protected fun newLogic(): EmptyListTemplate {
        return EmptyListTemplate(TAG, this)
    }

    override fun createContetntView(): Int {
        return R.layout.activity_recent_look_post
    }

    override fun getDataLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }


    override fun findViews() {
        super.findViews()
        bindTitleBar()
    }

    override fun initViews() {
        super.initViews()

        titleText!!.text = "最近浏览"
        val helpBt = findViewById<TextView>(AppIds.ViewIds.client_layer_help_button)
        helpBt!!.text = "清除记录"
        // Clears the stored cache first, then the in-memory list. Only after that is the adapter
        // notified, so it redraws from the emptied list before the no-data state shows.
        helpBt.setOnSingleClick(View.OnClickListener {
            PostLocalCache.clearPosts()
            dataList.clear()
            adapter.notifyDataSetChanged()
            showNoData()
        })
    }


    /**
     * A null or empty cache goes straight to the no-data state. Otherwise every cached post is
     * appended to dataList, which is not cleared here.
     */
    override fun fetchData() {
        val postMap = PostLocalCache.postMap
        if (postMap != null && postMap.size != 0) {
            for(post in postMap.values){
                ("local_look_time " +  post.local_look_time).log()
                dataList.add(post)
            }

            // Lists of zero or one post are already in order, so sorting is skipped.
            if(dataList.size > 1){
                dataList.sortWith(LookTimeComparator())
            }

            // Once loaded, the refresh state is reset and scrolling is unlocked. The refresh and
            // load-more views are then set to null, because the whole list is already present from
            // the cache.
            resetRefreshState()
            unlockScrolling()
            adapter.notifyDataSetChanged()
            recyclerView!!.setRefreshView(null)
            recyclerView!!.setLoadMoreView(null)
        }else{
            showNoData()
        }
    }

    // Most recently viewed posts first
    class LookTimeComparator<T> : Comparator<T> {
        /**
         * Negating both look times turns the ascending compareValues into a descending order. For
         * example, times 100 and 200 become -100 and -200, so the post viewed at 200 sorts first.
         * Arguments that are not a Post fail the cast.
         */
        override fun compare(first: T?, second: T?): Int {
            return compareValues(-((first as Post).local_look_time), -((second as Post).local_look_time))
        }
    }

    protected fun newAdapter(): RecordLookPostAdapter {
        return RecordLookPostAdapter(this, dataList)
    }

    /**
     * After the base teardown, unregisters the adapter from its event bus.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.unregisterEventBus()
    }

    /**
     * Sets up the title text and back button that initViews then uses. The back button only
     * finishes this screen.
     */
    override fun bindTitleBar() {
        titleText = findViewById<TextView>(R.id.client_layer_title_text)
        backButton = findViewById<ImageView>(R.id.client_layer_back_button)
        active = true
        backButton!!.setOnClickListener { finish() }
    }

    companion object {
        @JvmStatic
        fun toStart(context: Context) {
            // Starts the screen with no extras, which matches getCreateData reading nothing.
            context.startActivity(Intent(context, RecentLookPostActivity::class.java))
        }
    }
}
