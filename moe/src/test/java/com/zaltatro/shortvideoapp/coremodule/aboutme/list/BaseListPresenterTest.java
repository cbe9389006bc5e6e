/*
 * Exercises BaseListPresenter's paging state through a minimal subclass that logs each initArgs
 * call and each page it starts into steps. The view is a proxy whose boolean methods all answer
 * true and whose other methods return null. The test toggles the loading flag, moves the page
 * forward and restores state, then checks the logged order of calls.
 */
package com.zaltatro.shortvideoapp.coremodule.aboutme.list;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseListPresenterTest {

    static class Presenter extends BaseListPresenter<String> {
        // Filled from the constructor (initArgs runs there), so it has no initializer.
        List<String> steps;

        Presenter(ListContract.ListView2<String> view, Bundle args) {
            super(view, args);
        }

        @Override
        public void initArgs(Bundle args) {
            if (steps == null) {
                steps = new ArrayList<>();
            }
            steps.add("args " + (args == null ? null : args.getString("k")));
        }

        @Override
        public void loadPage(boolean firstPage) {
            // Logs a page only when wasAlreadyLoading reports no load in progress, so a second
            // request during a load adds nothing.
            if (!wasAlreadyLoading()) {
                steps.add("page " + nextPage(firstPage));
            }
        }

        @Override
        public boolean isSelf() {
            return true;
        }
    }

    @SuppressWarnings("unchecked")
    private static ListContract.ListView2<String> view() {
        // Every boolean method answers true and every other method returns null, so the view's
        // callbacks have no effect.
        return (ListContract.ListView2<String>) Proxy.newProxyInstance(BaseListPresenterTest.class.getClassLoader(),
                new Class[]{ListContract.ListView2.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.TRUE : null);
    }

    @Test
    public void theListsScrollLoadsOnePageAtATimeWhileAnotherFollows() {
        Bundle args = new Bundle();
        args.putString("k", "a");
        Presenter presenter = new Presenter(view(), args);
        // A new presenter does not report loading as enabled; it does only after hasMore is set
        // and the current page is 2.
        assertFalse(presenter.isLoadingEnabled());

        presenter.hasMore = true;
        presenter.setCurrentPage(2);
        assertTrue(presenter.isLoadingEnabled());
        // Turning loading off puts the presenter into a loading state, so it no longer counts as
        // enabled.
        presenter.setLoadingEnabled(false);
        assertTrue(presenter.isLoading());
        assertFalse(presenter.isLoadingEnabled());
        presenter.setLoadingEnabled(true);

        presenter.finishLoading();
        presenter.setLoadingEnabled(true);
        Bundle restored = new Bundle();
        restored.putString("k", "b");
        presenter.onRestoreState(restored);
        // The expected log is the constructor's args a, then page 3 as the page after 2, then a
        // first page 1, then args b from the restored bundle.
        assertEquals(java.util.Arrays.asList("args a", "page 3", "page 1", "args b"), presenter.steps);
        assertEquals(1, presenter.getSourceType());
    }
}
