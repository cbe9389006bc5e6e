/*
 * Shows a list of music entries behind one fixed header row and plays the tapped entry through the
 * shared RecordPlayManager. Adapter positions are data positions plus one: bindViewHolder
 * subtracts the header and stopPlaying adds it back when refreshing a row. A tap on an item calls
 * playMusic, which records the selection, registers playbackListener and starts loading. Load
 * failures and playback completion or error all end in stopPlaying, which releases the player and
 * clears the highlight. Callers hear the outcome through the item-play listener, which gets the
 * entry when it is ready and null on failure.
 */
package com.zaltatro.moe.activity.choiceimage.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.framework.media.SingMediaPlayer
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.R.id as ViewIds
import com.zaltatro.moe.activity.choiceimage.entity.Mp3Source
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.activity.choiceimage.util.ExposureReporter
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.common.ext.makeInvisible
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.zaltatro.moe.common.ext.setVisible
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.community.audio.RecordPlayManager
import com.zaltatro.moe.widget.FrescoDraweeView
import com.zaltatro.moe.widget.RectAnimationParentView
import com.pixiv.dfghsa.R
import java.util.ArrayList

class ImageBottomMusicAdapter(path: FilePathProvider?, dataList: ArrayList<*>) : TempletRecyclerViewAdapter<Any?>(path, dataList as ArrayList<Any?>) {

    /**
     * Index into the data list of the highlighted entry, not an adapter position; -1 means nothing
     * is selected.
     */
    private var selectedPosition: Int = 0
    private var clickListener: View.OnClickListener? = null
    // 点击播放音乐监听
    private var onItemPlayListener: ((MusicInfoEntity?) -> Unit)? = null
    /**
     * The entry last passed to playMusic. stopPlaying does not clear it, so it keeps the last
     * played entry.
     */
    var currentMusic: MusicInfoEntity? = null
        private set
    /**
     * Row types returned by getItemViewType: row 0 gets the header type, every other row the item
     * type.
     */
    private val headerViewType = 0x01
    private val itemViewType = 0x02

    init {
        selectedPosition = -1
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
    }

    fun getClickListener(): View.OnClickListener? {
        return clickListener
    }

    fun setOnItemPlayListener(listener: ((MusicInfoEntity?) -> Unit)?) {
        onItemPlayListener = listener
    }

