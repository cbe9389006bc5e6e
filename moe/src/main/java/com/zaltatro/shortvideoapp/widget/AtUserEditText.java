/*
 * A comment input in which users can be mentioned. Each mention is stored in the text as "@", the
 * nick name and a backspace character, and the mentioned entities live in selectedList, inherited
 * from MentionEditText. Typing "@" notifies the OnAtTriggerListener, and the caller then passes
 * the full chosen list to updateAtList, which rewrites the text and resets selectedList. Every
 * setText colours the listed mentions. afterTextChanged caps the text's length and drops entities
 * whose mention has vanished, and encodeAtUsers turns the list into a "[$at]" + JSON string.
 */
package com.zaltatro.shortvideoapp.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.Toast;

import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.AtUserEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支持@人的EditText
 */
public class AtUserEditText extends MentionEditText {

    private OnAtTriggerListener atTrigger;

    public AtUserEditText(Context context) {
        this(context, null);
    }

    public AtUserEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtUserEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // textWatcher is a field initializer, so it already holds the watcher by the time the
        // constructor body runs.
        addTextChangedListener(textWatcher);
        // Replaces the list that the superclass field initializer created.
        selectedList = new ArrayList<>();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every call, including those from updateAtList and the length check, goes through
        // buildHighlightSpan. For empty text that method returns null, which TextView shows as
        // empty text.
        super.setText(buildHighlightSpan(getResources().getColor(AppResources.ColorRes2.dk_c_FFAA00), text.toString()), type);
    }

    /**
     * 设置@触发监听
     */
    public void setTextTrigger(OnAtTriggerListener atTrigger) {
        this.atTrigger = atTrigger;
    }

    public interface OnAtTriggerListener {
        void onTrigger();
    }

    private SpannableString buildHighlightSpan(int highlightColor, String str) {
        SpannableString span = null;
        if (!TextUtils.isEmpty(str)) {
            span = new SpannableString(str);
            if (selectedList != null) {
                for (int i = 0; i < selectedList.size(); i++) {
                    String targetStr = "@" + selectedList.get(i).nick_name + "\b";
                    int index = str.indexOf(targetStr);
                    if (index != -1) {
                        int start = index;
                        int end = index + targetStr.length() - 1;
                        span.setSpan(new ForegroundColorSpan(highlightColor),
                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }
        return span;
    }

    public String encodeAtUsers(String text) {

        if (!TextUtils.isEmpty(text)) {

            StringBuilder stringBuilder = new StringBuilder(text);

            List<Integer> indexList = new ArrayList<>();

            int startIndex = 0;

            while (true) {
                int index = stringBuilder.indexOf("@", startIndex);
                if (index == -1) {
                    break;
                }
                indexList.add(index);
                startIndex = index + 1;
                // Stops once the next search would start past the last character.
                if (startIndex > text.length() - 1) {
                    break;
                }
            }


            String s = "";

            if (selectedList != null && !indexList.isEmpty()) {

                List<AtUserEntity> atUserEntityList = new ArrayList<>();

                for (int i = 0; i < selectedList.size(); i++) {
                    AtUserEntity atUserEntity = new AtUserEntity();
                    atUserEntity.kugou_id = selectedList.get(i).kugou_id;
                    atUserEntity.nick_name = selectedList.get(i).nick_name;
                    String targetStr = "@" + selectedList.get(i).nick_name + "\b";
                    int index = text.indexOf(targetStr);
                    if (index != -1) {
                        atUserEntity.index = indexList.indexOf(index) + 1;
                        atUserEntityList.add(atUserEntity);
                    }
                }
                String jsongStr = JsonUtils.toJson(atUserEntityList);
                s = "[$at]" + jsongStr;

            } else {
                s = "";
            }

            return s;

        } else {
            return "";
        }

    }

    public List<SVMineFansFollowListEntity.SVMineFansFollowEntity> getAtList() {
        return selectedList;
    }

    private void removeUnmatchedAt(String text) {

        Iterator<SVMineFansFollowListEntity.SVMineFansFollowEntity> iterator = selectedList.iterator();

        while (iterator.hasNext()) {
            SVMineFansFollowListEntity.SVMineFansFollowEntity entity = iterator.next();
            String target = "@" + entity.nick_name + "\b";
            if (!text.contains(target)) {
                iterator.remove();
            }
        }

    }

    public void updateAtList(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> newList) {
        String originStr = getText().toString();

        boolean needDeleteAt = false;

        for (int i = 0; i < newList.size(); i++) {

            SVMineFansFollowListEntity.SVMineFansFollowEntity newEntity = newList.get(i);

            if (!selectedList.contains(newEntity)) {
                if (!needDeleteAt) {
                    int cursor = getSelectionEnd();
                    if (cursor > 0 && originStr.charAt(cursor - 1) == '@') {

                        // If the text was just that "@", it becomes empty.
                        if (originStr.length() == 1) {
                            originStr = "";

                        } else {
                            StringBuilder stringBuilder = new StringBuilder(originStr);
                            stringBuilder.deleteCharAt(cursor - 1);
                            originStr = stringBuilder.toString();
                        }

                    }

                    needDeleteAt = true;
                }
                originStr = originStr + "@" + newEntity.nick_name + "\b";
            }
        }

        List<SVMineFansFollowListEntity.SVMineFansFollowEntity> deleteEntityList;

        if (newList == null || newList.isEmpty()) {
            // This is the same list object, but it is read fully before the clear below.
            deleteEntityList = selectedList;
        } else {
            deleteEntityList = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                SVMineFansFollowListEntity.SVMineFansFollowEntity oldEntity = selectedList.get(i);
                if (!newList.contains(oldEntity)) {
                    deleteEntityList.add(oldEntity);
                }
            }
        }

        if (deleteEntityList != null) {
            for (int i = 0; i < deleteEntityList.size(); i++) {
                String targetStr = "@" + deleteEntityList.get(i).nick_name + "\b";
                originStr = originStr.replace(targetStr, "");
            }
        }

        // selectedList is refilled before setText, because highlighting and the superclass range
        // refresh both read it during setText.
        selectedList.clear();

        if (newList != null) {
            selectedList.addAll(newList);
        }
        String subContent;
        try {
            subContent = StringUtils2.subStringByBytes(originStr, "GBK", 140, true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On an encoding failure subContent is empty, so any non-empty text is replaced with
            // "" and the toast is shown.
            subContent = "";
        }
        if (!TextUtils.isEmpty(originStr) && originStr.length() > subContent.length()) {
            CustomToast.makeTextToastWithDuration(getContext(), "评论太长了哦", Toast.LENGTH_SHORT);
            setText(subContent);
        } else {
            setText(originStr);
        }

        // Puts the cursor at the end of the text, where the new mentions were appended.
        setSelection(getText().length());

    }

    private TextWatcher textWatcher = new TextWatcher() {

        private int lastLength = 0;

        private int lastSelection = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.toString().length();
            lastSelection = AtUserEditText.this.getSelectionEnd();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String content = s.toString();

            int cursor = AtUserEditText.this.getSelectionEnd();

            // Fires the trigger when the text grew and the character just before the cursor is
            // "@". For example, typing "@" after "hi" takes the length from 2 to 3 with the cursor
            // at 3, and charAt(2) is "@".
            if (content.length() > lastLength && cursor > 0) {

                if (content.charAt(cursor - 1) == '@') {
                    if (atTrigger != null) {
                        atTrigger.onTrigger();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String orginStr = s.toString();
            String subContent;
            try {
                subContent = StringUtils2.subStringByBytes(orginStr, "GBK", 140, true);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                subContent = "";
            }
            // Text made only of whitespace is never shortened. The setText here runs this watcher
            // again on the shortened text.
            if (!TextUtils.isEmpty(orginStr.trim()) && orginStr.length() > subContent.length()) {
                CustomToast.makeTextToastWithDuration(getContext(), "评论太长了哦", Toast.LENGTH_SHORT);
                setText(subContent);
                setSelection(getText().length());
            } else {
                // Only the unshortened branch prunes selectedList here.
                removeUnmatchedAt(subContent);
            }
        }
    };
}
