package com.zaltatro.fanxing.shortvideo.player.widget;

import android.view.MenuItem;
import android.view.View;

/**
 * Told which item of a comment's popup menu was picked, for the comment at itemPosition whose
 * row anchors the popup.
 */
public interface CommentMenuListener {
    void onMenuItemClick(MenuItem item, int itemPosition, View anchorView);
}