    fun getOnItemPlayListener(): ((MusicInfoEntity?) -> Unit)? {
        return onItemPlayListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<MusicInfoEntity> {
        super.createItemViewHolder(parent, viewType)
        val mViewHolder: TempletBaseVH<MusicInfoEntity>
        if (viewType == headerViewType) {
            mViewHolder = ItemFirstVH(inflater.inflate(R.layout.item_music_bottom_first_item, parent, false), this)
        } else {
            mViewHolder = ItemVH(inflater.inflate(R.layout.item_music_bottom_item, parent, false), this)
        }
        return mViewHolder
    }

    /**
     * Header holders are skipped because they show nothing per row. For item rows the header is
     * subtracted, so adapter position 3 binds data index 2.
     */
    override fun bindViewHolder(holder: TempletBaseVH<*>, position: Int) {
        if (holder is ImageBottomMusicAdapter.ItemVH) {
            val pos = position - getHeaderCount()
            super.bindViewHolder(holder, pos)
        }
    }

    /**
     * An empty data list gives 0 rows, so the header never appears alone; 5 entries give 6 rows.
     */
    override fun getItemCount(): Int {
        return if (super.getItemCount() > 0) {
            super.getItemCount() + getHeaderCount()
        } else {
            0
        }
    }

    private fun getHeaderCount(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        var type = itemViewType
        if (position == 0) {
            type = headerViewType
        }
        return type
    }

    private inner class ItemFirstVH(View: View, path: FilePathProvider) : TempletBaseVH<MusicInfoEntity>(View, path) {
        override fun findViews(itemView: View?) {
        }

        override fun bindListeners() {
            // Header taps go to whatever listener setClickListener stored; the header has no
            // playback behaviour of its own.
            itemView.setOnClickListener(getClickListener())
        }

        override fun onBindItem(position: Int) {

        }
    }

    private inner class ItemVH(view: View, path: FilePathProvider) : TempletBaseVH<MusicInfoEntity>(view, path) {

        override fun findViews(itemView: View?) {
            (itemView?.findViewById(ViewIds.music_play_icon) as RectAnimationParentView?)?.setIsMusicPlayPage(true)
        }

        override fun bindListeners() {
            // The full refresh after playMusic makes every visible row compare itself with the new
            // selectedPosition, so the old highlight clears and the new one appears.
            itemView.setOnSingleClick {
                playMusic(data, itemPosition)
                notifyDataSetChanged()
            }
        }

        override fun onBindItem(position: Int) {
            ExposureReporter.add(data)
            var frescoDraweeView = itemView.findViewById<FrescoDraweeView>(ViewIds.music_cover)!!
            frescoDraweeView.setImageUrlInDp(data.img_url, 68, 68)
            val musicTxt = itemView.findViewById<TextView>(ViewIds.music_title_tv)!!
            musicTxt.text = data.songname
            // Only the row whose position equals selectedPosition shows the selection background,
            // the play layout and the running animation; every other row hides all three.
            if (selectedPosition == position) {
                itemView.findViewById<View>(ViewIds.music_select_bg_view)!!.setVisible(true)
                itemView.findViewById<View>(ViewIds.music_play_layout)!!.makeVisible()
                itemView.findViewById<RectAnimationParentView>(ViewIds.music_play_icon)!!.setShowanimation(true)
            } else {
                itemView.findViewById<View>(ViewIds.music_play_layout)!!.makeInvisible()
                itemView.findViewById<RectAnimationParentView>(ViewIds.music_play_icon)!!.setShowanimation(false)

                itemView.findViewById<View>(ViewIds.music_select_bg_view)!!.visibility = View.INVISIBLE
            }
        }
    }

    private val playbackListener: RecordPlayManager.PlayListener = object : RecordPlayManager.PlayListener {
        override fun onPrepared(singMediaPlayer: SingMediaPlayer?, selectedEntiryMp3: Mp3Source?) {

        }

        override fun onCompletion(singMediaPlayer: SingMediaPlayer?, selectedEntiryMp3: Mp3Source?) {
            // The finished source's mp3 path must match currentMusic, so events from another
            // source leave the current selection alone. A null currentMusic compares as an empty
            // path.
            if (selectedEntiryMp3 != null && TextUtils.equals(currentMusic?.getMp3Path() ?: "", selectedEntiryMp3.getMp3Path())) {
                stopPlaying()
            }
        }

        override fun onError(singMediaPlayer: SingMediaPlayer?, what: Int, extra: Int, selectedEntiryMp3: Mp3Source?): Boolean {
            // Same path check as onCompletion; the error code what is shown in the toast before
            // stopping.
            if (selectedEntiryMp3 != null && TextUtils.equals(currentMusic?.getMp3Path() ?: "", selectedEntiryMp3.getMp3Path())) {
                "播放出错了:$what".showToast()
                stopPlaying()
            }
            return false
        }

        override fun onStart(entity: Mp3Source?) {
        }

        override fun onPause(entity: Mp3Source?) {
        }
    }

    fun playMusic(musicInfoEntity: MusicInfoEntity, position: Int) {
        selectedPosition = position
        currentMusic = musicInfoEntity
        // 设置播放监听以接收播放状态
        RecordPlayManager.getInstance().addCallback(playbackListener, playbackListener)
        // onReady passes the entry to the item-play listener. Both failure callbacks stop playback
        // first and then pass null, and only onFailed shows its message.
        RecordPlayManager.getInstance().play(musicInfoEntity, object : RecordPlayManager.LoadCallback {
            override fun onReady() {
                // 通知加载完成
                onItemPlayListener?.invoke(musicInfoEntity)
            }

            override fun onFailed(message: String) {
                stopPlaying()
                ToastUtils.show(MyApplication.getContext(), message)
                onItemPlayListener?.invoke(null)
            }

            override fun onNetworkError() {
                stopPlaying()
                onItemPlayListener?.invoke(null)
            }
        })
    }

    fun stopPlaying() {
        // 停止播放
        RecordPlayManager.getInstance().release()
        // The adapter position is taken before the reset. Data index 2 refreshes adapter row 3. If
        // nothing was selected (-1), the result is 0 and the header row is refreshed instead.
        val tmpPosition = selectedPosition + getHeaderCount()
        selectedPosition = -1
        notifyItemChanged(tmpPosition)
    }
}
