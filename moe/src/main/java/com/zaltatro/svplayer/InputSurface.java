package com.zaltatro.svplayer;

/** The player's decoder output target: the media module's input surface. */
public class InputSurface extends com.zaltatro.shortvideo.media.player.InputSurface {
}
