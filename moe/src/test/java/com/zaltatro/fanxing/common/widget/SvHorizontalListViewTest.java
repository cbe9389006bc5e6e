/*
 * Robolectric test that fills the horizontal list with three items of fixed size and lays it out
 * 250 px wide. It then taps one item and scrolls to the last, checking the child positions, the
 * reported position and the scroll offset.
 */
package com.zaltatro.fanxing.common.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The horizontal item strip: items in a row with the divider between, a tap names its item, scrolling stops at the end. */
@RunWith(RobolectricTestRunner.class)
public class SvHorizontalListViewTest {

    @Test
    public void itemsLineUpWithDividersAndATapReportsItsItem() {
        // The adapter ignores its resource id (0) and convertView and returns a new 100 by 50
        // TextView each time, so every item has the same width.
        SvHorizontalListView list = new SvHorizontalListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, Arrays.asList("a", "b", "c")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return view;
            }
        });
        // With 10 px dividers the item lefts run 0, 110, 220: each step adds an item width of 100
        // plus one divider.
        list.setDividerWidth(10);
        final List<Integer> clicked = new ArrayList<>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 250, 50);

        // The third item starts at 220 in a 250 px view, so it is only partly visible but still
        // laid out as a child.
        assertEquals(3, list.getChildCount());
        assertEquals(110, list.getChildAt(1).getLeft());
        assertEquals(220, list.getChildAt(2).getLeft());

        long now = SystemClock.uptimeMillis();
        // x=115 lies inside the second item, which spans 110 to 210, so the tap reports position
        // 1. The up event comes 50 ms later at the same point, with no movement in between.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 115, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 115, 10, 0));
        assertEquals("[1]", clicked.toString());

        // The content is 3*100 + 2*10 = 320 px wide, so the farthest scroll in a 250 px view is
        // 70. Asking for item 2 stops there rather than at its left edge of 220. That item then
        // starts at 220 - 70 = 150.
        list.setSelection(2);
        assertEquals(70, list.getCurrentX());
        assertEquals(150, list.getChildAt(2).getLeft());
    }
}
