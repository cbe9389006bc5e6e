/*
 * A TextView for comment, reply and post text that turns raw strings into spannables. It strips a
 * fixed set of bracketed color, bold and url tags, swaps short bracket tokens for image spans, and
 * makes user names, @-mentions and #topic# tags clickable. Each public set method picks one build
 * method, which assembles the text, places its click spans and runs the result through an
 * image-span step before handing it to applyText. The click spans are inner classes that read the
 * view's subjectFrom and path only when clicked. The supportAt and supportSubject switches are
 * read while the text is built, so they must be set before the text.
 */
package com.zaltatro.moe.widget.textview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.skin.SkinManager;
import com.zaltatro.framework.component.debug.KGLog;
import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.activity.MainActivity;
import com.zaltatro.moe.base.Navigator;
import com.zaltatro.moe.base.path.FilePathProvider;
import com.zaltatro.moe.base.utils.CommonUtils;
import com.zaltatro.moe.base.utils.DensityUtils;
import com.zaltatro.moe.base.utils.PhoneUtils;
import com.zaltatro.moe.community.entity.CmyCommentEntity;
import com.zaltatro.moe.community.ui.RecPostActivity;
import com.zaltatro.moe.stats.PostTrack;
import com.zaltatro.moe.user.MoeUserEntity;
import com.pixiv.dfghsa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//回复列表  评论列表
public class ReplysView extends MyTextView2 {

    private final String TAG = ReplysView.class.getSimpleName();
    /**
     * Height in pixels passed to ImageSpanFactory for every emoticon span; it is set from 18dp in
     * the constructors.
     */
    private int spanHeight;
    /**
     * Matches a bracketed run with no whitespace, shortest first, such as "[smile]" in
     * "a[smile]b"; the image loops keep only matches shorter than 8 characters.
     */
    public static final Pattern BRACKET_PATTERN = Pattern.compile("\\[(\\S+?)\\]");
    /**
     * Matches mention markup "@{" + JSON object + "}@" lazily, so two mentions in one string match
     * separately instead of as one long run.
     */
    public static final Pattern AT_PATTERN = Pattern.compile("@\\{\\{.+?\\}\\}@");
    /**
     * Matches a topic: '#', then 1 to 24 characters that are not '#', a newline or whitespace,
     * then '#'. So "#cat#" matches but "#two words#" does not.
     */
    public static final Pattern SUBJECT_PATTERN = Pattern.compile("#[^#\\n\\s]{1,24}#");

    private FilePathProvider path;
    private String subjectFrom;

    public ReplysView(Context context) {
        super(context);
        initMovementMethod();
    }

