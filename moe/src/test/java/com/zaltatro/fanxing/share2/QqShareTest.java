/*
 * QqShare and QzoneShare are each given a url and a title, and both are expected to report
 * success. The test object subscribes itself to the default EventBus, collects every ShareEvent
 * through onEvent, and then checks the two statuses and the last toast.
 */
package com.zaltatro.fanxing.share2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.fanxing.core.common.share.ShareEvent;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QqShareTest {

    private final List<ShareEvent> events = new ArrayList<>();

    /**
     * This EventBus finds handlers by the method name onEvent, so the method must stay public and
     * keep that name for events to arrive.
     */
    public void onEvent(ShareEvent event) {
        events.add(event);
    }

    /** The QQ stand-in answers a share done, which reaches the user and the share bus. */
    @Test
    public void sharingToQqAndQzoneReportsTheShareDone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle data = new Bundle();
        data.putString("url", "http://video-share.example/v/42");
        data.putString("title", "t");
        // Unregistering in finally means a share that throws does not leave this object subscribed
        // on the process-wide bus, where later tests would feed it events.
        EventBus.getDefault().register(this);
        try {
            new QqShare(activity).onCreate(data);
            new QzoneShare(activity).onCreate(data);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The events are counted after unregistering and without idling any looper, so both shares
        // must post their events synchronously during onCreate.
        assertEquals(2, events.size());
        assertEquals(ShareEvent.STATUS_SUCCESS, events.get(0).status);
        assertEquals(ShareEvent.STATUS_SUCCESS, events.get(1).status);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
