package com.zaltatro.fanxing.core.modul.photo.event;

/**
 * A change to the album, posted on EventBus: 257 a photo deleted (data: its id), 258 a photo added,
 * 259 a photo's comment count (data: Pair2 of photo index and count).
 */
public class PhotoEvent {

    public final int type;
    public final Object data;

    public PhotoEvent(int type) {
        this(type, null);
    }

    public PhotoEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
