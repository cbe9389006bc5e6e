/*
 * Runs PageListViewModel against a PageListModel fake that serves the numbers 0 to 24 in pages.
 * The tests cover the first load during construction, load-more commands, a refresh message that
 * restarts at page 0, and the empty text and refreshing flag after failed or empty loads. The fake
 * records every page it is asked for, so paging is checked by that list as well as by row counts.
 */
package com.lanlalin.common.widget.rv;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;
import com.lanlalin.common.widget.rv.pagerv.PageData;
import com.lanlalin.common.widget.rv.pagerv.PageListModel;
import com.lanlalin.common.widget.rv.pagerv.PageListViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /** 25 numbers served in pages, as the server answers them. */
    static class Numbers extends PageListModel<Integer> {
        /**
         * Page number of every onLoad call, in order, failed ones included.
         */
        final List<Integer> asked = new ArrayList<>();
        boolean failing;
        boolean noData;

        Numbers(Context context) {
            // This string is the empty text. An empty successful load leaves it shown, while a
            // failed load replaces it with connect_server_no_connect.
            super(context, android.R.string.untitled);
        }

        @Override
        public void onLoad(int page, int size, OnResponseListener<PageData<Integer>> listener) {
            asked.add(page);
            if (failing) {
                listener.onServerError(10000);
                return;
            }
            if (noData) {
                listener.onSuccess(new PageData<>());
                return;
            }
            List<Integer> data = new ArrayList<>();
            // With size 10, page 0 gives 0 to 9, page 1 gives 10 to 19, and page 2 gives 20 to 24,
            // as min(25, 30) is 25.
            for (int i = page * size; i < Math.min(25, (page + 1) * size); i++) data.add(i);
            String json = "{\"data\":" + data + ",\"pageNo\":" + page + ",\"totalPage\":3}";
            // The TypeToken keeps the PageData<Integer> type, so Gson fills the list with Integer
            // values rather than Double, and it fills the fields by name as it would from a server
            // reply.
            listener.onSuccess(new Gson().fromJson(json, new TypeToken<PageData<Integer>>() {}.getType()));
        }

        @Override
        public ListItemViewModel<Integer> getItemViewModel(Integer item) {
            return new ListItemViewModel<>(context, item);
        }

        @Override
        public void onBind(ItemBinding itemBinding, int position, ListItemViewModel<Integer> item) {
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public String getRefreshToken() {
            return "t.numbers.refresh";
        }
    }

    @Test
    public void loadsPageByPageAndRefreshesFromTheFirst() {
        Context context = RuntimeEnvironment.getApplication();
        Numbers model = new Numbers(context);
        PageListViewModel<Integer> list = new PageListViewModel<>(context, model, 0, 10, false, 0, false);
        assertEquals(10, list.getItemViewModel().size());

        // The first load gave 10 rows. Three load-mores then give 20 rows, then 25, then no call
        // at all, as asked stays [0, 1, 2] once the last page is in.
        list.onLoadMoreCommand.execute();
        list.onLoadMoreCommand.execute();
        list.onLoadMoreCommand.execute();
        assertEquals(25, list.getItemViewModel().size());
        assertEquals(24, (int) list.getItemViewModel().get(24).getItem());
        assertEquals("[0, 1, 2]", model.asked.toString());

        // The refresh restarts from page 0, so the view model and the model both hold 10 rows and
        // the refreshing flag is cleared.
        Messenger.getDefault().send(RefreshMsg.create(), "t.numbers.refresh");
        assertEquals(10, list.getItemViewModel().size());
        assertEquals(10, model.getData().size());
        assertFalse(list.viewStyle.isRefreshing());
        list.onDestroy();
    }

    @Test
    public void aFailedLoadShowsTheServerErrorAndStopsRefreshing() {
        Context context = RuntimeEnvironment.getApplication();
        Numbers model = new Numbers(context);
        model.failing = true;
        PageListViewModel<Integer> list = new PageListViewModel<>(context, model, 0, 10, false, 0, false);
        assertEquals(0, list.getItemViewModel().size());
        assertEquals(context.getString(com.lanlalin.common.R.string.connect_server_no_connect), list.viewStyle.getEmptyText());
        assertFalse(list.viewStyle.isRefreshing());
        list.onDestroy();
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() {
        Context context = RuntimeEnvironment.getApplication();
        Numbers model = new Numbers(context);
        PageListViewModel<Integer> list = new PageListViewModel<>(context, model, 0, 10, false, 0, false);
        // The failed load-more asks for page 1, and the next one asks for page 1 again rather than
        // page 2, giving [0, 1, 1] and 20 rows.
        model.failing = true;
        list.onLoadMoreCommand.execute();
        model.failing = false;
        list.onLoadMoreCommand.execute();
        assertEquals("[0, 1, 1]", model.asked.toString());
        assertEquals(20, list.getItemViewModel().size());
        list.onDestroy();
    }

    @Test
    public void aPageWithNoDataStillEndsTheRefresh() {
        Context context = RuntimeEnvironment.getApplication();
        Numbers model = new Numbers(context);
        // An empty PageData still ends the refresh and leaves the constructor's empty text rather
        // than the server-error text.
        model.noData = true;
        PageListViewModel<Integer> list = new PageListViewModel<>(context, model, 0, 10, false, 0, false);
        assertFalse(list.viewStyle.isRefreshing());
        assertEquals(context.getString(android.R.string.untitled), list.viewStyle.getEmptyText());
        list.onDestroy();
    }
}
