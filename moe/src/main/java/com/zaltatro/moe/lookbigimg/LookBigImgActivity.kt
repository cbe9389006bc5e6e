/*
 * A full-screen horizontal viewer pages through image URLs and can save the image on screen into
 * the public Pictures directory. The start helpers put the URL list, start index and save flag
 * into the intent, and getCreateData reads and rewrites them. initViews builds the snapping list
 * and the page indicator, beginAction jumps to the start page, and SnapScrollListener keeps index
 * matched to the visible page. The save button uses that shared index to pick a URL, runs
 * ImageSaveTask, then asks the media scanner to index the new file.
 */
package com.zaltatro.moe.lookbigimg

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.activity.choiceimage.adapter.ImageDetailsAdapter
import com.zaltatro.moe.activity.lookbigimage.ImageSaveTask
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.zaltatro.moe.common.ext.showToast
import com.zaltatro.moe.community.utils.ImageUrlHelper
import com.zaltatro.moe.widget.dialog.IndicatorLoadingDialog
import com.pixiv.dfghsa.R
import java.io.File

class LookBigImgActivity : SingBaseCompatActivity<BaseLogic>() {
    override fun creatLogic(): BaseLogic {
        return createBigImgLogic()
    }

    protected fun createBigImgLogic(): EmptyListTemplate {
        return EmptyListTemplate(TAG, this)
    }

    /**
     * The zero-based visible page: it comes from the intent, SnapScrollListener updates it, and
     * the save button reads it to choose a URL.
     */
    private var index: Int = 0
    /**
     * The number of URLs, fixed in initViews and shown as the total in the indicator; a null list
     * gives 0.
     */
    private var count: Int = 0
    private var urlList: ArrayList<String>? = ArrayList()
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Makes the horizontal list stop on one whole item per fling, like a pager, and its
     * findSnapView gives the current page.
     */
    private val snapHelper = PagerSnapHelper()
    private var loadingDialog: IndicatorLoadingDialog? = null
    /**
     * Taken from the intent and true by default; when false, a click on save only shows a toast.
     */
    private var canDown = true

    override fun getCreateData(data: Intent?) {
        data?.run {
            if (null != extras) {
                index = getIntExtra(EXTRA_IMAGE_INDEX, 0)
                // Negative indices become 0. Indices past the end are kept, but beginAction does
                // not scroll for them.
                index = if (index < 0) {
                    0
                } else index
                urlList = getStringArrayListExtra(EXTRA_IMAGE_URLS)
                canDown = getBooleanExtra(EXTRA_IS_SAVE_IMG, true)
                val list = urlList
                if (null != list) {
                    if (list.size <= 0) {
                        ToastUtils.show(this@LookBigImgActivity, "数据有误")
                        finish()
                    }
                    // Each URL is passed through ImageUrlHelper.removeUrlSuffix and the same list
                    // is refilled in place, in the same order and count, so the adapter and the
                    // save button both use the rewritten URLs.
                    val tmpUrlList: ArrayList<String> = ArrayList()
                    for (url in list) {
                        tmpUrlList.add(ImageUrlHelper.removeUrlSuffix(url))
                    }
                    list.clear()
                    list.addAll(tmpUrlList)
                    if (list.size <= 0) {
                        ToastUtils.show(this@LookBigImgActivity, "数据有误")
                        finish()
                    }
                }
            }
        }
    }

    override fun createContetntView(): Int {
        return R.layout.activity_look_big_img
    }

    override fun findViews() {
    }

    override fun initViews() {
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(AppIds.ViewIds.big_img_list_rv))
        // HORIZONTAL without reverse layout puts page 0 at the far left.
        layoutManager = LinearLayoutManager(this@LookBigImgActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(AppIds.ViewIds.big_img_list_rv)!!.layoutManager = layoutManager
        count = urlList?.size ?: 0
        // Tapping an image closes the viewer.
        val recyclerViewPagerAdapter = ImageDetailsAdapter(urlList)
        recyclerViewPagerAdapter.setItemClickListener(object : ImageDetailsAdapter.ItemClickListener {
            override fun onItemClick() {
                this@LookBigImgActivity.finish()
            }
        })

        findViewById<RecyclerView>(AppIds.ViewIds.big_img_list_rv)!!.adapter = recyclerViewPagerAdapter
        // The indicator counts from 1: index 2 of 5 images passes 3 and 5 to the format string.
        findViewById<TextView>(AppIds.ViewIds.indicator)!!.text = getString(R.string.viewpager_indicator, index + 1, count)
    }

