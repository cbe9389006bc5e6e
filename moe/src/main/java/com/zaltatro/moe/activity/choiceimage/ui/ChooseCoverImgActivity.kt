/*
 * Lets the user pick one image from the paths passed in the launching Intent, preview it large,
 * optionally crop it, and return the chosen path to the caller. getCreateData reads the list first
 * and finishes when it is empty. initViews can then show element 0, and initBottomList wires a
 * horizontal adapter whose selection callback updates currentCropPosition and the preview. A crop
 * starts from the adapter's selectedCover. onActivityResult then writes the cropped file back into
 * imgUrlList, the selection and the preview.
 */
package com.zaltatro.moe.activity.choiceimage.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.AppIds
import com.zaltatro.moe.EmptyListTemplate
import com.zaltatro.moe.activity.choiceimage.adapter.ImageBottomCoverAdapter
import com.zaltatro.moe.base.utils.ImageUtils
import com.zaltatro.framework.component.utils.ToastUtils
import com.zaltatro.moe.widget.AttacherView
import com.pixiv.dfghsa.R
import com.yalantis.ucrop.UCrop
import java.io.File

class ChooseCoverImgActivity : SingBaseCompatActivity<BaseLogic>() {
    /**
     * The same list object is handed to the adapter, and a successful crop overwrites one of its
     * entries in place.
     */
    var imgUrlList = arrayListOf<String>()
    var imageBottomCoverAdapter: ImageBottomCoverAdapter? = null
    /**
     * Starts at 0 to match the first image preselected in initBottomList; this is the slot a
     * cropped result overwrites.
     */
    var currentCropPosition: Int = 0

    companion object {
        /**
         * The caller receives the chosen path under IMG_COVER_POSITION together with RESULT_OK.
         */
        fun start(activity: AppCompatActivity, requestCode: Int, imgUrlList: ArrayList<String>) {
            val intent = Intent(activity, ChooseCoverImgActivity::class.java)
            intent.putStringArrayListExtra("IMG_PATH", imgUrlList)
            activity.startActivityForResult(intent, requestCode)
        }

        const val IMG_COVER_REQUEST_CODE = 100
        const val IMG_COVER_POSITION = "IMG_COVER_POSITION"
    }

    override fun creatLogic(): BaseLogic? {
        return buildLogic()
    }

    protected fun buildLogic(): EmptyListTemplate {
        return EmptyListTemplate(this!!.TAG, this)
    }

    override fun getCreateData(data: Intent?) {
        if (data != null) {
            // A missing extra becomes an empty list, and so does a null Intent, which keeps the
            // initial list; both fall into the toast-and-finish branch below.
            imgUrlList = data.getStringArrayListExtra("IMG_PATH") ?: ArrayList()
        }
        if (imgUrlList.size == 0) {
            ToastUtils.show(this, "数据有误")
            finish()
        }
    }

    override fun findViews() {

    }

    override fun initViews() {
        findViewById<AttacherView>(AppIds.ViewIds.big_cover_image)!!.setZoomable(false)
        findViewById<AttacherView>(AppIds.ViewIds.big_cover_image)!!.setImageUrl(imgUrlList[0])
        initBottomList()

    }

    override fun addListeners() {
        findViewById<TextView>(AppIds.ViewIds.crop_img_rv)!!.setOnClickListener({
            startCrop()
        })
        findViewById<ImageView>(AppIds.ViewIds.close_btn)!!.setOnClickListener({
            finish()
        })
        findViewById<ImageView>(AppIds.ViewIds.ok_btn)!!.setOnClickListener({
            val intent = Intent()
            // The extra holds the selected cover's path string, not an index, and it is null when
            // no adapter was built.
            intent.putExtra(IMG_COVER_POSITION, imageBottomCoverAdapter?.selectedCover)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    private fun startCrop() {
        if (imageBottomCoverAdapter == null) return
        // Nothing is cropped until a cover is selected, so a null or empty path only shows a
        // toast.
        if (TextUtils.isEmpty(imageBottomCoverAdapter!!.selectedCover)) {
            ToastUtils.show(this, "请先选择封面")
            return
        }
        val selectMusicPath = imageBottomCoverAdapter!!.selectedCover
        if (null != selectMusicPath) {
            val file = File(selectMusicPath)
            // A path that is missing on disk is ignored without any message; the image size is
            // read so startCropSmall can size the crop.
            if (!file.exists()) return
            val imgWH = ImageUtils.getImageSize(selectMusicPath)
            ImageUtils.startCropSmall(this, Uri.fromFile(file), imgWH)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An error result only shows a toast; successful results are routed by request code, and
        // only UCrop.REQUEST_CROP is handled.
        if (resultCode == UCrop.RESULT_ERROR) {
            showToast("裁剪失败：不支持的格式")
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                UCrop.REQUEST_CROP -> {
                    handleCropResult(data)
                }
            }
        }
    }

    private fun handleCropResult(result: Intent?) {
        if (result == null) {
            return
        }
        val resultUri = UCrop.getOutput(result)
        if (resultUri != null) {
            val filePath = resultUri.path
            if (KGLog.isDebug()) KGLog.d("filePath : $filePath")
            // Bounds are rechecked because the position and the list are kept separately; the
            // cropped path becomes the selection, so OK then returns it.
            if (currentCropPosition >= 0 && currentCropPosition < imgUrlList.size && filePath != null) {
                imgUrlList.set(currentCropPosition, filePath)
                imageBottomCoverAdapter?.selectedCover = filePath
                imageBottomCoverAdapter?.notifyDataSetChanged()
                findViewById<AttacherView>(AppIds.ViewIds.big_cover_image)!!.setImageUrl(filePath)
            }
        }
    }

    override fun beginAction() {

    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {

    }

    override fun createContetntView(): Int {
        return R.layout.activity_choose_crop_img
    }

    private fun initBottomList() {
        findViewById<RecyclerView>(AppIds.ViewIds.crop_img_bottom_rv)!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        imageBottomCoverAdapter = ImageBottomCoverAdapter(this, imgUrlList)
        imageBottomCoverAdapter?.selectedCover = imgUrlList[0]
        findViewById<RecyclerView>(AppIds.ViewIds.crop_img_bottom_rv)!!.adapter = imageBottomCoverAdapter

        // For example, with three paths, tapping position 2 sets currentCropPosition to 2 and
        // previews the third image; any position at or beyond the list size is ignored.
        imageBottomCoverAdapter?.onCoverSelected = { position: Int ->
            if (position < imgUrlList.size) {
                currentCropPosition = position
                findViewById<AttacherView>(AppIds.ViewIds.big_cover_image)!!.setImageUrl(imgUrlList[position])
            }
        }
    }
}
