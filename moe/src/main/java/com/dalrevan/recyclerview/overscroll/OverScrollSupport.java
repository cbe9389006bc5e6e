package com.dalrevan.recyclerview.overscroll;

/**
 * Over-scroll of a list past its top, for the pull-to-refresh header.
 */
public class OverScrollSupport {

    /**
     * A layout manager that can keep its list pulled down by a distance, while the header refreshes.
     */
    public interface OverScrollLayoutManager {
        void setHoldDistance(int distance);
    }
}
