package com.zaltatro.fanxing.shortvideo.controller;

import android.view.View;

public interface SenseArPropView {
    void show();

    /***
     * 关闭
     */
    void dismiss();
    /**
     * Callbacks pass the cell view along with package and prop indices, matching the two-level
     * material addressing.
     */
    interface Listener {
        /***
         * 点击素材
         * @param propPackageIndex
         * @param propIndex
         */
        void onItemClick(View materialView, int propPackageIndex, int propIndex);

        /***
         * 下载素材
         */
        void onDownloadClick(View materialView, int propPackageIndex, int propIndex);

    }

    /***
     * 素材列表状态: 1 loading, 2 failed, 3 loaded
     */
    void onStatusChanged(int status);
}
