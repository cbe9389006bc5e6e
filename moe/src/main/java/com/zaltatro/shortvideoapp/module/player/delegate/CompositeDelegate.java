/*
 * Forwards each player lifecycle and state callback to a list of child listeners, in the order
 * they were added. Adding null is ignored. The list is mutable and returned directly by
 * getDelegates, so callers can change which children receive calls. onHiddenChanged is the only
 * callback that is not forwarded.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import android.content.Intent;
import android.view.View;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import java.util.ArrayList;
import java.util.List;

public class CompositeDelegate implements PlayerEventListener {
    /**
     * Order of insertion is the order every callback reaches the children.
     */
    protected List<PlayerEventListener> delegates = new ArrayList<>();

    public void addDelegate(PlayerEventListener delegate) {
        // Null is silently skipped, so the loops below never meet a null child.
        if (delegate != null)
            delegates.add(delegate);
    }

    public List<PlayerEventListener> getDelegates() {
        // The live list is returned, not a copy, so changes through it affect forwarding.
        return delegates;
    }

    @Override
    public void onPause() {
        for (PlayerEventListener delegate : delegates) {
            delegate.onPause();
        }

    }

    @Override
    public void onResume() {
        for (PlayerEventListener delegate : delegates) {
            delegate.onResume();
        }
    }

    @Override
    public void onStop() {
        for (PlayerEventListener delegate : delegates) {
            delegate.onStop();
        }
    }

    @Override
    public void onStart() {
        for (PlayerEventListener delegate : delegates) {
            delegate.onStart();
        }
    }

    @Override
    public void onDestroy() {
        for (PlayerEventListener delegate : delegates) {
            delegate.onDestroy();
        }
    }

    @Override
    public void detachView() {
        for (PlayerEventListener delegate : delegates) {
            delegate.detachView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void attachView(View view) {
        for (PlayerEventListener delegate : delegates) {
            delegate.attachView(view);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        for (PlayerEventListener delegate : delegates) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void onBackPressed() {
        for (PlayerEventListener delegate : delegates) {
            delegate.onBackPressed();
        }
    }

    @Override
    public void onOpusChanged(OpusInfo opusInfo, boolean fastScrolling, boolean fromCreateView) {
        for (PlayerEventListener delegate : delegates) {
            delegate.onOpusChanged(opusInfo, fastScrolling, fromCreateView);
        }
    }
    
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean fastScrolling) {
        for (PlayerEventListener delegate : delegates) {
            delegate.onVisibilityChanged(isVisibleToUser, fastScrolling);
        }
    }
    
    @Override
    public void onNetworkChanged(boolean isConnected) {
        for (PlayerEventListener delegate : delegates) {
            delegate.onNetworkChanged(isConnected);
        }
        
    }

    @Override
    public void onPlayStateReset() {
        for (PlayerEventListener delegate : delegates) {
            delegate.onPlayStateReset();
        }
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PlayerEventListener delegate : delegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onPlayerStatus(int state) {
        for (PlayerEventListener delegate : delegates) {
            delegate.onPlayerStatus(state);
        }
    }

    /**
     * Stops at the first child that reports it is showing; with no children this answers false.
     */
    @Override public boolean isDelegateShow() {
        for (PlayerEventListener delegate : delegates) {
            if(delegate.isDelegateShow()) return true;
        }
        return false;
    }
}
