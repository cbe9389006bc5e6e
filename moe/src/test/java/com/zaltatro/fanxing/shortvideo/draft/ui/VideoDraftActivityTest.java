/*
 * VideoDraftActivity is opened the way the app opens it: PageRouter.openVideoDraft is called from
 * a host activity, and the intent it started is used to build the page, with an empty draft box.
 * The test taps the clear button repeatedly, sleeping and draining the main looper between taps,
 * until some toast appears. It then expects the empty-box text and zero items in the RecyclerView
 * held in the pull-to-refresh layout.
 */
package com.zaltatro.fanxing.shortvideo.draft.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.core.common.base.PageRouter;
import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDraftActivityTest {

    @Test
    public void anEmptyDraftBoxListsNothingAndClearingItSaysItIsEmpty() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PageRouter.openVideoDraft(host);
        // Robolectric records the started intent instead of launching it, so the draft page is
        // built from that intent by hand.
        Intent next = shadowOf(host).getNextStartedActivity();
        VideoDraftActivity activity = Robolectric.buildActivity(VideoDraftActivity.class, next).setup().get();
        // This runs at most 50 rounds of 20 ms, about 1 s. Tapping again each round keeps the
        // check from depending on when the page finishes loading. The loop stops at the first
        // toast of any text, and the assert then checks its text.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            tap(activity.findViewById(R.id.dk_clear_draft_btn));
        }
        assertEquals("草稿箱是空的哦", ShadowToast.getTextOfLatestToast());
        // The list is the first child of the pull-to-refresh layout, not a view with an id of its
        // own.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.fx_common_pulltorefresh_layout)).getChildAt(0);
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
