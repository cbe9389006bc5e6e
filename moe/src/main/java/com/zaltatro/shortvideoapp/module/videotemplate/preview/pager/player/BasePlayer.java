/*
 * Base for a player that draws into a TextureView subclass and loads a source of type T;
 * subclasses implement playback, and state changes reach one StateListener through notifyState.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.preview.pager.player;

import android.view.TextureView;
import android.view.View;

public abstract class BasePlayer<T,K extends TextureView> {
    protected boolean enabled;
    protected boolean alive = true;
    protected final K playerView;
    private StateListener listener;
    
    /**
     * onInit runs inside this constructor, before a subclass's own field initializers, so it must
     * not rely on them.
     */
    public BasePlayer(K playerView){
        this.playerView = playerView;
        onInit();
    }

    /**
     * Disabled players are hidden with INVISIBLE, which keeps their layout space, and they also
     * stop notifying states.
     */
    public void setEnabled(boolean enabled){
        this.enabled = enabled;
        if (playerView != null) {
            playerView.setVisibility(enabled ?View.VISIBLE : View.INVISIBLE);
        }
    }
    
    public void setAlive(boolean aliving){
        this.alive = aliving;
    }
    
    public boolean isAlive(){
        return alive;
    }

    public abstract void onInit();

    public abstract void setSource(T source);

    public abstract void play();

    public abstract void seekTo(int position);

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void prepare();

    public abstract boolean isPlaying();

    public abstract long getPosition();

    public void setStateListener(StateListener listener){
        this.listener = listener;
    }

    /**
     * Posts to the view's thread, so the listener runs later on that thread; the boolean it
     * returns is ignored here.
     */
    public void notifyState(final int state){
        if(listener!=null && enabled){
            playerView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateChanged(state);
                }
            });
        }
    }
    
    public interface StateListener{
        boolean onStateChanged(int state);
    }
}
