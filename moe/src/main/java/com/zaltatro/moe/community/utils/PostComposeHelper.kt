/*
 * Supports composing a post by uploading local images in the background, encoding and decoding
 * @-mentioned users, and shrinking cover images to the configured small-picture size. uploadImages
 * builds the file list and startUpload runs it on an io thread. Each successful upload is stored
 * in uploadCache under its local path, and callers later read it through appendUploadedImage or
 * getUploadedImage. uploadDisposable holds the running batch, so starting a new batch or calling
 * clearUploadCache first stops the old one. pickAtUsers opens the user chooser, and its result
 * flows through handleAtUsersResult into showAtUsers or buildAtHint on the given TextView.
 */
package com.zaltatro.moe.community.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.zaltatro.common.skin.SkinManager
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.activity.choiceimage.entity.MusicImgConfigEntity
import com.zaltatro.moe.activity.choiceimage.entity.MusicInfoEntity
import com.zaltatro.moe.base.utils.ActivityLauncher
import com.zaltatro.moe.base.utils.ImageUtils
import com.zaltatro.moe.base.utils.json2.JsonUtils
import com.zaltatro.moe.common.ServerApi
import com.zaltatro.moe.common.ext.log
import com.zaltatro.moe.common.ext.toPrintStackTrace
import com.zaltatro.moe.community.entity.MoeImageFile
import com.zaltatro.moe.community.entity.Post
import com.zaltatro.moe.community.ui.ChooseUserActivity
import com.zaltatro.moe.community.ui.SendCommunityActivity
import com.zaltatro.moe.user.MoeUserEntity
import com.zaltatro.moe.videoupload.util.FolderManager
import com.zaltatro.moe.utils.AppConstants
import com.zaltatro.framework.luban.Luban
import com.pixiv.dfghsa.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.Serializable

object PostComposeHelper {

    /** The Java callers' handle on this object. */
    @JvmField
    val instance = this

    /**
     * Subscription of the current upload batch; null when none has started or after cancelUpload.
     */
    private var uploadDisposable: Disposable? = null

    /**
     * Maps a local source path to {"url", "size"}; entries are written from the io thread inside
     * startUpload.
     */
    private val uploadCache = HashMap<String, JSONObject>()

    private val smallPicWidth: Int = MyApplication.getInstance().appConfigEntity.postSmallPicWidth

    /**
     * Derived from the width and the configured rate, e.g. width 300 and rate 0.75 give 225.
     */
    private val smallPicHeight: Int = (smallPicWidth * MyApplication.getInstance().appConfigEntity.postSmallPicRate).toInt()

    /**
     * Hands out the live map itself, so callers see later uploads and any clearing.
     */
    fun getUploadCache(): HashMap<String, JSONObject> {
        return uploadCache
    }

    /**
     * Null or empty input gives ""; users 1/"a" then 2/"b" give
     * @{{"id":"1","name":"a"}}@@{{"id":"2","name":"b"}}@.
     */
    fun formatAtUsers(userLis: ArrayList<MoeUserEntity>?): String {
        var result = ""
        if (userLis != null) {
            // Each user is written as @{{"id":"<id>","name":"<nickname>"}}@
            val sb = StringBuilder()
            for (user in userLis) {
                sb.append("@{{\"id\":\"")
                sb.append(user.userId)
                        .append("\",\"name\":\"")
                        .append(user.nickname)
                        .append("\"}}@")
            }
            result = sb.toString()
        }

        return result
    }

