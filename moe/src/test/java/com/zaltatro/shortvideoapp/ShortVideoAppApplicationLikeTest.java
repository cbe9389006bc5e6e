package com.zaltatro.shortvideoapp;

import static org.junit.Assert.assertEquals;

import com.zaltatro.route.ModuleRouter;
import com.zaltatro.route.Navigator;
import com.zaltatro.shortvideoapp.module.videoedit.ui.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoAppApplicationLikeTest {

    /** The short-video module's start-up hook, loaded by name as the app start does, registers the editor the beat screens open. */
    @Test
    public void startUpRegistersTheEditor() {
        ModuleRouter.loadApplicationLike(ShortVideoAppApplicationLike.class.getName());
        assertEquals(VideoEditActivity.class, Navigator.getInstance().findRoute("VideoEditActivity"));
    }
}
