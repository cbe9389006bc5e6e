/*
 * A scrolling rich-text editor that holds a vertical list of text boxes, image items and
 * voice-record items, and splits or joins text boxes as media is inserted or deleted. Each child
 * carries one of three tags, and export, lookup and deletion branch on that tag. lastRichEdittext
 * is the shared insertion target: focus changes, new text boxes and merges reassign it, and the
 * insert methods split it at its selection. Deleting media goes through a confirm dialog;
 * removeItem then records the item's index, notifies the close listeners, removes the view and
 * joins the text boxes left on either side. A layout-transition listener repeats that join when
 * the removal animation ends, and the class answers SubjectCountInterface queries from its text
 * boxes.
 */
package com.zaltatro.moe.widget.richmodule.txt_img

import android.animation.LayoutTransition
import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.zaltatro.framework.component.debug.KGLog
import com.zaltatro.moe.MyApplication
import com.zaltatro.moe.base.utils.ScreenUtils
import com.zaltatro.moe.community.entity.RecordEntity
import com.zaltatro.moe.community.widget.RecordPlayStateView2
import com.zaltatro.moe.utils.MentionParser
import com.zaltatro.moe.widget.dialog.ConfirmDialog
import com.zaltatro.moe.widget.richmodule.parser.AtRichParser
import com.zaltatro.moe.widget.richmodule.parser.RichModuleConfig
import com.zaltatro.moe.widget.richmodule.parser.RichModuleManager
import com.zaltatro.moe.widget.richmodule.parser.RichParser
import com.zaltatro.moe.widget.richmodule.view.RichEdittext
import com.pixiv.dfghsa.R

class MoeRichEditLayout : ScrollView, SubjectCountInterface {

    /**
     * Every constructor calls initView in its body, which Kotlin runs after all property
     * initializers, so the listeners declared further down are already set when the first text box
     * is built.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView()
    }

    /**
     * The text box that insertions and rich items go into. It is reassigned by focus gain, by
     * addEditText, by addDefaultEditText and by mergeWithPrevious, and it is null only until
     * initView adds the first box.
     */
    var lastRichEdittext: RichEdittext? = null
    /**
     * One transition instance shared by the whole list. Code that must not animate sets the
     * container's transition to null and then restores this same instance.
     */
    private var layoutTransition: LayoutTransition? = null
    /**
     * Child index the removed item held. Once the item is gone, the view that followed it sits at
     * this index, and mergeAdjacentEditTexts reads it to find the two neighbours.
     */
    private var pendingRemoveIndex = 0//待移除的
    private var imageLoadMode = 0
    /**
     * Both callbacks run from removeItem before the view is removed. They receive the item's
     * ordinal among items of its own kind, not its index in the whole list.
     */
    var richEditCloseImgListener: ((imgPath: String?, richIndex: Int) -> Unit)? = null
    var richEditCloseRecordListener: ((view: RecordPlayStateView2?, richIndex: Int) -> Unit)? = null

    private val imagePaths: ArrayList<String> = ArrayList()
    private val recordEntities: ArrayList<RecordEntity> = ArrayList()
    val atRichParser = AtRichParser()
    /**
     * Registered with RichModuleManager in initView together with atRichParser.
     */
    val topicRichParser = RichModuleConfig()

    /**
     * ScrollView takes a single direct child, so every text, image and record item is a child of
     * this vertical layout.
     */
    var editContentLayout = MoeRichEditLinearLayout(context)
    /**
     * These three tag values are the only way the code tells the item kinds apart in richItemList,
     * richEditTextAllContent, deletion and the index lookups.
     */
    private val editTag = "VIEW_EDIT_TAG"
    private val imageTag = "VIEW_IMG_TAG"
    private val recordTag = "VIEW_RECORD_TAG"
    /**
     * Read by getRichEditText for each new text box, so boxes created later follow the last value
     * passed to setCanDelOrAddTopic.
     */
    private var canDelOrAddTopic = true

    /**
     * Full screen width in pixels, taken once from the application context. It is used as both the
     * width and the width cap of every image item.
     */
    private val imageMaxWidth: Int = ScreenUtils.getScreenWidth(MyApplication.getContext())//图片能占最大宽度

