/*
 * Hosts Page, a TDataListFragment subclass, in a Robolectric activity and drives paging through
 * the footer's LoadMoreView. Page's fetchData skips the network and passes the next canned page
 * straight to logic2.onSuccess, so every load finishes inside the call that starts it. Successive
 * loads give ["a","b"], then ["c"], then an empty page. The tests read dataList, pageIndex and the
 * footer state after each step.
 */
package com.jalratia.wsing.template.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrevan.recyclerview.headfoot.LoadMoreView;
import com.jalratia.wsing.base.UIGeter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A paged list page loads its first page on start, appends the next when its footer asks for more,
 * and ends the list on an empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class TDataListFragmentTest {

    public static class Page extends TDataListFragment<JsonListRequest<String>, String, RecyclerView.Adapter> {
        /**
         * Canned pages, taken front to back, one per fetchData. A fourth fetch would throw
         * IndexOutOfBoundsException from remove(0).
         */
        final List<String> pages = new ArrayList<>(Arrays.asList("[\"a\",\"b\"]", "[\"c\"]", "[]"));

        @Override
        protected JsonListRequest<String> createLogic3() {
            return new JsonListRequest<String>("page", this) {
                @Override
                protected ArrayList<String> parseData(String data, UIGeter geter) throws JSONException {
                    return parseArray(new JSONArray(data), String.class);
                }
            };
        }

        @Override
        protected RecyclerView.Adapter createAdapter() {
            return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(dataList.get(position));
                }

                @Override
                public int getItemCount() {
                    return dataList.size();
                }
            };
        }

        @Override
        protected int getLayoutId() {
            return getDefaultLayout();
        }

        @Override
        protected void fetchData() {
            try {
                // Uses tag 325100, the tag JsonListRequestTest shows being delivered. Malformed
                // canned text fails the test through AssertionError instead of being swallowed.
                logic2.onSuccess(new JSONObject("{\"success\":true,\"data\":" + pages.remove(0) + "}"), 325100);
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void pagesLoadAppendAndEnd() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the fragment synchronously, and idling the looper then runs the work
        // it posted, including the first fetch.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("a", "b"), page.dataList);
        assertEquals(1, page.pageIndex);

        // Setting LOADING is how the footer asks for more. The assertions follow with no idling,
        // so the next page is appended within this call.
        page.recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOADING);
        assertEquals(Arrays.asList("a", "b", "c"), page.dataList);
        assertEquals(2, page.pageIndex);
        assertEquals(3, page.adapter.getItemCount());

        page.recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOADING);
        // The empty third page switches the footer to NO_MORE and leaves the three items in place.
        assertEquals(LoadMoreView.STATE.NO_MORE, page.recyclerView.getLoadMoreView().getState());
        assertEquals(3, page.dataList.size());
    }

    @Test
    public void offlineRefreshKeepsThePageReached() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // Page two is loaded first so there is a reached page, pageIndex 2, for the refresh to
        // keep.
        page.recyclerView.getLoadMoreView().setState(LoadMoreView.STATE.LOADING);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network, the refresh below runs offline.
        network.setActiveNetworkInfo(null);
        page.onRefresh();
        // The network is restored before the checks. They show the offline refresh kept the list
        // and pageIndex and did not stay refreshing.
        network.setActiveNetworkInfo(online);
        assertEquals(Arrays.asList("a", "b", "c"), page.dataList);
        assertEquals(2, page.pageIndex);
        assertFalse(page.isRefreshing());
    }
}
