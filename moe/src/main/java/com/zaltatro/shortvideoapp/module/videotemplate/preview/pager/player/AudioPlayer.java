/*
 * Plays one audio source through a MediaPlayer, optionally limited to a range from startTime to
 * endTime in milliseconds. playRange records the source and range, releases any current player and
 * prepares a new one asynchronously; onPrepared seeks to startTime and plays only if start() was
 * asked for meanwhile. start() also runs a Timer every 50 ms that reports the position to the
 * progress listener and, past endTime, either seeks back to startTime or stops. Each stop()
 * releases the player and clears the prepared state, so the next start() or seekTo() prepares
 * again from the saved source.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zaltatro.shortvideoapp.module.ugc.ClipProgressListener;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer {
    private MediaPlayer mediaPlayer;
    private int startTime;
    /**
     * -1 means no end, so the timer never restarts or stops playback; playFrom always passes -1.
     */
    private int endTime = -1;
    private boolean prepared;
    /**
     * start() was called before preparation finished, so onPrepared starts playback unless pause()
     * or stop() comes first.
     */
    private boolean startPending;
    private boolean seeking;
    private boolean looping = true;
    private String audioSource;
    private Timer progressTimer;
    private MediaPlayer.OnPreparedListener preparedListener;
    private ClipProgressListener progressListener;
    private ErrorListener errorListener;

    private void initPlayer(){
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }


    public void playFrom(String source, int time){
        playRange(source,time,-1);
    }

    /**
     * Example: playRange(src, 1000, 5000) prepares src and seeks to 1000 once prepared, and while
     * it plays the timer restarts from 1000 as soon as a tick sees a position above 5000. It does
     * not start playback by itself; start() must be called, before or after preparation.
     */
    public void playRange(String source, int start, int end){
        audioSource = source;
        startTime = start;
        endTime = end;
        stop();
        startPreparing();
    }

    private void startPreparing(){
        // With an empty or null source nothing is prepared, and mediaPlayer keeps the instance it
        // had, which playRange has already released.
        if(TextUtils.isEmpty(audioSource)){
            return;
        }
        stop();
        try {
            initPlayer();
            mediaPlayer.setDataSource(audioSource);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Set first, so a start() from preparedListener plays this player.
                    prepared = true;
                    if(preparedListener!=null){
                        preparedListener.onPrepared(mp);
                    }
                    // Preparing positions at startTime; playback begins only through start(), here
                    // if it was asked for while preparing. preparedListener runs before this seek.
                    mediaPlayer.seekTo(getStartTime());
                    if(startPending){
                        start();
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    seeking = false;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            handleError();
            e.printStackTrace();
        }
    }

    /**
     * Releases the player before telling the listener, so the listener sees a stopped player.
     */
    private void handleError(){
        stop();
        if(errorListener!=null){
            errorListener.onError();
        }
    }


    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener){
        preparedListener = listener;
    }

    public void setProgressListener(ClipProgressListener listener){
        progressListener = listener;
    }

    public void setErrorListener(ErrorListener errorListener){
        this.errorListener = errorListener;
    }

    public interface ErrorListener{
        void onError();
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Clearing startPending drops a start() requested during preparation, so the player stays
     * paused at startTime once prepared.
     */
    public void pause(){
        startPending = false;
        try {
            if (prepared&&mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setLooping(boolean looping){
        this.looping = looping;
    }

    public void start(){
        // A released player throws from isPlaying, which isPlayingNow reports as not playing, so
        // start() after stop() still proceeds and prepares again.
        if(mediaPlayer!=null && !isPlayingNow()) {
            try {
                // Cancelling first keeps a single progress timer running even when start() is
                // called repeatedly.
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                progressTimer = new Timer();
                progressTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            int time = 0;
                            try {
                                time = mediaPlayer.getCurrentPosition();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs on the Timer's thread; for a non-looping range stop() cancels
                            // this timer, but the listener still gets this last position.
                            if(endTime!=-1 && time > endTime){
                                if(looping){
                                    restart();
                                }else {
                                    stop();
                                }
                            }

                            if(progressListener!=null){
                                progressListener.onProgress(time);
                            }
                        }
                    }
                }, 0, 50);
                // When not prepared, startPreparing calls stop(), which cancels the timer just
                // scheduled and clears startPending; startPending is therefore set after this
                // branch, and the start() from onPrepared schedules a fresh timer.
                if(!prepared) {
                    startPreparing();
                } else {
                    mediaPlayer.start();
                }
                // Before preparation, playback is left to onPrepared.
                startPending = !prepared;
            } catch (Exception e) {
                handleError();
                e.printStackTrace();
            }
        }
    }

    private boolean isPlayingNow(){
        boolean isPlaying;
        try {
            isPlaying = mediaPlayer.isPlaying();
        }catch (Exception e){
            e.printStackTrace();
            isPlaying = false;
        }
        return isPlaying;
    }

    public void seekTo(int time){
        // Before preparation the requested time is not kept: preparation ends positioned at
        // startTime instead.
        if(!prepared) {
            startPreparing();
        }else {
            seeking = true;
            mediaPlayer.seekTo(time);
        }
    }

    public void stop(){
        try {
            // Cleared first so that pause and seekTo skip the player being released, and a start
            // asked for while it prepared is dropped with it.
            prepared = false;
            startPending = false;
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void restart(){
        seekTo(getStartTime());
    }
}
