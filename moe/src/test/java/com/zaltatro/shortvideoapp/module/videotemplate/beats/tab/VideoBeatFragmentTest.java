/*
 * Checks that the beat page reaches its fragment container only when storage permissions are
 * granted. A helper starts the page the way a caller passing a source flag of 1 would, reads back
 * the intent that start fires, builds the container from that intent and drains the main looper
 * before returning. Permission grants apply to the whole application for the rest of the test, so
 * the denied case has to run before the grant.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.beats.tab;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoBeatFragmentTest {

    /** Opens the beat page as the community's send dialog does and returns its container. */
    private SVFragContainerActivity open() {
        // A bare activity set up by Robolectric acts as the caller, so the intent that
        // VideoBeatFragment.start fires can be read back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_KANDIAN_FROM", 1);
        VideoBeatFragment.start(caller, bundle);
        Intent started = shadowOf(caller).getNextStartedActivity();
        SVFragContainerActivity container = Robolectric.buildActivity(SVFragContainerActivity.class, started).setup().get();
        // Idling the main looper runs posted work first, such as the fragment transaction or a
        // finish triggered by the permission check, so callers can assert on the result at once.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /** With storage access the container shows the beat page under its title; without it the page closes at once. */
    @Test
    public void theBeatPageOpensUnderItsTitleOnlyWithStorageAccess() {
        // No permissions have been granted at this point, so the container is expected to be
        // finishing straight after setup.
        SVFragContainerActivity closed = open();
        assertTrue(closed.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SVFragContainerActivity container = open();
        assertFalse(container.isFinishing());
        // The fragment is looked up by the container's frag_container slot, which proves the beat
        // fragment is the one mounted there.
        assertTrue(container.getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof VideoBeatFragment);
        CustomTopBar bar = container.findViewById(R.id.top_bar_layout);
        TextView title = bar.getTitleTextView();
        assertEquals("一键卡点", title.getText().toString());
    }
}
