/*
 * Shows a bottom-anchored input dialog that posts either a top-level comment on a video or a reply
 * to an existing comment, with @-mention support. Callers pick the mode through showForVideo or
 * showForReply; both end in showDialog, which records the target id, starts loading video info
 * into opusInfo, focuses the input and shows the window. A send tap runs checkBlacklistAndSend,
 * which needs a session and loaded opusInfo and then asks the server whether the author blocks the
 * user. dispatchSend then routes by replyMode to sendComment or sendReply, each of which trims,
 * posts, dismisses and, on success, fires statistics and EventBus notices chosen by from and
 * playerFrom.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.delegate;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.RoundingParams;
import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.fanxing.core.common.utils.CustomToast;
import com.zaltatro.shortvideo.common.utils.NetworkUtils;
import com.zaltatro.fanxing.core.common.utils.ViewUtils2;
import com.zaltatro.fanxing.core.common.widget.ClickThrottle;
import com.zaltatro.fanxing.core.common.widget.ImageUrlHelper;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.fanxing.core.statistics.EventReporter;
import com.zaltatro.fanxing.core.statistics.JsonParamBuilder;
import com.zaltatro.fanxing.shortvideo.event.PlayerStatusEvent;
import com.zaltatro.shortvideo.common.application.AccountHelper;
import com.zaltatro.shortvideo.common.base.SafeDialog;
import com.zaltatro.shortvideo.common.utils.DisplayUtils;
import com.zaltatro.shortvideo.common.utils.ImageUrlUtils;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.ClickableAtSpan;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.AtUserEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMineFansFollowListEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.BlacklistProtocol;
import com.zaltatro.shortvideoapp.module.atuser.AtUserActivity;
import com.zaltatro.shortvideoapp.module.atuser.cache.UsualListCache;
import com.zaltatro.shortvideoapp.module.player.adapter.CommentAdapter2;
import com.zaltatro.shortvideoapp.module.player.comment.CommentApiManager;
import com.zaltatro.shortvideoapp.module.player.event.CommentSentEvent;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;
import com.zaltatro.shortvideoapp.module.player.entity.SVComment;
import com.zaltatro.shortvideoapp.module.player.protocol.PlayCdnProtocol;
import com.zaltatro.shortvideoapp.widget.AtUserEditText;
import com.zaltatro.shortvideoapp.widget.SVFrescoImageView;
import com.zaltatro.video.utils.DraweeLoader;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论回复对话框
 */
public class CommentReplyDialog extends SafeDialog implements View.OnClickListener {

    /**
     * replyMode takes one of these two values, and dispatchSend switches on it to pick sendComment
     * or sendReply.
     */
    private static final int MODE_DEFAULT = 1;//评论模式
    private static final int MODE_REPLY = 2;//回复模式

    /**
     * def_style keeps the text send button; full_style hides it and shows sendIcon, whose tint
     * follows whether the trimmed input is empty.
     */
    @IntDef({Style.def_style, Style.full_style})
    public @interface Style {
        int def_style = 0;
        int full_style = 1;
    }

    /**
     * 编辑框监听
     */
    public interface OnTextChangeListener {
        void onTextChanged(Editable text);
    }

    private View rootView;

    private View sendButton;
    private ImageView sendIcon;
    private ImageView atButton;
    private AtUserEditText atUserInput;

    //回复评论的显示
    private View replySourceView;
    private TextView replyContent;
    private TextView replyName;
    private SVFrescoImageView replyAvatar;

    private OnTextChangeListener textChangeListener;

    /**
     * Overwritten by each showForVideo or showForReply call, so the mode always matches the latest
     * show request.
     */
    private int replyMode = MODE_DEFAULT;

    /**
     * Assigned only in the constructor and read only in initViews, so it fixes which send control
     * exists for the dialog's lifetime.
     */
    private @Style
    int style;

    /**
     * @from 1:短视频播放页 2:关注列表
     */
    private int from;
    /**
     * @playerFrom 1:快捷评论 2:播放页评论
     */
    private int playerFrom;

    /**
     * Set only by showForReply; sendReply and onReplySent read its id, pid, special_child_id, user
     * name, content and user id.
     */
    private SVComment repliedComment;//被回复的评论
    /**
     * In reply mode this holds the replied comment's special_child_id, since showForReply passes
     * that value to showDialog.
     */
    private String videoId;

