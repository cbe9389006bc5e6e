/*
 * Lists music entries; tapping a row starts that entry through the shared RecordPlayManager and
 * shows the row's use button. The adapter-wide selectedPosition decides which row looks like it is
 * playing. A click sets selectedPosition and calls notifyDataSetChanged, and onBindItem then draws
 * the playing look only on the matching row. Player completion, errors, pauses and load failures
 * reset selectedPosition to -1 and switch the holder back to the stopped look. Each bind also
 * hands the entry to ExposureReporter.
 */
package com.zaltatro.moe.activity.choiceimage.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalratia.wsing.template.common.adapter.TempletBaseVH
import com.jalratia.wsing.template.common.adapter.TempletRecyclerViewAdapter
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.framework.media.SingMediaPlayer
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.activity.choiceimage.entity.Mp3Source
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.activity.choiceimage.util.ExposureReporter
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.DateUtils
import com.zaltatro.moe.common.ext.loadRoundImage
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.community.audio.RecordPlayManager
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.RectAnimationParentView
import com.pixiv.dfghsa.R

class HotMusicListAdapter(sourcePath: FilePathProvider, dataList: ArrayList<*>) : TempletRecyclerViewAdapter<Any?>(sourcePath, dataList as ArrayList<Any?>) {

    /**
     * Adapter position of the playing row, or -1 when no row is playing. Every holder shares it,
     * so after a rebind at most one row shows the playing look.
     */
    var selectedPosition = -1
    /**
     * Attached to the use button of every row. Each button's tag holds that row's entry, set in
     * onBindItem.
     */
    var useButtonClickListener: View.OnClickListener? = null

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): TempletBaseVH<*> {
        super.createItemViewHolder(parent, viewType)
        val itemView = inflater.inflate(R.layout.item_hot_music_list, parent, false)
        // The adapter itself is passed to the holder as its FilePathProvider.
        return ItemVH(itemView, this)
    }

    private inner class ItemVH(itemView: View, sourcePath: FilePathProvider) : TempletBaseVH<MusicInfoEntity>(itemView, sourcePath) {

        //声明播放监听
        val playerListener = object : RecordPlayManager.PlayListener {
            override fun onPrepared(mediaPlayer: SingMediaPlayer?, mp3Entity: Mp3Source?) {
            }

            override fun onCompletion(mediaPlayer: SingMediaPlayer?, mp3Entity: Mp3Source?) {
                mp3Entity?.let {
                    // Acts only when the finished track's path equals this holder's entry path. A
                    // null entry counts as an empty path, so events for other rows leave this row
                    // alone.
                    if (TextUtils.equals((data?.getMp3Path())
                                    ?: "", mp3Entity.getMp3Path())) {
                        showStoppedState()
                        selectedPosition = -1
                    }
                }
            }

            // Uses the same path check as onCompletion, so only the matching row resets and shows
            // the error toast.
            override fun onError(player: SingMediaPlayer?, what: Int, extra: Int, mp3Entity: Mp3Source?): Boolean {
                mp3Entity?.let {
                    if (TextUtils.equals((data?.getMp3Path())
                                    ?: "", mp3Entity.getMp3Path())) {
                        showStoppedState()
                        selectedPosition = -1
                        "播放出错了".showToast()
                    }
                }
                return true
            }

            override fun onStart(mp3Entity: Mp3Source?) {
            }

            override fun onPause(mp3Entity: Mp3Source?) {
                mp3Entity?.let {
                    if (TextUtils.equals((this@ItemVH.data?.getMp3Path())
                                    ?: "", mp3Entity.getMp3Path())) {
                        showStoppedState()
                        selectedPosition = -1
                    }
                }
            }
        }

        override fun findViews(itemView: View) {
            // Only the animation view is set up once here. Every other view is looked up again on
            // each bind.
            val rectAnimationParentView = itemView.findViewById<RectAnimationParentView>(AppIds.ViewIds.music_play_icon)!!
            rectAnimationParentView.setIsMusicPlayPage(true)
        }

        override fun bindListeners() {
            itemView.findViewById<TextView>(AppIds.ViewIds.use_btn)!!.setOnClickListener(useButtonClickListener)
            itemView.setOnClickListener {
                // A tap on the row that is already playing returns at once, so playback is not
                // restarted and the listener is not added again.
                if (selectedPosition != itemPosition) {
                    selectedPosition = itemPosition
                } else {
                    return@setOnClickListener
                }
                // The listener is registered before play is called, so this holder receives the
                // completion, error and pause events for this playback.
                RecordPlayManager.getInstance().addCallback(playerListener, playerListener)

                // A load failure or network error puts the row back in the stopped look and clears
                // selectedPosition. onReady does nothing because the playing look comes from the
                // rebind below.
                RecordPlayManager.getInstance().play(data, object : RecordPlayManager.LoadCallback {
                    override fun onReady() {

                    }

                    override fun onFailed(message: String) {
                        showStoppedState()
                        ToastUtils.show(MyApplication.getContext(), message)
                        selectedPosition = -1
                    }

                    override fun onNetworkError() {
                        showStoppedState()
                        selectedPosition = -1
                    }

                })
                // Rebinds every row, so the row that was playing loses its playing look and the
                // tapped row gains it.
                notifyDataSetChanged()
            }
        }

        private fun showPlayingState() {
            itemView.findViewById<ImageView>(AppIds.ViewIds.play_icon)!!.makeGone()
            itemView.findViewById<RelativeLayout>(AppIds.ViewIds.music_play_layout)!!.makeVisible()
            itemView.findViewById<RectAnimationParentView>(AppIds.ViewIds.music_play_icon)!!.setShowanimation(true)
        }

        private fun showStoppedState() {
            itemView.findViewById<ImageView>(AppIds.ViewIds.play_icon)!!.makeVisible()
            itemView.findViewById<RelativeLayout>(AppIds.ViewIds.music_play_layout)!!.makeGone()
            itemView.findViewById<RectAnimationParentView>(AppIds.ViewIds.music_play_icon)!!.setShowanimation(false)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindItem(position: Int) {
            // Only the selected row shows the use button and the running animation. All other rows
            // show the static play icon.
            if (selectedPosition == position) {
                itemView.findViewById<TextView>(AppIds.ViewIds.use_btn)!!.makeVisible()
                showPlayingState()
            } else {
                itemView.findViewById<TextView>(AppIds.ViewIds.use_btn)!!.makeGone()
                showStoppedState()
            }
            itemView.findViewById<TextView>(AppIds.ViewIds.music_time_tv)!!.text = DateUtils.formatTime(data.timelength)
            // Runs on every bind, including the rebinds caused by notifyDataSetChanged.
            ExposureReporter.add(data)
            // Stores the entry on the button, so the shared click listener can read from the
            // clicked view which entry was chosen.
            itemView.findViewById<TextView>(AppIds.ViewIds.use_btn)!!.tag = data
            itemView.findViewById<BoldTextView>(AppIds.ViewIds.music_name_tv)!!.text = data.songname
            itemView.findViewById<ImageView>(AppIds.ViewIds.music_cover_iv)!!.loadRoundImage(data.img_url)
            // A singer name longer than 9 characters is cut to its first 9 characters plus "...".
            // A 12-character name shows 9 characters and three dots, while a 9-character name
            // shows in full.
            if (data.singer.length > 9) {
                val tmpSinger = data.singer.subSequence(0, 9)
                itemView.findViewById<TextView>(AppIds.ViewIds.music_author_tv)!!.text = "$tmpSinger..."
            } else {
                itemView.findViewById<TextView>(AppIds.ViewIds.music_author_tv)!!.text = data.singer
            }
        }
    }
}
