package com.zaltatro.shortvideo.media.player.common;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import com.zaltatro.shortvideo.media.player.IMediaSource;

import java.io.IOException;

/** A media file at a URI; one extractor reads both tracks of a video, a picture has none. */
public class UriSource implements IMediaSource {
    private final Context context;
    private final Uri uri;
    private final int mediaType;

    public UriSource(Context context, Uri uri) {
        this(context, uri, 0);
    }

    public UriSource(Context context, Uri uri, int mediaType) {
        this.context = context;
        this.uri = uri;
        this.mediaType = mediaType;
    }

    @Override
    public MediaExtractor getVideoExtractor() throws IOException {
        if (mediaType == 1) {
            return null;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
        } catch (IOException e) {
            extractor.release();
            throw e;
        }
        return extractor;
    }

    /** None of its own: the player then reads the audio through the video's extractor. */
    @Override
    public MediaExtractor getAudioExtractor() {
        return null;
    }

    @Override
    public int getMediaType() {
        return mediaType;
    }
}
