package com.zaltatro.shortvideo.media.player;

import android.media.MediaExtractor;

import java.io.IOException;

/** A source the edit player reads: its extractors (null when it has none) and its kind (0 video, 1 picture). */
public interface IMediaSource {
    MediaExtractor getVideoExtractor() throws IOException;

    MediaExtractor getAudioExtractor() throws IOException;

    int getMediaType();
}