    private fun initView() {
        // The layout's listener passes an Int that updateFirstHint treats as the current child
        // count, so the hint follows adds and removals.
        editContentLayout.mItemCountChangeListener = {
            updateFirstHint(it)
        }
        editContentLayout.orientation = LinearLayout.VERTICAL
        setupLayoutTransition()
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(editContentLayout, layoutParams)
        // Adds the first, empty text box, which becomes lastRichEdittext.
        addDefaultEditText()
        RichModuleManager.getInstance().register(atRichParser)
        RichModuleManager.getInstance().register(topicRichParser)
    }

    /**
     * 设置是否可以删除或者插入话题
     */
    fun setCanDelOrAddTopic(canDelOrAddTopic: Boolean) {
        // Stored first so boxes created afterwards get the flag, then pushed to every existing
        // text box; image and record items are skipped.
        this.canDelOrAddTopic = canDelOrAddTopic
        val num = editContentLayout.childCount
        for (i in 0 until num) {
            val itemView = editContentLayout.getChildAt(i)
            if (itemView is RichEdittext) {
                itemView.setCanDelOrAddTopic(this.canDelOrAddTopic)
            }
        }
    }

    /**
     * Delegates to the current text box and does nothing while there is none.
     */
    fun insertRichItem(richKeyword: String, richItem: RichParser, isSetData: Boolean) {
        lastRichEdittext?.insertRichItem(richKeyword, richItem, isSetData)
    }

