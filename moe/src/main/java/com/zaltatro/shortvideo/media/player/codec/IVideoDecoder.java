package com.zaltatro.shortvideo.media.player.codec;

/** A decoder of pictures: their size and rotation as the track gives them. */
public interface IVideoDecoder extends IDecoder {
    int getWidth();

    int getHeight();

    int getRotateAngle();
}
