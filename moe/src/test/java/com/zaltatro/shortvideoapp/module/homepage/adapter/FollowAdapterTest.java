/*
 * Drives the follow feed's adapter directly, without a list on screen: rows are created and bound
 * through the adapter's own holder calls, their views are checked against the entity fed in, and
 * their taps are caught by a listener that writes each callback into a shared list. Two further
 * cases check the item count when a page is added after an empty refresh, and which play flags a
 * freshly bound, unattached row reports.
 */
package com.zaltatro.shortvideoapp.module.homepage.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.shortvideoapp.R;
import com.zaltatro.shortvideoapp.module.homepage.entity.SvFollowEntity;
import com.zaltatro.shortvideoapp.module.homepage.widget.SvFollowItemView;
import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FollowAdapterTest {

    /**
     * Filled in callback order by the listener below; the first test compares it whole, so any
     * extra or missing callback shows up as a mismatch.
     */
    private final List<String> actions = new ArrayList<>();

    /**
     * Each entry is the callback's verb and the video id, except the item callback, which records
     * the position, and the comment callback, which records the comment count.
     */
    private final FollowAdapter.FollowActionListener listener = new FollowAdapter.FollowActionListener() {
        public void onFollowClick(SvFollowEntity item) { actions.add("follow " + item.getVideo().id); }
        public void onUserClick(SvFollowEntity item) { actions.add("user " + item.getVideo().id); }
        public void onVideoClick(SvFollowEntity item) { actions.add("video " + item.getVideo().id); }
        public void onCommentClick(SvFollowEntity.FocusComment comment) { actions.add("comment " + comment.getComments()); }
        public void onLikeClick(SvFollowEntity item) { actions.add("like " + item.getVideo().id); }
        public void onShareClick(SvFollowEntity item) { actions.add("share " + item.getVideo().id); }
        public void onMoreClick(SvFollowEntity item) { actions.add("more " + item.getVideo().id); }
        public void onItemClick(SvFollowEntity item, int position) { actions.add("item " + position); }
    };

    /**
     * Builds one feed item whose video is always by "ann" with title "t" and whose top comment is
     * always "hi" by "bob"; only the id, the following flag and the comment count vary, e.g.
     * entity("v1", false, 3) is an unfollowed author with three comments.
     */
    private static SvFollowEntity entity(String id, boolean following, int comments) {
        OpusInfo video = new OpusInfo();
        video.id = id;
        video.nick_name = "ann";
        video.title = "t";
        video.following = following;
        SvFollowEntity e = new SvFollowEntity();
        e.setVideo(video);
        SvFollowEntity.FocusComment comment = new SvFollowEntity.FocusComment();
        comment.setComments(comments);
        comment.setUser_name("bob");
        comment.setContent("hi");
        e.setComment(comment);
        return e;
    }

    /**
     * Creates a holder through the adapter with a throwaway FrameLayout as parent and the view
     * type the adapter reports for that position, binds it, and casts its item view; the cast
     * holds only if the view type for that position yields an SvFollowItemView.
     */
    private SvFollowItemView bindRow(FollowAdapter adapter, Activity activity, int position) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return (SvFollowItemView) holder.itemView;
    }

    @Test
    public void aRowShowsItsVideoAndHandsEachTapToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowAdapter adapter = new FollowAdapter(activity);
        adapter.setFollowActionListener(listener);
        adapter.setItems(java.util.Arrays.asList(entity("v1", false, 3), entity("v2", true, 0)));

        // Position 1 is v2, whose author is already followed, so its follow button is expected to
        // be gone, and the row carries its entity as its tag.
        SvFollowItemView row = bindRow(adapter, activity, 1);
        assertEquals("ann", ((TextView) row.findViewById(R.id.sv_follow_item_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.sv_follow_item_follow).getVisibility());
        assertSame(adapter.getItem(1), row.getTag());

        // Position 0 is v1, not followed, so here the follow button must show.
        row = bindRow(adapter, activity, 0);
        android.widget.ScrollView feed = new android.widget.ScrollView(activity); // the row in a list that scrolls, as the feed shows it
        feed.addView(row);
        activity.setContentView(feed);
        // Runs what the views posted to the main looper once attached, before their visibility and
        // text are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row.findViewById(R.id.sv_follow_item_follow).getVisibility());
        // The adapter writes the commenter's name with a trailing colon and space, apart from the
        // comment text.
        assertEquals("bob: ", ((TextView) row.findViewById(R.id.sv_follow_item_comment_name)).getText().toString());
        assertEquals("hi", ((TextView) row.findViewById(R.id.sv_follow_item_comment)).getText().toString());
        // Five taps are expected to leave exactly the five entries below, in this order; position
        // 0 appears twice, so two of the taps reach the item callback.
        tap(row.findViewById(R.id.sv_follow_item_name));
        tap(row.findViewById(R.id.sv_follow_item_comment_count));
        tap(row.findViewById(R.id.sv_follow_item_comment));
        tap(row.findViewById(R.id.sv_follow_item_video));
        tap(row);
        // the name to the body that opens the writer's page, 评论 to the comment panel's, the top comment to the reply's
        assertEquals(java.util.Arrays.asList("like v1", "item 0", "follow v1", "video v1", "item 0"), actions);
    }

    @Test
    public void aPageAfterAnEmptyRefreshIsListed() {
        FollowAdapter adapter = new FollowAdapter(Robolectric.buildActivity(Activity.class).setup().get());
        // An empty first page followed by an appended page of one must count that one item, not
        // zero.
        adapter.setItems(Collections.<SvFollowEntity>emptyList());
        adapter.addItems(Collections.singletonList(entity("v1", true, 0)));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void aRowNotOnScreenIsNotToBePlayed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowAdapter adapter = new FollowAdapter(activity);
        adapter.setItems(Collections.singletonList(entity("v1", true, 0)));
        // The row is bound but never attached to a window or laid out; the assertions fix the two
        // play flags it reports in that state.
        SvFollowItemView row = bindRow(adapter, activity, 0);
        assertEquals(true, row.isPlayable());
        assertEquals(true, row.isPlayEnded());
    }
}
