package com.zaltatro.shortvideoapp.module.videotemplate.select.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import com.zaltatro.shortvideoapp.ShortVideoServerTest;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui.LocalMaterialListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialPickerTest extends ShortVideoServerTest {

    /** The video picker waits for the resource packages: the first tap loads them (the server's list, then the package), the next one opens the picker. */
    @Test
    public void theVideoPickerOpensOnceTheResourcePackagesAreLoaded() throws Exception {
        publishResourcePack("svPickerPack", false);
        signIn(user("13900017081"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MaterialPicker.launchVideoPicker(caller, false, null);
        assertTrue(ShadowToast.showedToast("正在加载资源"));
        assertNull(shadowOf(caller).getNextStartedActivity());
        assertTrue(waitUntil(() -> DyResManager.getInstance().isAllReady2() && DyResManager.getInstance().isResReady("svPickerPack")));

        MaterialPicker.launchVideoPicker(caller, false, new SelectionCallback() {
            @Override
            public void onMaterialsChosen(List<MaterialItem> uriList, Context context) {
            }

            @Override
            public void onStart2() {
            }

            @Override
            public void onFinish() {
            }
        });
        Intent picker = shadowOf(caller).getNextStartedActivity();
        assertEquals(LocalMaterialListFragment.class.getName(), picker.getStringExtra("KEY_FRAG_CLASS"));
    }
}
