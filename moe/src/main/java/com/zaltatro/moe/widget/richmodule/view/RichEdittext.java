/*
 * An EditText that keeps rich items recognised by RichModuleManager whole while the user types.
 * The TextWatcher installed by addTextCountWatcher handles each edit in several steps: it may pass
 * the edit through TextDiffUtils when items are locked, caps the text at 2000 characters for the
 * editor the SubjectCountInterface reports, and re-renders everything as spans. Backspace next to
 * an item either selects the item or steps over it. Selection changes are snapped out of an item's
 * interior by adjustSelection and findRichStart. The processed text lives in currentText, and
 * toString returns it. Only that watcher updates currentText, so the cursor and item logic depends
 * on addTextCountWatcher having been called.
 */
package com.zaltatro.moe.widget.richmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.appcompat.R;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.framework.component.utils.ToastUtils;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.utils.TextDiffUtils;
import com.zaltatro.moe.widget.richmodule.parser.RichParser;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleManager;
import com.zaltatro.moe.widget.richmodule.parser.RichModuleConfig;
import com.zaltatro.moe.widget.richmodule.txt_img.SubjectCountInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本edittext
 */
public class RichEdittext extends AppCompatEditText implements View.OnKeyListener {

    private Context context;

    /**
     * Last text accepted by the watcher, plain or spanned. Each incoming change is compared with
     * it, so the watcher recognises the text from its own setText as already processed.
     */
    private CharSequence currentText = "";
    private String rawText = "";

    /**
     * Plain snapshot taken in beforeTextChanged. It is the baseline passed to TextDiffUtils when
     * locked items are handled or the overflow is trimmed.
     */
    private CharSequence lastText;

    private SubjectCountInterface subjectCountCallback;
    /**
     * When false, edits go through TextDiffUtils.restoreHashTags, backspace only moves the caret
     * before a valid item, and insertRichItem inserts the item unconverted.
     */
    private boolean canDelOrAddTopic = true;
    /**
     * Caret position read right after an edit, before setText can move it. restoreSelection shifts
     * it back by the first entry of richOffsets.
     */
    private int textChangeSelection;

    public void setSubjectCountInterface(SubjectCountInterface subjectCountInterface) {
        this.subjectCountCallback = subjectCountInterface;
    }

    public void setCanDelOrAddTopic(boolean canDelOrAddTopic) {
        this.canDelOrAddTopic = canDelOrAddTopic;
    }

    public RichEdittext(Context context) {
        this(context, null);
        this.context = context;
    }