    /**
     * Sent as the second event parameter of the reply-success statistics only; comment-success
     * events ignore it.
     */
    private int statisticsFrom;
    // 记录评论所对应的视频
    private OpusInfo opusInfo;


    /**
     * style must be assigned before initViews runs, because initViews reads it to decide whether
     * to look up sendIcon.
     */
    public CommentReplyDialog(Context context, int from, @Style int style) {
        super(context, AppResources.StyleRes2.Fanxing_Dialog);

        this.style = style;
        this.from = from;

        rootView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.sv_comment_reply_dialog, null);
        setContentView(rootView);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(AppResources.StyleRes2.MenuWindowAnim);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initViews();

    }

    /**
     * Uses def_style, so the plain send button is shown.
     */
    public CommentReplyDialog(Context context, int from) {
        this(context, from, Style.def_style);
    }

    public void setTextChangeListener(OnTextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * 1 and 2 select which success statistics onCommentSent and onReplySent report; other values
     * report none of the from-specific events.
     */
    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * playerFrom 2 and 1 pick different event names and player status codes when from is 1;
     * statisticsFrom only reaches reply events.
     */
    public void setStatisticsInfo(int playerFrom, int statisticsFrom) {
        this.playerFrom = playerFrom;
        this.statisticsFrom = statisticsFrom;
    }

    /**
     * A value set here survives showDialog only if its id equals the target id; fetchOpusInfo
     * later replaces it on success or clears it on failure.
     */
    public void setOpusInfo(OpusInfo opusInfo) {
        this.opusInfo = opusInfo;
    }

    /**
     * An empty or null id makes the call do nothing, so the dialog stays hidden.
     */
    public void showForVideo(String videoId) {
        if (!TextUtils.isEmpty(videoId)) {
            replySourceView.setVisibility(View.GONE);
            replyMode = MODE_DEFAULT;
            atUserInput.setHint("说点什么吧");
            showDialog(videoId);
        }
    }

    /**
     * A null comment is ignored. The avatar URL is resized to 45x45 and then made absolute before
     * loading as a circle.
     */
    public void showForReply(SVComment comment) {
        if (comment != null) {
            replySourceView.setVisibility(View.VISIBLE);
            // The link movement method lets the ClickableAtSpan ranges set by
            // buildClickableContent respond to taps while the view itself takes no clicks.
            replyContent.setMovementMethod(CommentAdapter2.CommentLinkMovementMethod.getInstance());
            replyContent.setClickable(false);
            replyContent.setLongClickable(false);
            replyContent.setText(buildClickableContent(comment));
            replyName.setText(comment.user_name);
            String url = ImageUrlHelper.adjustUrl(comment.user_pic, "45x45");
            url = ImageUrlUtils.toAbsoluteUrl(url);

            DraweeLoader.with(replyAvatar)
                    .setUrl(url)
                    .setRoundingParams(RoundingParams.asCircle())
                    .setPlaceholderRes(AppResources.Drawable2.fx_sv_round_default)
                    .show();
            replyMode = MODE_REPLY;
            repliedComment = comment;
            atUserInput.setHint("回复" + comment.user_name + ":");
            // The dialog's target id becomes the comment's special_child_id, which fetchOpusInfo
            // then looks up.
            showDialog(comment.special_child_id);
        }
    }

    /**
     * 构造可被点击的@用户内容
     */
    private SpannableString buildClickableContent(final SVComment comment) {

        // Returns null, not an empty span, when there is no content; setText then shows nothing.
        if (comment == null || TextUtils.isEmpty(comment.content)) {
            return null;
        }

        StringBuilder builder = new StringBuilder(comment.content);
        List<Integer> atLocations = new ArrayList<>();
        int atIndex = 0;
        //找出@符合在评论中的位置
        while ((atIndex = builder.indexOf("@", atIndex)) != -1) {
            atLocations.add(atIndex);
            atIndex++;

            // Stops once the next search start is past the last character, since no further '@'
            // can be found.
            if (atIndex > comment.content.length() - 1) {
                break;
            }
        }
        //设置可被点击的at用户
        SpannableString span = new SpannableString(comment.content);
        if (TextUtils.isEmpty(comment.content)) {
            return span;
        }

        final List<AtUserEntity> list = comment.mAtUserList;
        if (list == null || list.isEmpty()) {
            return span;
        }

        for (int i = 0; i < list.size(); ++i) {
            final AtUserEntity entity = list.get(i);

            // Skips entities whose index is below 1 or larger than the number of '@' signs found,
            // so get() below stays in range.
            if (entity.index <= 0 || entity.index > atLocations.size()) {
                continue;
            }

            int startIndex = atLocations.get(entity.index - 1);
            // The extra 1 covers the '@' itself in front of the nickname.
            int endIndex = startIndex + entity.nick_name.length() + 1;
            //size -1 为最后一个下标位置
            if (startIndex > span.length() - 1 || endIndex > span.length()) {
                continue;
            }
            ClickableAtSpan clickableSpan = new ClickableAtSpan(new ClickableAtSpan.OnAtClickListener() {
                @Override
                public void onAtClick(String name, long id) {
                    // A tap opens the mentioned user's home page using the id carried by the
                    // entity, not the callback arguments.
                    PageRouter
                            .openUserHome(getContext(), entity.kugou_id);
                }
            }, entity.nick_name, entity.kugou_id);
            clickableSpan.setTextColor(getContext().getResources().getColor(AppResources.ColorRes2.dk_c_FFAA00));

            span.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return span;
    }

    private void showDialog(String videoId) {
        // Info of another video is dropped; what a caller set for this one stays.
        if (opusInfo != null && !TextUtils.equals(opusInfo.getId(), videoId)) {
            opusInfo = null;
        }
        this.videoId = videoId;

        // The lookup reports through a handler that sets or clears opusInfo; until it sets a
        // value, a send tap is refused with a toast.
        fetchOpusInfo();

        atUserInput.setFocusable(true);
        atUserInput.setFocusableInTouchMode(true);
        atUserInput.requestFocus();

        // Requests the soft keyboard with the dialog so typing can start right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Only showForVideo and showForReply set mode, target id and hint before reaching here.
        super.show();
    }

    private void initViews() {
        atUserInput = (AtUserEditText) rootView.findViewById(AppResources.IdRes2.fx_sv_cid_comment_input_et);
        // Fires on the input's @ trigger and repeats the @ button's steps in onClick: hide
        // keyboard, report exposure, open the mention picker with the current selection.
        atUserInput.setTextTrigger(new AtUserEditText.OnAtTriggerListener() {
            @Override
            public void onTrigger() {
                hideKeyboard();
                EventReporter.onEventWithThreeParams("dk_noti_list_exposure", videoId, "", com.zaltatro.shortvideoapp.module.player.helper.StatsReporter.buildOpusExtra(opusInfo));
                AtUserActivity.toAtUserActivity(getContext(), 10, atUserInput.getSelectedList());
            }
        });

        sendButton = rootView.findViewById(AppResources.IdRes2.fx_sv_cid_comment_send_btn);
        sendButton.setOnClickListener(this);

        // Hidden until showForReply reveals it; showForVideo hides it again.
        replySourceView = findViewById(AppResources.IdRes2.fx_sv_comment_input_reply_source);
        replySourceView.setVisibility(View.GONE);

        replyContent = (TextView) findViewById(AppResources.IdRes2.fx_sv_comment_input_reply_content);
        replyName = (TextView) findViewById(AppResources.IdRes2.fx_sv_comment_input_reply_name);
        replyAvatar = (SVFrescoImageView) findViewById(AppResources.IdRes2.fx_sv_comment_input_reply_avatar);

        atButton = (ImageView) findViewById(AppResources.IdRes2.fx_sv_comment_at_iv);
        atButton.setOnClickListener(this);

        // In def_style sendIcon is never looked up and stays null, which is why the text watcher
        // checks it.
        if (style == Style.full_style) {
            sendIcon = (ImageView) findViewById(AppResources.IdRes2.fx_sv_comment_send_iv);
            sendIcon.setOnClickListener(this);

            sendIcon.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }

        // Every edit is forwarded to textChangeListener first, then used to tint sendIcon when
        // present.
        atUserInput.addTextChangedListener(new ViewUtils2.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s);
                }

                if (sendIcon != null) {
                    String subStr = s.toString();
                    try {
                        // Same 140-byte GBK trim as sending, so the icon is dim exactly when a
                        // send would be refused for empty content; if the charset is unsupported
                        // the untrimmed text is tested.
                        subStr = StringUtils2.subStringByBytes(subStr, "GBK", 140, true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (TextUtils.isEmpty(subStr)) {
                        sendIcon.setColorFilter(android.graphics.Color.parseColor("#FF8E6E6E"));//8e6e6e
                    } else {
                        sendIcon.setColorFilter(android.graphics.Color.parseColor("#FFFFAA00"));//FFAA00
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both send controls share one path, so the blacklist check applies whichever is tapped.
        if (id == AppResources.IdRes2.fx_sv_cid_comment_send_btn || id == AppResources.IdRes2.fx_sv_comment_send_iv) {
            checkBlacklistAndSend();

        } else if (id == AppResources.IdRes2.fx_sv_comment_at_iv) {
            hideKeyboard();
            EventReporter.onEventWithThreeParams("dk_noti_list_exposure", videoId, "", com.zaltatro.shortvideoapp.module.player.helper.StatsReporter.buildOpusExtra(opusInfo));
            AtUserActivity.toAtUserActivity(getContext(), 10, atUserInput.getSelectedList());
        }
    }

    /**
     * Uses the current videoId field, so it must run after showDialog stores it; a later result
     * for an earlier id would still overwrite opusInfo.
     */
    public void fetchOpusInfo() {
        PlayCdnProtocol protocol = new PlayCdnProtocol(getContext());
        protocol.deliverCached(videoId, new CacheableProtocol.TypedObjectHandler<OpusInfo>() {
            @Override
            public void onNoNetwork() {
                opusInfo = null;
                CustomToast.makeToast(getContext(), "网络异常");
            }

            @Override
            public void onError(Integer i, String s) {
                opusInfo = null;
            }

            @Override
            public void onResult(OpusInfo opusInfo) {
                CommentReplyDialog.this.opusInfo = opusInfo;
            }
        });
    }

    /**
     * Checks run in order: session present, opusInfo loaded, remote blacklist check, then
     * dispatchSend. Each failure ends with a toast and nothing is posted.
     */
    public void checkBlacklistAndSend() {
        if (UserSession.isAvailable()) {
            if (opusInfo == null) {
                CustomToast.makeToast(getContext(), "视频不存在或网络异常");
            } else {
                BlacklistProtocol mProtocol = new BlacklistProtocol(getContext());
                mProtocol.setUseAltKey(false);
                // 校验是否在视频作者的屏蔽名单中
                mProtocol.checkBlacklisted(UserSession.getKugouId(), opusInfo.getKugou_id(),
                        new CacheableProtocol.ResponseCallback() {
                            @Override
                            public void onSuccess3(String data) {
                                // Starts as true, so a parse failure or a missing "exist" key
                                // shows the parse-error toast and then also the no-permission
                                // toast, and nothing is sent.
                                boolean isShield = true;
                                try {
                                    JSONObject result = new JSONObject(data);
                                    isShield = result.getBoolean("exist");
                                } catch (JSONException e) {
                                    CustomToast.makeToast(getContext(), "拉黑数据解析错误");
                                }
                                if (isShield) {
                                    CustomToast.makeToast(getContext(), "你暂无权限评论该用户的视频");
                                } else {
                                    dispatchSend();
                                }
                            }

                            @Override
                            public void onNoNetwork() {
                                CustomToast.makeResToast(getContext(), AppResources.StringRes2.no_network_tip_toast);
                            }

                            @Override
                            public void onError(Integer i, String s) {
                                CustomToast.makeToast(getContext(), "拉黑状态检测失败");
                            }
                        });
            }
        } else {
            CustomToast.makeToast(getContext(), "用户未登录，无效操作");
        }
    }

    public void dispatchSend() {
        // When ClickThrottle rejects the tap nothing is sent; any replyMode other than the two
        // constants also sends nothing.
        if (ClickThrottle.canClick()) {
            switch (replyMode) {
                case MODE_DEFAULT:
                    sendComment();
                    break;
                case MODE_REPLY:
                    sendReply();
                    break;
            }
        }
    }

    private void sendComment() {
        // Only comments check connectivity before posting; sendReply relies on the callback's
        // onNoNetwork instead.
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            CustomToast.makeToast(getContext(), getContext().getResources().getString(AppResources.StringRes2.fx_network_error_off));
            return;
        }

        String content = atUserInput.getText().toString();

        try {
            // Trims to at most 140 bytes in GBK, where a Chinese character takes two bytes: about
            // 70 Chinese characters or 140 ASCII ones.
            content = StringUtils2.subStringByBytes(content, "GBK", 140, true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(content)) {
            CustomToast.makeTextToastWithDuration(getContext(), "请输入评论内容", Toast.LENGTH_SHORT);
            return;
        }

        // The trimmed text without encoded mentions and a copy of the current mention list are
        // kept for onCommentSent, while the posted text gets the encoding appended.
        final String contentStr = content;
        final List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list = new ArrayList<>(atUserInput.getAtList());

        content += atUserInput.encodeAtUsers(content);

        CommentApiManager.getInstance().postComment(videoId, content, new CacheableProtocol.ResponseCallback() {
            @Override
            public void onNoNetwork() {
                CustomToast.makeToast(getContext(), getContext().getResources().getString(AppResources.StringRes2.fx_network_error_off));
            }

            @Override
            public void onError(Integer i, String s) {
                CustomToast.makeTextToastWithDuration(getContext(), "发表评论失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess3(String data) {
                // The input is cleared only when the server answers, so after an error the typed
                // text is still there on the next show.
                clearInput();
                // handleVideoResult decides success from the response; only then do the follow-up
                // events and the local echo run.
                boolean success = CommentApiManager.getInstance().handleVideoResult(1, videoId, data, "评论成功");
                if (success) {
                    onCommentSent(videoId, contentStr, list);
                }
            }
        });

        // Dismisses right after the request is issued, before any callback, so toasts from the
        // callbacks appear after the dialog is gone.
        dismiss();
    }

    /**
     * Records mention usage for the current user, posts player status and statistics for the entry
     * point, broadcasts a type 1 CommentSentEvent, reports mention success if anyone was
     * mentioned, and finally hands the comment to CommentApiManager.sendComment.
     */
    private void onCommentSent(String videoId, String content, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> atUserList) {

        UsualListCache.getInstance().recordUsage(UserSession.getKugouId(), atUserList);

        if (from == 1) {
            if (!TextUtils.isEmpty(videoId)) {
                // The status code is 1 when playerFrom is 2 and 4 otherwise, e.g. playerFrom 1
                // posts status 4.
                EventBus.getDefault().post(new PlayerStatusEvent(videoId,
                        playerFrom == 2 ? 1 : 4));
            }

            // 视频端_播评成功
            if (playerFrom == 2) {
                // Both playerFrom branches report the same event name with videoFrom, recommendId
                // and user flag taken from opusInfo.
                EventReporter.onEventWithThreeParams("dk_video_play_comment_send_success", videoId, "", JsonParamBuilder.create()
                        .put("videoFrom", opusInfo.videoFrom)
                        .put("recommendId", opusInfo.recommendId)
                        .put("userflag", AccountHelper.getUserFlag())
                        .toJson());
            }

            // 播放--快捷评论
            else if (playerFrom == 1) {
                EventReporter.onEventWithThreeParams("dk_video_play_comment_send_success", videoId, "", JsonParamBuilder.create()
                        .put("videoFrom", opusInfo.videoFrom)
                        .put("recommendId", opusInfo.recommendId)
                        .put("userflag", AccountHelper.getUserFlag())
                        .toJson());
            }
        }
        else if (from == 2) {
            EventReporter.onEventWithParam("dk_focus_list_video_commment_success", videoId);
        }

        // Type 1 marks a top-level comment; onReplySent posts type 2 keyed by the replied
        // comment's special_child_id.
        EventBus.getDefault().post(new CommentSentEvent(this.videoId, 1));

        if (atUserList != null && !atUserList.isEmpty()) {
            EventReporter.onEventWithThreeParams("dk_video_comment_noti_success", videoId, "", com.zaltatro.shortvideoapp.module.player.helper.StatsReporter.buildOpusExtra(opusInfo));
        }

        // Passes 1 with replyTo 0 for a top-level comment, where onReplySent passes 0 with the
        // replied user's id.
        CommentApiManager.getInstance().sendComment(this.videoId, content, 1, 0L, null);
    }

    private void clearInput() {
        if (atUserInput != null) {
            atUserInput.setText("");
        }
    }

    /**
     * Same trimming and empty check as sendComment, but with a reply-specific toast and no
     * connectivity check first.
     */
    private void sendReply() {

        String content = atUserInput.getText().toString();
        try {
            content = StringUtils2.subStringByBytes(content, "GBK", 140, true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(content)) {
            CustomToast.makeTextToastWithDuration(getContext(), "请输入回复内容", Toast.LENGTH_SHORT);
            return;
        }

        final String contentStr = content;
        final List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list = new ArrayList<>(atUserInput.getAtList());

        // Appends a quote of the replied comment, then the encoded mentions. Typing "agree" to
        // Ann's comment "nice" posts "agree//@Ann:nice" followed by the mention encoding.
        content += "//@" + repliedComment.user_name + ":" + repliedComment.content + atUserInput.encodeAtUsers(content);

        // Posts against the comment's special_child_id with its pid as a string and its id, not
        // against a video id.
        CommentApiManager.getInstance().replyComment(repliedComment.special_child_id, content, String.valueOf(repliedComment.pid), repliedComment.id, new CacheableProtocol.ResponseCallback() {

            @Override
            public void onNoNetwork() {
                CustomToast.makeToast(getContext(), getContext().getResources().getString(AppResources.StringRes2.fx_network_error_off));
            }

            @Override
            public void onError(Integer i, String s) {
                CustomToast.makeTextToastWithDuration(getContext(), "回复评论失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess3(String data) {
                clearInput();
                boolean success = CommentApiManager.getInstance().handleResult(data, "回复成功");
                if (success) {
                    // replyTo is the replied comment's author id, read from repliedComment when
                    // the response arrives.
                    onReplySent(videoId, contentStr, repliedComment.user_id, list);
                }
            }
        });

        dismiss();
    }

    /**
     * Unlike onCommentSent, mention success is reported before the entry-point events, and the
     * reply events also carry statisticsFrom as their second parameter.
     */
    private void onReplySent(String videoId, String content, long replyTo, List<SVMineFansFollowListEntity.SVMineFansFollowEntity> atUserList) {

        UsualListCache.getInstance().recordUsage(UserSession.getKugouId(), atUserList);

        if (atUserList != null && !atUserList.isEmpty()) {
            EventReporter.onEventWithThreeParams("dk_video_comment_noti_success", videoId, "", com.zaltatro.shortvideoapp.module.player.helper.StatsReporter.buildOpusExtra(opusInfo));
        }

        if (from == 1) {
            if (playerFrom == 2) {
                EventReporter.onEventWithThreeParams("dk_video_play_comment_reply_success", videoId, statisticsFrom + "", JsonParamBuilder.create()
                        .put("videoFrom", opusInfo.videoFrom)
                        .put("recommendId", opusInfo.recommendId)
                        .put("userflag", AccountHelper.getUserFlag())
                        .toJson());
            }
            // 播放--快捷评论
            else if (playerFrom == 1) {
                // playerFrom 1 reports the fast-reply event name, where playerFrom 2 above reports
                // the plain reply event.
                EventReporter.onEventWithThreeParams("dk_video_play_fast_comment_reply_success", videoId, statisticsFrom + "", JsonParamBuilder.create()
                        .put("videoFrom", opusInfo.videoFrom)
                        .put("recommendId", opusInfo.recommendId)
                        .put("userflag", AccountHelper.getUserFlag())
                        .toJson());
            }
        } else if (from == 2) {
            EventReporter.onEventWithThreeParams("dk_focus_list_video_reply_success", videoId, "", com.zaltatro.shortvideoapp.module.player.helper.StatsReporter.buildOpusExtra(opusInfo));
        }

        // The type 2 CommentSentEvent is posted only when the replied comment has a non-empty
        // special_child_id.
        if (repliedComment != null && !TextUtils.isEmpty(repliedComment.special_child_id)) {
            EventBus.getDefault().post(new CommentSentEvent(repliedComment.special_child_id, 2));
        }

        CommentApiManager.getInstance().sendComment(videoId, content, 0, replyTo, null);
    }

    @Override
    public void dismiss() {
        hideKeyboard();
        super.dismiss();
    }

    /**
     * Replaces the input's mention list with the given users, e.g. those picked in AtUserActivity.
     */
    public void setAtUsers(List<SVMineFansFollowListEntity.SVMineFansFollowEntity> list) {
        atUserInput.updateAtList(list);
    }

    public void hideKeyboard() {
        DisplayUtils.hideSoftInput(getContext(), atUserInput);
    }

}
