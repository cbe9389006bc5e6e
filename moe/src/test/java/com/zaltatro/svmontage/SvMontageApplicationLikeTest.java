package com.zaltatro.svmontage;

import com.zaltatro.route.ModuleRouter;
import com.zaltatro.route.Navigator;
import com.zaltatro.svmontage.material.view.fragment.VideoEditClippingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SvMontageApplicationLikeTest {

    /** The montage module's start-up hook, loaded by name as the app start does, registers the clip page that the material picker opens. */
    @Test
    public void startUpRegistersTheClipPage() {
        ModuleRouter.loadApplicationLike(SvMontageApplicationLike.class.getName());
        assertEquals(VideoEditClippingFragment.class, Navigator.getInstance().findRoute("VideoEditClippingFragment"));
    }
}
