/*
 * Supplies the default pull-to-refresh gate: a refresh may start only when the content cannot
 * scroll any further up. canScrollUp asks ViewCompat.canScrollVertically on API 14 and above.
 * Below that it checks AbsListView, RecyclerView or plain scrollY offsets by hand. Subclasses
 * inherit this check and an empty onPullBegin.
 */
package com.zaltatro.fanxing.core.widget.ptr;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;

public abstract class AbstractPtrHandler implements PtrHandler {

    public static boolean canScrollUp(View content) {
        boolean can = false;
        if (Build.VERSION.SDK_INT < 14) {
            if (content instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) content;
                // An empty list counts as not scrollable, and the child-count test also keeps
                // getChildAt(0) from running on it. Otherwise the list is scrolled if an earlier
                // item exists or the first child's top lies above the top padding.
                can = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else if (content instanceof RecyclerView) {
                RecyclerView view = (RecyclerView) content;
                if (view.getChildCount() <= 0) {
                    can = false;
                } else {
                    // getChildPosition gives the adapter position of the first attached child.
                    int firstVisibleItemPosition = view.getChildPosition(view.getChildAt(0));
                    if (firstVisibleItemPosition == 0) {
                        final View child = view.getChildAt(0);
                        int top = child.getTop();
                        // the first item counts as at the top while less than a tenth of it is scrolled away
                        if (top < 0 || top > child.getHeight() / 10) {
                            can = true;
                        } else {
                            can = false;
                        }
                    } else {
                        can = true;
                    }
                }
            } else {
                // Any other view counts as scrolled once its scrollY is above 0.
                can = content.getScrollY() > 0;
            }
        } else {
            // Direction -1 asks whether the content can still scroll toward its top.
            can = ViewCompat.canScrollVertically(content, -1);
        }
        return can;
    }

    public static boolean isContentAtTop(PtrFrameLayout frame, View content, View header) {
        // Only content is consulted; frame and header are passed along but not read.
        return !canScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return isContentAtTop(frame, content, header);
    }

    @Override
    public void onPullBegin() {

    }
}