    public RichEdittext(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RichEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // If the layout gives no value for index 0 of the appcompat ViewBackgroundHelper
        // styleable, the background becomes opaque white. The TypedArray is recycled even if the
        // check throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewBackgroundHelper);
        try {
            if (!a.hasValue(0)) {
                setBackgroundColor(0xFFFFFFFF);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            a.recycle();
        }
        // The view is its own key listener, so hardware and converted soft-keyboard backspaces
        // reach onKey.
        setOnKeyListener(this);
    }

    /**
     * @param tvCount 输入字数限制控件
     * @param count   最大字符长度
     */
    public void addTextCountWatcher(@Nullable final TextView tvCount, final int count) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // TextUtils.equals compares contents. The nested call caused by setText below
                // carries text equal to currentText, so it stops here instead of recursing.
                if (!TextUtils.equals(currentText, s)) {
                    if (!canDelOrAddTopic) {
                        richOffsets.clear();
                        currentText = TextDiffUtils.restoreHashTags(lastText.toString(), s.toString(), richOffsets);
                    } else {
                        currentText = s;
                    }
                    if (subjectCountCallback != null) {
                        // RichModuleConfig.subjectCount is static shared state, refreshed on every
                        // edit from the callback, or set to 0 when there is none.
                        RichModuleConfig.subjectCount = subjectCountCallback.getSubjectCount(RichEdittext.this);
                    } else {
                        RichModuleConfig.subjectCount = 0;
                    }
                    textChangeSelection = RichEdittext.this.getSelectionStart();
                    // Only the editor the callback reports as last checks the limit. With a count
                    // of 2005, the excess of 5 goes to truncateToCount, which also fills
                    // richOffsets.
                    if (subjectCountCallback != null && subjectCountCallback.getLastRichEditText() == RichEdittext.this) {
                        int tmpTxtCount = subjectCountCallback.getTxtCount();
                        if (tmpTxtCount > 2000) {
                            richOffsets.clear();
                            currentText = TextDiffUtils.truncateToCount(lastText.toString(), currentText.toString(),
                                    tmpTxtCount - 2000, richOffsets);
                            ToastUtils.show(getContext(), String.format("客官，人家只能容纳%s个字呢", 2000));
                            restoreSelection(canDelOrAddTopic && richOffsets.size() > 0);
                        }
                    }
                    SpannableStringBuilder spannableStr = RichModuleManager.getInstance().toSpannable(getContext(), currentText.toString());
                    setText(spannableStr);
                    // This call shifts the caret only when items are locked and richOffsets is
                    // non-empty. The call inside the limit check covers the unlocked case, so one
                    // edit is shifted at most once.
                    restoreSelection(canDelOrAddTopic || richOffsets.size() <= 0 ? false : true);
                    if (subjectCountCallback != null) {
                        subjectCountCallback.refreshNextText(RichEdittext.this);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // String.valueOf takes a copy of the text before the change, which later edits do
                // not alter.
                lastText = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tvCount != null) {
                    // This count is the limit passed to addTextCountWatcher, not the onTextChanged
                    // parameter of the same name. With a limit of 140 and 150 characters, the
                    // label shows -10 in red.
                    int number = count - s.length();
                    tvCount.setText(String.valueOf(number));
                    if (number < 0) {
                        tvCount.setTextColor(getResources().getColor(com.pixiv.dfghsa.R.color.red2));
                    } else {
                        tvCount.setTextColor(getResources().getColor(com.pixiv.dfghsa.R.color.text4));
                    }
                }
            }
        });
    }


    /**
     * Written by the TextDiffUtils calls in the watcher. Only index 0 is read, as the amount to
     * move the saved caret back.
     */
    final List<Integer> richOffsets = new ArrayList<>();

    /**
     * Posted with a 5 ms delay so it runs after setText has settled the selection. With a saved
     * caret of 10 and a first offset of 3, the caret goes to 7. A negative result is skipped, and
     * an empty list throws, which is caught.
     */
    private void restoreSelection(boolean isReset) {
        if (isReset) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        final int newSelectionStart = textChangeSelection - richOffsets.get(0);
                        if (newSelectionStart >= 0) {
                            setSelection(newSelectionStart);
                        }
                    } catch (Exception e) {
                        if (KGLog.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 5);
        }
    }

    /**
     * Consumes backspace only when the caret is a single point right after a rich item. An item
     * that may be deleted, or that fails isValidRichItem, is selected whole: a 5-character item
     * ending at 8 selects 3..8, so the next backspace deletes the range by default. A valid locked
     * item instead gets the caret moved to its start.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean retValue = false;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (endsWithRichItem()) {
                if (getSelectionStart() == getSelectionEnd()) {
                    int startPos = getSelectionStart();
                    String startStr = toString().substring(0, startPos);
                    String richItem = RichModuleManager.getInstance().getLastRichItem(startStr);
                    int lenth = richItem.length();
                    if (canDelOrAddTopic || !isValidRichItem(richItem)) {
                        this.clearFocus();
                        this.requestFocus();
                        setSelection(startPos - lenth, startPos);
                        retValue = true;
                    } else {
                        setSelection(startPos - lenth);
                        retValue = true;
                    }
                }
            }
        }
        return retValue;
    }

    /**
     * True only for a non-empty item shorter than 27 by PhoneUtils.getTextLength that a fresh
     * RichModuleConfig parse matches.
     */
    private boolean isValidRichItem(String richItem) {
        if (TextUtils.isEmpty(richItem)) {
            return false;
        }
        if (PhoneUtils.getTextLength(richItem) < 27) {
            RichModuleConfig topicRichParser = new RichModuleConfig();
            topicRichParser.parse(richItem);
            if (topicRichParser.isMatched()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Takes currentText up to the caret and checks whether it ends with the last item
     * RichModuleManager finds in it. A caret beyond that text gives false.
     */
    public boolean endsWithRichItem() {
        boolean retValue = false;
        int startPos = this.getSelectionStart();
        if (startPos <= toString().length()) {
            String startStr = toString().substring(0, startPos);
            if (RichModuleManager.getInstance().containsRichItem(startStr)) {
                String lastTopic = RichModuleManager.getInstance().getLastRichItem(startStr);
                retValue = startStr.endsWith(lastTopic);
            }
        }
        return retValue;
    }

    @Override
    public void setSelection(int start, int stop) {
        try {
            // Out-of-range requests are dropped without error. The check uses getText, while
            // callers compute positions from currentText.
            if (start >= 0 && stop <= getText().toString().length()) {
                super.setSelection(start, stop);
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private int lastSelStart, lastSelEnd;
    private int adjustedStart, adjustedEnd;

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        try {
            //处理光标不在合法位置
            adjustSelection(selStart, selEnd);
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Snaps each selection end lying inside a rich item to that item's nearer boundary. The
     * setSelection call fires onSelectionChanged again with the adjusted pair, which matches
     * adjustedStart and adjustedEnd and returns early, so the recursion ends after one step.
     */
    private void adjustSelection(int selStart, int selEnd) {
        // Empty text clears the remembered adjustment, so a later selection is not mistaken for
        // it.
        if (getText().toString().length() == 0) {
            adjustedStart = 0;
            adjustedEnd = 0;
        }

        if ((selStart == 0 && selEnd == 0) || (selStart == adjustedStart && selEnd == adjustedEnd)) {
            //初始化，或相同的选择范围不做校正
            lastSelStart = selStart;
            lastSelEnd = selEnd;
            return;
        }
        int newStart = findRichStart(selStart);
        if (newStart == -1) {
            newStart = selStart;
        }

        int newEnd = findRichStart(selEnd);
        if (newEnd == -1) {
            newEnd = selEnd;
        }
        lastSelStart = selStart;
        lastSelEnd = selEnd;
        adjustedStart = newStart;
        adjustedEnd = newEnd;
        setSelection(newStart, newEnd);
    }

    /**
     * 若pos落在富文本项内部，返回离pos较近的该项边界，否则返回-1
     */
    private int findRichStart(int pos) {
        String str = toString();
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        // pos must not exceed currentText's length, or substring throws. onSelectionChanged
        // catches the exception and leaves the selection unadjusted.
        String st = str.substring(0, pos);
        String lastRichStr = RichModuleManager.getInstance().getLastRichItem(st);
        int start = 0;
        if (!TextUtils.isEmpty(lastRichStr)) {
            start = st.lastIndexOf(lastRichStr) + lastRichStr.length();
        }
        st = str.substring(pos);
        String firstRichStr = RichModuleManager.getInstance().getFirstRichItem(st);
        int end = str.length();
        if (!TextUtils.isEmpty(firstRichStr)) {
            end = st.indexOf(firstRichStr) + pos;
        }
        st = str.substring(start, end);
        String selRichStr = RichModuleManager.getInstance().getRichItem(st);
        if (TextUtils.isEmpty(selRichStr)) {
            return -1;
        }
        start = start + st.indexOf(selRichStr);
        end = start + selRichStr.length();
        if (pos - start < end - pos) {
            return start;
        } else {
            return end;
        }
    }

    /**
     * With delAtSymbol, the last character of the text is removed first and the caret is put at
     * the end, wherever it was. The item is then spliced in at the caret. For example, "hello"
     * becomes "hell", and a 6-character item leaves the caret at 10.
     */
    public void insertRichItem(String item, RichParser parser, boolean delAtSymbol) {
        if (parser == null) {
            return;
        }
        String str = toString();
        //输入框的内容存在
        if (delAtSymbol && !TextUtils.isEmpty(str)) {
            str = str.substring(0, str.length() - 1); // 直接删除最后一个字符
            setText(str);
            setSelection(str.length());
        }
        int start = getSelectionStart();
        String start_str = "";
        if (start == 0) {
            start_str = "";
        } else {
            start_str = str.substring(0, start);
        }

        String end_str = "";
        if (start == str.length()) {
            end_str = "";
        } else {
            end_str = str.substring(start);
        }


        String subItem;
        if (!canDelOrAddTopic && parser instanceof RichModuleConfig) {
            subItem = item;
        } else {
            subItem = parser.toRichText(item);
        }
        // setText passes through the watcher, which re-renders the spans and updates currentText.
        setText(start_str + subItem + end_str);

        setSelection(start + subItem.length(), start + subItem.length());
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

    }

    @Override
    public String toString() {
        // Returns the watcher's processed text rather than getText, and the item and caret logic
        // reads this value.
        return currentText == null ? "" : currentText.toString();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new RichInputConnection(super.onCreateInputConnection(outAttrs), true);
    }


    /**
     * Sits between the input method and the editor so that deletions from soft keyboards are seen
     * as DEL key events.
     */
    private class RichInputConnection extends InputConnectionWrapper {
        public RichInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // 退格键按下时通知监听者
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    if (delKeyListener != null) {
                        delKeyListener.onDelete();
                    }
                }
            }
            // The event is forwarded in every case, so the listener runs in addition to normal
            // handling.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                // Backspace issue
                return sendKeyEvent(new
                        KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new
                        KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * Optional; while it is null, DEL events are only forwarded.
     */
    private DelKeyListener delKeyListener;

    public void setDelKeyEventListener(DelKeyListener delKeyEventListener) {
        this.delKeyListener = delKeyEventListener;
    }

    /**
     * Called on each DEL key-down that passes through the input connection, before the event is
     * handled.
     */
    public interface DelKeyListener {
        void onDelete();
    }
}
