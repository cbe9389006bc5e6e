/*
 * FilterListController is tested against a second pack in svdyres/andFilterV2, with its list under
 * KEY_SV_V2_FILTERS and a last choice of "cold" under KEY_BEAT_LAST_CHOOSE_FILTER_MODE.
 * loadFilters(false) lists three items, keeps the selection at 0 and reports cold's JSON strength
 * of 0.3. A plain loadFilters() restores the last choice to index 2. With
 * DebugActivity.debugFilterStrength set to 0.6, warm's strength reads as 0.6 instead of its JSON
 * 0.7.
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.zaltatro.fanxing.modul.setting.ui.DebugActivity;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilterListControllerTest {

    @After
    public void tearDown() {
        // debugFilterStrength is static and outlives this test, so it is set to 0.9 here to keep
        // the 0.6 below from reaching later tests.
        DebugActivity.debugFilterStrength = 0.9f;
        // The resource manager is one per process and holds this test's application.
        DyResManager.getInstance().release();
    }

    @Test
    public void theEditPanelListsTheSecondPackWithoutTheLastChoiceAndTheDebugStrengthWins() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppFacade.init(RuntimeEnvironment.getApplication());
        FileDownloader.setup(RuntimeEnvironment.getApplication());
        // This directory is separate from the recorder's andFilter directory, so only this pack's
        // .ver is created.
        File dir = new File(PathConstants.sdkFilesDir + "svdyres" + File.separator + "andFilterV2");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, ".ver"))) {
            out.write('1');
        }
        SharedPreferencesUtil.put(context, "KEY_SV_V2_FILTERS", "["
                + "{\"android_identity\":\"warm\",\"name\":\"暖\",\"android_strength\":0.7},"
                + "{\"android_identity\":\"cold\",\"name\":\"冷\",\"android_strength\":0.3}]", true);
        // The stored value is the identity "cold", which is matched against the list to find index
        // 2.
        SharedPreferencesUtil.put(context, "KEY_BEAT_LAST_CHOOSE_FILTER_MODE", "cold", true);

        // As the editor's panels load it.
        FilterListController panel = new FilterListController(context);
        assertTrue(panel.loadFilters(false));
        // Two JSON entries plus the index-0 entry give three items.
        assertEquals(3, panel.getItemCount());
        assertEquals("冷", panel.getItemName(2));
        assertEquals(0, panel.getSelectedIndex());
        assertEquals(0.3f, panel.getFilterStrength(2), 0f);

        DebugActivity.debugFilterStrength = 0.6f;
        FilterListController withDebugStrength = new FilterListController(context);
        withDebugStrength.loadFilters();
        assertEquals(2, withDebugStrength.getSelectedIndex());
        // Index 1 is warm, whose JSON strength is 0.7. Reading 0.6 shows the debug value replacing
        // it.
        assertEquals(0.6f, withDebugStrength.getFilterStrength(1), 0f);
    }
}
