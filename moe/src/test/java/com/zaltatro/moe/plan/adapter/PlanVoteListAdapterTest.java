/*
 * Binds one Gson-parsed PlanEntity through PlanVoteListAdapter and reads the texts of the
 * resulting card. The vote count, days left and both shares must be shown. B's share is 100 minus
 * A's rounded-down share rather than its own rounding.
 */
package com.zaltatro.moe.plan.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pixiv.dfghsa.R;
import com.zaltatro.moe.plan.entity.PlanEntity;
import com.zaltatro.moe.plan.widget.swipe.SwipeCardLayoutManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A vote card shows the votes, the days left and each side's share, B's share being what A leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanVoteListAdapterTest {

    /**
     * Replaces the adapter's data with the single entity, then creates and binds holder 0
     * directly, without layout, on a 1080×1920 RecyclerView carrying the swipe-card layout
     * manager.
     */
    private PlanVoteViewHolder bind(String json) {
        PlanVoteListAdapter adapter = new PlanVoteListAdapter();
        adapter.replaceAll(Collections.singletonList(new Gson().fromJson(json, PlanEntity.class)));
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutParams(new FrameLayout.LayoutParams(1080, 1920));
        parent.setLayoutManager(new SwipeCardLayoutManger(1, 0.1f, 14f, 1));
        PlanVoteViewHolder holder = (PlanVoteViewHolder) adapter.createViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    private String text(PlanVoteViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardShowsVotesDaysLeftAndTheSplit() {
        // 3 of 8 votes is 37.5%, shown as 37%; B gets 100 − 37 = 63 rather than 62.5 rounded.
        // end_time_sec 172800 is 2 × 86400, hence 2 days left.
        PlanVoteViewHolder holder = bind("{\"train_id\":\"7\",\"status\":1,\"topic1_poll\":3,\"topic2_poll\":5,"
                + "\"total_poll\":8,\"end_time_sec\":172800,\"topic1\":{\"name\":\"cat\"},\"topic2\":{\"name\":\"dog\"}}");

        assertEquals("8人参与投票", text(holder, R.id.tv_plan_vote_participants));
        assertEquals("剩余2天", text(holder, R.id.tv_plan_vote_time));
        assertEquals("A:cat", text(holder, R.id.tv_plan_vote_topic1));
        assertEquals("37%", text(holder, android.R.id.text1));
        assertEquals("63%", text(holder, android.R.id.text2));
    }

    @Test
    public void anEndedCardWithoutVotesSplitsEvenly() {
        // Status 2 with a past end time shows the ended text, and with a total of 0 the card shows
        // 50% for each side instead of a share taken from the votes.
        PlanVoteViewHolder holder = bind("{\"train_id\":\"8\",\"status\":2,\"total_poll\":0,\"end_time_sec\":-5}");

        assertEquals("投票已结束", text(holder, R.id.tv_plan_vote_time));
        assertEquals("50%", text(holder, android.R.id.text1));
        assertEquals("50%", text(holder, android.R.id.text2));
    }
}