    override fun addListeners() {
        findViewById<RecyclerView>(AppIds.ViewIds.big_img_list_rv)!!.addOnScrollListener(SnapScrollListener())
        val saveDrawable = findViewById<TextView>(AppIds.ViewIds.photoLoad)!!
        saveDrawable.setOnSingleClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!canDown) {
                    "作者已设置禁止保存".showToast()
                    return
                }
                // Saving goes ahead only when external storage is mounted, and otherwise the click
                // does nothing.
                val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
                if (sdCardExist) {
                    val imageURL = urlList?.get(index)
                    val imageName = if (imageURL != null) {
                        // The file name is everything after the last '/', so ".../a/b.jpg" gives
                        // "b.jpg"; with no slash, -1 + 1 is 0 and the whole URL is used.
                        val nameStart = imageURL.lastIndexOf("/") + 1
                        imageURL.substring(nameStart)
                    } else {
                        null
                    }
                    // mkdirs runs when the Pictures path is missing and also when it exists but is
                    // not a directory.
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    if (dir.exists()) {
                        if (!dir.isDirectory) {
                            dir.mkdirs()
                        }
                    } else {
                        dir.mkdirs()
                    }
                    val path = dir.toString() + File.separator + imageName
                    // A file that already exists with the same name counts as saved: the same
                    // success toast shows and nothing is downloaded.
                    if (File(path).exists()) {
                        showToast("已保存到图库")

                    } else {

                        // Each save creates a new loading dialog, and both callbacks cancel it.
                        loadingDialog = IndicatorLoadingDialog(this@LookBigImgActivity)
                        loadingDialog?.show()
                        ImageSaveTask(path, imageURL, object : ImageSaveTask.SaveCallback {
                            override fun onSaveSuccess(path: String) {
                                // The save can finish after the user has left, so a finishing
                                // activity skips the dialog and the toast.
                                if (isFinishing) {
                                    return
                                }
                                loadingDialog?.cancel()
                                try {
                                    // Errors from the media scanner are caught, with a stack trace
                                    // only in debug, so the success toast still shows.
                                    notifyMediaScanner(path)
                                } catch (e: Exception) {
                                    if (KGLog.isDebug()) {
                                        e.printStackTrace()
                                    }
                                }
                                showToast("已保存到图库")
                            }

                            override fun onSaveFailed() {
                                if (isFinishing) {
                                    return
                                }
                                loadingDialog?.cancel()

                                showToast("图片保存失败")
                            }

                        })
                                .save()
                    }
                }
            }
        })
    }


    override fun beginAction() {
        // Index 0 needs no scroll because the list starts there, and indices outside the list are
        // ignored.
        if (index > 0 && index < (urlList?.size ?: 0)) {
            findViewById<RecyclerView>(AppIds.ViewIds.big_img_list_rv)!!.scrollToPosition(index)
        }
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
    }

    companion object {
        const val EXTRA_IMAGE_INDEX = "image_index"
        const val EXTRA_IMAGE_URLS = "image_urls"
        const val EXTRA_IS_SAVE_IMG = "img_save"
        /**
         * The overloads default to allowing saves, and the single-URL overload opens at index 0.
         */
        fun start(mContext: Context, imgUrls: ArrayList<String>, index: Int, isCanDown: Boolean) {
            val intent = Intent(mContext, LookBigImgActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URLS, imgUrls)
            intent.putExtra(EXTRA_IMAGE_INDEX, index)
            intent.putExtra(EXTRA_IS_SAVE_IMG, isCanDown)
            mContext.startActivity(intent)
        }

        fun start(mContext: Context, imgUrls: ArrayList<String>, index: Int) {
            start(mContext, imgUrls, index, true)

        }

        fun start(mContext: Context, imgUrl: String) {
            val imgUrls = ArrayList<String>()
            imgUrls.add(imgUrl)
            start(mContext, imgUrls, 0)

        }
    }

    private fun notifyMediaScanner(path: String) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val file = File(path)
        if (!file.exists()) {
            return
        }
        this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)))
    }

    private inner class SnapScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Reads the snapped page while settling and again when idle, so the indicator changes
            // as soon as a fling chooses its target.
            if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                var snapView = snapHelper.findSnapView(layoutManager)
                if (null != snapView) {
                    // The adapter position of the snapped view becomes the new index, with a
                    // fallback of 0 when there is no layout manager.
                    index = layoutManager?.getPosition(snapView) ?: 0
                    findViewById<TextView>(AppIds.ViewIds.indicator)!!.text = getString(R.string.viewpager_indicator, index + 1, count)
                }
            }
        }
    }
}
