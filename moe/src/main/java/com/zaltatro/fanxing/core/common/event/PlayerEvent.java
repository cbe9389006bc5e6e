/*
 * Carries one player action to whoever receives it, together with the player, the room id and
 * optional codes. The shorter constructors delegate to the full one with what and extra set to 0
 * and extraData set to null. Every field except player is final.
 */
package com.zaltatro.fanxing.core.common.event;

import com.zaltatro.svplayer.IVideoPlayer;

public class PlayerEvent {
    /**
     * Values for eventAction.
     */
    public static final int ACTION_START = 1001;
    public static final int ACTION_PAUSE = 1002;
    public static final int ACTION_RESUME = 1003;
    public static final int ACTION_STOP = 1004;
    public static final int ACTION_SEEK = 1005;

    public final int eventAction;// PlayerAction
    public final int what;
    public final int extra;
    public final long roomId;
    public final Object extraData;
    public IVideoPlayer player;

    public PlayerEvent(int eventAction, IVideoPlayer player, long roomId) {
        this(eventAction, player, roomId, 0, 0);
    }


    public PlayerEvent(int eventAction, IVideoPlayer player, long roomId, int what, int extra) {
        this(eventAction, player, roomId, what, extra, null);
    }

    public PlayerEvent(int eventAction, IVideoPlayer player, long roomId, int what, int extra, Object extraData) {
        this.eventAction = eventAction;
        this.player = player;
        this.roomId = roomId;
        this.what = what;
        this.extra = extra;
        this.extraData = extraData;
    }
}
