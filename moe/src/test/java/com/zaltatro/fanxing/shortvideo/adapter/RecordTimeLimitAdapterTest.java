/*
 * One view holder from RecordTimeLimitAdapter is toggled through onItemSelectChanged. Its limit
 * text must become opaque white (0xFFFFFFFF) when selected and 0xFFCCCCCC grey when deselected.
 */
package com.zaltatro.fanxing.shortvideo.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordTimeLimitAdapterTest {

    @Test
    public void theSelectedLimitTurnsWhiteAndTheOthersGoBackToGrey() {
        RecordTimeLimitAdapter adapter = new RecordTimeLimitAdapter();
        // The FrameLayout parent supplies only a context and layout params for the inflation. The
        // holder is then cast to reach its limitTextView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        RecordTimeLimitAdapter.TimeLimitViewHolder limit = (RecordTimeLimitAdapter.TimeLimitViewHolder) holder;
        adapter.onItemSelectChanged(true, 0, holder, 100);
        assertEquals(0xFFFFFFFF, limit.limitTextView.getCurrentTextColor());
        // Deselecting the same holder checks that the colour is set back, not left white from the
        // earlier selection.
        adapter.onItemSelectChanged(false, 0, holder, 100);
        assertEquals(0xFFCCCCCC, limit.limitTextView.getCurrentTextColor());
    }
}
