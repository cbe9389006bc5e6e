/*
 * Receives a TaskRunner outcome: onResult for a non-null value and onEmpty for null.
 */
package com.zaltatro.fanxing.shortvideo.async;

public interface ResultCallback<R> {

    void onResult(R r);

    void onEmpty();

}
