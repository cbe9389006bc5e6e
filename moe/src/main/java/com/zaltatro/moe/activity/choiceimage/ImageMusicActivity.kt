/*
 * Shows a set of picked images so the user can choose between a paged horizontal view and a
 * vertical long-image list, crop one page, choose a cover and attach music, then returns the paths
 * and a MusicImgConfigEntity to the caller. getCreateData reads the intent extras and picks the
 * starting mode. initViews either builds the paged list or checks the long-image radio button,
 * whose listener is the only route into switchCropMode, which swaps the two RecyclerViews. Crop
 * and cover results come back through onActivityResult into imgUrlList and chooseCoverImgPath, and
 * finishWithResult packs them using the same keys getCreateData reads. The title view's text and
 * tag are state shared between showLongImgResult and switchCropMode.
 */
package com.zaltatro.moe.activity.choiceimage

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.activity.choiceimage.adapter.ImageLabelAdapter
import com.zaltatro.moe.activity.choiceimage.adapter.LongImageAdapter
import com.zaltatro.moe.activity.choiceimage.dialog.MusicListDialog
import com.zaltatro.moe.activity.choiceimage.entity.MusicImgConfigEntity
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.activity.choiceimage.ui.ChooseCoverImgActivity
import com.zaltatro.moe.activity.choiceimage.util.ExposureReporter
import com.zaltatro.moe.activity.choiceimage.util.ImageSizeChecker
import com.zaltatro.moe.activity.choiceimage.widget.MusicPlayView
import com.zaltatro.moe.base.utils.ImageUtils
import com.zaltatro.moe.common.ext.makeGone
import com.zaltatro.moe.common.ext.makeVisible
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.community.audio.RecordPlayManager
import com.zaltatro.fanxing.core.widget.CircleIndicator
import com.zaltatro.moe.widget.MoeRadioButton
import com.pixiv.dfghsa.R
import com.yalantis.ucrop.UCrop
import java.io.File

class ImageMusicActivity : SingBaseCompatActivity<BaseLogic>() {

    // Data
    var imgUrlList: ArrayList<String> = ArrayList()
    /**
     * True while in long-image mode, where the vertical list is shown and the crop button is
     * disabled; finishWithResult sends it back as image_type 0, and false as 1.
     */
    var mIsLong = false
    /**
     * Set from ImageSizeChecker.hasTallImage and read only by switchCropMode, to warn when the
     * user leaves long-image mode.
     */
    var mHaveBigLongImg = false
    /**
     * Starting page taken from the intent; updateTitle scrolls to it only when it lies in 1 until
     * imgUrlList.size.
     */
    var imagePosition = 0

    // UI
    var recyclerViewPagerAdapter: ImageLabelAdapter? = null
    /**
     * Built lazily on the first switch into long-image mode and reused on later switches.
     */
    var recyclerViewPagerLongImgAdapter: LongImageAdapter? = null
    var mMusicImgConfigEntity: MusicImgConfigEntity? = null
    var musicListDialog: MusicListDialog? = null
    var linearLayoutManager: LinearLayoutManager? = null

    // State
    var chooseCoverImgPath: String? = ""
    /**
     * Created only inside setupHorizontalAdapter, so it stays null while the paged list has never
     * been built.
     */
    var onPageChangeListener: SnapPageScrollListener? = null
    /**
     * Index of the image handed to the cropper, or -1 when there is none; handleCropResult checks
     * it again before writing a path.
     */
    var currentCropPosition = -1
    /**
     * Shared by the horizontal RecyclerView, which it makes page one item at a time, and by
     * SnapPageScrollListener, which reads the page index from the snapped view.
     */
    val snapHelper = PagerSnapHelper()

    var selectMusicInfoEntity: MusicInfoEntity? = null

    override fun creatLogic(): BaseLogic? = createPresenter()

    protected fun createPresenter(): EmptyListTemplate =
        EmptyListTemplate(TAG, this)