    public ReplysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMovementMethod();
    }

    public void setPath(FilePathProvider path) {
        this.path = path;
    }

    public void setSubjectFrom(String subjectFrom) {
        this.subjectFrom = subjectFrom;
    }

    public void setSupportSubject(boolean supportSubject) {
        this.supportSubject = supportSubject;
    }

    public void setSupportAt(boolean supportAt) {
        this.supportAt = supportAt;
    }

    /**
     * Both switches are read only in buildLinkedText, so a change shows on the next dynamic text
     * build. Topic links are off by default and mention links on.
     */
    private boolean supportSubject = false;
    private boolean supportAt = true;

    private void initMovementMethod() {
        spanHeight = DensityUtils.dp2px(getContext(), 18.0F);
        setMovementMethod(ClickableLinkMovement.getInstance());
        // Keeps this view's pressed state from following its parent's.
        setDuplicateParentStateEnabled(false);
        // Views with the belong_msg id keep their own background; every other instance gets the
        // replys_select drawable.
        if (getId() != R.id.belong_msg) {
            setBackgroundResource(R.drawable.replys_select);
        }
    }

    public int getSpanHeight() {
        return spanHeight;
    }

    public void setCmyCommentDetailText(CmyCommentEntity comment) {
        if (comment != null && comment.getContent() != null) {
            try {
                // Builds "回复<name>：<body>" with the name clickable, or just the body when there is
                // no target. A failure is swallowed before applyText, so the old text stays shown.
                CharSequence value = buildReplyPrefixText(getContext(), comment.getTo_nickname(), comment.getContent(), comment.getFrom_user_id(), comment.getTo_user_id());
                applyText(value, value.toString());
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }

        }
    }

    //评论列表用
    public void setCmyCommentText(CmyCommentEntity comment) {
        if (comment != null && comment.getContent() != null) {
            try {
                // The leading space on the target name and the full-width colon on the body are
                // part of the text itself, and buildReplyText counts them in its span offsets.
                CharSequence value = buildReplyText(getContext(), comment.getFrom_nickname(), " " + comment.getTo_nickname(), "：" + comment.getContent(), comment.getFrom_user_id(), comment.getTo_user_id());
                applyText(value, value.toString());
            } catch (Error e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void setReplyText(String replyto) {
        if (!TextUtils.isEmpty(replyto)) {
            // Unlike the other setters this call has no try, so a failure while building reaches
            // the caller.
            CharSequence value = buildReplyToMeText(getContext(), replyto);
            applyText(value, value.toString());
        }
    }

    //@我的回复
    public void setReplyTextNoMe(String replyto) {
        if (!TextUtils.isEmpty(replyto)) {
            try {
                CharSequence value = buildPlainText(getContext(), replyto);
                applyText(value, value.toString());
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

    }

    //评论详情用
    public void setContentText(String replyto) {
        if (!TextUtils.isEmpty(replyto)) {
            try {
                CharSequence value = buildContentText(getContext(), replyto);
                applyText(value, value.toString());
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void setDynamicText(String content) {
        // The shared movement method is set again before building, so the mention and topic spans
        // made below receive clicks.
        setMovementMethod(ClickableLinkMovement.getInstance());
        if (TextUtils.isEmpty(content)) {
            // Empty or null content clears the view instead of building anything.
            setText("");
        } else {
            try {
                CharSequence value = buildDynamicText(getContext(), content);
                applyText(value, value.toString());
            } catch (Exception e) {
                if (KGLog.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 直接显示
     */
    public void setDynamicTextNoCache(String content) {
        try {
            setMovementMethod(ClickableLinkMovement.getInstance());
            if (TextUtils.isEmpty(content)) {
                setText("");
            }
            CharSequence value = buildDynamicText(getContext(), content);
            applyText(value, value.toString());
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    public void appendDynamicText(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                CharSequence value = buildDynamicText(getContext(), content);
                // append adds to the current text rather than replacing it. The single-line
                // transformation then shows every newline in the whole text as a space.
                append(value);
                setTransformationMethod(SingleLineTransformationMethod.getInstance());
            }
        } catch (Exception e) {
            if (KGLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private void openUserProfile(String userId) {
        // The profile opens with subjectFrom and path as they are at click time, not as they were
        // when the span was made.
        Navigator.openMoeVisitor(getContext(), userId, subjectFrom, path);
    }

    public class UserIdSpan extends ClickableSpan {

        private int userId;
        private MoeUserEntity user;

        public UserIdSpan(int userid) {
            this.userId = userid;
        }

        @Override
        public void onClick(View widget) {
            openUserProfile(user == null ? String.valueOf(userId) : user.getUserId());
        }

        @Override
        public CharacterStyle getUnderlying() {
            return super.getUnderlying();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The name color is looked up in the current skin on every redraw, so a skin change
            // shows on the next draw.
            ds.setColor(SkinManager.getInstance().getColor(R.color.b_color_comment_reply_username));
            ds.setUnderlineText(false);
        }
    }

    public class UserMentionSpan extends ClickableSpan {

        private MoeUserEntity user;

        public UserMentionSpan(MoeUserEntity user) {
            this.user = user;
        }

        @Override
        public void onClick(View widget) {
            // Mention clicks do nothing when the source is the video list activity; SubjectSpan
            // guards topic clicks with the same check.
            if (!TextUtils.equals(subjectFrom, "form_video_list_activity")) {
                openUserProfile(user.getUserId());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff6f94d4);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 上报话题点击事件类型
     */
    private void reportSubjectClick(String tmpSubject) {
        // Codes follow the source. A post detail source reports "4" and any other non-empty source
        // "3". With no source, "7" is reported when the main activity's rec circle tab is showing
        // and "8" on RecPostActivity; otherwise nothing is reported.
        if (!TextUtils.isEmpty(subjectFrom)) {
            if (TextUtils.equals(subjectFrom, "form_post_detail")) {
                //详情页
                PostTrack.trackPostXxClick31("4", tmpSubject);
            } else {
                PostTrack.trackPostXxClick31("3", tmpSubject);
            }
        } else if (MyApplication.getInstance().getCurrentActivity() instanceof MainActivity) {
            if (((MainActivity) MyApplication.getInstance().getCurrentActivity()).isRecCircleTab()) {
                PostTrack.trackPostXxClick31("7", tmpSubject);
            }
        } else if (MyApplication.getInstance().getCurrentActivity() instanceof RecPostActivity) {
            PostTrack.trackPostXxClick31("8", tmpSubject);
        }
    }

    public class SubjectSpan extends ClickableSpan {
        private String subject;

        public SubjectSpan(String subject) {
            this.subject = subject;
        }

        @Override
        public void onClick(View view) {
            if (!TextUtils.equals(subjectFrom, "form_video_list_activity")) {
                String tmpSubject = subject;
                // A topic containing '#' loses its first and last characters, so "#cat#" becomes
                // "cat". Topics built in this class come from SUBJECT_PATTERN and are always
                // wrapped in '#'.
                if (subject != null && subject.contains("#")) {
                    tmpSubject = subject.substring(1, subject.length() - 1);
                }
                // The report is sent before navigation, and both use the stripped topic.
                reportSubjectClick(tmpSubject);
                Navigator.openSearchWithSubject(getContext(), tmpSubject);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff6f94d4);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super passes the event to the movement method first. The result then comes from the
        // pressed-span state, so a touch that presses no span is not claimed and can reach the
        // parent.
        super.onTouchEvent(event);
        return ClickableLinkMovement.getInstance().hasPressedSpan();
    }

    /**
     * 用于评论列表 通常用户回复用户
     */
    public CharSequence buildReplyText(Context ctx, String from, String to,
                                       String body, int mUserId, int toUserId) {

        String temp = " 回复";
        // With no target name or a zero target id, both the " 回复" joiner and the target are
        // dropped: from "Ann", body "：hi" gives "Ann：hi".
        if (TextUtils.isEmpty(to.trim()) || toUserId == 0) {
            temp = "";
            to = "";
        }
        // Only these exact tag spellings are removed; other case variants or colors stay in the
        // text.
        String hackTxt = from + temp + to
                + body.replace("[/color]", "").replace("[/b]", "")
                .replace("[color=#FF0000]", "").replace("[b]", "")
                .replace("[color=#ff0000]", "").replace("[color=#FF00FF]", "")
                .replace("[url]", "").replace("[/url]", "");
        // Text that both starts with '[' and ends with ']' gets one extra space, so "[a]" becomes
        // "[a] ".
        if (hackTxt.startsWith("[") && hackTxt.endsWith("]")) {
            hackTxt = hackTxt + " ";
        }

        SpannableString value = SpannableString.valueOf(hackTxt);
        if (!TextUtils.isEmpty(from)) {
            // The sender span covers exactly the sender name, from offset 0 to its length.
            value.setSpan(new UserIdSpan(mUserId), 0, from.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(to)) {
            // The target span starts after the name and joiner and includes the target's leading
            // space. For example, "Ann" + " 回复" + " Bob" gives a span from 3+3=6 to 6+4=10.
            value.setSpan(new UserIdSpan(toUserId), from.length() + temp.length(),
                    from.length() + temp.length() + to.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return applyImageSpans(ctx, value, spanHeight);
    }

    public CharSequence buildReplyPrefixText(Context ctx, String toName, String body, int mUserId, int toUserId) {

        String prefix = "回复";

        // Either a missing name or a zero id clears both prefix and name, so the span below is
        // added only when a real target exists.
        if (TextUtils.isEmpty(toName) || toUserId == 0) {
            prefix = "";
            toName = "";
        }
        String hackTxt;
        if (!TextUtils.isEmpty(prefix)) {
            hackTxt = prefix + toName
                    + "：" + body.replace("[/color]", "").replace("[/b]", "")
                    .replace("[color=#FF0000]", "").replace("[b]", "")
                    .replace("[color=#ff0000]", "").replace("[color=#FF00FF]", "")
                    .replace("[url]", "").replace("[/url]", "");
        } else {
            hackTxt = body.replace("[/color]", "").replace("[/b]", "")
                    .replace("[color=#FF0000]", "").replace("[b]", "")
                    .replace("[color=#ff0000]", "").replace("[color=#FF00FF]", "")
                    .replace("[url]", "").replace("[/url]", "");
        }

        if (hackTxt.startsWith("[") && hackTxt.endsWith("]")) {
            hackTxt = hackTxt + " ";
        }

        SpannableString value = SpannableString.valueOf(hackTxt);
        // With "回复" + "Bob", the span runs from 2 to 5 and covers only the name, not the prefix.
        if (prefix.length() + toName.length() > 0) {
            value.setSpan(new UserIdSpan(toUserId), prefix.length(),
                    prefix.length() + toName.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return applyImageSpans(ctx, value, spanHeight);
    }

    /**
     * 用于@我的 通常用户回复用户
     */
    public CharSequence buildReplyToMeText(Context ctx, String body) {
        // The prefix is plain text with no click span; only emoticon spans are added to this text.
        String from = " 回复我:";
        String hackTxt = from
                + body.replace("[/color]", "").replace("[/b]", "")
                .replace("[color=#FF0000]", "").replace("[b]", "")
                .replace("[color=#ff0000]", "").replace("[color=#FF00FF]", "")
                .replace("[url]", "").replace("[/url]", "");
        if (hackTxt.startsWith("[") && hackTxt.endsWith("]")) {
            hackTxt = hackTxt + " ";
        }

        SpannableString value = SpannableString.valueOf(hackTxt);
        return applyImageSpans(ctx, value, spanHeight);
    }

    /**
     * 用于评论回复的@我的
     */
    public CharSequence buildPlainText(Context ctx, String body) {
        // Same tag stripping, trailing-space rule and emoticon step as buildContentText; no name
        // or link spans are added.
        String hackTxt = body.replace("[/color]", "").replace("[/b]", "")
                .replace("[color=#FF0000]", "").replace("[b]", "")
                .replace("[color=#ff0000]", "").replace("[color=#FF00FF]", "")
                .replace("[url]", "").replace("[/url]", "");
        if (hackTxt.startsWith("[") && hackTxt.endsWith("]")) {
            hackTxt = hackTxt + " ";
        }
        SpannableString value = SpannableString.valueOf(hackTxt);
        return applyImageSpans(ctx, value, spanHeight);
    }

    /**
     * 用于评论详情
     */
    public CharSequence buildContentText(Context ctx, String body) {
        String hackTxt = body.replace("[/color]", "").replace("[/b]", "")
                .replace("[color=#FF0000]", "").replace("[b]", "")
                .replace("[color=#ff0000]", "").replace("[color=#FF00FF]", "")
                .replace("[url]", "").replace("[/url]", "");
        if (hackTxt.startsWith("[") && hackTxt.endsWith("]")) {
            hackTxt = hackTxt + " ";
        }
        SpannableString value = SpannableString.valueOf(hackTxt);
        return applyImageSpans(ctx, value, spanHeight);
    }

    public CharSequence buildDynamicText(Context ctx, String body) {
        // Strips the same tags as the other builders except "[/url]", which stays in the text. The
        // result goes through buildImageSpannable, so mentions and topics can become links as
        // well.
        String hackTxt = body.replace("[/color]", "").replace("[/b]", "")
                .replace("[color=#FF0000]", "").replace("[b]", "")
                .replace("[color=#ff0000]", "").replace("[color=#FF00FF]", "")
                .replace("[url]", "");
        if (hackTxt.startsWith("[") && hackTxt.endsWith("]")) {
            hackTxt = hackTxt + " ";
        }
        return buildImageSpannable(ctx, hackTxt, spanHeight);
    }

    /**
     * 找到文章中的表情字符串并做一些优化
     */
    public static SpannableString applyImageSpans(Context ctx,
                                                  SpannableString value, int height) {
        if (!TextUtils.isEmpty(value)) {
            value.setSpan(131072, 0, value.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        // The search runs over the tagged text, so the token offsets are the final display
        // offsets.
        Matcher matcher = BRACKET_PATTERN.matcher(value);
        while (matcher.find()) {
            String token = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            // Only tokens up to 7 characters with brackets become images. For example, "[smile]"
            // (7) qualifies and "[laughing]" (10) is left as text.
            if (end - start < 8) {
                ImageSpan imageSpan = ImageSpanFactory.getImageSpan(ctx, height, token);
                // A null span from the factory leaves the token as plain text.
                if (imageSpan != null && start < end) {
                    value.setSpan(imageSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        SpanStyler.applyStyle(value, 1);
        return value;
    }

    public SpannableString buildImageSpannable(Context ctx, String str, int height) {
        // Mention markup is rewritten first; the bracket search then runs on the rewritten text,
        // so image offsets line up with what is shown.
        SpannableString value = buildLinkedText(ctx, str);
        Matcher matcher = BRACKET_PATTERN.matcher(value);
        while (matcher.find()) {
            String token = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            if (end - start < 8) {
                ImageSpan imageSpan = ImageSpanFactory.getImageSpan(ctx, height, token);
                if (imageSpan != null && start < end) {
                    value.setSpan(imageSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        SpanStyler.applyStyle(value, 1);
        return value;
    }

    /**
     * 检测@{{}}@和话题#字符串
     */
    private SpannableString buildLinkedText(Context ctx, String str) {
        SpannableString value;
        Matcher matcher = AT_PATTERN.matcher(str);
        // toStr collects every replacement, while the matcher keeps scanning the untouched input.
        String toStr = new String(str);
        HashMap<String, MoeUserEntity> ats = new HashMap<String, MoeUserEntity>();
        while (matcher.find()) {
            String group = matcher.group();
            // Dropping the first two and last two characters leaves the JSON object. For example,
            // "@{{"id":"5","name":"Ann"}}@" gives {"id":"5","name":"Ann"}.
            String jsonStr = group.substring(2, group.length() - 2);
            try {
                JSONObject jo = new JSONObject(jsonStr);
                MoeUserEntity user = new MoeUserEntity();
                user.setUserId(jo.optString("id"));
                user.setNickname(jo.optString("name"));
                // The key is "@" + nickname + a space, such as "@Ann ". Every copy of the markup
                // is replaced by it, and a later mention with the same nickname overwrites the
                // earlier user in the map.
                String key = "@" + user.getNickname() + " ";
                toStr = toStr.replace(group, key);
                ats.put(key, user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Topics are collected from the original input, in order, up to 10 of them, each also kept
        // under 27 by PhoneUtils.getTextLength.
        Matcher subjectMatcher = SUBJECT_PATTERN.matcher(str);
        List<String> subjects = new ArrayList<>();
        while (subjectMatcher.find()) {
            String group = subjectMatcher.group();
            if (PhoneUtils.getTextLength(group) < 27 && subjects.size() < 10) {
                subjects.add(group);
            }
            if (subjects.size() >= 10) {
                break;
            }
        }
        // buildLinkSpans receives the text with mentions already rewritten, and the offsets below
        // are searched in its output text.
        value = CommonUtils.buildLinkSpans(toStr, ctx);

        String toTmpStr = value.toString();
        if (supportAt) {
            // Each occurrence of a key in the text gets a span for that key's user, wherever the
            // same text appears.
            for (String key : ats.keySet()) {
                Pattern kp = Pattern.compile(Pattern.quote(key));
                Matcher pm = kp.matcher(toTmpStr);
                while (pm.find()) {
                    int start = pm.start();
                    int end = pm.end();
                    // Offsets are clamped to the spannable's length, and a span is set only when
                    // start is still before end.
                    if (end > value.length()) {
                        end = value.length();
                    }
                    if (start > value.length()) {
                        start = value.length();
                    }
                    if (start < end) {
                        value.setSpan(new UserMentionSpan(ats.get(key)), start, end,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
        }
        if (supportSubject) {
            // tmpM holds the absolute end of the last topic found, because each search runs on
            // text cut after that topic. For "a #x# b #y#": "#x#" is found at 2..5 and spans 2 to
            // 5, leaving " b #y#". "#y#" is then found at 3..6 and spans 3+5=8 to 5+6=11.
            int tmpM = 0;
            toTmpStr = value.toString();
            for (String key : subjects) {
                Pattern kp = Pattern.compile(Pattern.quote(key));
                Matcher pm = kp.matcher(toTmpStr);
                // Each topic links only its first occurrence after the previous topic's end.
                if (pm.find()) {
                    int start = pm.start();
                    int end = pm.end();
                    start = start + tmpM;
                    tmpM = tmpM + end;
                    if (start > value.length()) {
                        start = value.length();
                    }
                    if (tmpM > value.length()) {
                        tmpM = value.length();
                    }
                    if (start < tmpM) {
                        value.setSpan(new SubjectSpan(key), start, tmpM,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // The text is cut at the relative end, so the next search starts right after
                    // this topic. A topic that is not found leaves both the text and the offset
                    // unchanged.
                    toTmpStr = toTmpStr.substring(end, toTmpStr.length());
                }
            }
        }
        // The returned spannable still has its bracket tokens as text; buildImageSpannable adds
        // the images afterwards.
        return value;
    }

}
