/*
 * Contract for a downloadable item: URL, name, target, progress updates and cancellation.
 */
package com.zaltatro.shortvideo.common.download;

/**
 * 可下载对象
 */
public interface Downloadable<T> {

    String getUrl();

    void setUrl(String url);

    String getName();

    T getTarget();

    void setProgress(int progress);

    void cancel();

}