    /**
     * Uses the same four layout cases as insertImageAtCursor, with a record item in place of the
     * image. Null entities and entities with an empty path are ignored.
     */
    fun insertRecordAtCursor(recordEntity: RecordEntity?) {
        if (recordEntity == null || TextUtils.isEmpty(recordEntity.path)) {
            return
        }
        try {
            // Does nothing when there is no current text box. Any exception during the split is
            // printed and swallowed.
            lastRichEdittext?.let { itemView ->
                val lastEditStr = itemView.text.toString()
                val cursorIndex = itemView.selectionStart
                val textBeforeCursor = lastEditStr.substring(0, cursorIndex)
                val textAfterCursor = lastEditStr.substring(cursorIndex)
                val lastEditIndex = editContentLayout.indexOfChild(itemView)
                if (lastEditStr.isEmpty()) {
                    addEditText(lastEditIndex + 1, "")
                    addRecordView(lastEditIndex + 1, recordEntity)
                } else {
                    if (textBeforeCursor.isEmpty()) {//全部往后推
                        addRecordView(lastEditIndex, recordEntity)
                        if (lastEditIndex == 0) {//如果当前已经在第一个位置了
                            addEditText(lastEditIndex, "")
                            addEditText(lastEditIndex + 2, "")
                        } else {//后面补一个EditText
                            addEditText(lastEditIndex + 1, "")
                        }
                    } else if (textAfterCursor.isEmpty()) {
                        addEditText(lastEditIndex + 1, "")
                        addRecordView(lastEditIndex + 1, recordEntity)
                    } else {//要拆分为二
                        itemView.setText(textBeforeCursor)
                        addEditText(lastEditIndex + 1, textAfterCursor)
                        addRecordView(lastEditIndex + 1, recordEntity)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the current box's text and moves the cursor to the end; for example, a 5-character
     * text leaves the selection at 5.
     */
    fun setEditTextContent(txtContent: CharSequence) {
        lastRichEdittext?.setText(txtContent)
        lastRichEdittext?.requestFocus()
        lastRichEdittext?.setSelection(txtContent.length, txtContent.length)
    }


    /**
     * 在光标所在位置插入图片，光标在文字中间时把EditText拆分为两段，图片插在中间
     */
    fun insertImageAtCursor(imagePath: String) {
        // The selection start splits the current text. Each branch ends with addEditText, so focus
        // moves to the last box that branch creates.
        if (TextUtils.isEmpty(imagePath)) {
            return
        }
        try {
            lastRichEdittext?.let { itemView ->
                val lastEditStr = itemView.text.toString()
                val cursorIndex = itemView.selectionStart
                val textBeforeCursor = lastEditStr.substring(0, cursorIndex)
                val textAfterCursor = lastEditStr.substring(cursorIndex)
                val lastEditIndex = editContentLayout.indexOfChild(itemView)
                // Empty box: a new empty box goes to i+1, then the image is inserted at i+1 and
                // pushes it down, giving [old box, image, new box].
                if (lastEditStr.isEmpty()) {
                    addEditText(lastEditIndex + 1, "")
                    addImageView(lastEditIndex + 1, imagePath)
                } else {
                    // Cursor at 0 with "hello" in box i>0: the image takes i and "hello" moves to
                    // i+1, then an empty box goes in at i+1, giving [image, empty, "hello"].
                    if (textBeforeCursor.isEmpty()) {//全部往后推
                        addImageView(lastEditIndex, imagePath)
                        // At index 0 an empty box is also put above the image, giving [empty,
                        // image, empty, "hello"], so a text box stays first in the list.
                        if (lastEditIndex == 0) {//如果当前已经在第一个位置了
                            addEditText(lastEditIndex, "")
                            addEditText(lastEditIndex + 2, "")
                        } else {//后面补一个EditText
                            addEditText(lastEditIndex + 1, "")
                        }
                    } else if (textAfterCursor.isEmpty()) {
                        addEditText(lastEditIndex + 1, "")
                        addImageView(lastEditIndex + 1, imagePath)
                    } else {//要拆分为二
                        itemView.setText(textBeforeCursor)
                        addEditText(lastEditIndex + 1, textAfterCursor)
                        addImageView(lastEditIndex + 1, imagePath)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 第一个输入框显示hint
     */
    private fun updateFirstHint(childCount: Int) {
        if (KGLog.isDebug()) {
            KGLog.d("childCount  :" + childCount)
        }
        // With one child, and that child a text box, the placeholder hint shows. Once any other
        // item exists, the first box's hint is cleared.
        if (childCount == 1) {
            if (editContentLayout.getChildAt(0) is RichEdittext) {
                val firstRichEdittext = editContentLayout.getChildAt(0) as RichEdittext
                firstRichEdittext.hint = "正文和首图一样重要哦~"
            }
        } else {
            if (editContentLayout.getChildAt(0) is RichEdittext) {
                val firstRichEdittext = editContentLayout.getChildAt(0) as RichEdittext
                firstRichEdittext.hint = ""
            }
        }
    }

    /**
     * 按最大宽度设置图片项的宽高
     */
    private fun setImageItemWH(imageView: ImageView) {
        // Width is fixed to imageMaxWidth and height wraps the content. The height cap is 15 times
        // the width, so on a 1080-pixel screen maxHeight is 16200.
        val layoutParams = imageView.layoutParams
        layoutParams.width = imageMaxWidth
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        imageView.maxWidth = imageMaxWidth
        imageView.maxHeight = imageMaxWidth * 15
        imageView.layoutParams = layoutParams
    }

    /**
     * 添加图片到指定位置
     * @param index
     * @param imagePath
     */
    fun addImageView(index: Int, imagePath: String) {
        // Empty paths are ignored. The path is also stored on the view as imgPath, which
        // removeItem later hands to richEditCloseImgListener.
        if (TextUtils.isEmpty(imagePath)) {
            return
        }
        try {
            this.imagePaths.add(imagePath)
            val imageViewLayout = inflateImageItem()
            // The item layout must contain both ids. If one is missing the !! throws, the catch
            // prints it, and the item is not added.
            val editImageView = imageViewLayout.findViewById<MoeRichImageView>(R.id.edit_imageView)!!
            val imageCloseView = imageViewLayout.findViewById<ImageView>(R.id.image_close)!!
            setImageItemWH(editImageView)
            imageCloseView.setOnClickListener(imageCloseListener)
            editImageView.imgPath = imagePath
            // imageLoadMode is passed through to ImageLoadConfig unchanged.
            ImageLoadConfig.getInstance().loadImage(imagePath, editImageView, imageLoadMode)
            editContentLayout.addView(imageViewLayout, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 在特定位置添加EditText
     * 需要禁用系统自动Transition,然后再打开
     * @param index
     * @param editStr
     */
    fun addEditText(index: Int, editStr: CharSequence) {
        try {
            // The new box starts blank; text is set only when editStr is non-empty.
            val editText = createEditText("")
            if (!TextUtils.isEmpty(editStr)) {
                editText.setText(editStr)
            }
            editText.onFocusChangeListener = focusChangeListener
            // The transition is detached while the view is added, so the insertion is not
            // animated, and is then restored for later removals.
            editContentLayout.layoutTransition = null
            editContentLayout.addView(editText, index)
            editContentLayout.layoutTransition = layoutTransition
            // The new box becomes the insertion target and gets focus. Its cursor goes to the end
            // of editStr, for example 3 for "llo".
            lastRichEdittext = editText
            lastRichEdittext?.requestFocus()
            lastRichEdittext?.setSelection(editStr.length, editStr.length)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 在特定位置添加RecordView
     */
    fun addRecordView(index: Int, recordEntity: RecordEntity?) {
        // Null or pathless entities are ignored. The entity is kept on the play view, and
        // richItemList reads it back from there.
        if (recordEntity == null || TextUtils.isEmpty(recordEntity.path)) {
            return
        }
        try {
            this.recordEntities.add(recordEntity)
            val recordViewLayout = inflateRecordItem()
            val recordPlayStateView2 = recordViewLayout.findViewById<RecordPlayStateView2>(R.id.recordPlayStateView)!!
            recordPlayStateView2.setFrom("FromPostDetail")
            val contentRecordClean = recordViewLayout.findViewById<ImageView>(R.id.contentRecordClean)!!
            // Clicks go to recordCloseListener, which treats the button's parent as the whole
            // item.
            contentRecordClean.setOnClickListener(recordCloseListener)
            recordPlayStateView2.entity = recordEntity
            editContentLayout.addView(recordViewLayout, index)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**删除image**/
    private val imageCloseListener = View.OnClickListener {
        // The close button's direct parent is cast to RelativeLayout and passed on as the item.
        // The button must therefore sit directly in the tagged item root, or the tag checks
        // further on match nothing.
        val parent = it.parent as RelativeLayout
        confirmRemoveItem(parent)
    }

    /**删除录音**/
    private val recordCloseListener = View.OnClickListener {
        val parent = it.parent as RelativeLayout
        confirmRemoveItem(parent)
    }

    /**
     * 监听焦点
     */
    private val focusChangeListener = OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            lastRichEdittext = v as RichEdittext
            lastRichEdittext?.requestFocus()
        }
    }

    /**
     * Each read inflates and configures a brand-new text box; it is not a cached field. Every box
     * gets this instance as its SubjectCountInterface and the shared delete-key and focus
     * listeners.
     */
    private val getRichEditText: RichEdittext
        get() {
            val richEdittext = (LayoutInflater.from(context).inflate(R.layout.rich_edittext_moe, editContentLayout, false) as RichEdittext)
            richEdittext.tag = editTag
            richEdittext.setSubjectCountInterface(this)
            richEdittext.setDelKeyEventListener(onDelKeyEventListener)
            // Only the very first box, created before lastRichEdittext is set, gets the
            // placeholder hint. Later ones start blank, and updateFirstHint manages the hint
            // afterwards.
            if (lastRichEdittext == null) {
                richEdittext.hint = "正文和首图一样重要哦~"
            } else {
                richEdittext.hint = ""
            }
            richEdittext.onFocusChangeListener = focusChangeListener
            richEdittext.addTextCountWatcher(null, 1000)
            richEdittext.setCanDelOrAddTopic(canDelOrAddTopic)
            return richEdittext
        }

    /**
     * The delete-key callback acts on lastRichEdittext, the focused box, rather than on the view
     * that raised it.
     */
    val onDelKeyEventListener: RichEdittext.DelKeyListener = object : RichEdittext.DelKeyListener {
        override fun onDelete() {
            lastRichEdittext?.let {
                mergeWithPrevious(it)
            }
        }
    }

    /**
     * 初始化第一个EditText
     */
    private fun addDefaultEditText() {
        // The first box becomes the insertion target before it is added, and it is appended at the
        // end of the still-empty list.
        lastRichEdittext = getRichEditText
        lastRichEdittext?.requestFocus()
        editContentLayout.addView(lastRichEdittext)
    }

    /**
     * 动态编辑框
     */
    private fun createEditText(hint: String): RichEdittext {
        return getRichEditText
    }

    /**
     * 动态图片框
     */
    private fun inflateImageItem(): View {
        // Inflated against the content layout without attaching, so the item gets that parent's
        // layout params, and it is then tagged as an image.
        val imageViewLayout = LayoutInflater.from(context).inflate(R.layout.edit_imageview_moe, editContentLayout, false)
        imageViewLayout.tag = imageTag
        return imageViewLayout
    }

    /**
     * 动态录音框
     */
    private fun inflateRecordItem(): View {
        val recordViewLayout = LayoutInflater.from(context).inflate(R.layout.item_send_rich_edit_record, editContentLayout, false)
        recordViewLayout.tag = recordTag
        return recordViewLayout
    }

    /**
     * 初始化插入/删除动画
     */
    private fun setupLayoutTransition() {
        // Every add or remove on the content layout animates over 300 ms unless the code detaches
        // the transition first.
        layoutTransition = LayoutTransition()
        editContentLayout.layoutTransition = layoutTransition
        layoutTransition?.addTransitionListener(object : LayoutTransition.TransitionListener {
            override fun startTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {

            }

            override fun endTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                // Acts only on the change animation for a disappearing child, and only when no
                // other transition is still running. It then retries the merge around
                // pendingRemoveIndex.
                if (!transition.isRunning && transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
                    mergeAdjacentEditTexts()
                }
            }
        })
        layoutTransition?.setDuration(300)
    }


    /**
     * 合并相邻的两个EditText
     * 在删除图片的时候，如果在图片上下方都有EditText存在，就需要合并到一个上面，然后把另一个删掉
     */
    private fun mergeAdjacentEditTexts() {
        try {
            // getChildAt returns null for an out-of-range index. If the last item was removed
            // there is no next view, and with pendingRemoveIndex 0 there is no previous one, so
            // nothing is merged.
            val nextView = editContentLayout.getChildAt(pendingRemoveIndex)
            if (nextView != null) {
                val preView = editContentLayout.getChildAt(pendingRemoveIndex - 1)
                if (preView != null && preView is RichEdittext && nextView is RichEdittext) {
                    if (KGLog.isDebug()) {
                        KGLog.d("RichEditTest", "合并EditText")
                    }
                    val upperText = preView.text.toString()
                    val lowerText = nextView.text.toString()
                    val mergeText: String
                    // "ab" above and "cd" below become "ab\ncd"; if the lower box is empty the
                    // upper text is kept as is. The cursor goes to 2, where the upper text ended.
                    if (lowerText.isNotEmpty()) {
                        mergeText = upperText + "\n" + lowerText
                    } else {
                        mergeText = upperText
                    }
                    // The transition is detached so removing the lower box is not animated and
                    // does not fire endTransition again.
                    editContentLayout.layoutTransition = null
                    editContentLayout.removeView(nextView)
                    // The box is cleared before the merged text is set, so the whole text is
                    // applied from empty.
                    preView.setText("")
                    preView.setText(mergeText)
                    preView.requestFocus()
                    preView.setSelection(upperText.length, upperText.length)
                    editContentLayout.layoutTransition = layoutTransition
                }
            }
        } catch (e: Exception) {
            if (KGLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 回退判断删除
     */
    private fun mergeWithPrevious(editTxt: RichEdittext) {
        try {
            // Runs only when the cursor sits at 0 with no selection; a delete key pressed anywhere
            // else is left to the box.
            val startSelection = editTxt.selectionStart
            val endSelection = editTxt.selectionEnd
            if (startSelection == 0 && endSelection == 0) {
                val editIndex = editContentLayout.indexOfChild(editTxt)
                // For the first box the index is 0 and getChildAt(-1) returns null, so nothing
                // happens.
                val preView = editContentLayout.getChildAt(editIndex - 1)
                if (preView != null) {
                    // A media item above is not removed at once; it goes through the confirm
                    // dialog like a tap on its close button.
                    if (TextUtils.equals(preView.tag as CharSequence?, imageTag)) {
                        confirmRemoveItem(preView)
                    } else if (TextUtils.equals(preView.tag as CharSequence?, recordTag)) {
                        confirmRemoveItem(preView)
                    } else if (preView is RichEdittext) {
                        // Both texts are read before the lower box is removed, without animation.
                        // The upper box then takes the joined text with no newline, and it becomes
                        // the insertion target.
                        val lowerText = editTxt.text.toString()
                        val upperText = preView.text.toString()
                        editContentLayout.layoutTransition = null
                        editContentLayout.removeView(editTxt)
                        editContentLayout.layoutTransition = layoutTransition
                        // Every branch yields upperText + lowerText. For example, "ab" above and "cd" here
                        // give "abcd" with the cursor at 2, the old end of the upper text.
                        val mergeText = when {
                            lowerText.isNotEmpty() && upperText.isNotEmpty() -> upperText + lowerText
                            lowerText.isEmpty() && upperText.isNotEmpty() -> upperText
                            lowerText.isNotEmpty() && upperText.isEmpty() -> lowerText
                            else -> ""
                        }
                        preView.setText(mergeText)
                        preView.requestFocus()
                        preView.setSelection(upperText.length, upperText.length)
                        lastRichEdittext = preView
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one entry per item in list order: text boxes, image views, or the record entity read
     * back from the play view. Children with any other tag are skipped, and on an exception the
     * entries collected so far are returned.
     */
    val richItemList: ArrayList<RichEditDataEntity>
        get() {
            val dataList = ArrayList<RichEditDataEntity>()
            try {
                val num = editContentLayout.childCount
                for (i in 0 until num) {
                    val itemView = editContentLayout.getChildAt(i)
                    val tag = itemView.tag
                    if (tag == editTag) {
                        val edittext = itemView as RichEdittext
                        dataList.add(RichEditDataEntity(edittext, null, null))
                    } else if (tag == imageTag) {
                        val moeRichImageView = itemView.findViewById<MoeRichImageView>(R.id.edit_imageView)!!
                        dataList.add(RichEditDataEntity(null, moeRichImageView, null))
                    } else if (tag == recordTag) {
                        val recordPlayStateView2 = itemView.findViewById<RecordPlayStateView2>(R.id.recordPlayStateView)!!
                        val entity = recordPlayStateView2.entity
                        dataList.add(RichEditDataEntity(null, null, entity))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return dataList
        }

    /**
     * 获得全部文字内容的长度
     */
    fun getTxtSize(): Int {
        // Counts only text-box characters; images and records add nothing. Boxes "ab" and "cd"
        // give 4.
        return richEditTextAllContent.length
    }

    /**
     * 获得全部文字内容
     */
    val richEditTextAllContent: String
        get() {
            // Box texts are joined with no separator, so "ab" and "cd" give "abcd".
            val txtSb = StringBuilder()
            val num = editContentLayout.childCount
            for (i in 0 until num) {
                val itemView = editContentLayout.getChildAt(i)
                if (itemView.tag == editTag) {
                    val tmpRichEdittext = itemView as RichEdittext
                    txtSb.append(tmpRichEdittext.text.toString())
                }
            }
            return txtSb.toString()
        }

    /**
     * 删除某项前先弹出确认框
     */
    private fun confirmRemoveItem(view: View) {
        // Every deletion path goes through here, so the dialog always comes before removeItem.
        showDeleteDialog(view)
    }

    /**
     * 移除特定的item
     */
    private fun removeItem(view: View) {
        try {
            // Removal is skipped while an animation runs, so pendingRemoveIndex cannot change
            // under a merge that is still pending.
            if (layoutTransition != null && !layoutTransition!!.isRunning) {
                pendingRemoveIndex = editContentLayout.indexOfChild(view)
                if (TextUtils.equals(view.tag as CharSequence?, imageTag)) {
                    val moeRichImageView = view.findViewById<MoeRichImageView>(R.id.edit_imageView)!!
                    // The ordinal is computed before removeView, while the image is still counted.
                    if (richEditCloseImgListener != null) {
                        richEditCloseImgListener?.invoke(moeRichImageView.imgPath, indexOfImageView(moeRichImageView))
                    }
                } else if (TextUtils.equals(view.tag as CharSequence?, recordTag)) {
                    val moeRecordPlayStateView2 = view.findViewById<RecordPlayStateView2>(R.id.recordPlayStateView)!!
                    if (richEditCloseRecordListener != null) {
                        richEditCloseRecordListener?.invoke(moeRecordPlayStateView2, indexOfRecordView(moeRecordPlayStateView2))
                    }
                }
                // The removal is animated because the transition stays attached. The immediate
                // merge below joins the neighbours at once, and endTransition tries again when the
                // animation ends.
                editContentLayout.removeView(view)
                mergeAdjacentEditTexts()
            }
        } catch (e: Exception) {
            if (KGLog.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    //删除对话框
    private fun showDeleteDialog(view: View) {
        // No dialog while a transition is running, which matches the guard in removeItem.
        if (!(layoutTransition != null && !layoutTransition!!.isRunning)) {
            return
        }
        val delTipsDialog = ConfirmDialog(context)
        delTipsDialog.setConfirmText("确定")
        delTipsDialog.setCancelText("取消")
        delTipsDialog.setOnRightClickListener(object : ConfirmDialog.OnRightClickListener {
            override fun onRightClick() {
                removeItem(view)
            }
        })
        // The title depends on the tag; for any other tag the dialog is built but not shown.
        if (TextUtils.equals(view.tag as CharSequence?, imageTag)) {
            delTipsDialog.setTitle("是否删除该图片吗？")
            delTipsDialog.show()
        } else if (TextUtils.equals(view.tag as CharSequence?, recordTag)) {
            delTipsDialog.setTitle("是否删除该录音吗？")
            delTipsDialog.show()
        }
    }


    /**
     * 找出MoeRichImageView所在位置(只计算图片)
     */
    private fun indexOfImageView(tmpMoeRichImageView: MoeRichImageView): Int {
        // Counts only image items. With [text, image A, text, image B], image B gives 1; a view
        // not in the list gives -1.
        try {
            var index = -1
            val num = editContentLayout.childCount
            for (i in 0 until num) {
                val itemView = editContentLayout.getChildAt(i)
                if (itemView.tag == imageTag) {
                    index++
                    val moeRichImageView = itemView.findViewById<MoeRichImageView>(R.id.edit_imageView)!!
                    if (moeRichImageView == tmpMoeRichImageView) {
                        return index
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    /**
     * 找出MoeRecordPlayStateView2在哪一个位置
     */
    private fun indexOfRecordView(tmpRecordPlayStateView2: RecordPlayStateView2): Int {

        try {
            // The same count as indexOfImageView, over record items only, compared by view
            // identity.
            var index = -1
            val num = editContentLayout.childCount
            for (i in 0 until num) {
                val itemView = editContentLayout.getChildAt(i)
                if (itemView.tag == recordTag) {
                    index++
                    val recordPlayStateView2 = itemView.findViewById<RecordPlayStateView2>(R.id.recordPlayStateView)!!
                    if (recordPlayStateView2 == tmpRecordPlayStateView2) {
                        return index
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return -1
    }

    override fun getSubjectCount(richEdittext: RichEdittext?): Int {
        var subjectCount: Int = 0
        // Adds up the subject names found by MentionParser in every text box above this one. The
        // first box, or a box not in the list (index -1), gets 0.
        val index = editContentLayout.indexOfChild(richEdittext)
        if (index != 0) {
            for (i in 0 until index) {
                val itemChild = editContentLayout.getChildAt(i)
                if (itemChild is RichEdittext) {
                    subjectCount += MentionParser.extractSubjectNames(itemChild.text.toString()).size
                }
            }

        }
        return subjectCount
    }

    override fun refreshNextText(richEdittext: RichEdittext?) {
        val index = editContentLayout.indexOfChild(richEdittext)
        val count = editContentLayout.childCount
        // True only when a child follows the given box. For a box not in the list the index is -1,
        // so child 0 is checked.
        if (index + 1 <= count - 1) {
            val itemChild = editContentLayout.getChildAt(index + 1)
            if (itemChild is RichEdittext) {
                val tmpStr = itemChild.text.toString()
                // The next box's text is set to empty and back to the same string, so whatever
                // runs on setText is applied to it again.
                itemChild.setText("")
                itemChild.setText(tmpStr)
            }
        }
    }

    /**
     * Reports the combined text length of all boxes, the same as getTxtSize.
     */
    override fun getTxtCount(): Int {
        return getTxtSize()
    }

    /**
     * Lets a text box fetch the current insertion target, which may be a different box.
     */
    override fun getLastRichEditText(): RichEdittext? {
        return lastRichEdittext
    }
}
