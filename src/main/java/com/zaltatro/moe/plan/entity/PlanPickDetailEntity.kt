package com.zaltatro.moe.plan.entity

import android.os.Parcel
import com.google.gson.annotations.SerializedName
import com.zaltatro.common.share.model.ShareContent
import com.zaltatro.moe.utils.AppConstants

class PlanPickDetailEntity protected constructor() : PlanEntity(null as Parcel), ShareContent {

    /**
     * Reading rec before Gson fills it throws UninitializedPropertyAccessException. Gson sets the
     * field despite the private setter.
     */
    @SerializedName("rec")
    lateinit var rec: List<PlanEntity>
        private set

    @SerializedName("comm_obj")
    val commObj: CommObj? = null

    override val shareType: Int
        get() = 123

    /**
     * The share texts use an empty string when user is missing.
     */
    override val shareBitmapUrl: String
        get() = user?.avatar ?: ""

    /**
     * A null id is formatted as the text "null".
     */
    override val shareWebpageUrl: String
        get() = String.format(AppConstants.trainUrl, id)

    override val shareTitle: String
        get() = String.format("%s发起心动pick，快来参与！",
                user?.nickname ?: "")

    override val shareSubtitleTitle: String
        get() = String.format("%s拍什么，你说了算！快来拍板吧",
                user?.nickname ?: "")

    override val shareContent: String
        get() = String.format("%s拍什么，你说了算！快来拍板吧 \n %s %s",
                user?.nickname ?: "",
                shareWebpageUrl, " （更多精彩动态，下载demo app：http://h5.demo.example/static/html/download.html）")

    override val shareCopyContent: String
        get() = String.format("%s拍什么，你说了算！快来拍板吧 \n %s",
                user?.nickname ?: "",
                shareWebpageUrl)

    override val inShareType: Int
        get() = 4
}
