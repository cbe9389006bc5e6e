package com.zaltatro.shortvideoapp.module.videoedit.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltatro.fanxing.common.widget.FixGridLayoutManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A grid whose vertical scroll offset is the real distance scrolled when rows differ in height:
 * the heights of the rows laid out so far are remembered and added up above the first visible row.
 */
public class OffsetLinearLayoutManger extends FixGridLayoutManager {
    private final Map<Integer, Integer> rowHeights = new HashMap<>();

    public OffsetLinearLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getPosition(child);
            if (getSpanSizeLookup().getSpanIndex(position, getSpanCount()) == 0) {
                rowHeights.put(position, child.getHeight());
            }
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int first = findFirstVisibleItemPosition();
        View firstView = findViewByPosition(first);
        if (firstView == null) {
            return 0;
        }
        int offset = -firstView.getTop();
        for (int position = 0; position < first; position++) {
            Integer height = rowHeights.get(position);
            if (height != null) {
                offset += height;
            }
        }
        return offset;
    }
}
