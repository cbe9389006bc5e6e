package com.zaltatro.gdxanim.core.shortvideo;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plain stand-in for the player's like animation, a libGDX particle renderer that is not rebuilt:
 * a transparent layer over the video that draws nothing.
 */
public class SVGiftParticleFragment extends Fragment {

    /** Told when the back key reaches the animation layer. */
    public interface KeyEventLisenter {
        void onKeyBackDown();
    }

    private KeyEventLisenter keyEventLisenter;

    public void setKeyEventLisenter(KeyEventLisenter listener) {
        keyEventLisenter = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layer = new View(inflater.getContext());
        layer.setClickable(false);
        return layer;
    }

    /** The renderer would burst hearts at the touched point; this layer draws none. */
    public void playLikeAnim(PointF point) {
    }

    public void resetLikeCount() {
    }

    /** Takes the layer off its screen. */
    public void remove() {
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Lets go of the listener before the layer goes. */
    public void preDestory() {
        keyEventLisenter = null;
    }
}
