/*
 * Binding helpers for a SwipeRefreshLayout: one runs a ReplyCommand on each pull-to-refresh, and
 * the other sets the spinner state.
 */
package com.lanlalin.common.binding.adapter;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lanlalin.common.command.ReplyCommand;

public class SwipeRefreshLayoutBindingAdapters {

    public static void onRefreshCommand(SwipeRefreshLayout swipeRefreshLayout, final ReplyCommand onRefreshCommand) {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A null command still installs a listener, but it does nothing.
            if (onRefreshCommand != null)
                onRefreshCommand.execute();
        });
    }

    public static void setRefreshing(SwipeRefreshLayout swipeRefreshLayout, boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }
}
