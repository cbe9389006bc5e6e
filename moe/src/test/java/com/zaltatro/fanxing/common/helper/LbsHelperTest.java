/*
 * Robolectric test of the LbsHelper singleton that records every location callback in order. It
 * first asks for a position with no permission, then asks again after granting coarse location,
 * enabling the network provider and seeding a last known fix. The answer may come from another
 * thread, so locate() polls the answers list while draining the main looper.
 */
package com.zaltatro.fanxing.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.zaltatro.fanxing.core.modul.liveroom.hepler.LocationTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LbsHelperTest {

    /**
     * Holds LocationInfo results and Integer error codes in arrival order, so one list shows which
     * callback fired.
     */
    private final List<Object> answers = new ArrayList<>();

    private final LocationTask.LocationCallback recorder = new LocationTask.LocationCallback() {
        @Override
        public void onLocationResult(LocationTask.LocationInfo info, int status) {
            answers.add(info);
        }

        @Override
        public void onLocationError(int errorCode) {
            answers.add(errorCode);
        }
    };

    /**
     * Waits at most 50 rounds of 20 ms, about one second, and stops at the first answer. The
     * looper is drained each round so callbacks posted to the main thread are delivered. If
     * nothing arrives, the answers.get(0) below throws IndexOutOfBoundsException.
     */
    private void locate(LbsHelper helper) throws InterruptedException {
        helper.startLocation();
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aPositionIsKeptOnlyOnceThePermissionAndAFixAreThere() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LbsHelper helper = LbsHelper.getInstance(app);
        helper.addLocationListener(recorder);
        locate(helper);
        // With no permission the helper reports error code 12 and keeps no position.
        assertEquals(12, answers.get(0));
        assertNull(helper.getLocationInfo());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The permission alone is not the whole setup: the provider is also enabled and given a
        // last known fix, matching the test name's need for both.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(23.1);
        location.setLongitude(113.3);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        // Clearing the earlier error matters because locate() stops as soon as the list is
        // non-empty and would otherwise return at once.
        answers.clear();
        locate(helper);
        // The callback receives the same info the helper keeps.
        assertEquals(helper.getLocationInfo(), answers.get(0));
        // The stored coordinates match the seeded fix to within 1e-9.
        assertEquals(23.1, helper.getLatitude(), 1e-9);
        assertEquals(113.3, helper.getLongitude(), 1e-9);
    }
}
