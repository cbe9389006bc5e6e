/*
 * Shows a paged list of music entries and returns the one the user picks to the calling activity.
 * The base list activity loads pages through the MusicListLoader made in creatLogic and fills a
 * HotMusicListAdapter built over dataList. Choosing an entry returns it as a Serializable extra
 * with RESULT_OK, while both back paths return RESULT_CANCELED. Every exit first releases
 * RecordPlayManager.
 */
package com.zaltatro.moe.activity.choiceimage.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.jalratia.wsing.template.list.JsonListRequest
import com.jalratia.wsing.template.list.TDataListActivity2
import com.zaltatro.moe.activity.choiceimage.adapter.HotMusicListAdapter
import com.zaltatro.moe.activity.choiceimage.api.MusicListLoader
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.community.audio.RecordPlayManager
import com.pixiv.dfghsa.R
import java.io.Serializable

/**
 * 热门列表
 */
class HotMusicListActivity : TDataListActivity2<MusicListLoader, MusicInfoEntity, HotMusicListAdapter>() {
    companion object {
        const val MUSIC_ITEM_SELECTED = "MUSIC_ITEM_SELECTED"
    }

    override fun creatLogic(): JsonListRequest<*> {
        return buildLoader()
    }

    protected fun buildLoader(): MusicListLoader =
            MusicListLoader(this!!.TAG, this)

    override fun beginAction() {
        super.beginAction()
        (adapter as HotMusicListAdapter).useButtonClickListener = View.OnClickListener { v ->
            if (v.tag is MusicInfoEntity) {
                RecordPlayManager.getInstance().release()
                val musicInfoEntity = v.tag as MusicInfoEntity
                val returnIntent = Intent()
                returnIntent.putExtra(MUSIC_ITEM_SELECTED, musicInfoEntity as Serializable)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
    }

    /**
     * super is not called, so cancelSelection alone sets the cancelled result, releases playback
     * and finishes.
     */
    override fun onBackPressed() {
        cancelSelection()
    }

    override fun getCreateData(data: Intent?) {

    }

    override fun findViews() {
        super.findViews()
        // The title bar is bound here so initViews can use titleText and backButton.
        bindTitleBar()
    }

    override fun initViews() {
        super.initViews()
        titleText.setText("选择音乐")
        backButton.setOnClickListener { v ->
            cancelSelection()
        }
    }

    private fun cancelSelection() {
        val returnIntent = Intent()
        setResult(Activity.RESULT_CANCELED, returnIntent)
        RecordPlayManager.getInstance().release()
        finish()
    }

    override fun getDataLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun getDataAdapter(): HotMusicListAdapter {
        return buildAdapter()
    }

    override fun fetchData() {
        (logic as MusicListLoader).loadPage(pageIndex + 2, pageSize)
    }

    override fun createContetntView(): Int {
        return R.layout.activity_hot_music_list
    }

    protected fun buildAdapter(): HotMusicListAdapter {
        return HotMusicListAdapter(this, dataList)
    }
}