    fun parseAtUsers(userLis: String?): ArrayList<MoeUserEntity> {
        if (!TextUtils.isEmpty(userLis) && userLis != null) {
            var tmpUserLis = userLis
            val atArrStr = StringBuilder()
            atArrStr.append("[")
            // Turns @{{"id":"1","name":"a"}}@ into {"id":"1","name":"a"}, with a trailing comma
            // after each user; the next line drops the last comma before the text is wrapped in
            // brackets.
            tmpUserLis = tmpUserLis.replace("@{", "").replace("}@", ",")
            tmpUserLis = tmpUserLis.subSequence(0, tmpUserLis.length - 1).toString()
            atArrStr.append(tmpUserLis).append("]")
            (atArrStr.toString()).log()

            // Text that is not valid JSON after this rewrite falls through to the empty list
            // below.
            try {
                val userList = JsonUtils.parseList(atArrStr.toString(), MoeUserEntity::class.java)
                return ArrayList(userList)
            } catch (e: Exception) {
                e.toPrintStackTrace()
            }

        }
        return ArrayList()
    }

    /**
     * Forgets every uploaded result and stops any batch still running.
     */
    fun clearUploadCache() {
        uploadCache.clear()
        cancelUpload()
    }

    fun cancelUpload() {
        if (uploadDisposable != null && !uploadDisposable!!.isDisposed) {
            uploadDisposable!!.dispose()
        }
        uploadDisposable = null
    }

    /**
     * Copies the caller's list so the cover path can be appended last without changing that list.
     */
    fun uploadImages(mImageFiles: ArrayList<MoeImageFile>?, coverImgPath: String?, mContext: Context, okHttpClient: OkHttpClient) {
        val tmpImgFiles = ArrayList<MoeImageFile>()
        if (mImageFiles != null) {
            tmpImgFiles.addAll(mImageFiles)
        }
        if (!TextUtils.isEmpty(coverImgPath)) {
            val tmpMoeImageFile = MoeImageFile(coverImgPath!!)
            tmpImgFiles.add(tmpMoeImageFile)
        }
        startUpload(tmpImgFiles, mContext, okHttpClient)
    }

    private fun startUpload(mImageFiles: ArrayList<MoeImageFile>, mContext: Context, okHttpClient: OkHttpClient) {
        // Only one batch runs at a time; a new call disposes the previous one.
        cancelUpload()

        uploadDisposable = Observable.fromIterable(mImageFiles)
                .filter { moeImageFile ->
                    moeImageFile.isLoaclFile && !uploadCache.containsKey(moeImageFile.realImagUrl)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { moeImageFile ->
                            val sourceFilePath = moeImageFile.realImagUrl
                            // Luban leaves files smaller than compressIgnoreSizeKb uncompressed;
                            // an exception here is outside the try, so it reaches the error
                            // callback and ends the rest of the batch.
                            val scalePath = Luban.with(mContext).setFocusAlpha(false).ignoreBy(AppConstants.compressIgnoreSizeKb).get(sourceFilePath)
                            // A failed or thrown upload only loses this image, and the loop goes
                            // on with the next one.
                            try {
                                val geter = ServerApi.getInstance().uploadImage(okHttpClient, scalePath, "")
                                if (geter.isSuccess) {
                                    if (KGLog.isDebug()) {
                                        KGLog.d("TAG", "fastUploadImg....upload success")
                                    }
                                    val url = geter.returnObject as String
                                    if (!TextUtils.isEmpty(url)) {
                                        val image = JSONObject()
                                        image.put("url", url)
                                        // The size is taken from the compressed file, e.g.
                                        // "1080x720".
                                        image.put("size", decodeImageSize(scalePath))
                                        // Cache the uploaded image under its local source path
                                        uploadCache[sourceFilePath] = image
                                    }
                                }
                            } catch (e: Exception) {
                                if (KGLog.isDebug()) {
                                    e.printStackTrace()
                                }
                            }

                        },
                        { throwable ->
                            if (KGLog.isDebug()) {
                                throwable.printStackTrace()
                            }
                        }
                )
    }

