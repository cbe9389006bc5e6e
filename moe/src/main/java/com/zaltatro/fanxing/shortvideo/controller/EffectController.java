package com.zaltatro.fanxing.shortvideo.controller;

/**
 * Adds no methods; effects are exposed only as indexed menu items.
 */
public interface EffectController extends MenuItemProvider {


}
