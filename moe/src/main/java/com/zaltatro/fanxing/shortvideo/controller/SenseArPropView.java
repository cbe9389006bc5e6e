package com.zaltatro.fanxing.shortvideo.controller;

import android.view.View;

public interface SenseArPropView {
    void show();

    /***
     * 关闭
     */
    void dismiss();
    /**
     * Callbacks pass the list view along with package and prop indices, matching the two-level
     * material addressing.
     */
    interface PropCallback {
        /***
         * 点击分类
         * @param propPackageIndex
         * @param propIndex
         */
        void onPropClick(View seMaterialListView, int propPackageIndex, int propIndex);

        /***
         * 分包包裹关注/收藏处理
         */
        void onPackageFavorite(View seMaterialListView, int propPackageIndex, int propIndex);

    }

    void selectPackage(int curPropMaterialPkgIndex);
}
