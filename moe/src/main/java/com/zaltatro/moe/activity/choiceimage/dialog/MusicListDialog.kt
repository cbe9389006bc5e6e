/*
 * Shows a bottom dialog with a horizontal row of music tracks and a radio button that marks
 * whether the playing track is chosen, reporting each change as (checked, track) to a listener.
 * The first show fetches one page of tracks into musicList, which the adapter displays from the
 * same list object. The radio button, the adapter's play callback and the result of
 * HotMusicListActivity all change that list or the checked state and then refresh the adapter.
 * Call setSelectedMusic before show so that track is moved to the top once loading finishes.
 */
package com.zaltatro.moe.activity.choiceimage.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.R.id as ViewIds
import com.zaltatro.moe.activity.choiceimage.api.MusicApi
import com.zaltatro.moe.activity.choiceimage.adapter.ImageBottomMusicAdapter
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.activity.choiceimage.entity.MusicListEntity
import com.zaltatro.moe.activity.choiceimage.ui.HotMusicListActivity
import com.zaltatro.moe.base.path.FilePathProvider
import com.zaltatro.moe.base.utils.ActivityLauncher
import com.zaltatro.moe.base.utils.DensityUtils
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.common.MoeApiClient
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.common.ext.subscribeWithLifecycle
import com.zaltatro.moe.common.ext.toFail
import com.zaltatro.moe.common.ext.toSuccess
import com.zaltatro.moe.widget.MoeRadioButton
import com.pixiv.dfghsa.R

/**
 * The activity is kept for the lifecycle-bound request subscription and for launching
 * HotMusicListActivity with a result callback.
 */
