/*
 * Maps the KGPlayer contract onto one MediaPlayer. setDataSourceAt loads and prepares the file
 * synchronously and remembers the offset. start marks the player started and seeks to that offset,
 * and prepare then begins playback only after start and only when nothing is playing.
 * MediaPlayer's completion is passed on as onPrepared, seek completion as onSeekComplete and
 * errors as onInfo. isStarted reports the started flag, not MediaPlayer's own state.
 */
package com.zaltatro.common.player.kgplayer;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

/** KGPlayer over Android's MediaPlayer. */
public class PlayerWrapper implements KGPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private PreparedListener preparedListener;
    private SeekCompleteListener seekCompleteListener;
    private InfoListener infoListener;
    private int offsetMs;
    private boolean started;

    public static PlayerWrapper create(Context context) {
        return new PlayerWrapper();
    }

    private PlayerWrapper() {
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(PlayerWrapper.this);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (preparedListener != null) preparedListener.onPrepared(PlayerWrapper.this);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                started = false;
                if (infoListener != null) infoListener.onInfo(PlayerWrapper.this, what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    @Override
    public void setDataSourceAt(String path, int offsetMs) throws IOException {
        // Reset first lets a player in any state take a new source. prepare blocks, and if it
        // throws, the old offset stays.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
        this.offsetMs = offsetMs;
    }

    @Override
    public void start() {
        started = true;
        // Nothing plays yet. The caller waits for the seek-complete callback and then calls
        // prepare.
        mediaPlayer.seekTo(offsetMs);
    }

    @Override
    public void prepare() {
        if (started && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /** ms counts from the offset the source was opened at. */
    @Override
    public void seekTo(int ms) {
        // With an offset of 5000 ms, seekTo(2000) moves to 7000 ms in the file.
        mediaPlayer.seekTo(offsetMs + ms);
    }

    @Override
    public int getPosition() {
        // The position counts from the start of the file, not from the offset, so the example
        // above reads 7000, not 2000.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void stop() {
        if (mediaPlayer.isPlaying()) {
            // pause keeps the source prepared, so start and prepare can play it again without a
            // reload.
            mediaPlayer.pause();
        }
        started = false;
    }

    /** Stops and lets go of the source; the player can open another one. */
    @Override
    public void close() {
        stop();
        mediaPlayer.reset();
    }

    @Override
    public void reset() {
        started = false;
        mediaPlayer.reset();
    }

    @Override
    public void setPreparedListener(PreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setSeekCompleteListener(SeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }
}
