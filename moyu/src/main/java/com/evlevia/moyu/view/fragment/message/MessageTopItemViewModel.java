/*
 * Fetches the three unread counts from MessageApi and shows each one as text in its own observable
 * field. The constructor registers with the default Messenger before the first fetch. The counts
 * therefore appear once on creation and again on every send of the token. Each tap command opens a
 * different fragment through TemplateUtils.
 */
package com.evlevia.moyu.view.fragment.message;

import android.content.Context;
import android.databinding.ObservableField;

import com.evlevia.moyu.R;
import com.evlevia.moyu.entity.Message;
import com.evlevia.moyu.view.fragment.messagegood.GoodFragment;
import com.evlevia.moyu.view.fragment.messagenotice.NoticeFragment;
import com.evlevia.moyu.view.fragment.messagereply.ReplyFragment;
import com.evlevia.moyu.web.MessageApi;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.utils.TemplateUtils;

import java.util.Map;

/**
 * The head row of the message tab: unread replies, likes and notices, each opening its list. The
 * counts reload on "token.refresh.message.unread.count"; an empty count hides its badge.
 */
public class MessageTopItemViewModel extends ListItemViewModel<Message> {
    /**
     * These fields stay null until a load succeeds, and are null again after a load whose count is
     * missing or not above zero.
     */
    public ObservableField<String> replies = new ObservableField<>();
    public ObservableField<String> likes = new ObservableField<>();
    public ObservableField<String> notices = new ObservableField<>();

    /**
     * Each command opens its fragment in the shared template screen, titled with the matching
     * string resource.
     */
    public ReplyCommand onReplyCommand = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, ReplyFragment.class, context.getString(R.string.message_reply)));
    public ReplyCommand onLikeCommand = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, GoodFragment.class, context.getString(R.string.message_like)));
    public ReplyCommand onNoticeCommand = new ReplyCommand(() ->
            TemplateUtils.startTemplate(context, NoticeFragment.class, context.getString(R.string.message_notice)));

    public MessageTopItemViewModel(Context context, Message item) {
        super(context, item);
        Messenger.getDefault().register(this, "token.refresh.message.unread.count", this::loadCounts);
        loadCounts();
    }

    private void loadCounts() {
        // Errors are ignored, so a failed load leaves the counts shown before it in place.
        MessageApi.getUnreadMessageCount(context, new OnResponseListener<Map<String, Long>>() {
            @Override
            public void onSuccess(Map<String, Long> counts) {
                replies.set(countText(counts.get("replies")));
                likes.set(countText(counts.get("likes")));
                notices.set(countText(counts.get("notices")));
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onServerError(int code) {
            }
        });
    }

    private static String countText(Long count) {
        // Example: 3 gives "3"; 0, a negative value or a missing key gives null.
        return count == null || count <= 0 ? null : String.valueOf(count);
    }
}
