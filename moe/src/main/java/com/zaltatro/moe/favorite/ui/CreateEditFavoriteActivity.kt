/*
 * Lets the user create a new favorite or edit an existing one, and returns the saved entity to the
 * caller as an activity result. Whether a FavoriteEntity arrives under KEY_FAVORITE_PARAM decides
 * edit mode in initViews, and the same extra is handed to the presenter built in onCreate. Tapping
 * the cover opens an image picker and then a UCrop step, both handled in onActivityResult, before
 * the cropped file goes to the presenter. Saving sends the title and privacy flag to the
 * presenter. The showSaveSuccess callback then sets RESULT_OK with the entity and finishes.
 */
package com.zaltatro.moe.favorite.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.jalratia.wsing.base.BaseLogic
import com.jalratia.wsing.base.SingBaseCompatActivity
import com.jalratia.wsing.base.UIGeter
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.utils.ImageUtils
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.community.LimitTextWatcher
import com.zaltatro.moe.favorite.entity.FavoriteEntity
import com.zaltatro.moe.favorite.presenter.SaveFavoriteContract
import com.zaltatro.moe.favorite.presenter.SaveFavoritePresenterImpl
import com.zaltatro.moe.stats.ChatTrack
import com.zaltatro.moe.widget.FrescoDraweeView
import com.pixiv.dfghsa.R
import com.yalantis.ucrop.UCrop
import java.io.File

class CreateEditFavoriteActivity : SingBaseCompatActivity<BaseLogic>(),View.OnClickListener, SaveFavoriteContract.SaveFavoriteView {
    companion object {
        const val KEY_FAVORITE_PARAM = "FAVORITE_PARAM"
        const val KEY_FAVORITE_RESULT = "FAVORITE_RESULT"

        @JvmStatic
        fun startCreating(activity:Activity, requestCode: Int){
            val intent = Intent(activity, CreateEditFavoriteActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun startEditing(activity: Activity, requestCode: Int, favorite: FavoriteEntity){
            val intent = Intent(activity, CreateEditFavoriteActivity::class.java)
            // The safe cast stores null when the entity is not Parcelable, and the screen then
            // opens in create mode because getParcelableExtra finds nothing.
            intent.putExtra(KEY_FAVORITE_PARAM, favorite as? Parcelable)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Set once in initViews from whether the param extra was present; saveFavorite only calls the
     * tracking method when this is false.
     */
    private var editMode = false
    private lateinit var titleEdit: EditText
    private lateinit var coverView: FrescoDraweeView
    private lateinit var privateCheck: CheckBox
    private var presenter: SaveFavoriteContract.SaveFavoritePresenter? = null
    private var activityHelper: LoadingDialogController? = null


    override fun creatLogic(): BaseLogic? {
        return null
    }

    override fun setIsFragment(): Boolean {
        return false
    }

    override fun getCreateData(data: Intent?) {
    }

    override fun createContetntView(): Int {
        return R.layout.activity_create_edit_favorite
    }

    override fun initClass() {
    }

    override fun findViews() {
    }

    override fun initViews() {
        val favorite = intent.getParcelableExtra<FavoriteEntity>(KEY_FAVORITE_PARAM)
        editMode = favorite != null

        findViewById<View>(R.id.client_layer_back_button).setOnClickListener(this)
        val titleView: TextView = findViewById(R.id.client_layer_title_text)
        titleView.setText(if (editMode) R.string.title_edit_favorite else R.string.title_create_favorite)
        val saveView: TextView = findViewById(R.id.client_layer_help_button)
        saveView.setText(R.string.action_save)
        saveView.setOnClickListener(this)

        titleEdit = findViewById(R.id.et_create_edit_favorite_title)
        coverView = findViewById(R.id.dv_create_edit_favorite_cover)
        privateCheck = findViewById(R.id.cb_create_or_edit_privacy)
        // The hint embeds the same 15 that is passed to LimitTextWatcher as its limit, so both
        // numbers must change together.
        val limitHint = String.format("客官，人家只能容纳%s个字呢", 15)
        titleEdit.addTextChangedListener(LimitTextWatcher(titleEdit, 15, limitHint))
        coverView.setOnClickListener(this)
        findViewById<View>(R.id.fl_create_edit_favorite_private).setOnClickListener(this)

        if (favorite != null){
            titleEdit.setText(favorite.title)
            // Moves the cursor after the prefilled title instead of leaving it at the start.
            titleEdit.setSelection(titleEdit.text.length)
            // A missing cover is passed as an empty string, requested at 200 by 200.
            coverView.setImageUrlSized(favorite.cover?:"", 200, 200)
            privateCheck.isChecked = favorite.isPrivate
        }
    }

    override fun addListeners() {
    }

    override fun beginAction() {
    }

    override fun onLogicCallback(geter: UIGeter?, callbackCode: Int) {
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.client_layer_back_button -> onBackPressed()
            R.id.client_layer_help_button -> saveFavorite()
            // Opens the picker with request code 1002; the chosen path comes back through the 1002
            // branch of onActivityResult, which then starts the crop.
            R.id.dv_create_edit_favorite_cover ->
                Navigator.pickImageFromActivity(this, false, 1, 1002, null)

            // Tapping the surrounding row flips the same checkbox, so the row and the box both
            // drive the single privacy state read on save.
            R.id.fl_create_edit_favorite_private ->
                privateCheck.isChecked = !privateCheck.isChecked
        }
    }

    private fun saveFavorite(){
        val title = titleEdit.text.toString()
        val isPrivate = privateCheck.isChecked
        // The activity does not finish here; it stays open until the presenter calls
        // showSaveSuccess.
        presenter?.submit(title, isPrivate)
        if (!editMode){
            ChatTrack.trackChat1237()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityHelper = LoadingDialogController(this)
        presenter = SaveFavoritePresenterImpl(
                activityHelper,
                ToastPresenter(this),
                intent.getParcelableExtra(KEY_FAVORITE_PARAM))
        // Attaching here lets the presenter call back into this activity; onDestroy detaches it
        // before releasing the loading dialog controller.
        presenter!!.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        activityHelper?.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // Second step of the cover flow, reached after the 1002 branch started the crop; an
            // error result only shows a toast and keeps the previous cover.
            UCrop.REQUEST_CROP -> {
                if (resultCode == UCrop.RESULT_ERROR){
                    showToast(R.string.error_crop_image)
                }else if (resultCode == RESULT_OK && data != null){
                    val output = UCrop.getOutput(data)
                    if (output != null) {
                        val path = output.path
                        val file = File(path)
                        coverView.setImageUriWithConfig(output, null)
                        // The preview uses the crop output URI and the presenter gets a File built
                        // from its path, so the presenter holds the cropped image, not the picked
                        // original.
                        presenter?.setCoverFile(file)
                    }
                }
            }
            1002 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val list = data.getStringArrayListExtra("RESULT_IMG_PATH")
                    // Only the first picked path is used; a missing or empty list skips the crop,
                    // and the cover stays unchanged.
                    if (list != null && list.size != 0) {
                        val path: String  = list[0]
                        val file = File(path)
                        ImageUtils.startCrop(this, Uri.fromFile(file), "fcover.png", 416, 330, 1.25f, 1.0f)
                    }
                }
            }
        }
    }

    override fun showSaveSuccess(favorite: FavoriteEntity) {
        val result = Intent()
        // The same safe cast as in startEditing applies, so a non-Parcelable entity comes back to
        // the caller as a null extra.
        result.putExtra(KEY_FAVORITE_RESULT, favorite as? Parcelable)
        setResult(RESULT_OK, result)
        finish()
    }
}
