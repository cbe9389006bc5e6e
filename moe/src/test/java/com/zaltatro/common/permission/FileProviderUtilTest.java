/*
 * Tests the permission request built by FileProviderUtil.with(app).request(). If every permission
 * is already held, onGranted runs without asking. Otherwise a PermissionActivity is started, and
 * its result decides which callback runs. result records each callback as a string.
 */
package com.zaltatro.common.permission;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileProviderUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> result = new ArrayList<>();

    /**
     * Asks for CAMERA and RECORD_AUDIO. onGranted records the count, and onDenied records the
     * permissions it was given.
     */
    private void request() {
        FileProviderUtil.with(app).request()
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onGranted(data -> result.add("granted " + data.size()))
                .onDenied(data -> result.add("denied " + data))
                .start();
    }

    /** Answers the system dialog that the request opened, with the given permissions granted. */
    private void answer(String... granted) {
        // The PermissionActivity intent that request() started.
        Intent started = shadowOf(app).getNextStartedActivity();
        shadowOf(app).grantPermissions(granted);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        // An empty grantResults array is passed, so the outcome can come only from the permissions
        // the app now holds.
        activity.onRequestPermissionsResult(0, started.getStringArrayExtra("KEY_PERMISSIONS"), new int[0]);
    }

    @Test
    public void heldPermissionsAreGrantedWithoutAsking() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        request();
        // No activity was started, because both permissions were already held.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.singletonList("granted 2"), result);
    }

    @Test
    public void deniedResultNamesOnlyThePermissionsStillMissing() {
        request();
        answer(Manifest.permission.CAMERA);
        // CAMERA was granted, so only RECORD_AUDIO is reported as denied.
        assertEquals(Collections.singletonList("denied [" + Manifest.permission.RECORD_AUDIO + "]"), result);
    }

    @Test
    public void grantedAfterAskingWhenAllAreHeld() {
        request();
        answer(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertEquals(Collections.singletonList("granted 2"), result);
    }
}
