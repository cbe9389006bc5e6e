package com.zaltatro.shortvideo.common.frame;

/**
 * The view half of a view/presenter pair: its presenter hands itself in.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
