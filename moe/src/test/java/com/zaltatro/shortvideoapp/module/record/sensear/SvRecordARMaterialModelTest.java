/*
 * Builds the materials model on a view that records each status passed to showStatus and ignores
 * its other callbacks. It then calls fetchMaterials and rebuildList in that order, expects exactly
 * LOADING followed by LOAD_FAILED, and expects the model's own fetch state to match the last
 * status with no pages and no items.
 */
package com.zaltatro.shortvideoapp.module.record.sensear;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sensetime.sensear.SenseArMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SvRecordARMaterialModelTest {

    /** Records the states the model shows. */
    private static class StatusView implements ISvRecordARContract.SvRecordARView {
        final List<Integer> statuses = new ArrayList<>();

        @Override public void showStatus(int status) { statuses.add(status); }
        @Override public void showToast(int msg) { }
        @Override public void onMaterialSelected(SenseArMaterial material) { }
        @Override public void onDismiss2() { }
        @Override public int getId() { return 4; }
        @Override public boolean isHostGone() { return true; }
        @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
        @Override public void setPresenter(ISvRecordARContract.SvRecordARModel presenter) { }
    }

    @Test
    public void fetchShowsLoadingThenFailureWhenTheMaterialServerIsUnreachable() {
        StatusView view = new StatusView();
        SvRecordARMaterialModel model = new SvRecordARMaterialModel(view);

        model.fetchMaterials();
        model.rebuildList();

        // Exactly two statuses, so no other status was shown between loading and failure.
        assertEquals(2, view.statuses.size());
        assertEquals(ISvRecordARContract.Status.LOADING, (int) view.statuses.get(0));
        assertEquals(ISvRecordARContract.Status.LOAD_FAILED, (int) view.statuses.get(1));
        assertEquals(ISvRecordARContract.Status.LOAD_FAILED, model.getFetchState());
        assertEquals(0, model.getPageCount());
        // Page 0 is asked for although the page count is 0, and must give 0 items rather than
        // fail.
        assertEquals(0, model.getPageItemCount(0));
    }
}
