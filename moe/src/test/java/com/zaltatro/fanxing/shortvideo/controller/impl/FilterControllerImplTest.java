/*
 * FilterControllerImpl is tested against a filter pack placed on disk. setUp initialises AppFacade
 * and FileDownloader, creates svdyres/andFilter with a one-byte .ver file, and stores a four-entry
 * JSON list under KEY_SV_RECORD_FILTERS. loadFilters is expected to succeed only while .ver
 * exists. It then yields three items: the "无" entry at index 0, then warm and cold. The
 * kugou_filter_natural entry and the entry with no identity do not appear as items of their own. A
 * choice stored by saveSelected is restored by a later loadFilters() but not by
 * loadFilters(false).
 */
package com.zaltatro.fanxing.shortvideo.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.base.PathConstants;
import com.zaltatro.shortvideo.common.utils.SharedPreferencesUtil;
import com.zaltatro.shortvideoapp.module.dynamicres.download.DyResManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilterControllerImplTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // As the application does at start.
        AppFacade.init(RuntimeEnvironment.getApplication());
        FileDownloader.setup(RuntimeEnvironment.getApplication());
        // The recorder's filter pack is on the device.
        File dir = new File(PathConstants.sdkFilesDir + "svdyres" + File.separator + "andFilter");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, ".ver"))) {
            out.write('1');
        }
        // The entries carry android_identity, name and optionally img and android_strength. Only
        // warm has an img, and cold's strength of 0.3 is asserted later.
        SharedPreferencesUtil.put(context, "KEY_SV_RECORD_FILTERS", "["
                + "{\"android_identity\":\"kugou_filter_natural\",\"name\":\"自然\"},"
                + "{\"android_identity\":\"warm\",\"name\":\"暖\",\"img\":\"http://img/warm.png\",\"android_strength\":0.7},"
                + "{\"name\":\"no identity\"},"
                + "{\"android_identity\":\"cold\",\"name\":\"冷\",\"android_strength\":0.3}]", true);
    }

    @After
    public void tearDown() {
        // The resource manager is one per process and holds this test's application.
        DyResManager.getInstance().release();
    }

    @Test
    public void theRecorderListsThePackFiltersAfterNoneAndKeepsTheChosenOne() {
        FilterControllerImpl filters = new FilterControllerImpl(context);
        assertTrue(filters.loadFilters());

        // Trace: the JSON has four entries. After the "无" entry is added at index 0 and neither
        // the natural entry nor the identity-less entry appears, the count is 1 + warm + cold = 3.
        assertEquals(3, filters.getItemCount());
        assertEquals("无", filters.getItemName(0));
        assertEquals("暖", filters.getItemName(1));
        assertEquals("http://img/warm.png", filters.getItemIconUrl(1));
        assertEquals(0.3f, filters.getFilterStrength(2), 0f);
        // The filter path ends with the pack directory followed by the filter's android_identity,
        // here cold.
        assertTrue(filters.getFilterPath(2).endsWith("svdyres/andFilter/cold"));

        filters.setSelectedIndex(2);
        // saveSelected stores the choice where a new controller on the same context can read it
        // back.
        filters.saveSelected();

        FilterControllerImpl next = new FilterControllerImpl(context);
        next.loadFilters();
        // The fresh controller restores index 2, the cold entry.
        assertEquals(2, next.getSelectedIndex());
        assertEquals("cold", next.getSelectedFilter().getAndroid_identity());
        // indexOf is given the filter object from the other controller and still finds position 2
        // in this controller's list.
        assertEquals(2, next.indexOf(filters.getSelectedFilter()));

        FilterControllerImpl fresh = new FilterControllerImpl(context);
        // With false, the stored choice is not applied, so the selection stays at index 0.
        fresh.loadFilters(false);
        assertEquals(0, fresh.getSelectedIndex());
    }

    @Test
    public void anIndexOutsideTheListReadsAsNoneAndWithoutThePackNothingLoads() {
        FilterControllerImpl filters = new FilterControllerImpl(context);
        filters.loadFilters();
        // Index 9 is past the three items. It reads back as 0, getFilterStrength(9) gives 0.5, and
        // the negative index -1 gives the index-0 name.
        filters.setSelectedIndex(9);
        assertEquals(0, filters.getSelectedIndex());
        assertEquals(0.5f, filters.getFilterStrength(9), 0f);
        assertEquals("无", filters.getItemName(-1));

        // Once .ver is gone, loadFilters returns false and leaves the list empty and the selected
        // filter null.
        new File(PathConstants.sdkFilesDir + "svdyres/andFilter/.ver").delete();
        FilterControllerImpl withoutPack = new FilterControllerImpl(context);
        assertFalse(withoutPack.loadFilters());
        assertEquals(0, withoutPack.getItemCount());
        assertEquals(null, withoutPack.getSelectedFilter());
    }
}
