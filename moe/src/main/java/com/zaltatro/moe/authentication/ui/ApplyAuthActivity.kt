/*
 * Runs the form for applying for one of three authentication types: onCreate reads the type from
 * the launch intent, labels the page for it, wires the rows and builds an ApplyPresenterImpl that
 * loads any earlier application. The presenter calls back through the ApplyView methods to fill
 * the form, set the submit button from the application status, show uploaded or stored photos and
 * close the page after a successful submit. The edited flag is shared by every input path and
 * makes leaving ask first, while submitEnabled, set only once loaded info allows it, gates every
 * row and button click. Photo picks and post picks come back through onActivityResult and go on to
 * the presenter or straight into the form.
 */
package com.zaltatro.moe.authentication.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zaltatro.common.skin.SkinManager
import com.zaltatro.moe.authentication.entity.AuthApplicationInfoEntity
import com.zaltatro.moe.authentication.entity.AuthenticationType
import com.zaltatro.moe.authentication.logic.ApplyContract
import com.zaltatro.moe.authentication.logic.ApplyPresenterImpl
import com.zaltatro.moe.base.BaseCompatActivity
import com.zaltatro.moe.base.LoadingContentSwitcher
import com.zaltatro.moe.base.Navigator
import com.zaltatro.moe.base.TipsStubView
import com.zaltatro.moe.base.ToastPresenter
import com.zaltatro.moe.base.utils.city.CityDataLoader
import com.zaltatro.moe.base.utils.city.entity.ChooseCityBean
import com.zaltatro.moe.common.LoadingDialogController
import com.zaltatro.moe.common.ext.setOnSingleClick
import com.zaltatro.moe.common.ext.setTextColorResource
import com.zaltatro.moe.community.MyPostActivity
import com.zaltatro.moe.me.dialog.EditNameDialog
import com.zaltatro.moe.me.dialog.SexDialog
import com.zaltatro.moe.utils.AppConstants
import com.zaltatro.moe.utils.GenderUtils
import com.zaltatro.moe.widget.BoldTextView
import com.zaltatro.moe.widget.FrescoDraweeView
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.pixiv.dfghsa.R
import java.io.File

/**
 * 申请认证页面
 */
