package com.zaltatro.shortvideoapp.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.shortvideoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SVFragContainerActivityTest {

    public static class HostedFragment extends Fragment {
    }

    /** The container builds the fragment named in the intent, hands it every extra and tags it with its class name. */
    @Test
    public void hostsTheNamedFragmentWithTheExtras() {
        Bundle args = new Bundle();
        args.putInt("opus_id", 7);
        Intent intent = SVFragContainerActivity.getIntent(RuntimeEnvironment.getApplication(), HostedFragment.class, "Fans", args);

        SVFragContainerActivity activity = Robolectric.buildActivity(SVFragContainerActivity.class, intent).setup().get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        assertTrue(fragment instanceof HostedFragment);
        assertEquals(HostedFragment.class.getName(), fragment.getTag());
        assertEquals(7, fragment.getArguments().getInt("opus_id"));
        assertEquals("Fans", fragment.getArguments().getString("KEY_FRAG_TITLE"));
    }
}