    /**
     * Picks the starting mode from the config's image_type. For 0, long mode is on and the
     * tall-image flag is computed. For 1, long mode is off and mHaveBigLongImg stays false. For
     * -1, or when no config was passed, ImageSizeChecker decides both flags.
     */
    override fun getCreateData(data: Intent?) {
        if (data != null) {
            imgUrlList = data.getStringArrayListExtra("RESULT_IMG_PATH") ?: ArrayList()
            imagePosition = data.getIntExtra("image_position", 0)
            val obj = data.extras?.getSerializable("KEY_ImgConfigInfos")
            if (obj is MusicImgConfigEntity) {
                mMusicImgConfigEntity = obj
                mMusicImgConfigEntity?.let {
                    chooseCoverImgPath = it.chooseCoverImgPath
                    selectMusicInfoEntity = it.musicInfoEntity
                }
            }
        }

        // An empty list shows a toast and finishes, and skips the rest, so the imgUrlList[0] below
        // can never be out of range.
        if (imgUrlList.size == 0) {
            "数据有误".showToast()
            finish()
        } else {
            // With no cover chosen, the cover defaults to the first image path.
            if (TextUtils.isEmpty(chooseCoverImgPath)) {
                chooseCoverImgPath = imgUrlList[0]
            }

            if (mMusicImgConfigEntity != null) {
                mMusicImgConfigEntity?.let {
                    if (it.image_type != -1) {
                        mIsLong = it.image_type == 0
                        if (mIsLong) {
                            mHaveBigLongImg = ImageSizeChecker.hasTallImage(imgUrlList)
                        }
                    } else {
                        mIsLong = ImageSizeChecker.shouldLimitImages(imgUrlList)
                        mHaveBigLongImg = ImageSizeChecker.hasTallImage(imgUrlList)
                    }
                }
            } else {
                mIsLong = ImageSizeChecker.shouldLimitImages(imgUrlList)
                mHaveBigLongImg = ImageSizeChecker.hasTallImage(imgUrlList)
            }
        }
    }

    override fun createContetntView(): Int = R.layout.activity_image_music

    override fun findViews() {}

