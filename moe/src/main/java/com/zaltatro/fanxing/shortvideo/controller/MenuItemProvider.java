/*
 * A count of menu items, and each index's id, name, icons and tag.
 */
package com.zaltatro.fanxing.shortvideo.controller;

public interface MenuItemProvider {
    int getItemCount();

    int getItemId(int index);


    String getItemName(int index);

    String getItemIconUrl(int index);

    int getItemIconRes(int index);

    String getItemTag(int index);
}