class ApplyAuthActivity : BaseCompatActivity(), View.OnClickListener,
        ApplyContract.ApplyView {

    /**
     * Null until onCreate builds it; every use goes through ?. so calls made before then do
     * nothing.
     */
    private var presenter: ApplyContract.ApplyPresenter? = null

    /**
     * Set by every input path (text dialogs, gender, city, photo pick, post pick) and never
     * cleared, so once anything changes, back always asks for confirmation.
     */
    private var edited = false
    /**
     * Stays false until showAuthApplicationInfo sees a status other than 0 or 1; while false,
     * onClick ignores every row, photo and the submit button.
     */
    private var submitEnabled = false

    /**
     * Kept apart from the displayed city text so submitApplication can send province and city as
     * separate values; filled by the picker or by loaded info.
     */
    private var province: String? = null
    private var city: String? = null

    private var loadingHelper: LoadingDialogController? = null

    /**
     * Authentication type; 2 is used when the intent carries no type, and only 1, 2 and 3 keep the
     * page open.
     */
    private var applyType: Int = 2

    /**
     * -1 means no gender chosen yet; it is what gets submitted if the user never picks one and
     * loaded info did not supply one.
     */
    private var gender: Int = -1

    /** Looks up a view of this activity's layout with the expected type. */
    private inline fun <reified T : View> find(id: Int): T {
        // T is reified, so the cast below is checked at run time and a view of another type throws
        // ClassCastException.
        val view: View = findViewById<View>(id)
        return view as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_auth)

        val extras = intent.extras
        if (extras != null) {
            applyType = extras.getInt(KEY_TYPE, applyType)
        }
        // Each known type only swaps the title and the post-link label; any other value closes the
        // page right away.
        when (applyType) {
            1 -> {
                find<BoldTextView>(R.id.client_layer_title_text).setText(R.string.title_apply_uniform_auth)
                find<TextView>(R.id.tv_auth_post_link_label).setText(R.string.label_uniform_post_link)
            }
            2 -> {
                find<BoldTextView>(R.id.client_layer_title_text).setText(R.string.title_apply_han_auth)
                find<TextView>(R.id.tv_auth_post_link_label).setText(R.string.label_han_post_link)
            }
            3 -> {
                find<BoldTextView>(R.id.client_layer_title_text).setText(R.string.title_apply_lo_auth)
                find<TextView>(R.id.tv_auth_post_link_label).setText(R.string.label_lo_post_link)
            }
            else -> finish()
        }
        // The back arrow has its own listener, so it works even while submitEnabled is false and
        // still goes through the edited check in onBackPressed.
        find<ImageView>(R.id.client_layer_back_button).apply {
            setOnSingleClick(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }
        find<LinearLayout>(R.id.ll_auth_nickname).setOnSingleClick(this)
        find<LinearLayout>(R.id.ll_auth_realname).setOnSingleClick(this)
        find<LinearLayout>(R.id.ll_auth_platform).setOnSingleClick(this)
        find<LinearLayout>(R.id.ll_auth_city).setOnSingleClick(this)

        // Only type 1 asks for gender; for the other types the row is hidden and gender stays at
        // -1 unless loaded info sets it.
        if (applyType == 1) {
            find<LinearLayout>(R.id.ll_auth_gender).apply {
                visibility = View.VISIBLE
                setOnSingleClick(this@ApplyAuthActivity)
            }
        } else {
            find<LinearLayout>(R.id.ll_auth_gender).visibility = View.GONE
        }

        find<TextView>(R.id.tv_auth_copy_post_link).setOnSingleClick(this)

        find<Button>(R.id.btn_auth_submit).setOnSingleClick(this)

        // Photo slots use a plain click listener rather than setOnSingleClick, but onClick still
        // blocks them until submitEnabled is true.
        find<FrescoDraweeView>(R.id.dv_auth_post_photo1).setOnClickListener(this)
        find<FrescoDraweeView>(R.id.dv_auth_post_photo2).setOnClickListener(this)
        find<FrescoDraweeView>(R.id.dv_auth_post_photo3).setOnClickListener(this)

        // Both helpers switch the same content view: one for loading state, one for showing the
        // error stub.
        val loadingView = LoadingContentSwitcher(find(R.id.loading_root), find(R.id.content))

        val tipsView = TipsStubView(find(R.id.vs_error), find(R.id.content))

        loadingHelper = LoadingDialogController(this)

        // The presenter gets the type plus these display helpers and this activity as its view, so
        // all loading, toast, error and result feedback goes through them.
        val presenter = ApplyPresenterImpl(applyType, loadingView,
                loadingHelper!!,
                ToastPresenter(this),
                tipsView,
                this)

        // Loading starts before the field is assigned; a presenter callback that comes back at
        // once still reaches the view methods, which do not use the presenter field.
        presenter.loadApplicationInfo()

        this.presenter = presenter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both helpers are released here so nothing they hold outlives the activity.
        loadingHelper?.release()
        presenter?.release()
    }

    override fun onBackPressed() {
        // With unsaved changes the confirm button runs the normal back behaviour; cancelling keeps
        // the user on the page.
        if (edited) {
            showConfirmDialog(getString(R.string.exit_tips_content), { super.onBackPressed() })
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {

        // One gate for all form rows, photos and submit: nothing can be changed or sent until
        // loaded info sets submitEnabled.
        if (!submitEnabled)
            return

        when (v?.id) {
            R.id.ll_auth_nickname -> {
                val view = find<TextView>(R.id.tv_auth_nickname)
                // Each text row opens the same input dialog with its own title, hint and length
                // limit (24 for nickname and platform, 18 for real name), pre-filled with the
                // row's current text.
                showTextInputDialog(R.string.label_nickname, R.string.nickname_limit, 24, view)
            }
            R.id.ll_auth_realname -> {
                val view = find<TextView>(R.id.tv_auth_realname)
                showTextInputDialog(R.string.label_real_name, R.string.real_name_limit, 18, view)
            }
            R.id.ll_auth_platform -> {
                val view = find<TextView>(R.id.tv_auth_platform)
                showTextInputDialog(R.string.label_usual_platform, R.string.usual_platform_limit, 24, view)
            }
            R.id.ll_auth_city -> {
                showCityPicker()
            }
            R.id.ll_auth_gender -> {
                SexDialog(this).apply {
                    setOnSexSelectedListener(object : SexDialog.OnSexSelectedListener {
                        override fun onSexSelected(selectedSex: Int) {
                            edited = true
                            gender = selectedSex
                            val view = find<TextView>(R.id.tv_auth_gender)
                            view.text = GenderUtils.getGenderText(selectedSex)
                        }
                    })
                    // Opens with the current gender, which is -1 if none has been chosen yet.
                    showWithSex(gender)
                }

            }
            R.id.tv_auth_copy_post_link -> {
                val intent = Intent(this, MyPostActivity::class.java)
                // The fromKey extra set to 1 tells MyPostActivity it was opened to pick a post;
                // the result comes back under REQUEST_PICK_POST.
                intent.putExtra(AppConstants.fromKey, 1)
                startActivityForResult(intent, REQUEST_PICK_POST)
            }
            R.id.btn_auth_submit -> {
                submitApplication()
            }
            R.id.dv_auth_post_photo1 -> {
                // The slot numbers 1 to 3 passed here match the request codes 1, 2 and 3 handled
                // in onActivityResult, which forwards them to the presenter as the photo id.
                Navigator.pickImageFromActivity(this, false, 1, 1, null)
            }
            R.id.dv_auth_post_photo2 -> {
                Navigator.pickImageFromActivity(this, false, 1, 2, null)
            }
            R.id.dv_auth_post_photo3 -> {
                Navigator.pickImageFromActivity(this, false, 1, 3, null)
            }

        }
    }

    private fun submitApplication() {
        // Values are read from the displayed text and trimmed, so a value typed with spaces at the
        // ends is sent without them.
        val nickname = find<TextView>(R.id.tv_auth_nickname).text.trim().toString()
        val realName = find<TextView>(R.id.tv_auth_realname).text.trim().toString()
        val platform = find<TextView>(R.id.tv_auth_platform).text.trim().toString()
        val postLink = find<TextView>(R.id.tv_auth_post_link).text.trim().toString()
        // Null province or city is sent as an empty string; checking the values is left to the
        // presenter.
        presenter?.submitApply(gender, realName, platform,
                nickname, province ?: "", city ?: "", postLink)
    }

    private fun showConfirmDialog(content: String, onConfirm: (() -> Unit)?) {
        ConfirmDialog(this).apply {
            setTitle(content)
            setConfirmText("确定")
            setCancelText("取消")
            // With no callback the confirm button gets no listener at all.
            setOnRightClickListener(if (onConfirm != null) ConfirmCallback(onConfirm) else null)
        }.show()
    }

    /**
     * Adapts a Kotlin lambda to the dialog's listener interface so showConfirmDialog can take a
     * plain function.
     */
    class ConfirmCallback(private val callback: (() -> Unit)) : ConfirmDialog.OnRightClickListener {
        override fun onRightClick() {
            callback.invoke()
        }
    }

    private fun showCityPicker() {

        // The callback below builds the picker through runOnUiThread, so it is created on the main
        // thread whatever thread delivers the data.
        CityDataLoader.loadCities(object : CityDataLoader.CityCallback {
            override fun onCitiesLoaded(options1Items: ArrayList<ChooseCityBean>, options2Items: ArrayList<ArrayList<String>>, options3Items: ArrayList<ArrayList<ArrayList<String>>>) {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        val pickerView = OptionsPickerBuilder(this@ApplyAuthActivity, object : OnOptionsSelectListener {
                            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                                // Only two picker levels are used: for options1 = 0 and options2 =
                                // 2 the province is the first entry's name and the city is the
                                // third name in that province's list; the third level of data is
                                // not used.
                                val province = options1Items[options1].name
                                val city = options2Items[options1][options2]
                                this@ApplyAuthActivity.province = province
                                this@ApplyAuthActivity.city = city

                                val view = find<TextView>(R.id.tv_auth_city)
                                // Province and city are shown joined by one space, such as "A B".
                                view.text = String.format("%s %s", province, city)
                                edited = true
                            }
                        })
                                .setTitleText("城市选择")
                                .setSubmitColor(SkinManager.getInstance().getColor(R.color.b_color_c33))
                                .setCancelColor(SkinManager.getInstance().getColor(R.color.b_color_t3))
                                .setBgColor(SkinManager.getInstance().getColor(R.color.b_color_c4))
                                .setContentTextSize(20)
                                .setOutSideCancelable(true)
                                .build<Any>()
                        // Only the province and city lists are given to the picker, so it shows
                        // two wheels.
                        pickerView.setPicker(options1Items as List<Any>, options2Items as List<List<Any>>)
                        pickerView.show()
                    }

                })
            }
        })
    }

    /**
     * Shared by the nickname, real-name and platform rows; the dialog writes the new text straight
     * into the given TextView, and submitApplication later reads it from there.
     */
    private fun showTextInputDialog(title: Int, hint: Int, maxLength: Int, textView: TextView) {
        EditNameDialog(this).apply {
            setOnNameChangedListener(object : EditNameDialog.OnNameChangedListener {
                override fun onNameChanged(name: String) {
                    textView.text = name
                    edited = true
                }
            })
            setTitle(getString(title))
            setHint(getString(hint))
            setNameLengthLimit(maxLength, getString(R.string.input_reach_max_length))
            showWithName(textView.text.toString())
        }
    }

    /**
     * Fills the form from stored info and sets the submit button from its status; this is the only
     * place that can turn submitEnabled on.
     */
    override fun showAuthApplicationInfo(info: AuthApplicationInfoEntity) {
        find<TextView>(R.id.tv_auth_nickname).text = info.platformNickname
        find<TextView>(R.id.tv_auth_realname).text = info.realName
        find<TextView>(R.id.tv_auth_platform).text = info.platform
        find<TextView>(R.id.tv_auth_city).text =
                String.format("%s %s", info.province ?: "", info.city ?: "")
        this.province = info.province
        this.city = info.city

        // Gender is taken only from an application that has been made; otherwise the -1 default or
        // an earlier pick stays.
        if (info.isApplied()) {
            find<TextView>(R.id.tv_auth_gender).text =
                    GenderUtils.getGenderText(info.gender)
            this.gender = info.gender
        }
        find<TextView>(R.id.tv_auth_post_link).text = info.postLink
        when (info.status){
            -1 -> {
                find<Button>(R.id.btn_auth_submit).setText(R.string.btn_auth_rejected)
                showRejectedReason(info.rejectedReason ?: "")
                submitEnabled = true
                find<Button>(R.id.btn_auth_submit).isEnabled = true
            }
            // Pending: the copy-link row is greyed and the button restyled, while submitEnabled
            // stays false so nothing can be edited.
            0 -> {
                find<TextView>(R.id.tv_auth_copy_post_link).setTextColorResource(R.color.b_color_t3)
                find<TextView>(R.id.tv_auth_copy_post_link).setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.rightmore_a0a0a0_icon,0)
                find<Button>(R.id.btn_auth_submit).setText(R.string.btn_auth_pending)
                find<Button>(R.id.btn_auth_submit).setBackgroundResource(R.drawable.b_shape_circle_t10)
            }
            // Passed: the button is only relabelled and dimmed to half alpha; editing stays
            // blocked.
            1 -> {
                find<Button>(R.id.btn_auth_submit).setText(R.string.btn_auth_passed)
                find<Button>(R.id.btn_auth_submit).alpha = 0.5f
            }
            else -> {
                submitEnabled = true
                find<Button>(R.id.btn_auth_submit).isEnabled = true
            }

        }
    }

    private fun showRejectedReason(reason: String) {
        // Single-button notice that tapping outside cannot dismiss, so the user has to confirm
        // having seen the reason.
        ConfirmDialog(this).apply {
            setTitle(reason)
            setSingleButton(true)
            setConfirmText("知道了")
            setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * A successful submit just closes the page.
     */
    override fun showApplySuccess() {
        finish()
    }

    /**
     * A newly uploaded photo is shown from its local file rather than from a server address.
     */
    override fun showUploadSuccess(id: Int, file: File) {
        val uri = Uri.fromFile(file)
        setPhotoImage(id, uri)
    }

    private fun setPhotoImage(id: Int, uri: Uri) {
        // Each load clears any failure image and sets the default cover as placeholder, then
        // decodes as RGB_565, two bytes per pixel instead of four for ARGB_8888.
        val setImage = { imageUri: Uri, drawee: FrescoDraweeView ->
            drawee.hierarchy.setFailureImage(null)
            drawee.hierarchy.setPlaceholderImage(ContextCompat.getDrawable(this@ApplyAuthActivity, R.drawable.cover_picdefault_pic))
            drawee.setImageUriWithConfig(imageUri, Bitmap.Config.RGB_565)
        }

        // Ids other than 1 to 3 change nothing.
        when (id) {
            1 -> {
                val dv = find<FrescoDraweeView>(R.id.dv_auth_post_photo1)
                setImage(uri, dv)
            }
            2 -> {
                val dv = find<FrescoDraweeView>(R.id.dv_auth_post_photo2)
                setImage(uri, dv)
            }
            3 -> {
                val dv = find<FrescoDraweeView>(R.id.dv_auth_post_photo3)
                setImage(uri, dv)
            }
        }
    }

    override fun showPhoto(id: Int, url: String) {
        // Stored photos arrive as URL strings and go through the same slot mapping as uploads.
        val uri = Uri.parse(url)
        setPhotoImage(id, uri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 1 to 3 are the photo slots; each is passed on unchanged as the photo id
        // for upload.
        when (requestCode) {
            1, 2, 3 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val imgs = data.getStringArrayListExtra("RESULT_IMG_PATH")
                    // Only the first returned path is used; an empty or missing list leaves the
                    // form and the edited flag unchanged.
                    if (!imgs.isNullOrEmpty()) {
                        edited = true
                        val imgFile = File(imgs.first())
                        presenter?.uploadPhoto(requestCode, imgFile)
                    }
                }
            }
            REQUEST_PICK_POST -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The returned post URL replaces the link text as is, even when the extra is
                    // missing.
                    val postUrl = data.getStringExtra("post_url")
                    find<TextView>(R.id.tv_auth_post_link).text = postUrl
                    edited = true
                }
            }
        }
    }

    companion object {
        const val KEY_TYPE = "type"

        /**
         * Kept above 3 so it cannot clash with the photo request codes 1 to 3.
         */
        const val REQUEST_PICK_POST = 1001

        @JvmStatic
        fun start(context: Context, @AuthenticationType type: Int) {
            val intent = Intent(context, ApplyAuthActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }

}
