/*
 * Checks that a created BaseUIActivity picks up a UserInfoChangedEvent posted on the default
 * EventBus and hands the event's first constructor argument to onUpdateUserInfo. The probe
 * subclass only records the last value it gets, and the activity is destroyed after the check.
 */
package com.zaltatro.shortvideoapp.common;

import static org.junit.Assert.assertEquals;

import com.zaltatro.fanxing.core.modul.user.event.UserInfoChangedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class BaseUIActivityTest {

    public static class ProbeActivity extends BaseUIActivity {
        int lastReason;

        @Override
        public void onUpdateUserInfo(int reason) {
            lastReason = reason;
        }
    }

    @Test
    public void aChangedNicknameOrSignReachesTheLiveScreensWithItsType() {
        ActivityController<ProbeActivity> controller = Robolectric.buildActivity(ProbeActivity.class).create();
        ProbeActivity activity = controller.get();
        // The value is read right after post returns, so delivery must happen during the post
        // itself. With 2 posted, lastReason must read 2 rather than its default 0.
        EventBus.getDefault().post(new UserInfoChangedEvent(2, "sign"));
        assertEquals(2, activity.lastReason);
        controller.destroy();
    }
}
