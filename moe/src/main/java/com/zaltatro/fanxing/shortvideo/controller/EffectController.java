package com.zaltatro.fanxing.shortvideo.controller;

/**
 * Effects as indexed menu items, with each one's preview and place in the shown order.
 */
public interface EffectController extends MenuItemProvider {

    String getEffectPreview(int index);

    int getSortIndex(int index);
}
