/*
 * Adds the "rec" list of other plans and a comment object to a plan, and supplies the share texts
 * for it. Titles and bodies insert the user's nickname, the image is the user's avatar, and the
 * web URL is built from the plan id. A missing user becomes an empty string.
 */
package com.zaltatro.moe.plan.entity

import android.os.Parcel
import com.google.gson.annotations.SerializedName
import com.zaltatro.common.share.model.ShareContent
import com.zaltatro.moe.utils.AppConstants

class PlanPickDetailEntity protected constructor() : PlanEntity(Parcel.obtain()), ShareContent {

    @SerializedName("rec")
    lateinit var rec: List<PlanEntity>
        private set

    @SerializedName("comm_obj")
    val commObj: CommObj? = null

    override fun getShareType(): Int = 123

    override fun getShareBitmapUrl(): String = user?.avatar ?: ""

    /**
     * Formats AppConstants.trainUrl with the plan id; a null id is formatted as the text "null".
     */
    override fun getShareWebpageUrl(): String = String.format(AppConstants.trainUrl, id)

    override fun getShareTitle(): String = String.format("%s发起心动pick，快来参与！",
                user?.nickname ?: "")

    override fun getShareSubtitleTitle(): String = String.format("%s拍什么，你说了算！快来拍板吧",
                user?.nickname ?: "")

    override fun getShareContent(): String = String.format("%s拍什么，你说了算！快来拍板吧 \n %s %s",
                user?.nickname ?: "",
                shareWebpageUrl, " （更多精彩动态，下载demo app：http://h5.demo.example/static/html/download.html）")

    override fun getShareCopyContent(): String = String.format("%s拍什么，你说了算！快来拍板吧 \n %s",
                user?.nickname ?: "",
                shareWebpageUrl)

    override fun getInShareType(): Int = 4
}
