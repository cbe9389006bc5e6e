/*
 * Plays animated list items only while the controller is active and the RecyclerView is not
 * scrolling. When scrolling stops, a delayed task on the main thread syncs the tracked items with
 * the data source and starts them. When scrolling begins, any pending task is cancelled and all
 * tracked items are stopped and dropped. The items list, the two flags and the handler are all
 * shared through this instance, and all of it runs on the main thread.
 */
package com.zaltatro.fanxing.modul.listplaygif;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zaltatro.fanxing.core.common.logger.FanxingLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListGifPlayController {

    /**
     * Supplies the items that should play. The returned list is changed by syncItems and its
     * remaining entries are adopted into the tracked list, so it must be modifiable.
     */
    public interface DataSource2 {
        List<GifItem> getItems();
    }

    private DataSource2 dataSource;
    private List<GifItem> items = new ArrayList<>();
    private Handler handler;
    private Runnable refreshTask;

    private boolean scrollIdle;
    private boolean active;

    public void setDataSource(DataSource2 source) {
        this.dataSource = source;
    }

    /**
     * activate(false) only enables playback, and nothing plays until the next refresh runs.
     * activate(true) restarts the items that are already tracked.
     */
    public void activate(boolean playNow) {
        this.active = true;
        if (playNow) {
            startAllGifs();
        }
    }

    public void deactivate() {
        this.active = false;
        stopAllGifs();
    }

    /**
     * Treats the list as idle without waiting for a scroll event and uses the longer first delay
     * of 2000 ms.
     */
    public void resume() {
        this.scrollIdle = true;
        scheduleRefresh(true);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollIdle = true;
                    scheduleRefresh(false);// 标志性 等待后加载
                } else {
                    scrollIdle = false;
                    stopAndClearGifs(); // 切断流程，取消等待
                }
            }
        });
    }

    /**
     * The handler and task are created once, on the main looper. Removing callbacks before posting
     * keeps at most one refresh pending, and a new scroll stop pushes the delay back. When the
     * controller is inactive or the list is scrolling, it only cancels.
     */
    private void scheduleRefresh(boolean cold) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    // scrollIdle is checked again because scrolling may have started during the
                    // delay.
                    if (scrollIdle && dataSource != null) {
                        syncItems(items, dataSource.getItems());// 停滞后刷新下
                        startAllGifs();
                    }
                }
            };
        }
        if (scrollIdle && active) {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, cold ? 2000 : 500); // 冷启动（第一次2000）；
        } else {
            handler.removeCallbacks(refreshTask);
        }
    }

    /**
     * Example: tracked [A,B] and new [B,C]. A is stopped and removed, newItems shrinks to [C], and
     * the tracked list becomes [B,C]. A null or empty new list stops and forgets everything.
     */
    private void syncItems(List<GifItem> oldItems, List<GifItem> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            stopAllGifs();
            oldItems.clear();
            return;
        }

        Iterator<GifItem> iterator = oldItems.iterator();
        GifItem item;
        while (iterator.hasNext()) {
            item = iterator.next();
            if (item == null) {
                iterator.remove();
                continue;
            }
            // contains relies on GifItem.equals, so this compares position and view, not object
            // identity.
            if (!newItems.contains(item)) {
                if (item.getItemView() != null) item.getItemView().stop();
                iterator.remove();
            }
        }

        Iterator<GifItem> newIterator = newItems.listIterator();
        while (newIterator.hasNext()) {
            item = newIterator.next();
            if (item == null) {
                newIterator.remove();
                continue;
            }
            // Removing entries that are already tracked leaves only additions in newItems, so
            // addAll does not duplicate entries.
            if (oldItems.contains(item)) {
                newIterator.remove();
            }
        }
        // 此时新的就是要增加进去的
        oldItems.addAll(newItems);
    }

    private void startAllGifs() {
        // Both the flags and a non-empty list are required, so a refresh that slips through while
        // scrolling or inactive starts nothing.
        if (!active || !scrollIdle) return;
        if (items == null || items.isEmpty()) return;
        FanxingLogger.debug("ListGifPlayController", "startPlayGifTask");
        for (GifItem item : items) {
            if (item != null && item.getItemView() != null) {
                item.getItemView().start();
            }
        }
    }

    /**
     * Cancels any pending refresh and pauses the items but keeps the list, so a later
     * activate(true) can resume them without a new sync.
     */
    private void stopAllGifs() {
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        if (items == null || items.isEmpty()) return;
        FanxingLogger.debug("ListGifPlayController", "stopPlayGifTask");
        for (GifItem item : items) {
            if (item != null && item.getItemView() != null) {
                item.getItemView().stop();
            }
        }
    }

    /**
     * Unlike stopAllGifs, this also empties the list, so the next refresh rebuilds it entirely
     * from the data source.
     */
    private void stopAndClearGifs() {
        if (handler != null && refreshTask != null) {
            handler.removeCallbacks(refreshTask);
        }
        if (items == null || items.isEmpty()) return;
        FanxingLogger.debug("ListGifPlayController", "stopPlayGifTask");
        Iterator<GifItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            GifItem item = iterator.next();
            if (item != null && item.getItemView() != null) {
                item.getItemView().stop();
            }
            // Every entry is removed, including null ones, so the list is always empty afterwards.
            iterator.remove();
        }
    }
}