    /**
     * Reads only the header, so no pixels are allocated; an undecodable file gives "-1x-1".
     */
    private fun decodeImageSize(file: File): String {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, opts)
        return "${opts.outWidth}x${opts.outHeight}"
    }

    /**
     * Returns false when the image has not finished uploading, so the caller can tell whether the
     * post is ready.
     */
    fun appendUploadedImage(images: JSONArray, sourceFilePath: String): Boolean {
        val image = uploadCache[sourceFilePath]
        if (image != null) {
            images.put(image)
            return true
        }
        return false
    }

    fun getUploadedImage(sourceFilePath: String): JSONObject? {
        val image = uploadCache[sourceFilePath]
        if (image != null) {
            return image
        }
        return null
    }

    /**
     * The current selection is sent as "source", and the same list object is later filled by
     * handleAtUsersResult.
     */
    fun pickAtUsers(photoSource: ArrayList<MoeUserEntity>, mActivity: SendCommunityActivity, atTv: TextView) {
        val i = Intent(mActivity, ChooseUserActivity::class.java)
        i.putExtra("source", photoSource as Serializable)
        i.putExtra("from", "FROM_OUT_BOUND")

        ActivityLauncher.from(mActivity).startActivityForResult(i, object : ActivityLauncher.ResultCallback {
            override fun onActivityResult(requestCode: Int, data: Intent?) {
                handleAtUsersResult(data, photoSource, atTv)
            }
        })
    }

    /**
     * A null result (such as a cancelled chooser) leaves the list untouched; otherwise the list is
     * replaced by the "res" extras, and an empty result shows the hint.
     */
    fun handleAtUsersResult(data: Intent?, resultSource: ArrayList<MoeUserEntity>, atTv: TextView) {
        if (data == null) return
        val atUserList = data.getParcelableArrayListExtra<Parcelable>("res")
        resultSource.clear()
        if (atUserList != null && atUserList.size > 0) {
            resultSource.addAll(atUserList as Collection<MoeUserEntity>)
            showAtUsers(resultSource, atTv)
        } else {
            atTv.setText(buildAtHint())
        }
    }

    fun showAtUsers(resultSource: ArrayList<MoeUserEntity>, atTv: TextView) {
        val stringBuilder = StringBuilder()
        for (user in resultSource) {
            stringBuilder.append(" @").append(user.nickname).append(" ")
        }
        if (stringBuilder.length == 0) {
            atTv.text = buildAtHint()
        } else {
            val userStr = stringBuilder.toString()
            atTv.text = userStr
        }
    }

    /**
     * A colored "@" followed by the tip text at 13dp in the secondary color.
     */
    fun buildAtHint(): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val txtSS = SpannableString("@")
        txtSS.setSpan(ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.b_color_c51)), 0, txtSS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tipSS = SpannableString(" 如非站内用户，请标注在正文中哦~")
        tipSS.setSpan(AbsoluteSizeSpan(13, true), 0, tipSS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tipSS.setSpan(ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.b_color_t9)), 0, tipSS.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append(txtSS).append(tipSS)
        return spannableStringBuilder
    }

    /**
     * Only the first music is used; the orientation flag is 1 for horizontal images and 0
     * otherwise, and a missing cover gives "".
     */
    fun buildMusicImgConfig(mPost: Post): MusicImgConfigEntity {
        var musicInfoEntity: MusicInfoEntity? = null
        if (mPost.musics != null && mPost.musics.size > 0) {
            musicInfoEntity = mPost.musics[0] as MusicInfoEntity
        }
        val chooseCoverImgPath = if (mPost.cover != null && !TextUtils.isEmpty(mPost.cover.url))
            mPost.cover.url
        else
            ""
        return MusicImgConfigEntity(musicInfoEntity, if (mPost.isImageHorizontal) 1 else 0, chooseCoverImgPath)
    }

    /**
     * Appends each id with a leading comma unless the text built so far already contains it, e.g.
     * appIds "7" with photo ids 7 and 9 gives "7,9".
     */
    fun mergeUserIds(appIds: String?, photoUserList: ArrayList<MoeUserEntity>, outUserList: ArrayList<MoeUserEntity>): String {
        var sb: StringBuilder
        if (appIds != null) {
            sb = StringBuilder(appIds)
        } else {
            sb = StringBuilder()
        }
        for (user in photoUserList) {
            if (!sb.toString().contains(user.user_id)) {
                sb.append(",").append(user.user_id)
            }
        }
        for (user in outUserList) {
            if (!sb.toString().contains(user.user_id)) {
                sb.append(",").append(user.user_id)
            }
        }
        return sb.toString()
    }

    /**
     * Rewrites chooseCoverImgPath in place with the compressed path, and a null path is passed on
     * as "".
     */
    fun compressChooseCover(mMusicImgConfigEntity: MusicImgConfigEntity?): String {
        if (mMusicImgConfigEntity != null) {
            val chooseCoverImgPath = mMusicImgConfigEntity.chooseCoverImgPath
            val tmpFilePath = compressImage(if (chooseCoverImgPath == null) "" else chooseCoverImgPath)
            mMusicImgConfigEntity.chooseCoverImgPath = tmpFilePath
        }
        return ""
    }

    /**
     * Images within both limits are returned unchanged. Otherwise a new JPEG named by the current
     * time is written in imageUcropDir, and its path is returned. If decoding or saving fails, the
     * source path comes back instead.
     */
    fun compressImage(sourceFilePath: String): String {
        var tmpFilePath = sourceFilePath
        val sourceWH = ImageUtils.getImageSize(sourceFilePath)
        if (sourceWH[0] > smallPicWidth || sourceWH[1] > smallPicHeight) {
            val sourceBitmap: Bitmap
            // Because of the outer test, this branch is taken exactly when the width is over
            // smallPicWidth.
            if (sourceWH[0] > smallPicWidth || sourceWH[1] <= smallPicHeight) {

                //先压缩
                sourceBitmap = ImageUtils.scaleBitmap(sourceFilePath, smallPicWidth, smallPicHeight) ?: return sourceFilePath
                val manager = FolderManager.getManager()
                tmpFilePath = manager.imageUcropDir + File.separator + System.currentTimeMillis() + ".jpg"
                // After scaling, a height within the limit needs no crop and is saved as it is.
                if (sourceBitmap.height <= smallPicHeight) {
                    val isSaveSuccess = ImageUtils.saveBitmap(sourceBitmap, tmpFilePath)
                    recycleBitmap(sourceBitmap)
                    // saveBitmap reports failure as a value of zero or less, and the original file
                    // is then used.
                    if (isSaveSuccess <= 0) {
                        tmpFilePath = sourceFilePath
                    }
                    return tmpFilePath
                } else {
                    sourceWH[0] = sourceBitmap.width
                    sourceWH[1] = sourceBitmap.height
                }
            } else {
                // Width is within the limit but height is too large, so the full image is cropped
                // without scaling.
                sourceBitmap = BitmapFactory.decodeFile(sourceFilePath)
            }

            val firstPixelX = 0
            // The crop is centered vertically: a height of 400 against a limit of 225 starts at
            // row 87.
            val firstPixelY = (sourceWH[1] - smallPicHeight) / 2

            //再裁剪
            val cropSizeBitmap = ImageUtils.cropBitmap(sourceBitmap, firstPixelX, firstPixelY, smallPicWidth, smallPicWidth, true)

            //最后重新保存
            val manager = FolderManager.getManager()
            tmpFilePath = manager.imageUcropDir + File.separator + System.currentTimeMillis() + ".jpg"

            val isSaveSuccess = ImageUtils.saveBitmap(cropSizeBitmap, tmpFilePath)
            recycleBitmap(cropSizeBitmap)
            if (isSaveSuccess <= 0) {
                tmpFilePath = sourceFilePath
            }
        }
        return tmpFilePath
    }

    /**
     * Skips bitmaps that are already recycled, so a second call is harmless.
     */
    private fun recycleBitmap(bitmap: Bitmap) {
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }
}
