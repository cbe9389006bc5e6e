package com.zaltatro.shortvideoapp.module.homepage.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.zaltatro.fanxing.common.helper.LbsHelper;
import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static host.Taps.tap;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = CityFragmentTest.Shanghai.class)
public class CityFragmentTest extends ShortVideoServerTest {

    /** The platform's geocoder (an outside service on a device) names every position as Shanghai, postal code 200000. */
    @Implements(Geocoder.class)
    public static class Shanghai {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("上海市");
            address.setLocality("上海市");
            address.setPostalCode("200000");
            return Collections.singletonList(address);
        }
    }

    /** The app's one location holder and the page's asked-once flag start anew, and is left so (a test's app keeps it beyond the test). */
    @Before
    @After
    public void forgetThePosition() throws Exception {
        Field instance = LbsHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RefreshFlags.needRefresh = false;
    }

    /** Where the device is (its network position, named by the geocoder), the city page lists the videos placed in that city. */
    @Test
    public void theCityPageListsTheVideosOfTheCityTheDeviceIsIn() throws Exception {
        long author = user("13900017311");
        signIn(user("13900017312"));
        server.shortVideo.placeVideo(server.shortVideo.publishVideo((int) author, "Bund evening", server.url() + "/files/bund.mp4", "", 0, null, false), "200000");
        server.shortVideo.placeVideo(server.shortVideo.publishVideo((int) author, "Tower morning", server.url() + "/files/tower.mp4", "", 0, null, false), "100000");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) caller.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        // as the old category page's same-city row opens it
        SVFragContainerActivity.start(caller, CityFragment.class, null, null);
        View root = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> rowShowing(root, "Bund evening") != null));
        assertNull(rowShowing(root, "Tower morning"));
    }

    /** Without the location permission the page asks for it; a user who cancels is told that no videos are near. */
    @Test
    public void withoutTheLocationPermissionThePageAsksForIt() throws Exception {
        signIn(user("13900017313"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SVFragContainerActivity.start(caller, CityFragment.class, null, null);
        View root = Robolectric.buildActivity(SVFragContainerActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(holds(dialog, "开启定位权限"));
        tap(dialog.findViewById(R.id.fx_custom_dialog_left_btn));
        assertTrue(shows(root, "附近还没有视频"));
    }
}
