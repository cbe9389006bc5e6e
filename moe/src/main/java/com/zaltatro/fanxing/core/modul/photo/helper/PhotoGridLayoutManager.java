/*
 * Grid layout manager for the photo grid. Its span lookup gives the adapter's footer a whole row
 * and every other position a single cell.
 */
package com.zaltatro.fanxing.core.modul.photo.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.zaltatro.fanxing.core.modul.photo.adapter.PhotoGridAdapter;

public class PhotoGridLayoutManager extends GridLayoutManager {


    public PhotoGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        super.setSpanSizeLookup(spanSizeLookup);
    }

    public static final class GridSpanSizeLookup extends SpanSizeLookup {

        private PhotoGridAdapter adapter;
        private int spanCount;

        public GridSpanSizeLookup(PhotoGridAdapter adapter, int spanCount) {
            this.adapter = adapter;
            this.spanCount = spanCount;
        }

        @Override
        public int getSpanSize(int position) {
            // With spanCount 3, a footer position returns 3 and fills the row, while each photo
            // position returns 1.
            return adapter.isFooterPosition(position) ? spanCount : 1;
        }
    }
}
