package com.zaltatro.shortvideo.common.base;

/**
 * A page that its container activity hands the back key to, as refresh().
 */
public interface Refreshable {

    void refresh();
}
