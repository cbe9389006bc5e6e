package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

class MentionEditText extends EditText {

    private MentionRange activeRange;
    private boolean pendingDelete;
    protected List<MentionRange> mentionRanges;
    protected Pattern mentionPattern;
    protected List<SVMineFansFollowListEntity.SVMineFansFollowEntity> selectedList = new ArrayList<>();

    public MentionEditText(Context context) {
        super(context);
        initPattern();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPattern();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPattern();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new MentionInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        refreshRanges();
    }

    public List<SVMineFansFollowListEntity.SVMineFansFollowEntity> getSelectedList() {
        return selectedList;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        if ((activeRange == null || !activeRange.matches(selStart, selEnd))) {
            MentionRange insideRange = findContainingRange(selStart, selEnd);

            if (insideRange != null && insideRange.end == selEnd) {
                pendingDelete = false;
            }

            MentionRange touchingRange = findOverlappingRange(selStart, selEnd);
            if (touchingRange != null) {
                if (selStart == selEnd) {
                    setSelection(touchingRange.snapToEdge(selStart));
                } else {
                    if (selEnd < touchingRange.end) {
                        setSelection(selStart, touchingRange.end);
                    }
                    if (selStart > touchingRange.start) {
                        setSelection(touchingRange.start, selEnd);
                    }
                }
            }
        }
    }

    /**
     * 初始化
     */
    private void initPattern() {
        this.mentionRanges = new ArrayList(5);
        mentionPattern = Pattern.compile("@[^(?!@)\\s]+?\\u0008");
    }

    /**
     * 刷新高亮关系
     */
    private void refreshRanges() {
        this.pendingDelete = false;
        if (mentionRanges != null) {
            mentionRanges.clear();
        }

        Editable editable = getText();

        if (editable == null || TextUtils.isEmpty(editable.toString()) || selectedList == null || selectedList.isEmpty()) {
            return;
        }

        CharSequence charSequence = getText();

        int length = charSequence.toString().length();

        charSequence = getText();

        String string = editable.toString();

        for (int i = 0; i < selectedList.size(); i++) {
            String targetStr = "@" + selectedList.get(i).nick_name + "\b";
            int startIndex = string.indexOf(targetStr);
            if (startIndex != -1) {
                int start = startIndex;
                int end = startIndex + targetStr.length();
                mentionRanges.add(new MentionRange(start, end));
            }
        }
    }

    /**
     * 查找包含选区的范围
     */
    protected MentionRange findContainingRange(int selStart, int selEnd) {
        if (mentionRanges != null) {
            for (MentionRange mentionRange : mentionRanges) {
                if (mentionRange.contains(selStart, selEnd)) {
                    return mentionRange;
                }
            }
        }
        return null;
    }

    /**
     * 查找与选区交叉的范围
     */
    private MentionRange findOverlappingRange(int selStart, int selEnd) {

        if (mentionRanges != null) {
            for (MentionRange mentionRange : mentionRanges) {
                if (mentionRange.overlaps(selStart, selEnd)) {
                    return mentionRange;
                }
            }
        }

        return null;
    }

    private class MentionInputConnection extends InputConnectionWrapper {

        private EditText editText;

        public MentionInputConnection(InputConnection target, boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_DEL) {
                return super.sendKeyEvent(event);
            }

            int selStart = editText.getSelectionStart();
            int selEnd = editText.getSelectionEnd();

            MentionRange mentionRange = findContainingRange(selStart, selEnd);
            if (mentionRange == null) {
                pendingDelete = false;
                return super.sendKeyEvent(event);
            }

            if (!pendingDelete && selStart != mentionRange.start) {
                pendingDelete = true;
                activeRange = mentionRange;

                setSelection(mentionRange.end, mentionRange.start);
            } else {
                pendingDelete = false;
                return super.sendKeyEvent(event);
            }

            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {

            // literal delete
            if (beforeLength == 1 && afterLength == 0) {
                // 67 is the keycode for delete
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 67))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 67));
            } else if (beforeLength < 0 && afterLength == 0) {

                int selStart = editText.getSelectionStart();
                int selEnd = editText.getSelectionEnd();

                int newCursorPosition = selStart - beforeLength;

                // if user highlighted text, let default implementation handle it
                if (selStart == selEnd) {
                    setSelection(newCursorPosition, newCursorPosition);
                    super.deleteSurroundingText(-beforeLength, afterLength);
                }
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    private class MentionRange {
        int start;
        int end;

        public MentionRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public boolean overlaps(int start, int end) {
            return (start > this.start && start < this.end)
                    || (end > this.start && end < this.end);
        }

        public boolean contains(int start, int end) {
            return this.start <= start && this.end >= end;
        }

        public boolean matches(int start, int end) {
            return (this.start == start && this.end == end)
                    || (this.start == end && this.end == start);
        }

        public int snapToEdge(int pos) {
            int toLeftOfBoundary = pos - start;
            int toRightOfBoundary = end - pos;

            int diff = toLeftOfBoundary - toRightOfBoundary;
            return diff >= 0 ? end : start;
        }
    }
}
