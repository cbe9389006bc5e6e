/*
 * Opens the local material picker the way a caller does and follows it into its screen.
 * SelectionEntry's creator is started from a plain activity, and the intent Robolectric records
 * there is replayed into the fragment container activity. The storage permissions are granted
 * before anything starts. The main looper is idled after setup and after the tap, so that posted
 * work has run before views are checked.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.ui;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideoapp.AppResources;
import com.zaltatro.shortvideoapp.common.SVFragContainerActivity;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.MimeType;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.SelectionEntry;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.callback.SimpleSelectionCallback;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;
import java.util.List;

/**
 * The local material picker: started for a beat, it opens its list in the container screen with
 * the type tabs and the smart-split panel joined to its presenter; the video tab takes the mark.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMaterialListFragmentTest {

    @Test
    public void thePickerOpensItsListAndTheVideoTabTakesTheMark() {
        Application app = RuntimeEnvironment.getApplication();
        AppFacade.init(app);
        // Both storage permissions are granted before the picker exists, so its screen is built as
        // if the user had already allowed them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Every MIME type is offered, and the chain sets the creator's options before start()
        // fires: at most nine picks, at least one, four columns, with the smart panel and the
        // camera on.
        SelectionEntry.from(from).newCreator(EnumSet.allOf(MimeType.class), false, true)
                .setShowSingleMediaType(true).setCountable(false).setShowTypeBar(true).setSelectMode(0)
                .setMaxSelectable(9).setMinSelectable(1).setRecommendSelectable(5).setSpanCount(4)
                .setShowSmart(true).setShowCamera(true).setEnabled(true)
                .start(new SimpleSelectionCallback() {
                    // The callback does nothing, because the test checks only screens and never a
                    // chosen result.
                    @Override
                    public void onMaterialsChosen(@NonNull List<MaterialItem> items, Context context) {
                    }
                }, false);
        // Under Robolectric, start() does not open a screen; the intent is recorded on the calling
        // activity and read back here.
        Intent open = shadowOf(from).getNextStartedActivity();
        // The container is told which fragment to show by its class name under "KEY_FRAG_CLASS",
        // so this proves the creator targets the local material list.
        assertEquals(LocalMaterialListFragment.class.getName(), open.getStringExtra("KEY_FRAG_CLASS"));

        Activity picker = Robolectric.buildActivity(SVFragContainerActivity.class, open).setup().get();
        // Runs whatever was posted to the main looper during setup, so that the views checked next
        // are in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isFinishing());
        // The smart-split panel is expected because the creator was given setShowSmart(true).
        assertNotNull(picker.findViewById(com.zaltatro.shortvideoapp.R.id.rl_smart_split));

        tap(picker.findViewById(AppResources.IdRes2.fl_video_type));
        shadowOf(Looper.getMainLooper()).idle();
        // The unmarked indicator turns INVISIBLE, not GONE, so it keeps its space in the layout.
        assertEquals(View.VISIBLE, picker.findViewById(AppResources.IdRes2.v_indicator_video).getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewById(AppResources.IdRes2.v_indicator_all).getVisibility());
    }
}
