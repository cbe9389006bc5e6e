/*
 * Previews the items already held in the selected collection, using the pager that
 * BasePreviewActivity sets up. It closes with RESULT_CANCELED when SelectionSpec disables preview
 * or no selection exists. It hides the check view unless EXTRA_EBABLE_SELECT is true, and it opens
 * at the intent's index or, after recreation, at the page saved in onSaveInstanceState.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;

import java.util.List;

public class SelectedPreviewActivity extends BasePreviewActivity {

    public static final String EXTRA_EBABLE_SELECT = "extra_enable_select";
    private static final String STATE_CURRENT_PAGE = "state_selected_preview_current_page";
    private boolean restored;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SelectionSpec.getInstance().previewEnabled || selectedCollection == null) {
            setResult(RESULT_CANCELED);
            finish();
            // Returns so that the rest of onCreate never runs with a null selectedCollection after
            // finish.
            return;
        }
        Intent intent = getIntent();
        List<MaterialItem> mediaArrayList = selectedCollection.getSelectedItems();
        boolean enableSelect = intent.getBooleanExtra(EXTRA_EBABLE_SELECT, false);
        if (!enableSelect) {
            showCheckView(false);
        }
        adapter.addItems(mediaArrayList);
        adapter.notifyDataSetChanged();
        if (!restored) {
            restored = true;
            int index = intent.getIntExtra("state_selection_index", 0);
            // After recreation, the page that was shown is used instead.
            if (savedInstanceState != null) {
                index = savedInstanceState.getInt(STATE_CURRENT_PAGE, index);
            }
            // Jumps to the page without a scroll animation; index is 0 when neither the intent nor
            // the saved state supplies one.
            pager.setCurrentItem(index, false);
            previousPos = index;
        } else {
            previousPos = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_PAGE, pager.getCurrentItem());
    }
}
