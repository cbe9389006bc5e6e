package com.lanlalin.common.binding.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.common.R;
import com.lanlalin.common.base.viewmodel.ListItemViewModel;
import com.lanlalin.common.base.web.OnResponseListener;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.PageLoadingView;
import com.lanlalin.common.widget.rv.datarv.DataListModel;
import com.lanlalin.common.widget.rv.datarv.DataRecyclerView;
import com.lanlalin.common.widget.rv.msg.RefreshMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListBindingTest {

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
            itemBinding.set(ItemBinding.VAR_NONE, R.layout.activity_template);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public String getRefreshToken() {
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
        PageLoadingView empty = (PageLoadingView) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());

        model.next = new ArrayList<>();
        Messenger.getDefault().send(RefreshMsg.create(), "t.words.refresh");
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.loading), empty.getText());
    }

    @Test
    public void aClickRunsTheBoundCommand() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View button = new View(activity);
        List<String> runs = new ArrayList<>();
        ViewBindingAdapters.clickCommand(button, new ReplyCommand(() -> runs.add("clicked")));
        button.performClick();
        assertEquals(Arrays.asList("clicked"), runs);
        assertTrue(button.hasOnClickListeners());
    }
}
