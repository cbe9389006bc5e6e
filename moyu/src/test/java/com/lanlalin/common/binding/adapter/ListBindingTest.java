/*
 * Builds list widgets in Robolectric activities and drives them through the static binding
 * adapters. A DataRecyclerView bound to a data model shows its rows and switches to the empty view
 * after a refresh message. A PageRecyclerView reloads when a pull-down gesture reaches its swipe
 * layout, and a click binding runs its ReplyCommand. After each binding or event the main looper
 * is idled, so work posted to the main thread has run before the assertions read counts or
 * visibility.
 */
package com.lanlalin.common.binding.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.common.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.PageLoadingView;
import com.lanlalin.common.widget.SuperSwipeRefreshLayout;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;
import com.lanlalin.common.widget.rv.pagerv.PageRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListBindingTest {

    /**
     * Each load hands over a new ArrayList copied from next, so the model gets a list it can
     * change, unlike the fixed-size one from Arrays.asList. The test can swap next before a
     * refresh to change what the following load returns.
     */
    static class Words extends DataListModel<String> {
        List<String> next = Arrays.asList("a", "b", "c");

        Words(Context context) {
            super(context, R.string.loading);
        }

        @Override
        public void onLoad(OnResponseListener<List<String>> listener) {
            listener.onSuccess(new ArrayList<>(next));
        }

        @Override
        public ListItemViewModel<String> getItemViewModel(String item) {
            return new ListItemViewModel<>(context, item);
        }

        @Override
        public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<String> item) {
            // Every row inflates activity_template with no variable bound, so the tests count rows
            // without depending on their content.
            itemBinding.set(ItemBinding.VAR_NONE, R.layout.activity_template);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public String getRefreshToken() {
            // Must match the token the first test sends to ask for a refresh, since Messenger
            // delivers by token.
            return "t.words.refresh";
        }
    }

    @Test
    public void theListLayoutShowsTheModelsRowsAndFollowsItsChanges() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DataRecyclerView view = new DataRecyclerView(activity);
        activity.setContentView(view);
        Words model = new Words(activity);
        DataRecyclerViewBindingAdapters.setDataRecyclerView(view, null, model, null, 0);
        ShadowLooper.idleMainLooper();

        RecyclerView rows = view.findViewById(R.id.rvData);
        // The empty view is reached by position, as the first child of the widget's first child,
        // so reordering that layout breaks this cast.
        PageLoadingView empty = (PageLoadingView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());

        // Trace: the first load gave three rows from a, b and c, with the empty view GONE. After
        // next is emptied and the refresh token is sent, the reload gives zero rows and the empty
        // view shows the loading string passed to the constructor.
        model.next = new ArrayList<>();
        Messenger.getDefault().send(RefreshMsg.create(), "t.words.refresh");
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.loading), empty.getText());
    }

    /**
     * Counts loads and always answers with the same two items, so a refresh that replaces the page
     * keeps two rows while loads rises.
     */
    static class Pages extends PageListModel<String> {
        int loads;

        Pages(Context context) {
            super(context, R.string.loading);
        }

        @Override
        public void onLoad(int page, int size, OnResponseListener<PageData<String>> listener) {
            loads++;
            PageData<String> data = new PageData<>();
            data.setData(new ArrayList<>(Arrays.asList("a", "b")));
            listener.onSuccess(data);
        }

        @Override
        public ListItemViewModel<String> getItemViewModel(String item) {
            return new ListItemViewModel<>(context, item);
        }

        @Override
        public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<String> item) {
            itemBinding.set(ItemBinding.VAR_NONE, R.layout.activity_template);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    }

    @Test
    public void pullingThePagedListDownAtItsTopRefreshesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PageRecyclerView view = new PageRecyclerView(activity);
        activity.setContentView(view);
        Pages model = new Pages(activity);
        PageRecyclerViewBindingAdapters.setPageRecyclerView(view, null, model, null, 0, null, false, 0, null, false, false);
        ShadowLooper.idleMainLooper();
        // The swipe layout is reached by position, as the second child of the widget's first
        // child.
        SuperSwipeRefreshLayout refresh = (SuperSwipeRefreshLayout) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
        assertEquals(1, model.loads);

        // The drag goes down from y 10 through 60 to 400 before lifting, 390 pixels in all, while
        // the list is at its top. The assertions expect that to trigger exactly one more load and
        // to leave two rows, not four.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
        ShadowLooper.idleMainLooper();

        assertEquals(2, model.loads);
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.rvData)).getAdapter().getItemCount());
    }

    @Test
    public void aClickRunsTheBoundCommand() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View button = new View(activity);
        List<String> runs = new ArrayList<>();
        // The command is bound before the button is attached to the activity. The assertions
        // require that the tap runs it once and that a click listener is set.
        ViewBindingAdapters.clickCommand(button, new ReplyCommand(() -> runs.add("clicked")));
        activity.setContentView(button);
        ShadowLooper.idleMainLooper();
        tap(button);
        assertEquals(Arrays.asList("clicked"), runs);
        assertTrue(button.hasOnClickListeners());
    }
}
