/*
 * Registers VideoEditClippingFragment with the Navigator under the string
 * "VideoEditClippingFragment" when registerComponents runs, so routing can look it up by that
 * name.
 */
package com.zaltatro.svmontage;

import com.zaltatro.route.ApplicationLike;
import com.zaltatro.route.Navigator;
import com.zaltatro.svmontage.material.view.fragment.VideoEditClippingFragment;

public class VideoEditClippingRegistrar implements ApplicationLike {

    @Override
    public void registerComponents() {
        Navigator.getInstance().register("VideoEditClippingFragment", VideoEditClippingFragment.class);
    }
}
