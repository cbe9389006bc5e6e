/*
 * Tests PermissionUtils. getPermissionDescription maps a permission to a group word and falls back
 * to a generic word for unknown permissions. getMissingPermissions lists the start permissions the
 * app does not hold.
 */
package com.zaltatro.common.permissions;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void descriptionNamesTheGroupAndFallsBackToAGenericWord() {
        assertEquals("存储", PermissionUtils.getPermissionDescription(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals("录音", PermissionUtils.getPermissionDescription(Manifest.permission.RECORD_AUDIO));
        // An unknown permission string gets the fallback word.
        assertEquals("相关", PermissionUtils.getPermissionDescription("some.other.PERMISSION"));
    }

    @Test
    public void missingPermissionsListOnlyTheStartPermissionsNotHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With only READ_EXTERNAL_STORAGE held, the result keeps WRITE_EXTERNAL_STORAGE and
        // READ_PHONE_STATE. assertArrayEquals also checks their order.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                PermissionUtils.getMissingPermissions(activity));
    }
}
