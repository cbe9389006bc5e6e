/*
 * Exercises the search screen against a local server that holds two posts by two different users.
 * A key set in etKey and submitted with the search editor action loads the matching posts into the
 * result frame. Once a search has run, the user tab lists users by name. 取消 finishes the activity,
 * and an empty key only shows a toast. waitFor covers the asynchronous loads.
 */
package com.evlevia.moyu.view.activity.search;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evlevia.moyu.R;
import com.evlevia.moyu.utils.IntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.moyu.MoyuApiServer;

import static com.evlevia.moyu.AppTesting.publish;
import static com.evlevia.moyu.AppTesting.register;
import static com.evlevia.moyu.AppTesting.showing;
import static com.evlevia.moyu.AppTesting.started;
import static com.evlevia.moyu.AppTesting.texts;
import static com.evlevia.moyu.AppTesting.waitFor;
import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity activity;
    private View results;

    @Before
    public void openTheSearch() throws Exception {
        // Each test gets a new server with exactly two posts, so one post matching while the other
        // does not is a real check.
        MoyuApiServer server = MoyuApiServer.start();
        publish(server, register(server, "Heron"), "Blue whale plush");
        publish(server, register(server, "Walrus"), "Green frog");
        activity = Robolectric.buildActivity(SearchActivity.class, started(IntentUtil::startSearchActivity)).setup().get();
        results = activity.findViewById(R.id.flSearchResultPage);
    }

    private void search(String key) {
        EditText field = activity.findViewById(R.id.etKey);
        field.setText(key);
        // IME_ACTION_SEARCH acts as the keyboard's search key, the way a search is sent.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeyFindsThePostsThatHoldIt() throws InterruptedException {
        search("whale");
        waitFor(() -> texts(results).stream().anyMatch(t -> t.contains("Blue whale plush")));
        assertFalse(texts(results).stream().anyMatch(t -> t.contains("Green frog")));
    }

    @Test
    public void theUserTabFindsUsersByName() throws InterruptedException {
        search("Walrus");
        // rbUser only exists once a search has shown the result page; the empty-key test relies on
        // it staying null.
        waitFor(() -> activity.findViewById(R.id.rbUser) != null);
        tap(activity.findViewById(R.id.rbUser));
        waitFor(() -> texts(results).contains("Walrus"));
        assertFalse(texts(results).contains("Heron"));
    }

    @Test
    public void cancelClosesTheSearch() {
        tap(showing(activity.getWindow().getDecorView(), "取消"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyKeyIsToldAndSearchesNothing() {
        search("");
        // The toast's view is read as a TextView to get its message.
        assertEquals("搜索内容不能为空", String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText()));
        assertNull(activity.findViewById(R.id.rbUser));
    }
}
