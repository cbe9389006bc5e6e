package com.zaltatro.shortvideoapp.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zaltatro.fanxing.core.common.account.UserSession;
import com.zaltatro.fanxing.core.common.base.CustomTopBar;
import com.zaltatro.fanxing.modul.setting.ui.SettingMainActivity;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SVFragContainerActivityTest {

    public static class HostedFragment extends Fragment {
    }

    /** The container builds the fragment named in the intent, hands it every extra and tags it with its class name; a
     * page with no bar of its own shows the container's, titled as the caller asks. */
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
        assertTrue(activity.getTopBar().isShown());
        assertEquals("Fans", activity.getTopBar().getTitleTextView().getText().toString());
    }

    /** A page that holds its own bar (the cache page, from the settings' row) shows that bar alone, titled as the
     * settings ask, and its back closes the page. */
    @Test
    public void aPageWithItsOwnBarShowsThatBarAloneWithTheCallersTitle() throws Exception {
        ShortVideoServerTest.letTapThrough();
        UserSession.setAccount(7002, "session");
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        SettingMainActivity.startIntent(mine, true);
        SettingMainActivity settings = Robolectric.buildActivity(SettingMainActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(settings.findViewById(R.id.sv_id_settings_clear_cache));
        SVFragContainerActivity page = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UserSession.clear();

        List<CustomTopBar> bars = ShortVideoServerTest.shownBars(page.getWindow().getDecorView());
        assertEquals(1, bars.size());
        assertEquals("清理缓存", bars.get(0).getTitleTextView().getText().toString());
        tap(bars.get(0).getHomeAsUpView());
        assertTrue(page.isFinishing());
    }
}