class MusicListDialog(private val activity: AppCompatActivity) : Dialog(activity, R.style.dialogStyle2),
        FilePathProvider {
    private val musicApi = MoeApiClient.getInstance().createService(MusicApi::class.java)

    /**
     * Null until onCreate runs, so every use goes through a safe call.
     */
    private var adapter: ImageBottomMusicAdapter? = null
    /**
     * Only read after a successful load, when it is moved to the top and played.
     */
    private var selectedMusic: MusicInfoEntity? = null
    /**
     * Mirrors the radio button and lets its listener ignore changes to a state already recorded.
     */
    private var musicChecked: Boolean = false
    private var onMusicSelectedListener: ((Boolean, MusicInfoEntity?) -> Unit)? = null

    private val musicList = ArrayList<MusicInfoEntity>()

    /**
     * Tags the request, and the callback compares its code against toSuccess and toFail of this
     * value.
     */
    private val requestCode = 10086

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_music_list)

        // Sets bottom gravity, no dimming, full screen width and a 163 dp height converted to
        // pixels.
        window?.run {
            val windowparams = this.attributes
            this.setGravity(Gravity.BOTTOM)
            windowparams.dimAmount = 0.0f
            windowparams.width = ScreenUtils.getScreenWidth(context)
            windowparams.height = DensityUtils.dp2px(context, 163f)
            this.attributes = windowparams
        }

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        findViewById<ImageView>(ViewIds.select_music_down_enter_icon)!!.setOnClickListener {
            dismiss()
        }

        // Retries the fetch after a failure, because the reload layout is made visible on every
        // failure branch.
        findViewById<LinearLayout>(ViewIds.reload_layout)!!.setOnClickListener {
            loadMusicList()
        }

        initSelectCheckBox()

        initBottomRecycler()
    }

    private fun initSelectCheckBox() {
        val selectRb = findViewById<MoeRadioButton>(ViewIds.select_music_rb)!!
        selectRb.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != musicChecked) {
                musicChecked = isChecked
                val selectMusicPosition = adapter?.getSelectedPosition() ?: -1
                if (selectMusicPosition < 0) {
                    "请选择音乐".showToast()
                    musicChecked = false
                    selectRb.setCheckedDirect(musicChecked)
                } else {
                    // The listener gets the current state and the track at the adapter's selected
                    // position, and unchecking also stops playback.
                    onMusicSelectedListener?.invoke(musicChecked, musicList[selectMusicPosition])
                    if (!isChecked) {
                        adapter?.stopPlaying()
                    }
                }
            }
        }
    }

    override fun show() {
        super.show()

        // super.show() comes first because on first display it runs onCreate, which creates the
        // adapter that the loaded data needs.
        loadMusicList()
    }

    /**
     * Adapter position saved before opening the hot list, or -1 if nothing was selected.
     */
    private var lastPlayPosition = -1

    private fun loadMusicList() {
        // Fetches only while the list is empty, so later shows and reload taps do nothing once a
        // page, page 1 with 20 items, has loaded.
        if (musicList.size <= 0) {
            musicApi.getMusicList(1, 20).subscribeWithLifecycle(activity,
                    object : BaseLogic.LogicCallback {
                        override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {

                            // A success code still needs a non-null result with isSuccess set and
                            // a MusicListEntity payload. Otherwise the reload layout is shown.
                            if (callbackCode == toSuccess(requestCode)) {
                                if (geter != null) {
                                    if (geter.isSuccess) {
                                        if (geter.returnObject is MusicListEntity) {
                                            val reloadLayout = findViewById<LinearLayout>(ViewIds.reload_layout)!!
                                            reloadLayout.makeGone()

                                            val musicInfoEntity = geter.returnObject as MusicListEntity
                                            // Items are appended to the shared list, and the
                                            // adapter refresh makes them visible.
                                            musicList.addAll(musicInfoEntity.list)
                                            adapter?.notifyDataSetChanged()

                                            // Runs after the tracks are added, so the preset track
                                            // ends up first even if the response also contains it.
                                            moveSelectedMusicToTop()
                                        } else {
                                            val reloadLayout = findViewById<LinearLayout>(ViewIds.reload_layout)!!
                                            reloadLayout.makeVisible()
                                            "数据有误".showToast()
                                        }
                                    } else {
                                        val reloadLayout = findViewById<LinearLayout>(ViewIds.reload_layout)!!
                                        reloadLayout.makeVisible()
                                        geter.message?.let {
                                            it.showToast()
                                        }
                                    }
                                }
                            } else if (callbackCode == toFail(requestCode)) {
                                // On failure the reload layout is shown, and a toast appears only
                                // if the result carries a message.
                                val reloadLayout = findViewById<LinearLayout>(ViewIds.reload_layout)!!
                                reloadLayout.makeVisible()
                                geter?.run {
                                    geter.message?.let {
                                        it.showToast()
                                    }
                                }
                            }
                        }

                    }, requestCode)
        }
    }

    private fun moveSelectedMusicToTop() {
        selectedMusic?.let {
            insertMusicAtTop(it)
        }
    }

    private fun initBottomRecycler() {
        val bottomRecycler = findViewById<RecyclerView>(ViewIds.music_bottom_rv)!!
        bottomRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter holds musicList itself, so every later change to the list must be followed
        // by notifyDataSetChanged.
        adapter = ImageBottomMusicAdapter(this, musicList).apply {
            setClickListener {
                openHotMusicList()
            }
            // Playing a track checks the button and reports true. A null track, when playback ends
            // or is cleared, unchecks it and reports false with no track.
            setOnItemPlayListener { musicInfo ->
                if (musicInfo != null) {
                    findViewById<MoeRadioButton>(ViewIds.select_music_rb)!!.setCheckedDirect(true)
                    onMusicSelectedListener?.invoke(true, musicInfo)
                } else {
                    musicChecked = false
                    findViewById<MoeRadioButton>(ViewIds.select_music_rb)!!.setCheckedDirect(false)
                    onMusicSelectedListener?.invoke(musicChecked, null)
                }
            }
        }
        bottomRecycler.adapter = adapter
    }

    private fun openHotMusicList() {
        // The position is saved before stopPlaying, so a cancel can replay the same index.
        saveLastPlayPosition()
        adapter?.stopPlaying()
        ActivityLauncher.from(activity).startActivity(HotMusicListActivity::class.java, object : ActivityLauncher.ResultCallback {
            override fun onActivityResult(resultCode: Int, data: Intent?) {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Only a MusicInfoEntity extra under MUSIC_ITEM_SELECTED is used, and any
                        // other result is ignored.
                        data?.let {
                            val musicInfoSerializable =
                                    it.getSerializableExtra("MUSIC_ITEM_SELECTED")
                            musicInfoSerializable?.let { musicInfo ->
                                if (musicInfo is MusicInfoEntity) {
                                    insertMusicAtTop(musicInfo)
                                }
                            }
                        }
                    }

                    Activity.RESULT_CANCELED -> {
                        // Resume the music that was playing before the list was opened
                        if (lastPlayPosition >= 0) {
                            adapter?.let {
                                it.playMusic(musicList[lastPlayPosition], lastPlayPosition)
                            }
                            adapter?.notifyDataSetChanged()
                        }
                    }

                    else -> {

                    }
                }
            }

        })
    }

    /**
     * Leaves the track at index 0 exactly once, matched through MusicInfoEntity equality. For
     * example, inserting C into [A, B, C] gives [C, A, B], and a new D gives [D, A, B, C].
     */
    private fun insertMusicAtTop(musicInfoEntity: MusicInfoEntity) {
        if (!musicList.contains(musicInfoEntity)) {
            musicList.add(0, musicInfoEntity)
        } else {
            musicList.remove(musicInfoEntity)
            musicList.add(0, musicInfoEntity)
        }
        // Index 0 is passed because the track was just placed there.
        adapter?.playMusic(musicInfoEntity, 0)
        adapter?.notifyDataSetChanged()
    }

    private fun saveLastPlayPosition() {
        lastPlayPosition = adapter?.getSelectedPosition() ?: -1
    }

    override fun getOtherName(): String {
        return ""
    }

    override fun getSourcePath(): String {
        return "MusicListDialog"
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    fun getMusicList(): ArrayList<MusicInfoEntity> {
        return musicList
    }

    fun getAdapter(): ImageBottomMusicAdapter? {
        return adapter
    }

    /**
     * Has no visible effect until the next successful load calls moveSelectedMusicToTop.
     */
    fun setSelectedMusic(musicInfoEntity: MusicInfoEntity?) {
        this.selectedMusic = musicInfoEntity
    }

    /**
     * Changes only the flag, not the radio button.
     */
    fun setMusicChecked(musicChecked: Boolean) {
        this.musicChecked = musicChecked
    }

    fun isMusicChecked(): Boolean {
        return musicChecked
    }

    fun setOnMusicSelectedListener(listener: ((Boolean, MusicInfoEntity?) -> Unit)?) {
        this.onMusicSelectedListener = listener
    }

    fun getOnMusicSelectedListener(): ((Boolean, MusicInfoEntity?) -> Unit)? {
        return onMusicSelectedListener
    }
}
