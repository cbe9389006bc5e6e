/*
 * Turns reaching the bottom of a list into a load-more command.
 */
package com.lanlalin.common.binding.adapter;

import android.support.v7.widget.RecyclerView;

import com.lanlalin.common.command.ReplyCommand;

public class RecyclerViewBindingAdapters {

    /**
     * Runs the command when the list, scrolling down, has reached its end.
     */
    public static void onLoadMoreCommand(RecyclerView recyclerView, ReplyCommand onLoadMoreCommand) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // dy > 0 is a downward step and canScrollVertically(1) false means there is no
                // room below, so the command runs on each such step.
                if (dy > 0 && !rv.canScrollVertically(1) && onLoadMoreCommand != null) {
                    onLoadMoreCommand.execute();
                }
            }
        });
    }
}
