/*
 * Lets an implementer receive the material player view that it will drive.
 */
package com.zaltatro.svmontage.material.contract;

import com.zaltatro.svmontage.material.view.deleget.MaterialPlayerView;

public interface MaterialPlayerBinder {
    void bindPlayerView(MaterialPlayerView playerView);
}