    /**
     * The exposure report goes out before super.onDestroy, and the shared RecordPlayManager
     * instance is released after it.
     */
    override fun onDestroy() {
        ExposureReporter.report()
        super.onDestroy()
        RecordPlayManager.getInstance().release()
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Registers the floating player as a lifecycle observer, so it can follow this activity's
        // lifecycle events.
        lifecycle.addObserver(findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!)
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list))

        if (mIsLong) {
            findViewById<TextView>(AppIds.ViewIds.client_layer_title_text)!!.text = ""
            // Checking the radio button fires its listener and so switchCropMode(true), which
            // builds the long list. The blank title makes showLongImgResult store the default
            // page-one title in the tag. The paged adapter is not built on this path until the
            // user leaves long mode.
            findViewById<MoeRadioButton>(AppIds.ViewIds.long_img_rb)!!.postDelayed({
                findViewById<MoeRadioButton>(AppIds.ViewIds.long_img_rb)!!.isChecked = mIsLong
            }, 200L)
        } else {
            setupHorizontalAdapter()
            updateTitle()
        }

        // Music passed in through the config is shown and played at once.
        selectMusicInfoEntity?.let {
            findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.makeVisible()
            findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.play(it)
        }
    }

    /**
     * Example: imagePosition 2 with 5 images scrolls to index 2 and shows 3/5. Position 0, or any
     * out-of-range value, shows 1/n and does not scroll.
     */
    private fun updateTitle() {
        if (imagePosition > 0 && imagePosition < imgUrlList.size) {
            findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list)!!.scrollToPosition(imagePosition)
            findViewById<TextView>(AppIds.ViewIds.client_layer_title_text)!!.text =
                "图集(${imagePosition + 1}/${imgUrlList.size})"
        } else {
            findViewById<TextView>(AppIds.ViewIds.client_layer_title_text)!!.text =
                "图集(1/${imgUrlList.size})"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupHorizontalAdapter() {
        // Idempotent. The adapter, scroll listener and indicator are set up once, so the later
        // calls from switchCropMode do nothing here and the title is restored by the caller.
        if (linearLayoutManager == null) {
            linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        }
        if (recyclerViewPagerAdapter == null) {
            findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list)!!.layoutManager = linearLayoutManager
            recyclerViewPagerAdapter = ImageLabelAdapter(imgUrlList, this)
            recyclerViewPagerAdapter?.setPathPrefix("file://")
            findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list)!!.adapter = recyclerViewPagerAdapter
            recyclerViewPagerAdapter?.notifyDataSetChanged()

            // Each newly snapped page updates the title counter (1-based) and the indicator dot
            // (0-based).
            onPageChangeListener = SnapPageScrollListener(snapHelper) { position ->
                findViewById<TextView>(AppIds.ViewIds.client_layer_title_text)!!.text =
                    "图集(${position + 1}/${imgUrlList.size})"
                findViewById<CircleIndicator>(AppIds.ViewIds.send_post_photo_indicator)!!.selectPosition(imgUrlList.size, position)
            }

            // The indicator starts at dot 0, whatever page updateTitle may have scrolled to.
            findViewById<CircleIndicator>(AppIds.ViewIds.send_post_photo_indicator)!!.selectPosition(imgUrlList.size, 0)
            onPageChangeListener?.let {
                findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list)!!.addOnScrollListener(it)
            }

            setIndicatorVisibility(View.VISIBLE)
        }
    }

    /**
     * With fewer than two images the indicator stays hidden, whatever visibility is asked for.
     */
    private fun setIndicatorVisibility(visibility: Int) {
        if (imgUrlList.size > 1) {
            findViewById<CircleIndicator>(AppIds.ViewIds.send_post_photo_indicator)!!.visibility = visibility
        } else {
            findViewById<CircleIndicator>(AppIds.ViewIds.send_post_photo_indicator)!!.visibility = View.GONE
        }
    }

    /**
     * The first switch shows a loading layout for 300 ms. The runnable shows the long list only if
     * long mode is still on, because the user may have switched back meanwhile. Later switches
     * show the list at once.
     */
    private fun setupLongImgAdapter() {
        if (recyclerViewPagerLongImgAdapter == null) {
            findViewById<LinearLayout>(AppIds.ViewIds.change_loading_iv)!!.makeVisible()
            findViewById<LinearLayout>(AppIds.ViewIds.change_loading_iv)!!.postDelayed({
                if (mIsLong) {
                    showLongImgResult()
                } else {
                    findViewById<LinearLayout>(AppIds.ViewIds.change_loading_iv)!!.makeGone()
                }
            }, 300L)
        } else {
            showLongImgResult()
        }

        // The runnable runs later on the main thread, so the adapter built here is already
        // attached when the long list appears.
        if (recyclerViewPagerLongImgAdapter == null) {
            findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list_long)!!.layoutManager = LinearLayoutManager(this)
            recyclerViewPagerLongImgAdapter = LongImageAdapter(imgUrlList)
            recyclerViewPagerLongImgAdapter?.setPathPrefix("file://")
            findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list_long)!!.adapter = recyclerViewPagerLongImgAdapter
        }
        recyclerViewPagerLongImgAdapter?.notifyDataSetChanged()
    }

    /**
     * Saves the current page title in the view's tag before replacing it, so switchCropMode can
     * restore it. A blank title is stored as page 1 of n.
     */
    private fun showLongImgResult() {
        var titleText = findViewById<TextView>(AppIds.ViewIds.client_layer_title_text)!!.text.toString()
        if (titleText.isEmpty()) {
            titleText = "图集(1/${imgUrlList.size})"
        }
        findViewById<TextView>(AppIds.ViewIds.client_layer_title_text)!!.tag = titleText
        findViewById<TextView>(AppIds.ViewIds.client_layer_title_text)!!.text = "已合成长图"
        findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list_long)!!.makeVisible()
        setIndicatorVisibility(View.GONE)
        findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list)!!.makeGone()
        findViewById<LinearLayout>(AppIds.ViewIds.change_loading_iv)!!.makeGone()
    }

    /**
     * One dialog is built and reused, and its listeners write selectMusicInfoEntity directly.
     * Showing it hides the bottom bar, indicator and floating player, and dismissing it brings
     * them back, keeping the indicator hidden in long mode.
     */
    private fun showMusicDialog() {
        if (musicListDialog == null) {
            musicListDialog = MusicListDialog(this).also { dialog ->
                dialog.setSelectedMusic(selectMusicInfoEntity)
                dialog.setOnDismissListener {
                    findViewById<LinearLayout>(AppIds.ViewIds.img_music_bottom_layout)!!.makeVisible()
                    setIndicatorVisibility(if (mIsLong) View.GONE else View.VISIBLE)
                    if (selectMusicInfoEntity != null) {
                        findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.makeVisible()
                        findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.startRotation()
                    }
                }
                dialog.setOnShowListener {
                    findViewById<LinearLayout>(AppIds.ViewIds.img_music_bottom_layout)!!.makeGone()
                    setIndicatorVisibility(View.GONE)
                    findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.makeGone()
                }
                // isAdd true stores the chosen song and relabels the floating player. False clears
                // the selection and hides the player, so a later dismiss will not show it again.
                dialog.setOnMusicSelectedListener { isAdd, musicInfoEntity ->
                    if (isAdd) {
                        selectMusicInfoEntity = musicInfoEntity
                        findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.musicInfoEntity = musicInfoEntity
                        findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.setSongName(musicInfoEntity?.songname ?: "")
                    } else {
                        selectMusicInfoEntity = null
                        findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.makeGone()
                    }
                }
            }
        }
        // A dialog that is already showing is dismissed first, which also runs the dismiss
        // listener, and is then shown again.
        musicListDialog?.apply {
            if (isShowing) {
                dismiss()
            }
            show()
        }
    }

    /**
     * Long mode disables the crop button, because startCrop finds the page through the horizontal
     * layout manager. Leaving long mode re-enables it, warns when a tall image was found, and
     * swaps the lists back.
     */
    private fun switchCropMode(isChange: Boolean) {
        mIsLong = isChange
        if (mIsLong) {
            val uncropDrawable = resources.getDrawable(R.drawable.moe_send_post_uncrop_icon)
            findViewById<TextView>(AppIds.ViewIds.crop_btn)!!.setCompoundDrawablesWithIntrinsicBounds(null, uncropDrawable, null, null)
            findViewById<TextView>(AppIds.ViewIds.crop_btn)!!.setTextColor(resources.getColor(R.color.b_color_c2))
            findViewById<TextView>(AppIds.ViewIds.crop_btn)!!.isEnabled = false
            setupLongImgAdapter()
        } else {
            if (mHaveBigLongImg) {
                showToast("您的图片过长，建议使用长图模式")
            }
            val cropDrawable = resources.getDrawable(R.drawable.moe_send_post_crop_icon)
            findViewById<TextView>(AppIds.ViewIds.crop_btn)!!.setCompoundDrawablesWithIntrinsicBounds(null, cropDrawable, null, null)
            findViewById<TextView>(AppIds.ViewIds.crop_btn)!!.setTextColor(resources.getColor(R.color.b_color_t4))
            findViewById<TextView>(AppIds.ViewIds.crop_btn)!!.isEnabled = true
            setupHorizontalAdapter()
            // Restores the title saved in the tag by showLongImgResult, or keeps the current page
            // title if long mode was left before that ran.
            val titleView = findViewById<TextView>(AppIds.ViewIds.client_layer_title_text)!!
            titleView.text = titleView.tag?.toString() ?: titleView.text.toString().ifEmpty { "图集(1/${imgUrlList.size})" }
            findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list_long)!!.makeGone()
            findViewById<RecyclerView>(AppIds.ViewIds.music_rv_list)!!.makeVisible()
            setIndicatorVisibility(View.VISIBLE)
        }
    }

    /**
     * The radio button is the single entry to switchCropMode, both for user taps and for the
     * delayed check in initViews.
     */
    override fun addListeners() {
        findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.setOnClickListener { findViewById<MusicPlayView>(AppIds.ViewIds.music_select_float_layout)!!.togglePlay() }
        findViewById<TextView>(AppIds.ViewIds.music_btn)!!.setOnClickListener { showMusicDialog() }
        findViewById<TextView>(AppIds.ViewIds.crop_btn)!!.setOnClickListener { startCrop() }
        findViewById<TextView>(AppIds.ViewIds.cover_btn)!!.setOnClickListener { chooseCoverImg() }
        findViewById<MoeRadioButton>(AppIds.ViewIds.long_img_rb)!!.setOnCheckedChangeListener { _, isChecked ->
            switchCropMode(isChecked)
        }
        findViewById<ImageView>(AppIds.ViewIds.client_layer_back_button)!!.setOnClickListener { finish() }
        findViewById<TextView>(AppIds.ViewIds.next_btn)!!.setOnClickListener { finishWithResult() }
    }

    /**
     * Request code 100 is matched in onActivityResult, which reads the chosen cover path back from
     * the result.
     */
    private fun chooseCoverImg() {
        ChooseCoverImgActivity.start(this, 100, imgUrlList)
    }

    /**
     * The result uses the same extra keys that getCreateData reads, so the caller can pass it
     * straight back in to reopen this screen in the same state.
     */
    private fun finishWithResult() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putStringArrayList("RESULT_IMG_PATH", imgUrlList)
        val imgConfigInfos = MusicImgConfigEntity(selectMusicInfoEntity, if (mIsLong) 0 else 1, chooseCoverImgPath)
        bundle.putSerializable("KEY_ImgConfigInfos", imgConfigInfos)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The page is the last visible item of the horizontal list. Without that layout manager, or
     * with an out-of-range index, the position becomes -1 and nothing opens. If the file at the
     * index does not exist, nothing opens, but the index is kept.
     */
    private fun startCrop() {
        currentCropPosition = linearLayoutManager?.findLastVisibleItemPosition() ?: -1
        if (currentCropPosition >= 0 && currentCropPosition < imgUrlList.size) {
            val file = File(imgUrlList[currentCropPosition])
            if (file.exists()) {
                val imgWH = ImageUtils.getImageSize(imgUrlList[currentCropPosition])
                ImageUtils.startCropCover(this, Uri.fromFile(file), imgWH)
            }
        } else {
            currentCropPosition = -1
        }
    }

    /**
     * Clears ExposureReporter when the screen begins, pairing with the report sent in onDestroy.
     */
    override fun beginAction() {
        ExposureReporter.clear()
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {}

    /**
     * A crop error only shows a toast. Results are handled only for RESULT_OK: the crop output, or
     * request 100 for the cover path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == UCrop.RESULT_ERROR) {
            showToast("裁剪失败：不支持的格式")
        }
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP -> handleCropResult(data)
                100 -> {
                    data?.let {
                        chooseCoverImgPath = it.getStringExtra("IMG_COVER_POSITION")
                        if (KGLog.isDebug()) {
                            KGLog.d("chooseCoverImgPosition  ：$chooseCoverImgPath")
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the path at the cropped index with the cropper's output file, records it in
     * CropPathCache and refreshes the paged adapter. Nothing changes if the output URI or its path
     * is null, or the index is out of range.
     */
    private fun handleCropResult(data: Intent?) {
        data?.let { intent ->
            val resultUri = UCrop.getOutput(intent)
            resultUri?.let { uri ->
                val filePath = uri.path
                if (KGLog.isDebug()) {
                    KGLog.d("filePath : $filePath")
                }
                if (currentCropPosition >= 0 && currentCropPosition < imgUrlList.size && filePath != null) {
                    CropPathCache.addCropPath(filePath)
                    imgUrlList[currentCropPosition] = filePath
                    recyclerViewPagerAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /** Reports the position of the snapped page whenever it changes after a scroll. */
    class SnapPageScrollListener(
        private val snapHelper: SnapHelper,
        private val onPageSelected: ((Int) -> Unit)?
    ) : RecyclerView.OnScrollListener() {

        /**
         * Starts at NO_POSITION, so the first settled snap is always reported, even page 0.
         */
        private var currentPosition = RecyclerView.NO_POSITION

        /**
         * Runs on every scroll-state change, but the callback fires only when the snapped page
         * differs from the last one reported. With no layout manager or no snap view it returns
         * early.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val layoutManager = recyclerView.layoutManager ?: return
            val snapView = snapHelper.findSnapView(layoutManager) ?: return
            val newPosition = layoutManager.getPosition(snapView)

            if (newPosition != currentPosition) {
                currentPosition = newPosition
                onPageSelected?.invoke(currentPosition)
            }
        }
    }
}
