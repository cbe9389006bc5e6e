/*
 * Builds a BillAdapter over two bills, creates and binds one row per position inside a FrameLayout
 * parent, and reads each row's text views back. It checks the description, the date formatted from
 * a seconds timestamp, and the money text with its sign for a positive and a negative amount.
 */
package com.zaltatro.moe.me.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pixiv.dfghsa.R;
import com.zaltatro.moe.me.entity.BillEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * A bill row: what it was for, its day (create_time is in seconds) and the amount with its sign.
 */
@RunWith(RobolectricTestRunner.class)
public class BillAdapterTest {
    @Test
    public void aRowShowsTheDayAndTheSignedAmount() {
        // The timestamp is in seconds, and the expected date is formatted from seconds * 1000
        // milliseconds in the default zone, so the check holds in whatever zone the test runs.
        long seconds = 1600000000L;
        BillAdapter adapter = new BillAdapter(Arrays.asList(
                new BillEntity(1, "7", 12.5f, "b1", seconds, "reward"),
                new BillEntity(2, "7", -3f, "b2", seconds, "withdraw")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // Each position gets its own freshly created holder, so binding the second bill cannot
        // overwrite the first row's views, which are asserted later.
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);

        assertEquals("reward", ((TextView) first.itemView.findViewById(R.id.tv_bill_desc)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000)),
                ((TextView) first.itemView.findViewById(R.id.tv_bill_date)).getText().toString());
        // 12.5f is expected as "+12.50", with two decimals and an explicit plus; -3f gives
        // "-3.00".
        assertEquals("+12.50", ((TextView) first.itemView.findViewById(R.id.tv_bill_money)).getText().toString());
        assertEquals("-3.00", ((TextView) second.itemView.findViewById(R.id.tv_bill_money)).getText().toString());
    }
}
