/*
 * A frame view that takes pages of loaded items with a has-next flag, request results and changes
 * to the refresh indicator.
 */
package com.zaltatro.shortvideo.common.frame;

import java.util.List;

public interface PagedView<K, P extends Presentable> extends FrameView<P> {

    void onDataLoaded(boolean hasNext, List<K> items);

    void onRequestResult(boolean isSuccess, int code, String msgStr);

    boolean hasMore();

    void setRefreshing(boolean refreshing);
}
