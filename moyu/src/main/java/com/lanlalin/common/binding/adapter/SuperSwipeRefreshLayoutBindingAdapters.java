/*
 * Binding helpers for SuperSwipeRefreshLayout that install an animated header for pull-to-refresh
 * and an animated footer for push-to-load-more, and route both gestures to ReplyCommands. A
 * refresh turns the load-more state on, and a token.load.more.finish message from Messenger turns
 * it off. setRefreshing drives the spinner and the enabled state.
 */
package com.lanlalin.common.binding.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanlalin.common.R;
import com.lanlalin.common.command.ReplyCommand;
import com.lanlalin.common.messenger.Messenger;
import com.lanlalin.common.widget.SuperSwipeRefreshLayout;

public class SuperSwipeRefreshLayoutBindingAdapters {

    private static View createFooterView(SuperSwipeRefreshLayout superSwipeRefreshLayout) {
        View footerView = LayoutInflater.from(superSwipeRefreshLayout
                .getContext())
                .inflate(R.layout.layout_footer, null);
        ImageView ivRefresh = (ImageView) footerView.findViewById(R.id.ivRefresh);
        // The footer icon's background must be an AnimationDrawable; it is started here, so it is
        // already running when the footer appears.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivRefresh.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        return footerView;
    }

    public static void onRefreshCommand(SuperSwipeRefreshLayout superSwipeRefreshLayout,
                                        final ReplyCommand onSuperRefreshCommand,
                                        final ReplyCommand onSuperLoadMoreCommand) {
        View headView = LayoutInflater.from(superSwipeRefreshLayout
                .getContext())
                .inflate(R.layout.layout_head, null);
        final ImageView ivRefresh = (ImageView) headView.findViewById(R.id.ivRefresh);
        // The header icon is animated the same way and is already running before the header is
        // attached.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivRefresh.getBackground();
        if (!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
        superSwipeRefreshLayout.setHeaderView(headView);
        superSwipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                ivRefresh.setVisibility(View.VISIBLE);
                if (onSuperRefreshCommand != null)
                    onSuperRefreshCommand.execute();
                // Load-more is switched back on after each refresh, once the refresh command has
                // run.
                superSwipeRefreshLayout.setLoadMore(true);
            }

            @Override
            public void onPullDistance(int distance) {}

            @Override
            public void onPullEnable(boolean enable) {}

        });
        superSwipeRefreshLayout.setFooterView(createFooterView(superSwipeRefreshLayout));
        superSwipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null load-more command leaves the push gesture doing nothing.
                if (onSuperLoadMoreCommand != null)
                    onSuperLoadMoreCommand.execute();
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });

        // Registered with the layout itself as receiver, so any sender of token.load.more.finish
        // ends the load-more state for this layout.
        Messenger.getDefault().register(superSwipeRefreshLayout, "token.load.more.finish", () -> superSwipeRefreshLayout.setLoadMore(false));
    }

    public static void setRefreshing(SuperSwipeRefreshLayout superSwipeRefreshLayout, boolean refreshing, boolean enableRefresh) {
        superSwipeRefreshLayout.setRefreshing(refreshing);
        // The enabled state is the inverse of enableRefresh: passing true disables the layout, and
        // passing false enables it.
        superSwipeRefreshLayout.setEnabled(!enableRefresh);
    }
}
