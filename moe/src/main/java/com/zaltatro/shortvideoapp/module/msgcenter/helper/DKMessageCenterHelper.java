package com.zaltatro.shortvideoapp.module.msgcenter.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.utils.JsonUtils;
import com.zaltatro.fanxing.core.protocol.CacheableProtocol;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.MsgContentEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVMsgSaveEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.entity.SVOfflineMsgEntity;
import com.zaltatro.shortvideoapp.coremodule.aboutme.protol.PullMessageProtocol;
import com.zaltatro.shortvideoapp.module.msgcenter.event.MsgRefreshEvent;
import com.zaltatro.shortvideoapp.module.msgcenter.placeholder.MsgCenterEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import de.greenrobot.event.EventBus;

/**
 * The message centre's store: the signed-in user's offline messages by category (1 likes,
 * 2 comments, 3 new fans, 4 co-stars, 5 assistant, 8 at-me), kept in preferences per user, and the
 * red point that tells of unread ones.
 */
public final class DKMessageCenterHelper {

    /** The message categories a list page clears when it is opened. */
    @IntDef({0, 1, 2, 3, 4, 5, 6, 8})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgTypePlayerAction {
    }

    private static final String PREFS = "sv_message_center";
    private static final String KEY_RED_POINT = "red_point";
    private static final String KEY_ENTITY = "entity_";

    private static SVMsgSaveEntity cached;

    private DKMessageCenterHelper() {
    }

    private static SharedPreferences prefs() {
        return AppFacade.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user's messages, read from preferences the first time; never null. */
    public static synchronized SVMsgSaveEntity getCachedSaveEntity() {
        long kugouId = UserSession.getKugouId();
        if (cached == null || cached.kugouId != kugouId) {
            SVMsgSaveEntity stored = null;
            String json = prefs().getString(KEY_ENTITY + kugouId, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    stored = JsonUtils.fromJson(json, SVMsgSaveEntity.class);
                } catch (RuntimeException e) {
                    stored = null;
                }
            }
            cached = stored != null ? stored : new SVMsgSaveEntity(kugouId);
            cached.kugouId = kugouId;
        }
        return cached;
    }

    /** Writes the held messages of their user to preferences. */
    public static synchronized void saveEntity() {
        SVMsgSaveEntity entity = getCachedSaveEntity();
        prefs().edit().putString(KEY_ENTITY + entity.kugouId, JsonUtils.toJson(entity)).apply();
    }

    /**
     * Merges what the server sent into the held messages. With isClean the server's counts replace
     * the held ones; otherwise they add up. Likes and fans keep one row per sender.
     */
    public static synchronized void mergeEntity(boolean isClean, SVMsgSaveEntity entity) {
        if (entity == null) {
            return;
        }
        SVMsgSaveEntity held = getCachedSaveEntity();
        held.getLikes().update(isClean, true, entity.getLikes());
        held.getComments().update(isClean, false, entity.getComments());
        held.getFocus().update(isClean, true, entity.getFocus());
        held.getCostar().update(isClean, false, entity.getCostar());
        held.getZhushou().update(isClean, false, entity.getZhushou());
        held.getAtme().update(isClean, false, entity.getAtme());
    }

    /**
     * Puts one message at the head of its category and moves the category's time to it; unread
     * counts it as not yet read.
     */
    public static synchronized void addMessage(int msgId, MsgContentEntity content, long time, boolean unread) {
        SVOfflineMsgEntity category = category(getCachedSaveEntity(), msgId);
        if (category == null || content == null) {
            return;
        }
        if (msgId == 1 || msgId == 3) {
            category.getItems().remove(content);
        }
        category.getItems().add(0, content);
        category.latest_time = time;
        if (unread) {
            category.count++;
        }
    }

    /** Marks a category read, as its list page is opened. */
    public static synchronized void clearUnreadCount(@MsgTypePlayerAction int msgType) {
        SVOfflineMsgEntity category = category(getCachedSaveEntity(), msgType);
        if (category != null && category.count != 0) {
            category.count = 0;
            saveEntity();
        }
    }

    public static boolean getRedPointShown() {
        return prefs().getBoolean(KEY_RED_POINT, false);
    }

    public static void setRedPointShown(boolean shown) {
        prefs().edit().putBoolean(KEY_RED_POINT, shown).apply();
    }

    /**
     * Fetches the messages that came while the user was away (at sign-in); when any is unread, the
     * red point is set and the home tab and message list are told.
     */
    public static void pullOfflineMessages(final long kugouId) {
        new PullMessageProtocol(AppFacade.getContext()).pullMessages(kugouId,
                new CacheableProtocol.TypedObjectHandler<SVMsgSaveEntity>() {
                    @Override
                    public void onResult(SVMsgSaveEntity result) {
                        if (result == null || UserSession.getKugouId() != kugouId) {
                            return;
                        }
                        result.kugouId = kugouId;
                        mergeEntity(true, result);
                        saveEntity();
                        if (unreadCount(getCachedSaveEntity()) > 0) {
                            setRedPointShown(true);
                            EventBus.getDefault().post(new MsgCenterEvent());
                        }
                        EventBus.getDefault().post(new MsgRefreshEvent());
                    }

                    @Override
                    public void onError(Integer errorCode, String errorMessage) {
                    }

                    @Override
                    public void onNoNetwork() {
                    }
                });
    }

    static int unreadCount(SVMsgSaveEntity entity) {
        return entity.getLikes().count + entity.getComments().count + entity.getFocus().count
                + entity.getCostar().count + entity.getZhushou().count + entity.getAtme().count;
    }

    private static SVOfflineMsgEntity category(SVMsgSaveEntity entity, int msgId) {
        switch (msgId) {
            case 1:
                return entity.getLikes();
            case 2:
                return entity.getComments();
            case 3:
                return entity.getFocus();
            case 4:
                return entity.getCostar();
            case 5:
                return entity.getZhushou();
            case 8:
                return entity.getAtme();
            default:
                return null;
        }
    }
}
