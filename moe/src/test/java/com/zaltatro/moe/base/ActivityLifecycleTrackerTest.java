package com.zaltatro.moe.base;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.zaltatro.moe.MyApplication;
import com.zaltatro.moe.base.utils.MoePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start registers the activity tracker, so a screen coming up marks the app as in front. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {

    @Test
    public void aStartedScreenClearsTheBackgroundMark() {
        MoePrefs.putSharedBoolean(MyApplication.getContext(), "KEY_APP_BACKED", true);
        Robolectric.buildActivity(Activity.class).setup();
        assertFalse(MoePrefs.getSharedBoolean(MyApplication.getContext(), "KEY_APP_BACKED", true));
    }
}
