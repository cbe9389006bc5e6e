package com.zaltatro.common.skin.view;

/** A view that re-reads its skin colours and drawables itself when the skin changes. */
public interface SkinnableView {
    void onUpdateSkin();
}
