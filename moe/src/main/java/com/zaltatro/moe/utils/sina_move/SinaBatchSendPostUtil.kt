/*
 * Posts a list of Weibo entries into a community plate in parallel. A confirm dialog starts
 * sendBatch, which resets the shared state and starts one SendThread per entry. Each thread
 * resolves the entry's cached images, compresses and uploads them, then sends the post. Results
 * accumulate in the singleton's shared fields (successCount, failedPosts, totalCount), and
 * checkCompletion reports to the callback once successes plus failures reach the total. A cancel
 * dialog sets the cancelled flag, which threads check between stages.
 */
package com.zaltatro.moe.utils.sina_move

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.android.volley.VolleyError
import com.jalratia.wsing.http.ResponseCallback
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.framework.http.utils.OkHttpClientUtil
import com.zaltatro.framework.luban.Luban
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.common.ServerApi
import com.zaltatro.moe.community.circle.CircleApi
import com.zaltatro.moe.community.entity.Plate
import com.zaltatro.moe.community.ui.SendCommunityActivity
import com.zaltatro.moe.me.entity.WeiboEntity
import com.zaltatro.moe.utils.AppConstants
import com.zaltatro.moe.utils.CacheCleaner
import com.zaltatro.moe.utils.DialogHelper
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object SinaBatchSendPostUtil {

    /**
     * Used both as the log tag and as the request tag passed to uploadImage and sendPostSimple.
     */
    val tag = "SinaBatchSendPostUtil"

    /**
     * Created lazily by ensureHttpClient and kept across batches.
     */
    private var httpClient: OkHttpClient? = null

    /**
     * Entry count of the current batch, which checkCompletion compares against successes plus
     * failures.
     */
    private var totalCount = 0

    /**
     * Replaced by a fresh counter at each sendBatch, and incremented from response callbacks on
     * other threads.
     */
    var successCount: AtomicInteger = AtomicInteger(0)
        private set
    /**
     * Shared by all send threads, so additions lock on the object. Cleared at each sendBatch, and
     * this same list instance is handed to onSomeFailed.
     */
    val failedPosts= ArrayList<WeiboEntity>()

    /**
     * Set to null after it fires, so each batch reports at most once.
     */
    var callback: OnBatchSendPostCallBack? = null

    /**
     * Set by the cancel dialog's left button and reset by sendBatch. Threads check it before each
     * stage and before each image upload.
     */
    var cancelled: Boolean = false

    /**
     * Dismissing the loading dialog opens the cancel prompt. Both outcomes finish the activity
     * with RESULT_OK, and only the partial-failure path attaches the failed entries. The dismiss
     * listener is cleared before dismissing, so closing the loader programmatically does not
     * trigger that prompt.
     */
    fun showSendConfirm(activity: Activity, plate: Plate, weiboEntityArrayList: ArrayList<WeiboEntity>) {
        val newLoadingUtil = DialogHelper(activity)
        val tipsDialog = ConfirmDialog(activity)
        tipsDialog.setTitle(String.format("确认批量将微博贴子发往%s圈子", plate.title))
        tipsDialog.setCancelText("取消")
        tipsDialog.setConfirmText("确定")
        tipsDialog.setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
            override fun onRightClick() {
                newLoadingUtil.showDialog()
                newLoadingUtil.setDismissListener {
                    showCancelConfirm(activity, newLoadingUtil)
                }
                sendBatch(plate.id, weiboEntityArrayList, object : OnBatchSendPostCallBack {
                    override fun onAllSent() {
                        val intent = Intent()
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                        newLoadingUtil.setDismissListener(null)
                        newLoadingUtil.dismissDialog()
                    }

                    override fun onSomeFailed(failedPosts: ArrayList<WeiboEntity>) {
                        val intent = Intent()
                        intent.putParcelableArrayListExtra("KEY_BATCH_WEIBO_POST", failedPosts)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                        newLoadingUtil.setDismissListener(null)
                        newLoadingUtil.dismissDialog()
                    }
                })
            }
        })
        tipsDialog.show()
    }

    /**
     * The right button re-shows the loader and re-attaches the same listener, so a later dismissal
     * asks again. The left button only sets the cancelled flag and leaves the loader closed.
     */
    fun showCancelConfirm(activity: Activity, newLoadingUtil: DialogHelper) {
        val tipsDialog = ConfirmDialog(activity)
        tipsDialog.setTitle("确定要取消批量发送贴子吗？")
        tipsDialog.setCancelText("取消")
        tipsDialog.setConfirmText("继续发送")
        tipsDialog.setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
            override fun onRightClick() {
                newLoadingUtil.showDialog()
                newLoadingUtil.setDismissListener { showCancelConfirm(activity, newLoadingUtil) }
            }
        })
        tipsDialog.setOnLeftClickListener(CancelDialogCallback)

        tipsDialog.show()

    }

    private object CancelDialogCallback : ConfirmDialog.OnLeftClickListener {
        override fun onLeftClick() {
            cancelled = true
        }
    }


    /**
     * Returns right after starting the threads and does not wait for them. With an empty list,
     * totalCount is 0 and no thread runs, so checkCompletion is never called and the callback
     * never fires.
     */
    fun sendBatch(blockId: String, weiboEntityList: List<WeiboEntity>, onBatchSendPostCallBack: OnBatchSendPostCallBack) {
        callback = onBatchSendPostCallBack
        successCount = AtomicInteger(0)
        cancelled = false
        failedPosts.clear()
        totalCount = weiboEntityList.size
        if (KGLog.isDebug()) {
            KGLog.d(tag, "weiboEntityList ----》" + weiboEntityList.size)
        }
        for (weiboEntity in weiboEntityList) {
            if (KGLog.isDebug()) {
                KGLog.d(tag, "启动线程 ----weibo id 》" + weiboEntity.id)
            }
            SendThread(weiboEntity, blockId).start()
        }
    }

    /**
     * Both failure checks compare counts. For example, an entry with 3 images where only 2 resolve
     * from cache is marked failed before any upload. Because uploadImages stops at the first
     * failed image, fewer JSON entries than file paths also marks the entry failed.
     */
    class SendThread(  private val weiboEntity: WeiboEntity,  private val blockId: String) : Thread() {

        override fun run() {
            super.run()
            if (cancelled) {
                return
            }
            val downloader = SinaImageDownloader()
            val resolveCachedImages = downloader.resolveCachedImages(weiboEntity.images!!)
            val imageFilePathList = ArrayList<String>(resolveCachedImages)
            if (KGLog.isDebug()) {
                KGLog.d(tag, "图片数量：" + imageFilePathList!!.size)
            }
            if (imageFilePathList!!.size < weiboEntity.images!!.size) {
                synchronized(SinaBatchSendPostUtil) { failedPosts.add(weiboEntity) }
                checkCompletion()
                return
            }
            if (cancelled) {
                return
            }
            val images = JSONArray()
            uploadImages(images, weiboEntity, imageFilePathList)

            if (images.length() != imageFilePathList.size) {
                synchronized(SinaBatchSendPostUtil) { failedPosts.add(weiboEntity) }
                checkCompletion()
                return
            }
            if (cancelled) {
                return
            }
            sendPost(images, weiboEntity, blockId)
        }
    }


    /**
     * A post counts as succeeded or failed only here, once the send request answers. Either way,
     * checkCompletion is called afterwards.
     */
    private class SendResponseListener(private val weiboEntity: WeiboEntity): ResponseCallback {
                override fun onSuccess(response: JSONObject?, reqCode: Int) {
                    if (KGLog.isDebug()) {
                        KGLog.d(tag, "发帖成功....")
                    }
                    successCount.getAndAdd(1)
                    checkCompletion()
                }

                override fun onError(error: VolleyError?, reqCode: Int) {
                    synchronized(SinaBatchSendPostUtil) { failedPosts.add(weiboEntity) }
                    if (KGLog.isDebug()) {
                        KGLog.d(tag, "发帖失败....")
                    }
                    checkCompletion()
                }

            }

    /**
     * The title is derived from the post content. The Weibo id and target block id are passed
     * along with the uploaded image array.
     */
    private fun sendPost(images: JSONArray, weiboEntity: WeiboEntity, blockId: String ) {

        val title = SendCommunityActivity.getWeiBoTitle(weiboEntity.content)
        CircleApi.getInstance().sendPostSimple(SendResponseListener(weiboEntity),weiboEntity.id,
            blockId, images, null, title, weiboEntity.content, "", "", false,
            false, false, null, 10000, tag)
    }

    // Reports to the callback once every post has either succeeded or failed.
    @Synchronized
    private fun checkCompletion() {
        // Synchronized, so two threads finishing together cannot both see the total reached. For
        // example, with a total of 5, 3 successes plus 2 failures triggers a cache clear and
        // onSomeFailed.
        if (successCount.get() + failedPosts.size == totalCount) {
            CacheCleaner.clearWeiboImageCache()
            if (failedPosts.size > 0) {
                callback?.onSomeFailed(failedPosts)
            } else {
                callback?.onAllSent()
            }
            callback = null
        }
    }
    interface OnBatchSendPostCallBack{
        fun onAllSent()
        fun onSomeFailed(failedPosts: ArrayList<WeiboEntity>)
    }

    /**
     * Each path is compressed by Luban, which skips files under compressIgnoreSizeKb, then
     * uploaded. A {url, size} object is appended in path order. The loop stops at the first empty
     * or failed upload, an exception, or cancellation, so the result may be shorter than the path
     * list.
     */
    private fun uploadImages(images: JSONArray, weiboEntity: WeiboEntity, imageFilePathList: ArrayList<String>)
    {
        ensureHttpClient()
        for (imgFilePath in imageFilePathList) {
            if (cancelled) {
                return
            }
            try {
                val scalePath = Luban.with(MyApplication.getContext())
                    .setFocusAlpha(false)
                    .ignoreBy(AppConstants.compressIgnoreSizeKb)
                    .get(imgFilePath)
                val geter = ServerApi.getInstance().uploadImage(httpClient, scalePath, tag )
                if (geter.isSuccess && !TextUtils.isEmpty(geter.returnObject as String)) {
                    val jo = JSONObject()
                    jo.put("url", geter.returnObject  as String )
                    jo.put("size", measureImage(scalePath))
                    images.put(jo)
                } else {
                    // The caller records the failed post when fewer images come back.
                    break
                }
            } catch (e: Exception) {
                if (KGLog.isDebug()) {
                    e.printStackTrace()
                }
                break
            }
        }
    }
    /**
     * With inJustDecodeBounds set, only the dimensions are read and no bitmap is allocated. The
     * result is a string such as "1080x1920".
     */
    private fun measureImage(file: File): String {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.getPath(), opts)
        return opts.outWidth.toString() + "x" + opts.outHeight
    }

    /**
     * Checked and created without locking, although several send threads may call it concurrently.
     */
    private fun ensureHttpClient() {
        if (httpClient == null) {
            httpClient = OkHttpClientUtil.getInstall().getOkHttpClient(300000)
        }
    }


}
