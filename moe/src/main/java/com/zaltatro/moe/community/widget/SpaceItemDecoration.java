/*
 * Adds space/2 on each side and space below every item, none above; e.g. space 20 gives 10 left,
 * 10 right and 20 bottom, so side-by-side items sit 20 apart.
 */
package com.zaltatro.moe.community.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space)
    {
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right=space/2;/*沿X轴进行间隔*/
        outRect.top=0;
        outRect.bottom=space;/*沿Y轴进行间隔*/
        outRect.left=space/2;
    }
}
