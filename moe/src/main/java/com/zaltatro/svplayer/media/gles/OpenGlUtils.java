package com.zaltatro.svplayer.media.gles;

/** The player's GL helpers: the media module's (quads, textures, error checks). */
public class OpenGlUtils extends com.zaltatro.shortvideo.media.gles.OpenGlUtils {
}
