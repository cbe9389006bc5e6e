/*
 * Text view that renders reply text for editing. It strips a fixed set of markup tags and turns
 * mention tokens @{{json}}@ into "@name " with a colored span. Up to ten #topic# tags become spans
 * that open a subject search, and short bracket tokens become image spans. Data flows
 * setDynamicTextForEdit → buildText → buildImageSpannable → buildSpannableText and then into
 * applyText. Touches go through the shared ClickableLinkMovement, and the static sourceForm picks
 * the subject color for all instances.
 */
package com.zaltatro.moe.widget.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.user.MoeUserEntity;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplysViewForEdit extends MyTextView2 {

    /**
     * Shared by all instances. When it equals "form_pot_video_detail", SubjectSpan draws in
     * subjectDetailColor.
     */
    public static String sourceForm;
    private final String tag = "ReplysView";
    private static final int subjectColor = SkinManager.getInstance().getColor(R.color.b_color_c8);
    private static final int subjectDetailColor = SkinManager.getInstance().getColor(R.color.b_color_c43);
    public static final Pattern BRACKET_PATTERN = Pattern.compile("\\[(\\S+?)\\]");
    public static final Pattern AT_PATTERN = Pattern.compile("@\\{\\{.+?\\}\\}@");
    /**
     * A # followed by 1 to 24 characters that are not #, newline or whitespace, then a closing #.
     */
    public static final Pattern SUBJECT_PATTERN = Pattern.compile("#[^#\\n\\s]{1,24}#");

    private int spanHeight;
    private boolean supportSubject = true;

    public ReplysViewForEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setSupportSubject(boolean supportSubject) {
        this.supportSubject = supportSubject;
    }

    private void initView() {
        // Pixel height for image spans, taken from 18dp.
        spanHeight = DensityUtils.dp2px(getContext(), 18.0F);
        setMovementMethod(ClickableLinkMovement.getInstance());
        setDuplicateParentStateEnabled(false);
        if (this.getId() != R.id.belong_msg) {
            setBackgroundResource(R.drawable.replys_select);
        }
    }

    public void setDynamicTextForEdit(String content) {
        setMovementMethod(ClickableLinkMovement.getInstance());
        if (TextUtils.isEmpty(content)) {
            setText("");
            return;
        }
        CharSequence output = buildText(getContext(), content);
        // output.toString() is the plain text after mentions were replaced, not the raw content.
        applyText(output, output.toString());
    }

    public CharSequence buildText(Context mContext, String message) {
        // Only these exact spellings are removed, so "[color=#00FF00]" stays in the text.
        String hackTxt = message.replace("[/color]", "").replace("[/b]", "").replace("[color=#FF0000]", "")
                .replace("[b]", "").replace("[color=#ff0000]", "").replace("[color=#FF00FF]", "").replace("[url]", "");
        // Adds a trailing space when the text both starts with [ and ends with ], e.g. "[smile]"
        // becomes "[smile] ".
        if ((hackTxt.startsWith("[")) && (hackTxt.endsWith("]"))) hackTxt = hackTxt + " ";
        return buildImageSpannable(mContext, hackTxt, spanHeight);
    }

    public SpannableString buildImageSpannable(Context mContext, String message, int height) {
        SpannableString value = buildSpannableText(mContext, message);
        // Scans value's text, which already has mentions replaced, so match offsets line up with
        // value.
        Matcher matcher = BRACKET_PATTERN.matcher(value);
        while (matcher.find()) {
            String token = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            // Only tokens shorter than 8 characters, brackets included, are looked up. "[smile]"
            // (7) qualifies, "[laughing]" (10) does not.
            if (end - start < 8) {
                ImageSpan imageSpan = ImageSpanFactory.getImageSpan(mContext, height, token);
                // A null result leaves the token as plain text.
                if (imageSpan != null && start < end) {
                    value.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        SpanStyler.applyStyle(value, 1);
        return value;
    }

    /**
     * Returns the user from each well-formed mention token in order, duplicates included. Tokens
     * with bad JSON are skipped.
     */
    public ArrayList<MoeUserEntity> parseAtUsers(String text) {
        Matcher atMatcher = AT_PATTERN.matcher(text);
        ArrayList<MoeUserEntity> ats = new ArrayList<MoeUserEntity>();
        while (atMatcher.find()) {
            String group = atMatcher.group();
            String jsonStr = group.substring(2, group.length() - 2);

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                MoeUserEntity user = new MoeUserEntity();
                user.setUserId(jsonObject.optString("id"));
                user.setNickname(jsonObject.optString("name"));
                ats.add(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ats;
    }

    private SpannableString buildSpannableText(Context mContext, String message) {
        Matcher atMatcher = AT_PATTERN.matcher(message);
        String toStr = message;
        HashMap<String, MoeUserEntity> ats = new HashMap<String, MoeUserEntity>();
        while (atMatcher.find()) {
            String group = atMatcher.group();
            String jsonStr = group.substring(2, group.length() - 2);

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                MoeUserEntity user = new MoeUserEntity();
                user.setUserId(jsonObject.optString("id"));
                user.setNickname(jsonObject.optString("name"));
                String atKey = "@" + user.getNickname() + " ";
                // The matcher still scans the original message, so every token is found and
                // replaced in content.
                toStr = toStr.replace(group, atKey);
                // Keyed by display text, so two tokens with the same name but different ids share
                // one key and the later user wins.
                ats.put(atKey, user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Scans the original message, not the replaced text. Keeps at most ten subjects and skips
        // any whose getTextLength is 27 or more.
        Matcher subjectMatcher = SUBJECT_PATTERN.matcher(message);
        List<String> subjects = new ArrayList<String>();
        while (subjectMatcher.find()) {
            String group = subjectMatcher.group();
            if (PhoneUtils.getTextLength(group) < 27 && subjects.size() < 10) {
                subjects.add(group);
            }

            if (subjects.size() >= 10)
                break;
        }

        // Link spans are built first. Mention and subject spans are then placed by searching
        // value's own text.
        SpannableString value = CommonUtils.buildLinkSpans(toStr, mContext);
        String toTmpStr = value.toString();
        for (String key : ats.keySet()) {
            // Pattern.quote makes the key match literally, so a name such as "a.b" is not read as
            // a regex.
            Pattern pattern = Pattern.compile(Pattern.quote(key));
            Matcher matcher = pattern.matcher(toTmpStr);
            int start = 0;
            // Every "@name " occurrence gets a span, including text typed that way rather than
            // made from a token.
            while (matcher.find()) {
                start = matcher.start();
                int end = matcher.end();
                if (end > value.length()) end = value.length();
                if (start > value.length()) start = value.length();
                if (start < end) {
                    value.setSpan(new AtUserSpan(ats.get(key)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }

        toTmpStr = value.toString();
        // tmpM is the offset of the remaining text within the full string
        int tmpM = 0;
        if (supportSubject) {
            for (String subject : subjects) {
                Pattern pattern = Pattern.compile(Pattern.quote(subject));
                Matcher matcher = pattern.matcher(toTmpStr);
                // Subjects are in order of appearance and the search only moves forward. Each one
                // spans its first occurrence after the previous subject, and duplicates span
                // successive occurrences.
                if (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();

                    // Example with "x #a# y #b#": the first match is 2..5, giving spanStart 2 and
                    // tmpM 5. The remainder " y #b#" matches at 3..6, giving spanStart 8 and tmpM
                    // 11.
                    int spanStart = start + tmpM;
                    tmpM += end;

                    if (KGLog.isDebug()) {
                        KGLog.d(tag, "setSpan    subjectColorStr :#FF689B  this:" + this);
                    }
                    if (spanStart > value.length()) spanStart = value.length();
                    if (tmpM > value.length()) tmpM = value.length();
                    if (spanStart < tmpM) {
                        value.setSpan(new SubjectSpan(subject), spanStart, tmpM, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }

                    // Cuts the string at the match end so it stays aligned with tmpM. A subject
                    // not found leaves both unchanged.
                    toTmpStr = toTmpStr.substring(end);
                }
            }
        }

        return value;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // super applies the movement method. The event is then claimed only while a span is
        // pressed.
        super.onTouchEvent(event);
        return ClickableLinkMovement.getInstance().hasPressedSpan();
    }

    public class AtUserSpan extends ClickableSpan {

        public AtUserSpan(MoeUserEntity user) {
        }

        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Reads the skin color at each draw, unlike the static subjectColor, which is read
            // once.
            ds.setColor(SkinManager.getInstance().getColor(R.color.b_color_c8));
            ds.setUnderlineText(false);
        }
    }

    public class SubjectSpan extends ClickableSpan {
        private String subject;

        public SubjectSpan(String subject) {
            this.subject = subject;
        }

        @Override
        public void onClick(View widget) {
            String tmpSubject = subject;
            // Removes the first and last characters when the subject holds any #, so "#cats#" is
            // searched as "cats".
            if (subject != null && subject.contains("#")) {
                tmpSubject = subject.substring(1, subject.length() - 1);
            }
            Navigator.openSearchWithSubject(getContext(), tmpSubject);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(TextUtils.equals(sourceForm, "form_pot_video_detail") ? subjectDetailColor : subjectColor);
            ds.setUnderlineText(false);
        }
    }

}
