package com.zaltatro.fanxing.core.modul.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.shortvideoapp.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picture picker (only the manifest names it): its first cell opens the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zaltatro.fanxing.core.common.config") // a sandbox of its own: the camera's file keeps the folder of the first test that ran
public class UserChoosePhotoActivityTest {

    /** Backing out of the camera without a photo leaves the picker open, with no picture chosen. */
    @Test
    public void aCameraLeftWithoutAPhotoChoosesNothing() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        UserChoosePhotoActivity page = Robolectric.buildActivity(UserChoosePhotoActivity.class).setup().get();
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(Looper.getMainLooper()).idle();
        host.Taps.tap(((RecyclerView) page.findViewById(AppResources.IdRes.fx_rv_photo)).getChildAt(0));
        Intent shoot = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        shadowOf(page).receiveResult(shoot, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }
}
